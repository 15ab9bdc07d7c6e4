/*
 * Loads the game's option flags and theme index from a libGDX Preferences store named after
 * GameAssets.folderName, and writes all options back with a flush whenever a setter runs. The same
 * store is handed to RatingPrompt, which keeps its own keys there and decides when a rating
 * request may be shown. Loading also stamps the first and latest launch times, and sets a lasting
 * flag once a launch comes more than two days after the first.
 */
package game.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import crossword.ui.GameAssets;

import java.util.Calendar;

public class AppSettings {
    private boolean showErrors;
    private boolean showColorAttribution;
    private boolean skipCompletedLetters;
    private boolean autoJump;
    private boolean webOption;
    private boolean leaderboardEnabled;
    private RatingPrompt ratingPrompt;
    private boolean proUser;
    private boolean adRemoved;
    private boolean audioEnabled;
    private int themeIndex;

    private long firstOnboardTime = 0;
    private long lastOnboardTime = 0;
    private boolean day3User = false;

    private Preferences preferences;

    public AppSettings() {
        preferences = Gdx.app.getPreferences(GameAssets.folderName + "-setting");
        loadSettings();
    }

    /**
     * Missing keys take the default passed with them, so a fresh install has skipCompletedLetters
     * and audio on, every other flag off and theme 0.
     */
    private void loadSettings() {
        autoJump = preferences.getBoolean("autoJump", false);
        showErrors = preferences.getBoolean("showErrors", false);
        showColorAttribution = preferences.getBoolean("showColorAttribution", false);
        skipCompletedLetters = preferences.getBoolean("skipCompletedLetters", true);
        proUser = preferences.getBoolean("isPro", false);
        webOption = preferences.getBoolean("webOption", false);
        leaderboardEnabled = preferences.getBoolean("isLeaderBoardEnabled", false);
        adRemoved = preferences.getBoolean("adRemoved", false);
        audioEnabled = preferences.getBoolean("isAudioEnabled", true);
        themeIndex = preferences.getInteger("themeIndex", 0);

        ratingPrompt = new RatingPrompt(preferences);

        firstOnboardTime = preferences.getLong("firstOnboardTime", 0);
        lastOnboardTime = preferences.getLong("lastOnboardTime", 0);
        day3User = preferences.getBoolean("isDay3OnUser", false);
        Calendar cal = Calendar.getInstance();
        // Zero means no launch was recorded, so only the first construction fixes the onboarding
        // start.
        if (firstOnboardTime == 0) {
            firstOnboardTime = cal.getTimeInMillis();
            preferences.putLong("firstOnboardTime", firstOnboardTime);
        }
        // These puts are only buffered. They reach storage at the next flush of the same
        // Preferences object, such as a setter's save.
        lastOnboardTime = cal.getTimeInMillis();
        preferences.putLong("lastOnboardTime", lastOnboardTime);
        if (!day3User) {
            if (hasOnboardedForDays(2)) {
                day3User = true;
                preferences.putBoolean("isDay3OnUser", day3User);
            }
        }
    }

    /**
     * Rewrites all ten options, not just the changed one, then flushes, so each setter's change
     * persists at once.
     */
    private void saveSettings() {
        preferences.putBoolean("autoJump", autoJump);
        preferences.putBoolean("showErrors", showErrors);
        preferences.putBoolean("showColorAttribution", showColorAttribution);
        preferences.putBoolean("skipCompletedLetters", skipCompletedLetters);
        preferences.putBoolean("isPro", proUser);
        preferences.putBoolean("webOption", webOption);
        preferences.putBoolean("isLeaderBoardEnabled", leaderboardEnabled);
        preferences.putBoolean("adRemoved", adRemoved);
        preferences.putBoolean("isAudioEnabled", audioEnabled);
        preferences.putInteger("themeIndex", themeIndex);
        preferences.flush();
    }


    public void onRatingDeclined() {
        this.ratingPrompt.recordDecline();
        this.ratingPrompt.save();
    }

    /**
     * Adds whole calendar days to the first launch and needs the latest launch to be strictly
     * later. With the first launch on Monday at 10:00 and days 2, this returns true for Wednesday
     * at 10:01 and false for Wednesday at 09:59.
     */
    public boolean hasOnboardedForDays(int days) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstOnboardTime);
        first.add(Calendar.DAY_OF_MONTH, days);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastOnboardTime);
        if (last.after(first)) {
            return true;
        }
        return false;
    }

    public void onRatingAccepted() {
        this.ratingPrompt.markRated();
        this.ratingPrompt.save();
    }


    public void setShowColorAttribution(boolean showColorAttribution) {
        this.showColorAttribution = showColorAttribution;
        this.saveSettings();
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
        this.saveSettings();
    }

    public boolean isShowColorAttribution() {
        return showColorAttribution;
    }

    public boolean isShowErrors() {
        return showErrors;
    }

    /**
     * Not a plain getter: unless the player has rated, each call counts one more check in
     * RatingPrompt and saves it.
     */
    public boolean shouldPromptRating() {
        return this.ratingPrompt.shouldPromptRating();
    }
}
