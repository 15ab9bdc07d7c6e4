/*
 * Decides when to ask the player for a rating and keeps a first-launch time, a check count, a
 * decline count and a rated flag in the shared Preferences store. Every change is flushed at once
 * through save. Once rated, shouldPromptRating returns false. After two declines, the counters
 * reset and the wait starts over.
 */
package game.progress;

import com.badlogic.gdx.Preferences;

public class RatingPrompt {
    /**
     * The time window is promptDays times 12 hours, so 36 hours with the value 3. The product,
     * 129,600,000 ms, fits in int.
     */
    private static int promptDays = 3;
    private static int judgeThreshold = 4;

    private boolean forcePrompt = false;

    private Preferences preferences;
    private long firstLaunch;
    private int judgeCount;
    private int declinedCount;
    private boolean rated;

    public RatingPrompt(Preferences preferences) {
        this.preferences = preferences;
        this.firstLaunch = preferences.getLong("dateFirstLaunch", 0);
        this.judgeCount = preferences.getInteger("judgeCount", 0);
        this.declinedCount = preferences.getInteger("declinedCount", 0);
        this.rated = preferences.getBoolean("isRated", false);

        if (this.firstLaunch == 0) {
            this.firstLaunch = System.currentTimeMillis();
            save();
        }
    }
    public void recordDecline() {
        this.declinedCount += 1;
        save();
    }

    /**
     * Counts this check and saves it, then returns true if the window since firstLaunch has passed
     * or this is at least the fourth check. With a fresh first launch, the fourth call returns
     * true.
     */
    public boolean countJudgeAndCheck() {
        if (forcePrompt) {
            // Backdates the first launch to one second past the window so the time test passes.
            this.firstLaunch = System.currentTimeMillis() - promptDays*12*60* 60 * 1000 - 1000;
        }
        this.judgeCount += 1;
        save();
        if (System.currentTimeMillis() >= (this.firstLaunch + promptDays*12*60* 60 * 1000)) {
            return true;
        }
        if (this.judgeCount >= judgeThreshold) {
            return true;
        }
        return false;
    }

    public boolean shouldPromptRating() {
        if (isRated()) {
            return false; // already rated, don't prompt
        }
        // After two declines all counters reset, the window starts again now, and this call
        // returns false.
        if (getDeclinedCount() >= 2) {
            // reset declined count and judge count
            this.declinedCount = 0;
            this.judgeCount = 0;
            this.firstLaunch = System.currentTimeMillis();
            save();
            return false;
        }
        if (countJudgeAndCheck()) {
            return true;
        }
        return false;
    }

    public void markRated() {
        this.rated = true;
        save();
    }

    public void save() {
        preferences.putLong("dateFirstLaunch", this.firstLaunch);
        preferences.putInteger("judgeCount", this.judgeCount);
        preferences.putInteger("declinedCount", this.declinedCount);
        preferences.putBoolean("isRated", this.rated);
        preferences.flush();
    }

    private int getDeclinedCount() {
        return declinedCount;
    }

    private boolean isRated() {
        return rated;
    }

}
