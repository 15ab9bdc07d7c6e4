/*
 * Exercises a PlayScreen on the sample puzzle. It covers typing through the on-screen and hardware
 * keyboards, moving between clues, the hint menu and its settings, pinch zoom and pan, solving,
 * saving and restoring progress, and a file that is no puzzle. Most tests open a screen with
 * GameHarness.openPlay under a puzzle name and game id. They drive it with stage key and touch
 * events, then read back the grid cells, the clue label and the saved progress files. The helpers
 * find the clue label by its leading "(", a board cell by its actor name "row_column", and an
 * on-screen key by its letter.
 */
package app.play;

import static app.GameHarness.find;
import static app.GameHarness.frames;
import static app.GameHarness.openPlay;
import static app.GameHarness.stage;
import static app.GameHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.junit.Before;
import org.junit.Test;

import app.GameHarness;
import app.dialog.KeyboardTable;
import app.dialog.MenuTable;
import app.dialog.WinDialog;
import app.puzzle.SamplePuzzle;
import app.puzzle.io.PuzzleFiles;
import app.puzzle.model.Cell2;
import app.puzzle.model.CrosswordGrid.Position;
import app.puzzle.model.Puzzle;
import crossword.storage.SaveFiles;
import crossword.ui.GameAssets;

public class PlayScreenTest {

    @Before
    public void start() {
        GameHarness.start();
    }

    private static void key(PlayScreen screen, char letter) {
        // Taps the on-screen keyboard's button for the letter, unlike stage().keyTyped, which acts
        // as a hardware key.
        KeyboardTable keyboard = find(screen.getStage().getRoot(), KeyboardTable.class, k -> true);
        tap(find(keyboard, TextButton.class, b -> b.getText().toString().equals(String.valueOf(letter))));
    }

    private static String clue() {
        // The clue bar is found by its text starting with "(", as in "(Across) 1. Headwear".
        return GameHarness.label("(").getText().toString();
    }

    private static TextButton cell(int row, int column) {
        // Board cells are actors named "row_column", so cell(2, 3) is row 2, column 3.
        return stage().getRoot().findActor(row + "_" + column);
    }

    private static void typeAll(String letters) {
        for (char c : letters.toCharArray()) stage().keyTyped(c);
    }

    @Test
    public void typingWithBothKeyboardsTapsAndTheClueLabel() throws Exception {
        PlayScreen screen = openPlay("typing", SamplePuzzle.puzzle(), "g-typing");
        assertEquals("(Across) 1. Headwear", clue());
        // Tapping the clue label switches direction on the same cell; tapping it again switches
        // back to across.
        tap(GameHarness.label("("));
        assertEquals("(Down) 1. Owns", clue());
        tap(GameHarness.label("("));
        key(screen, 'H');
        // Position takes the column first: after H at row 0, column 0, the cursor sits at column
        // 1, row 0.
        assertEquals(new Position(1, 0), screen.crossword.getCursor());
        stage().keyTyped('a');
        stage().keyTyped('t');
        Cell2[][] cells = screen.crossword.getGrid();
        // Finishing the first across word locks its cells and moves the clue on to Across 4.
        assertTrue(cells[0][0].isLocked() && cells[0][2].isLocked());
        assertEquals("(Across) 4. Region", clue());
        assertEquals("H", cell(0, 0).getText().toString());

        // Space switches to down, and the arrow keys step between the down clues.
        stage().keyDown(Input.Keys.SPACE);
        assertEquals("(Down) 1. Owns", clue());
        stage().keyDown(Input.Keys.DPAD_RIGHT);
        assertEquals("(Down) 2. Zone", clue());
        stage().keyDown(Input.Keys.DPAD_LEFT);
        assertEquals("(Down) 1. Owns", clue());
        stage().keyTyped('x');
        // Two backspaces after the typed 'x' leave row 1, column 0 blank.
        stage().keyDown(Input.Keys.BACKSPACE);
        stage().keyDown(Input.Keys.BACKSPACE);
        assertEquals(' ', cells[1][0].getLetter());

        tap(cell(2, 3));
        // Tapping cell(2, 3) puts the cursor at Position(3, 2), which is column 3, row 2, on Down
        // 5; a second tap on the same cell flips to the across clue through it.
        assertEquals(new Position(3, 2), screen.crossword.getCursor());
        assertEquals("(Down) 5. Beer", clue());
        tap(cell(2, 3));
        assertEquals("(Across) 6. Close tight", clue());
    }

    @Test
    public void thePanelButtonsAndTheBoardMenuRevealResetAndCheck() throws Exception {
        PlayScreen screen = openPlay("menu", SamplePuzzle.puzzle(), "g-menu");
        Cell2[][] cells = screen.crossword.getGrid();
        tap(GameHarness.label("(")); // 1 Down
        // The right-arrow button in the board view jumps to the next word, here from Down 1 to
        // Down 2.
        ImageButton wordEnd = find(screen.boardView, ImageButton.class, b -> b.getStyle() == GameAssets.styles.rightButtonStyle());
        tap(wordEnd);
        assertEquals("(Down) 2. Zone", clue());
        stage().keyTyped('q');
        // The board's backspace button clears the 'q' just typed at row 0, column 1.
        ImageButton delete = find(screen.boardView, ImageButton.class, b -> b.getStyle() == GameAssets.styles.backspaceButtonStyle());
        tap(delete);
        assertEquals(' ', cells[0][1].getLetter());

        KeyboardTable keyboard = find(stage().getRoot(), KeyboardTable.class, k -> true);
        tap(find(keyboard, ImageButton.class, b -> b.getStyle() == GameAssets.styles.keyMenuStyle()));
        MenuTable menu = find(stage().getRoot(), MenuTable.class, m -> true);
        assertNotNull(menu);
        // Seventy frames let the menu finish appearing before its buttons are tapped.
        frames(70);

        // Letter reveals the cursor cell, row 0, column 1, as its solution 'A'; Word then reveals
        // the rest of Down 2 below it as "REA".
        tap(find(menu, TextButton.class, b -> b.getText().toString().equals("Letter")));
        assertTrue(cells[0][1].isRevealed() && cells[0][1].getLetter() == 'A');
        tap(find(menu, TextButton.class, b -> b.getText().toString().equals("Word")));
        assertEquals("REA", "" + cells[1][1].getLetter() + cells[2][1].getLetter() + cells[3][1].getLetter());

        // Position(3, 3) is row 3, column 3, where the wrong 'z' goes.
        screen.crossword.setCursor(new Position(3, 3));
        stage().keyTyped('z');
        tap(find(menu, CheckBox.class, c -> c.getText().toString().contains("AutoCheck")));
        // AutoCheck sets showErrors; after refresh the wrong cell takes the wrong-grid style.
        assertTrue(GameAssets.appSettings.isShowErrors());
        screen.boardView.refresh();
        assertSame(GameAssets.styles.wrongGridStyle(), cell(3, 3).getStyle());
        // Each checkbox is tapped twice, so its setting ends as it began.
        tap(find(menu, CheckBox.class, c -> c.getText().toString().contains("AutoCheck")));
        tap(find(menu, CheckBox.class, c -> c.getText().toString().contains("Color Attribution")));
        assertTrue(GameAssets.appSettings.isShowColorAttribution());
        tap(find(menu, CheckBox.class, c -> c.getText().toString().contains("Color Attribution")));

        // Reset clears both the typed 'z' and the revealed 'A'.
        tap(find(menu, TextButton.class, b -> b.getText().toString().equals("Reset")));
        assertEquals(' ', cells[3][3].getLetter());
        assertEquals(' ', cells[0][1].getLetter());
        // Puzzle reveals the whole grid, which makes it consistent and brings up the win dialog.
        tap(find(menu, TextButton.class, b -> b.getText().toString().equals("Puzzle")));
        assertTrue(screen.crossword.getPuzzle().isConsistent());
        assertNotNull(find(stage().getRoot(), WinDialog.class, d -> true));

        screen.goBack();
        // Leaving writes the progress file next to menu.puz.
        JsonValue progress = new JsonReader().parse(SaveFiles.progressFile(GameAssets.currentFile().sibling("menu.puz")));
        assertEquals(4, progress.getInt("hintUsed")); // letter, word, reset and puzzle
    }

    @Test
    public void pinchZoomsAndDragPansOnlyWhileZoomed() throws Exception {
        PlayScreen screen = openPlay("zoom", SamplePuzzle.puzzle(), "g-zoom");
        float offset = screen.boardView.getOffsetX();
        // A one-finger drag while unzoomed moves nothing and leaves the scale at 1.
        stage().touchDown(300, 400, 0, 0);
        stage().touchDragged(300, 500, 0);
        stage().touchUp(300, 500, 0, 0);
        assertEquals(offset, screen.boardView.getOffsetX(), 0.01f);
        assertEquals(1f, screen.boardView.getBoardScale(), 0.01f);

        // The two pointers start 100 px apart; pointer 1 moves until they are 200 apart, so the
        // pinch doubles the scale to 2.
        stage().touchDown(300, 400, 0, 0);
        stage().touchDown(400, 400, 1, 0);
        stage().touchDragged(450, 400, 1);
        stage().touchDragged(500, 400, 1);
        stage().touchUp(500, 400, 1, 0);
        stage().touchUp(300, 400, 0, 0);
        assertEquals(2f, screen.boardView.getBoardScale(), 0.01f);
        assertTrue(screen.boardView.isZoomed());

        offset = screen.boardView.getOffsetX();
        // Now that the board is zoomed, the same kind of one-finger drag pans it.
        stage().touchDown(300, 400, 0, 0);
        stage().touchDragged(330, 400, 0);
        stage().touchDragged(360, 400, 0);
        stage().touchUp(360, 400, 0, 0);
        assertNotEquals(offset, screen.boardView.getOffsetX(), 0.01f);
    }

    @Test
    public void solvingStopsInputShowsTheCountsAndSavesTheGrid() throws Exception {
        PlayScreen screen = openPlay("solve", SamplePuzzle.puzzle(), "g-solve");
        screen.crossword.jumpToClue(0, true);
        // Fourteen letters typed from the first across clue fill the grid and make it consistent.
        typeAll("HATAREASEALARE");
        assertTrue(screen.crossword.getPuzzle().isConsistent());
        WinDialog dialog = find(stage().getRoot(), WinDialog.class, d -> true);
        assertNotNull(dialog);
        String text = find(dialog, Label.class, l -> l.getText().toString().startsWith("Time:")).getText().toString();
        // The counts read 14 letters, 0 hints and a total of 14; the pattern accepts times from
        // 0:01:00 to 0:01:09.
        assertTrue(text, text.matches("(?s)Time: 0:01:0\\d\\n.+:14\\nHint:0\\nTotal:14\\n"));
        // While the dialog is up, the board takes no touches.
        assertEquals(Touchable.disabled, screen.boardView.getTouchable());
        assertTrue(GameHarness.bridgeCalls.contains("logEvent finish_game"));
        // The solved grid is also written back to solve.puz.
        assertTrue(PuzzleFiles.load(GameAssets.currentFile().sibling("solve.puz").file()).isConsistent());
        typeAll("q"); // a solved grid takes no more keys: no second dialog, no second record
        assertEquals(1, GameHarness.bridgeCalls.stream().filter("logEvent finish_game"::equals).count());

        tap(find(dialog, ImageButton.class, b -> b.getStyle() == GameAssets.styles.homeShareStyle()));
        assertTrue(GameHarness.bridgeCalls.contains("shareApp"));
        // The home button closes the dialog and gives touch back to the board.
        tap(find(dialog, ImageButton.class, b -> b.getStyle() == GameAssets.styles.homeButtonStyle()));
        assertNull(dialog.getStage());
        assertEquals(Touchable.enabled, screen.boardView.getTouchable());
    }

    @Test
    public void aPuzzleSolvedAloneShowsItsWinDialog() throws Exception {
        FileHandle file = GameAssets.currentFile().sibling("alone.puz");
        PuzzleFiles.save(SamplePuzzle.puzzle(), file.file());
        // Deleting any earlier progress makes the screen start from the puzzle in the file.
        SaveFiles.progressFile(file).delete();
        PlayScreen screen = new PlayScreen(GameHarness.start(), file); // no room bound
        GameHarness.start().pushScreen(screen);
        // Even without a room, solving brings up the win dialog with its time and logs
        // finish_game.
        typeAll("HATAREASEALARE");
        WinDialog dialog = find(stage().getRoot(), WinDialog.class, d -> true);
        assertNotNull(find(dialog, Label.class, l -> l.getText().toString().startsWith("Time:")));
        assertTrue(GameHarness.bridgeCalls.contains("logEvent finish_game"));
    }

    @Test
    public void leavingSavesAndReopeningRestoresLettersLocksAndProgress() throws Exception {
        PlayScreen screen = openPlay("resume", SamplePuzzle.puzzle(), "g-resume");
        FileHandle file = GameAssets.currentFile().sibling("resume.puz");
        screen.crossword.jumpToClue(0, true);
        typeAll("HATA");
        frames(10);
        screen.goBack();
        // goBack writes the progress file beside resume.puz.
        assertTrue(SaveFiles.progressFile(file).exists());

        // A new PlayScreen on the same file reads that progress back. The 'A' at row 1, column 0
        // returns unlocked because Across 4 is unfinished, while the finished first word stays
        // locked.
        PlayScreen again = new PlayScreen(GameHarness.start(), file);
        Cell2[][] cells = again.crossword.getGrid();
        assertEquals('A', cells[1][0].getLetter());
        assertTrue(cells[0][2].isLocked());
        assertFalse(cells[1][0].isLocked());
        again.dispose();

        Puzzle solved = SamplePuzzle.puzzle();
        // Every white cell holds its solution before the screen opens, so the puzzle starts out
        // solved.
        for (Cell2[] row : solved.getCells()) for (Cell2 c : row) if (c != null) c.setLetter(c.getSolution());
        PlayScreen done = openPlay("done", solved, "g-done");
        done.crossword.jumpToClue(0, true);
        // Neither the hardware 'z' nor the on-screen 'Q' changes the solved grid or brings up a
        // win dialog.
        typeAll("z");
        key(done, 'Q');
        assertEquals('H', done.crossword.getGrid()[0][0].getLetter());
        assertNull(find(stage().getRoot(), WinDialog.class, d -> true));
        done.goBack();
        // Leaving a puzzle that was solved when opened writes no progress file.
        assertFalse(SaveFiles.progressFile(GameAssets.currentFile().sibling("done.puz")).exists());
    }

    @Test
    public void aFileThatIsNoPuzzleShowsTheCorruptMessage() throws Exception {
        FileHandle junk = GameAssets.currentFile().sibling("junk.puz");
        // Plain text in a .puz file cannot be read as a puzzle, so the screen shows its
        // corrupt-file message, and Back returns to the menu.
        junk.writeString("not a crossword at all", false);
        PlayScreen screen = new PlayScreen(GameHarness.start(), junk);
        GameHarness.start().pushScreen(screen);
        assertNotNull(GameHarness.label("It's awkward!"));
        tap(GameHarness.button("Back"));
        assertTrue(GameHarness.start().getScreen() instanceof MenuScreen);
    }
}
