package app;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.badlogic.gdx.utils.Clipboard;

import org.mockito.stubbing.Answer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.dialog.RevealMode;
import app.event.CreateEvent;
import app.event.EventBuffer;
import app.play.BaseScreen;
import app.play.PlayScreen;
import app.puzzle.io.PuzzleFiles;
import app.puzzle.model.Puzzle;
import com.badlogic.gdx.files.FileHandle;
import crossword.storage.SaveFiles;
import crossword.ui.GameAssets;
import game.progress.PlayerRegistry;
import game.progress.PuzzleRecordList;
import app.play.MenuScreen;
import com.pelvivex.crossword.friends.CrosswordBridge;
import com.pelvivex.crossword.friends.CrosswordGame;

/**
 * Runs the real game headless: libGDX's headless backend with a mocked GL, a 768x1280 display,
 * fresh preferences, and the assets loaded through the real LoadingScreen. The test thread plays
 * the render thread.
 */
public final class GameHarness {
    private static CrosswordGame game;
    /** The headless backend has no clipboard; this one stands in. */
    public static final Clipboard clipboard = new Clipboard() {
        private String contents;
        public boolean hasContents() { return contents != null; }
        public String getContents() { return contents; }
        public void setContents(String text) { contents = text; }
    };
    /** What the stand-in file picker hands over, if anything. */
    public static FileHandle pickedFile;
    /** Records what the game asks of the platform. */
    public static final List<String> bridgeCalls = new ArrayList<>();
    private static Process server;

    public static synchronized CrosswordGame start() {
        if (game != null) {
            bridgeCalls.clear();
            game.getNetwork().setListener(null); // screens left behind hear nothing more
            // nor does a socket keep retrying in the background: the next game screen connects it
            // itself, instead of a late reconnect subscribing its game a second time
            game.getNetwork().dispose();
            runUntil(() -> !game.getNetwork().isConnected(), 5000);
            try {
                Thread.sleep(300); // a socket callback already under way posts its work meanwhile
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            frame();
            runUntil(() -> {
                if (!(game.getScreen() instanceof MenuScreen)) ((BaseScreen) game.getScreen()).goBack();
                return game.getScreen() instanceof MenuScreen;
            }, 5000);
            return game;
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1; // no loop of its own
        config.preferencesDirectory = ".crossword-test-prefs/";
        deleteTree(new File(System.getProperty("user.home"), config.preferencesDirectory));
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        HeadlessApplication app = spy((HeadlessApplication) Gdx.app);
        doReturn(clipboard).when(app).getClipboard();
        Gdx.app = app;

        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // shaders compile and programs link; other queries answer nothing
        Answer<Void> status = inv -> {
            int pname = inv.getArgument(1);
            if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = spy(Gdx.graphics);
        doReturn(768).when(graphics).getWidth();
        doReturn(1280).when(graphics).getHeight();
        doReturn(768).when(graphics).getBackBufferWidth();
        doReturn(1280).when(graphics).getBackBufferHeight();
        doReturn(1 / 60f).when(graphics).getDeltaTime();
        Gdx.graphics = graphics;

        CrosswordGame.bridge = new CrosswordBridge() {
            public void shareApp() { bridgeCalls.add("shareApp"); }
            public void openFilePicker(FilePickCallback callback) {
                bridgeCalls.add("openFilePicker");
                if (pickedFile != null) callback.onFilePicked(pickedFile);
            }
            public void logEvent(String event) { bridgeCalls.add("logEvent " + event); }
            public void showInterstitialAd() { bridgeCalls.add("showInterstitialAd"); }
            public void shareText(String text) { bridgeCalls.add("shareText " + text); }
            public void openStorePage() { bridgeCalls.add("openStorePage"); }
        };
        game = new CrosswordGame();
        game.create();
        runUntil(() -> game.getScreen() instanceof MenuScreen, 20000);
        return game;
    }

    /** One frame: queued runnables, then the current screen. */
    public static void frame() {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        game.render();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    public static void runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            frame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Stage stage() {
        return ((BaseScreen) game.getScreen()).getStage();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Actor> T find(Group root, Class<T> type, Predicate<T> test) {
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor) && test.test((T) actor)) return (T) actor;
            if (actor instanceof Group) {
                T found = find((Group) actor, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextButton button(String text) {
        return find(stage().getRoot(), TextButton.class, b -> b.getText().toString().equals(text));
    }

    public static Label label(String startsWith) {
        return find(stage().getRoot(), Label.class, l -> l.getText().toString().startsWith(startsWith));
    }

    /** A tap in the middle of the actor, through the stage as a finger would give it. */
    public static void tap(Actor actor) {
        frame();
        Stage stage = actor.getStage();
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
        frame();
    }

    /**
     * Opens the play screen on a copy of the puzzle saved as cwtogether/[name].puz, bound to a room
     * the way GameScreen binds it, with the game created a minute ago.
     */
    public static PlayScreen openPlay(String name, Puzzle puzzle, String gameId) throws Exception {
        return openPlay(name, puzzle, gameId, RevealMode.REVEAL_UNLIMITED);
    }

    /** The chat records of the room that openPlay opened last. */
    public static PuzzleRecordList records;

    public static PlayScreen openPlay(String name, Puzzle puzzle, String gameId, RevealMode mode) throws Exception {
        FileHandle file = GameAssets.currentFile().sibling(name + ".puz");
        PuzzleFiles.save(puzzle, file.file());
        SaveFiles.progressFile(file).delete();
        PlayScreen screen = new PlayScreen(game, file, mode);
        records = new PuzzleRecordList();
        CreateEvent create = new CreateEvent();
        create.setCreateTimestamp(System.currentTimeMillis() - 60000);
        EventBuffer buffer = new EventBuffer();
        buffer.append(List.of(create));
        screen.bindRoom(game.getNetwork(), gameId, new PlayerRegistry(), records,
                new String[puzzle.getRows()][puzzle.getColumns()], buffer, "p-" + name);
        game.pushScreen(screen);
        frames(2);
        return screen;
    }

    /** Starts the stand-in server from stubs/server on its ports, once. */
    public static synchronized void startServer() throws Exception {
        if (server != null) return;
        File dir = new File(System.getProperty("basedir", "."), "stubs/server");
        server = new ProcessBuilder("node", "server.js").directory(dir).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("localhost", 3021)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(100);
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
