package crossword.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Where the game keeps its files: under libGDX's local storage (the app's files on Android, the
 * working directory on the desktop).
 */
public class SaveFiles {

    public static FileHandle resolve(String path) {
        return Gdx.files.local(path);
    }

    /**
     * The progress JSON kept beside a puzzle file, e.g. current.json for current.puz.
     */
    public static FileHandle progressFile(FileHandle puzzleFile) {
        return puzzleFile.sibling(puzzleFile.nameWithoutExtension() + ".json");
    }
}
