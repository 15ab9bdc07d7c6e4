/*
 * Tracks one puzzle session's play time and hint count and turns them into a progress score, from
 * which points and stars are derived. loadFrom sets totalWords from the puzzle's getLevel and the
 * width from its columns. The Json read/write pair persists four numbers under the keys shown, but
 * the pause flag is not saved.
 */
package game.progress;

import app.puzzle.model.Puzzle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PlayStats implements Json.Serializable {
    private float playTime;
    private int hintsUsed;
    private int totalWords;

    private int puzzleWidth;
    private boolean timerPaused = false;

    /**
     * Up to 80 comes from words not revealed by hints. Up to 20 comes from speed: full credit at 8
     * time units per word or less, none at 24 or more, and linear in between. With 10 words, 2
     * hints and time 160, this gives 64 + 10 = 74.
     */
    public int computeProgress() {
        int l = totalWords * 8;
        int u = totalWords * 24;
        int solvedProgress = (int) (80f * ((float) (totalWords - hintsUsed) / (float) totalWords));
        int timeProgress = playTime >= u ? 0 : playTime <= l ? 20 : (int) (20f * ((u - playTime) / (u - l)));
        int total = solvedProgress + timeProgress;

        return total;
    }

    public void loadFrom(Puzzle puzzle) {
        puzzleWidth = puzzle.getColumns();
        totalWords = puzzle.getLevel();
    }

    public void addPlayTime(float deltaTime) {
        if (timerPaused) {
            return;
        }
        playTime += deltaTime;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        playTime = jsonData.getFloat("playTime", 0f);
        hintsUsed = jsonData.getInt("hintUsed", 0);
        totalWords = jsonData.getInt("totalWord", 99);
        puzzleWidth = jsonData.getInt("puzzleWidth", 15);
    }

    @Override
    public void write(Json json) {
        json.writeValue("playTime", playTime);
        json.writeValue("hintUsed", hintsUsed);
        json.writeValue("totalWord", totalWords);
        json.writeValue("puzzleWidth", puzzleWidth);
    }

    public int getPoints() {
        int progress = computeProgress();
        // Scales by grid width against 15 with integer division, so 74 on a 21-wide grid gives 103
        // points.
        int points = progress * puzzleWidth / 15;
        return points;
    }

    /**
     * The bounds are exclusive: 74 and exactly 80 both give 2 stars, 81 gives 3, and 40 or less
     * gives none.
     */
    public int getStars() {
        int progress = computeProgress();
        int stars = 0;
        if (progress > 80) {
            stars = 3;
        }else if (progress > 60) {
                stars = 2;
            }else if (progress > 40) {
                    stars = 1;
                }
        return stars;
    }

    public int getHintsUsed() {
        return hintsUsed;
    }

    public float getPlayTime() {
        return playTime;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public void pauseTimer() {
        this.timerPaused = true;
    }

    public void addHint() {
        hintsUsed++;
    }
}
