/*
 * Plays the click, solve and game-pass sounds through a libGDX AssetManager that loadSounds
 * stores.
 */
package crossword.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public class SoundEffects {

    private AssetManager assets;

    private final String clickPath = "sound/click.mp3";
    private final String solvePath = "sound/solve.mp3";
    private final String gamePassPath = "sound/gamepass.mp3";

    private final String[] soundPaths = {
            clickPath,
            solvePath,
            gamePassPath
    };


    /**
     * This only queues the loads; a sound can play once the manager has finished loading it.
     */
    public void loadSounds(AssetManager assets) {
        this.assets = assets;
        for(int index = 0; index < soundPaths.length; index++) {
            assets.load(soundPaths[index], Sound.class);
        }
    }


    public void playClick() {
        playSound(clickPath);
    }

    public void playSolve() {
        playSound(solvePath);
    }


    /**
     * Errors, such as playing before loadSounds or before loading finishes, are printed and the
     * sound is skipped.
     */
    private void playSound(String path) {
        try {
            Sound sound = assets.get(path, Sound.class);
            sound.play();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void playGamePass() {
        playSound(gamePassPath);
    }
}
