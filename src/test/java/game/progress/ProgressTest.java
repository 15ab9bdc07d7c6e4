/*
 * Checks the stores behind player progress: the rating prompt's counting, the profile kept in
 * libGDX Preferences, and the registry of players in a game. GameHarness.start runs before each
 * test. Each test gets a preferences file named with System.nanoTime, so no saved state carries
 * over from one test or run to the next.
 */
package game.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Before;
import org.junit.Test;

import app.GameHarness;
import crossword.ui.GameAssets;

public class ProgressTest {
    private Preferences prefs;

    @Before
    public void start() {
        GameHarness.start();
        prefs = Gdx.app.getPreferences("progress-test-" + System.nanoTime());
    }

    @Test
    public void theRatingPromptCountsChecksAndStopsOnceRated() {
        RatingPrompt prompt = new RatingPrompt(prefs);
        // The first three checks are only counted; the fourth is the first to ask.
        assertFalse(prompt.shouldPromptRating());
        assertFalse(prompt.shouldPromptRating());
        assertFalse(prompt.shouldPromptRating());
        assertTrue(prompt.shouldPromptRating()); // the fourth check
        prompt.recordDecline();
        prompt.recordDecline();
        // Two declines reset the count, stored under judgeCount, to 0.
        assertFalse(prompt.shouldPromptRating()); // two declines start over
        assertEquals(0, prefs.getInteger("judgeCount"));
        assertFalse(prompt.shouldPromptRating()); // and the waiting time with them
        RatingPrompt reloaded = new RatingPrompt(prefs);
        // A new instance reads the same preferences. After markRated it no longer prompts, and
        // neither does any later instance on these preferences.
        for (int i = 0; i < 3; i++) reloaded.shouldPromptRating();
        reloaded.markRated();
        assertFalse(reloaded.shouldPromptRating());
        assertFalse(new RatingPrompt(prefs).shouldPromptRating());
    }

    @Test
    public void aProfileIsMadeOnceAndKeepsItsGames() {
        ProfileStore profile = new ProfileStore(prefs);
        // The id, color and name are made on first use and saved, so a second store on the same
        // preferences reads the same values back.
        assertTrue(profile.getUserId().matches("[0-9a-f]+"));
        assertTrue(profile.getColor().matches("#[0-9a-f]{6}"));
        assertTrue(profile.getDisplayName().contains(" ") && profile.getDisplayName().length() <= 20);
        profile.addRecord(new SolvedPuzzle("1-yomp", "p1", "Title", "Author", "Mini Puzzle"));
        // Records are keyed by game id, so this second record for 1-yomp replaces the first and
        // only two remain.
        profile.addRecord(new SolvedPuzzle("1-yomp", "p1", "Title again", "Author", "Mini Puzzle"));
        profile.addRecord(new SolvedPuzzle("2-jank", "p2", "Other", "Someone", "Daily Puzzle"));

        ProfileStore again = new ProfileStore(prefs);
        assertEquals(profile.getUserId(), again.getUserId());
        assertEquals(profile.getColor(), again.getColor());
        assertEquals(profile.getDisplayName(), again.getDisplayName());
        assertEquals(2, again.getRecords().size());
        assertEquals("Title again", again.getRecords().get("1-yomp").getTitle());
        // findGameId maps a puzzle id back to the game id it was recorded under, or returns null
        // when there is none.
        assertEquals("2-jank", again.findGameId("p2"));
        assertNull(again.findGameId("p3"));
        // A store on fresh preferences makes a different user id.
        assertNotEquals(profile.getUserId(), new ProfileStore(Gdx.app.getPreferences("other-" + System.nanoTime())).getUserId());
    }

    @Test
    public void theRegistryStartsWithTheLocalPlayerAndAddsOthersById() {
        PlayerRegistry registry = new PlayerRegistry();
        // The registry starts with the local player, built from GameAssets.profile.
        PlayerEntry me = registry.getCurrentPlayer();
        assertEquals(GameAssets.profile.getUserId(), me.getPlayerId());
        assertEquals(GameAssets.profile.getColor(), me.getColor());
        assertEquals(GameAssets.profile.getDisplayName(), me.getDisplayName());
        registry.addPlayer("b2");
        registry.getPlayer("b2").setColor("#ff0000");
        // Colors are hex strings, so #ff0000 gives a primary color whose red is 1.
        assertEquals(1f, registry.getPlayer("b2").getPrimaryColor().r, 0.01f);
        assertFalse(registry.isCurrent(registry.getPlayer("b2")));
        // Registering an id that is already present updates that id's entry instead of adding one:
        // the count stays 2 and the current player object is unchanged.
        registry.register(new PlayerEntry("b2", "#00ff00", "Bea"));
        assertEquals(2, registry.count());
        assertEquals("Bea", registry.getPlayer("b2").getDisplayName());
        assertSame(me, registry.getCurrentPlayer());
    }
}
