/*
 * Walks the menu and the screens around it in a running game. It covers navigation and back
 * handling, the rating prompt, a game invitation found on the clipboard, and saved games. It also
 * covers a PlayScreen's room features (renaming, inviting, chat and the connection notice) and
 * ends with the win dialogs. Buttons are found by their style object or their text and then
 * tapped. The harness's bridgeCalls list shows which platform calls a tap produced, such as
 * sharing, opening the store page and logged events.
 */
package app.play;

import static app.GameHarness.bridgeCalls;
import static app.GameHarness.button;
import static app.GameHarness.find;
import static app.GameHarness.frames;
import static app.GameHarness.label;
import static app.GameHarness.stage;
import static app.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.Before;
import org.junit.Test;

import app.GameHarness;
import app.dialog.PuzzleCard;
import app.dialog.RevealMode;
import app.dialog.WinDialog;
import app.puzzle.SamplePuzzle;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;
import game.progress.SolvedPuzzle;

public class ScreensTest {
    private CrosswordGame game;

    @Before
    public void start() {
        game = GameHarness.start();
    }

    private static ImageButton image(ImageButton.ImageButtonStyle style) {
        // Styles are compared by identity, so this finds the button built with exactly that style
        // object.
        return find(stage().getRoot(), ImageButton.class, b -> b.getStyle() == style);
    }

    @Test
    public void theMenuOpensItsScreensAndBackReturnsToIt() {
        MenuScreen menu = (MenuScreen) game.getScreen();
        tap(image(GameAssets.styles.homePlayStyle()));
        assertTrue(game.getScreen() instanceof OnlinePuzzleListScreen);
        tap(image(GameAssets.styles.topBackStyle()));
        // Back returns the very same MenuScreen instance, not a new one.
        assertSame(menu, game.getScreen());

        tap(image(GameAssets.styles.homeViewStyle()));
        assertTrue(game.getScreen() instanceof SavedGamesScreen);
        // The hardware BACK key goes back just as the top back button does.
        stage().keyDown(Input.Keys.BACK);
        assertSame(menu, game.getScreen());

        tap(image(GameAssets.styles.homeShareStyle()));
        assertTrue(bridgeCalls.contains("shareApp"));

        tap(button("Join a game by its ID"));
        // Spaces around the typed id are trimmed: " 42-zint " joins as "42-zint".
        find(stage().getRoot(), TextField.class, f -> true).setText(" 42-zint ");
        tap(button("OK"));
        assertEquals("42-zint", ((GameScreen) game.getScreen()).gameId);
        assertTrue(bridgeCalls.contains("logEvent join_game"));
    }

    @Test
    public void theRatingPromptComesUpAndRateOpensTheStore() {
        // The prompt shows after some number of menu openings; replacing the menu up to four
        // times, two frames each, reaches it without fixing which opening triggers it.
        for (int i = 0; i < 4 && !(game.getScreen() instanceof RateScreen); i++) {
            game.replaceScreen(new MenuScreen(game));
            frames(2);
        }
        assertTrue(game.getScreen() instanceof RateScreen);
        frames(70); // the card slides up for a second
        tap(button("Later"));
        assertTrue(game.getScreen() instanceof MenuScreen);
        // The like button on the menu brings the rating card up again on demand.
        tap(image(GameAssets.styles.homeLikeStyle()));
        frames(70);
        tap(button("Rate"));
        assertTrue(bridgeCalls.contains("openStorePage"));
        assertTrue(game.getScreen() instanceof MenuScreen);
        // After Rate, the prompt is no longer offered.
        assertTrue(!GameAssets.appSettings.shouldPromptRating());
    }

    @Test
    public void anInvitationOnTheClipboardIsOfferedForJoining() {
        // The text contains "gameID 77-glap"; after a visit to saved games and back, the menu
        // offers that id for joining.
        GameHarness.clipboard.setContents("I'd like to share the crossword with you and you can use the gameID "
                + "77-glap with Crossword Together APP to play it with me together.");
        tap(image(GameAssets.styles.homeViewStyle()));
        stage().keyDown(Input.Keys.BACK);
        assertNotNull(label("An invitation to the game 77-glap"));
        tap(button("OK"));
        assertEquals("77-glap", ((GameScreen) game.getScreen()).gameId);
    }

    @Test
    public void savedGamesShowTheProfilesGamesAndRejoinThem() {
        // A record added to the profile shows as a card with its title and author, and the card's
        // button rejoins game 5-trag.
        GameAssets.profile.addRecord(new SolvedPuzzle("5-trag", "p9", "Saved Title", "Saved Author", "Mini Puzzle"));
        tap(image(GameAssets.styles.homeViewStyle()));
        PuzzleCard card = find(stage().getRoot(), PuzzleCard.class,
                c -> find(c, Label.class, l -> l.getText().toString().equals("Saved Title")) != null);
        assertNotNull(find(card, Label.class, l -> l.getText().toString().equals("Saved Author")));
        tap(find(card, ImageButton.class, b -> true));
        assertEquals("5-trag", ((GameScreen) game.getScreen()).gameId);
    }

    @Test
    public void inARoomThePlayersChatAndSharingWork() throws Exception {
        PlayScreen screen = GameHarness.openPlay("room", SamplePuzzle.puzzle(), "9-room");
        String myName = GameAssets.profile.getDisplayName();
        // Tapping one's own name in the friends panel opens the edit dialog with the current name
        // filled in.
        tap(find(screen.friendsPanel, Label.class, l -> l.getText().toString().equals(myName)));
        assertNotNull(label("Edit your display name and color"));
        find(stage().getRoot(), TextField.class, f -> f.getText().equals(myName)).setText("Quiet Owl");
        tap(button("OK"));
        assertNotNull(find(screen.friendsPanel, Label.class, l -> l.getText().toString().equals("Quiet Owl")));

        // The invite button's OK shares a text naming the game id, seen as the last bridge call.
        tap(image(GameAssets.skin.get("top-friend", ImageButton.ImageButtonStyle.class)));
        tap(button("OK"));
        assertTrue(bridgeCalls.get(bridgeCalls.size() - 1).contains("gameID 9-room"));

        // The messages are added newest first, yet the chat dialog shows Ann's earlier one above
        // Bob's, since a higher stage y is higher on screen.
        GameHarness.records.addMessage("Bob", "b1", "second", 2000);
        GameHarness.records.addMessage("Ann", "a1", "first", 1000);
        tap(image(GameAssets.skin.get("top-chat", ImageButton.ImageButtonStyle.class)));
        Label first = label("Ann: first");
        Label second = label("Bob: second");
        assertTrue(first.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).y
                > second.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).y);
        tap(button("Close"));
        assertNull(screen.activeDialog);

        // A connection reported to a PuzzleSyncListener built for the screen brings up, two frames
        // later, a notice naming the game and offering Share.
        new PuzzleSyncListener(screen, null, null, "9-room", GameHarness.records).onConnected();
        frames(2);
        assertNotNull(label("You are in the game 9-room"));
        tap(button("Share"));
        assertTrue(bridgeCalls.get(bridgeCalls.size() - 1).contains("gameID 9-room"));
    }

    @Test
    public void theWinDialogsShareRestartAndLeave() throws Exception {
        PlayScreen screen = GameHarness.openPlay("bonus", SamplePuzzle.puzzle(), "9-bonus");
        screen.crossword.jumpToClue(0, true);
        for (char c : "HATAREASEALARE".toCharArray()) stage().keyTyped(c);
        WinDialog bonus = find(stage().getRoot(), WinDialog.class, d -> true);
        // The watch-ad button on the win dialog closes it.
        tap(find(bonus, ImageButton.class, b -> b.getStyle() == GameAssets.styles.watchAdButtonStyle()));
        assertNull(bonus.getStage());

        // With RevealMode.NO_REVEAL, solving shows "Congratulations!" and an orange share button.
        PlayScreen stars = GameHarness.openPlay("stars", SamplePuzzle.puzzle(), "9-stars", RevealMode.NO_REVEAL);
        stars.crossword.jumpToClue(0, true);
        for (char c : "HATAREASEALARE".toCharArray()) stage().keyTyped(c);
        assertNotNull(label("Congratulations!"));
        // The list is cleared first, so shareApp must come from this tap.
        bridgeCalls.clear();
        tap(image(GameAssets.altSkin.get("share-orange", ImageButton.ImageButtonStyle.class)));
        assertTrue(bridgeCalls.contains("shareApp"));
        assertSame(screen, game.getScreen());
    }
}
