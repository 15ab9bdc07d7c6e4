/*
 * Fills the shared list with one card per profile record, using the record's title and author.
 */
package app.play;

import com.badlogic.gdx.Gdx;

import app.dialog.PuzzleCard;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;
import game.progress.SolvedPuzzle;

import java.util.HashMap;

/**
 * Lists the games kept in the profile; each card resumes its game through the map key.
 */
public class SavedGamesScreen extends PuzzleListScreen {

    @Override
    public void populate() {
        // HashMap iteration order is unspecified, so the order of the cards can differ between
        // calls.
        HashMap<String, SolvedPuzzle> puzzles = GameAssets.profile.getRecords();
        for(final String key : puzzles.keySet()) {
            final SolvedPuzzle meta = puzzles.get(key);
            final String title = meta.getTitle();
            final String author = meta.getAuthor();
            final PuzzleCard card = new PuzzleCard(title, author);
            card.setCallback(new PuzzleCard.PlayCallback() {
                @Override
                public void play() {
                    Gdx.app.log("MyPuzzleList", "call play");
                    // The record's map key is passed as the game id, and resumeGame is called
                    // after the screen is pushed.
                    GameScreen g = new GameScreen(getGame(), key);
                    pushScreen(g);
                    CrosswordGame.resumeGame();
                }
            });

            listTable.add(card).expandX().fillX().pad(10).row();
        }
    }

    public SavedGamesScreen(CrosswordGame game) {
        // The superclass constructor calls populate, so the cards exist before this returns.
        super(game);
    }
}
