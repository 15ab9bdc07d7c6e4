/*
 * Runs one crossword puzzle on screen. The constructor loads the puzzle file, builds the grid
 * model, board view, on-screen keyboard and top bar, restores or creates play statistics, and
 * wires up touch, pinch-zoom and hardware-key input. Every local keystroke goes through the
 * keyboard listener, which updates the grid, redraws the board and, once bindRoom has attached a
 * socket, sends the change to the room. Remote changes come back through PuzzleSyncListener and
 * its task classes, which read this screen's package-visible fields. After each change,
 * handleSolved checks for a full solution and shows a win or bonus dialog; hide and pause save
 * progress unless the puzzle was already solved at load.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;

import app.dialog.ClockLabel;
import app.dialog.CrosswordBoard;
import app.dialog.DialogFactory;
import app.dialog.KeyboardTable;
import app.dialog.PlayerInfoTable;
import app.dialog.RevealMode;
import app.dialog.StarEffectManager;
import app.dialog.WinDialog;
import app.network.SolveRecorder;
import app.puzzle.model.Cell2;
import app.puzzle.model.CrosswordGrid;
import app.puzzle.model.Puzzle;
import app.puzzle.model.Symmetry;
import app.socket.GameSocketClient;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;
import org.json.JSONException;
import app.event.ActionEvent;
import app.event.EventBuffer;
import game.progress.PlayStats;
import game.progress.PlayerEntry;
import game.progress.PlayerRegistry;
import game.progress.PuzzleRecordList;
import app.puzzle.io.PuzzleFiles;
import crossword.storage.SaveFiles;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PlayScreen
        extends BaseScreen {

    /**
     * Plays staggered star effects over the cells the grid reports as changed, and is cleared once
     * the puzzle is consistent.
     */
    private StarEffectManager starEffects = new StarEffectManager();
    /**
     * Its listener is the one path for letters and navigation; hardware keys and the board's
     * reveal callback call the same listener.
     */
    private KeyboardTable keyboard;
    /**
     * The package-visible fields here are read and written by the remote task classes on the
     * render thread; crossword and boardView stay null if loading fails.
     */
    CrosswordGrid crossword;
    CrosswordBoard boardView;
    /**
     * bindRoom replaces this with a clock seeded from the room's event time, and PeerRefreshTask
     * passes the current clock to the friends panel.
     */
    ClockLabel clock;
    /**
     * Assigned inside the top-bar layout in the constructor; bindRoom and PeerRefreshTask fill it.
     */
    PlayerInfoTable friendsPanel;
    /**
     * pendingReveal is set when the board reports revealed cells and cleared by either solve
     * dialog; alreadySolved records whether the puzzle was consistent at load, and it blocks
     * saving, record submission and keyboard input.
     */
    private boolean pendingReveal, alreadySolved;
    protected Table rootTable = new Table();
    /**
     * NO_REVEAL leads to the plain win dialog; any other mode leads to the bonus dialog.
     */
    private RevealMode revealMode;

    /**
     * Non-null only while a room dialog opened by showRoomDialog is open; ResumeOrReopenTask uses
     * it to decide between closing and opening.
     */
    Dismissible activeDialog;

    /**
     * The source handle; the progress file location is also derived from it.
     */
    private FileHandle puzzleFile;
    /**
     * The target of puzzle saves; it is the file behind puzzleFile, so a save overwrites the
     * puzzle that was loaded.
     */
    private File localFile;

    GameSocketClient socket;
    private PlayerRegistry registry;
    private PuzzleRecordList records;
    /**
     * Null until bindRoom; showBonusDialog reads the solve time from it and submits a record only
     * when it is set.
     */
    private EventBuffer eventBuffer;
    /**
     * True once autoSave has written both the puzzle and the progress file; handleSolved resets it
     * so the next hide or pause saves again.
     */
    private boolean saved = false;

    /**
     * Lets code that holds only this handle close a dialog.
     */
    public interface Dismissible {
        void dismiss();
    }

    public void dispose() {
        super.dispose();
        // The socket listener is detached only until the socket connects again. After onConnected
        // has set reconnected, it is left in place.
        if (socket != null && !reconnected) {
            socket.setListener(null);
        }
    }


    /**
     * These stay at their initial values until bindRoom runs. reconnected is written by
     * PuzzleSyncListener.onConnected.
     */
    String gameId = "";
    String playerName = "";
    boolean reconnected = false;


    /**
     * Play time and hint count, loaded from the progress file or built from the puzzle; it stays
     * null only if loading failed, which render checks.
     */
    private PlayStats progress;

    public PlayScreen(final CrosswordGame game, FileHandle file) {
        // Uses REVEAL_UNLIMITED, so solving a puzzle opened this way shows the bonus dialog.
        this(game, file, RevealMode.REVEAL_UNLIMITED);
    }

    /**
     * While the puzzle is not consistent, starts a star on each changed cell 0.1 s after the
     * previous one (three cells start at 0, 0.1 and 0.2 s) and plays the solve sound if any cell
     * changed; once the puzzle is consistent, it clears the effects instead.
     */
    private void animateProgress() {
        // 进度动画。
        if (!crossword.getPuzzle().isConsistent()) {
            int w = 0;
            for (CrosswordGrid.Position pos : crossword.getChangedCells()) {
                starEffects.playEffect(boardView, pos, w * 0.1f);
                w++;
            }
            if (crossword.getChangedCells().size() > 0) {
                GameAssets.sounds.playSolve();
            }
        } else {
            starEffects.clear();
        }

    }

    /**
     * 处理谜题完成的逻辑。
     * */
    final void handleSolved() {
        // Reset before the consistency check, so even an unsolved call makes the next hide or
        // pause save again.
        saved = false;
        // Runs after every local letter, reveal and remote letter; nothing below happens until the
        // grid is consistent.
        if (crossword.getPuzzle().isConsistent()) {
            Gdx.app.log("play","sloved");
            // Pausing both the stored timer and the on-screen clock keeps the recorded time and
            // the shown time equal.
            progress.pauseTimer();
            clock.setPaused(true);
            if (revealMode.equals(RevealMode.NO_REVEAL)) {
                showWinDialog();
            } else {
                showBonusDialog();
            }
            Gdx.app.log("play","win");
            try {
                // Saves the solved grid at once rather than waiting for hide or pause.
                if (localFile != null && localFile.exists()&&crossword != null) {
                    Gdx.app.log("paly", "save:" + localFile);
                    PuzzleFiles.save(crossword.getPuzzle(), localFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Board touch and the keyboard are turned off so the solved grid can't be edited; the
            // bonus dialog's home choice turns touch back on, but the keyboard stays disabled.
            boardView.setTouchable(Touchable.disabled);
            keyboard.disable();
            localFile = puzzleFile.file();
        }
    }

    /**
     * 点击聊天按钮时的弹窗逻辑。
     * */
    final void showRoomDialog() {
        // Builds a new dialog from the room state on each call; the handle and the close listener
        // keep activeDialog set only while this dialog is open.
        RoomDialog dialog = new RoomDialog(getStage(), registry, records, socket, gameId);
        activeDialog = new Dismissible() {
            @Override
            public void dismiss() {
                dialog.close();
            }
        };
        dialog.setListener(
                new RoomDialog.RoomDialogListener() {
                    @Override
                    public void onClose() {
                        activeDialog = null;
                    }
                });
        addDialog(dialog);
    }

    /**
     * 自动保存进度和数据的方法。
     * */
    private void autoSave() {
        // A puzzle that was solved at load is never written again.
        if (alreadySolved) {
            return;
        }
        try {
            Gdx.app.log("paly", "try to save");
            Gdx.app.log("paly","baseFile = "+localFile.getPath()+"|");
            Gdx.app.log("paly","exists = "+localFile.exists());
            Gdx.app.log("paly","type = "+puzzleFile.type());
            // Both files are written only when the local file exists and a grid was loaded.
            if (localFile != null && localFile.exists()&&crossword != null) {
                Gdx.app.log("paly", "save:" + localFile);
                PuzzleFiles.save(crossword.getPuzzle(), localFile);

                Json json=new Json();
                // Uses the same derived location that the constructor reads progress from.
                FileHandle progressFile= SaveFiles.progressFile(puzzleFile);
                json.toJson(progress,progressFile);
                // Set only after both writes succeed.
                saved = true;
            }
        } catch (IOException e) {
            // After an IOException, saved stays false, so the next hide or pause tries again.
            e.printStackTrace();
        }
    }

    /**
     * 展示损坏信息。
     * */
    private void showCorruptMessage() {
        // Fills rootTable with a message and a Back button; used when reading fails or the puzzle
        // has no rows or columns.
        Label errorLabel = new Label("It's awkward! This puzzle is corrupt." +
                "It may due to network connection issues or storage issues. " +
                "Just try other puzzles in the list.", GameAssets.styles.clueTextStyle());
        errorLabel.setWrap(true);
        errorLabel.setAlignment(Align.center);
        Button button = new TextButton("Back", GameAssets.styles.greenButtonStyle());
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goBack();
            }
        });
        rootTable.add(errorLabel).expand().fill().pad(30f).row();
        rootTable.add(button).size(100, 35).pad(30f);
        // The table is added here because the constructor returns before its own addActor call on
        // both failure paths.
        stage.addActor(rootTable);
        rootTable.setFillParent(true);
    }

    /**
     * 游戏解决后的弹窗方法。
     * */
    private void showBonusDialog() {
        // The record is submitted, and the game finished, only for a puzzle that was unsolved at
        // load. The time comes from the event buffer that bindRoom sets; alone there is no game
        // to record. A JSONException surfaces as an unchecked exception.
        if (!alreadySolved) {
           long time = eventBuffer == null ? 0 : eventBuffer.getTime();
            SolveRecorder.SolveRecord r= new SolveRecorder.SolveRecord(playerName, gameId, time);
           try {
               if (eventBuffer != null) SolveRecorder.submit(r);
               CrosswordGame.finishGame();
               Gdx.app.log("PlayScreen","win record play time="+time+"ms");
               CrosswordGame.showInterstitialAd();
            }catch (JSONException e){
               throw new RuntimeException(e);
           }

        }

        // Example: the text is the clock's formatted time, a newline, then the board's stats text.
        String message = "Time: " + clock.getFormattedTime() + "\n";
        message += boardView.getStatsText();

        final WinDialog winDialog = new WinDialog(stage, message, false);
        winDialog.setListener(new WinDialog.WinListener() {
            private boolean bonusUsed = false;

            @Override
            public void onHome() {
                // Closes the dialog, fades the board back to full opacity over 0.5 s, puts the
                // scattered cells back and re-enables the touch that handleSolved disabled.
                winDialog.close();
                boardView.addAction(Actions.alpha(1, 0.5f));
                boardView.restorePositions();
                boardView.setTouchable(Touchable.enabled);
            }

            @Override
            public void onRestart() {
                // Unlike onHome, this neither restores cell positions nor re-enables touch.
                boardView.setVisible(true);
                winDialog.close();
            }

            @Override
            public void onWatchAd() {
                winDialog.close();
            }

            @Override
            public void onShare() {
                CrosswordGame.shareApp();

            }

            @Override
            public void onDoubleStars(int stars) {
                if (bonusUsed) {
                    // 只让用户使用一次。
                    Table d = DialogFactory.createSimpleDialog("You've already " +
                            "got your Bonus AD. Try next level.");
                    getDialogLayer().addActor(d);
                }
            }
        });
        stage.addActor(winDialog);
        // Scatters the board cells behind the dialog; onHome undoes this with restorePositions.
        boardView.scatterCells();
        // A reveal still pending at solve time is consumed here, and the same way in
        // showWinDialog.
        if (!alreadySolved && pendingReveal) {
            pendingReveal = false;
        }

    }

    /**
     * 谜题完成后的胜利弹窗。
     * */
    private void showWinDialog() {
        // Builds a green panel with three stars (sizes 64, 96 and 64, the large one in the
        // middle), a title, the puzzle name and two rows of labelled buttons.
        Table t = new Table();
        t.setBackground(GameAssets.altSkin.getDrawable("dialog-green"));
        String name = crossword.getPuzzle().getName();
        Image star1 = new Image(GameAssets.altSkin.getDrawable("star-orange"));
        Image star2 = new Image(GameAssets.altSkin.getDrawable("star-orange"));
        Image star3 = new Image(GameAssets.altSkin.getDrawable("star-orange"));
        Table starRow = new Table();
        starRow.add(star1).size(64).pad(16f);
        starRow.add(star2).size(96).pad(16f);
        starRow.add(star3).size(64).pad(16f);

        Label congratulations = new Label("Congratulations!",
                GameAssets.altSkin.get("my-title", Label.LabelStyle.class));
        congratulations.setAlignment(Align.center);
        Label message = new Label(name+" was solved.", GameAssets.altSkin.get("white", Label.LabelStyle.class));
        message.setWrap(true);

        Label homeL = new Label("Back go home", GameAssets.altSkin.get("white", Label.LabelStyle.class));
        Label shareL= new Label("Share the result with friend", GameAssets.altSkin.get("white", Label.LabelStyle.class));
        Button shareB = new ImageButton(GameAssets.altSkin.get("share-orange", ImageButton.ImageButtonStyle.class));
        Button nextB = new ImageButton(GameAssets.altSkin.get("next-orange", ImageButton.ImageButtonStyle.class));
        Table mid = new Table();
        mid.add(homeL).width(500).pad(20f);
        mid.add(nextB).size(70, 80).expandX().center().pad(20) .row();
        mid.add(shareL).width(500).pad(20f);
        mid.add(shareB).size(70, 80).expandX().center().pad(20).row();
        t.add(starRow).height(100).expandX().fillX().row();
        t.add(congratulations).expandX().fillX().row();
        t.add(message).expandX().fillX().pad(20,20,0,20).row();
        t.add(mid).expandX().fillX().row();
        // Next removes the panel and leaves the screen; Share first opens the share flow, then
        // does the same.
        nextB.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                t.remove();
                goBack();
            }
        });
        shareB.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogFactory.shareResult(stage);
                t.remove();
                goBack();
            }
        });
        float width = stage.getWidth();
        // Bounds follow the stage width: for a width of 1000, the panel sits at (10, 10) and is
        // 980 wide and 700 high.
        t.setBounds(0.01f * width, 0.01f * width, 0.98f * width, 0.7f * width);

        // A full-screen flash image added below the panel.
        Image done = new Image(GameAssets.atlas.findRegion("win-effect"));
        done.setFillParent(true);
        stage.addActor(done);

        stage.addActor(t);
        // After 2 s, which is also how long the panel takes to fade in, the board returns to full
        // opacity and its cells go back to place.
        t.addAction(Actions.delay(2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                boardView.addAction(Actions.alpha(1, 0.5f));
                boardView.restorePositions();
            }
        })));

        // Starts fully transparent, turns opaque white over 1 s, then fades out over 2 s; with
        // touch disabled, the full-screen image never catches taps.
        done.setColor(1, 1, 1, 0);
        done.setTouchable(Touchable.disabled);
        Action sequence = Actions.sequence(Actions.color(Color.WHITE, 1), Actions.fadeOut(2));
        done.addAction(sequence);
        // The panel starts invisible and fades in over 2 s.
        t.setColor(1, 1, 1, 0);

        Action colorAction = Actions.color(Color.WHITE, 2);
        t.addAction(colorAction);
        if (!alreadySolved && pendingReveal) {
            pendingReveal = false;
        }
    }

    /**
     * Saves when the screen is hidden, unless the last save is still current.
     */
    public void hide(){
        super.hide();
        Gdx.app.log("play","hide");
        if(!saved)
            autoSave();
    }
    /**
     * Saves on application pause under the same rule as hide.
     */
    public void pause(){
        super.pause();
        Gdx.app.log("play","pause");
        if(!saved)
            autoSave();
    }

    /**
     * Adds each frame's delta to the play time whenever stats exist.
     */
    public void render(float delta){
        super.render(delta);
        if(progress!=null)progress.addPlayTime(delta);
    }
    /**
     * Must run after a successful construction, because it uses boardView, crossword and
     * friendsPanel. cellOwners must be at least rows by columns and hold the id of the player who
     * filled each cell.
     */
    public void bindRoom(GameSocketClient socket,
                         String gameId,
                         PlayerRegistry registry,
                         PuzzleRecordList records,
                         String[][] cellOwners,
                         EventBuffer eventBuffer,
                         String name
    ){
        this.socket=socket;
        this.registry=registry;
        this.records=records;
        this.gameId=gameId;
        playerName=name;
        this.eventBuffer=eventBuffer;
        boardView.setRegistry(registry);
        boardView.setGameId(gameId);
        boardView.setReporter(socket);

        // The room clock starts from the event buffer's time, and the friends panel is filled with
        // this new clock.
        clock=new ClockLabel(eventBuffer.getTime(),GameAssets.skin.get(Label.LabelStyle.class));
        friendsPanel. populate (registry,socket,gameId, clock);
        // Visits every row and column of the grid, so a cellOwners array smaller in either
        // dimension throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<crossword.getRows();i++)
            for(int j=0;j<crossword.getColumns();j++){
                boardView.setOwnerAt(registry.getPlayer(cellOwners[i][j]),i,j);
            }

        // Installed last, so remote callbacks can rely on the registry, ids and board owners
        // already being set.
        socket.setListener(new PuzzleSyncListener(this,registry,socket,gameId,records));
    }

    /**
     * 构造器。
     * */
    public PlayScreen(final CrosswordGame game, FileHandle file, RevealMode mode) {
        super(game);
        puzzleFile = file;
        revealMode=mode;
        // Alone the clock is not shown; bindRoom replaces it with the room's.
        clock=new ClockLabel(0,GameAssets.skin.get(Label.LabelStyle.class));
        localFile = file.file();
        try {
            // 通过puzzle laoder读取謎題文件数据。
            Gdx.app.log("play", "loading:" + puzzleFile.path() + " size:" + puzzleFile.file().length());
            // The stream is closed in finally whether or not load succeeds; an IOException from
            // either step goes to the outer catch.
            InputStream in = puzzleFile.read();
            Puzzle puzzle;
            try {
                puzzle = PuzzleFiles.load(new DataInputStream(in));
            } finally {
                in.close();
            }

            // 检测。
            System.out.println("clue size:" + puzzle.getTags().length);
            Cell2[][] cells = puzzle.getCells();
            for (int i = 0; i < puzzle.getRows(); i++) {
                for (int j = 0; j < puzzle.getColumns(); j++) {
                    if (cells[i][j] == null) System.out.print("*");
                    else System.out.print(cells[i][j].getLetter() + "");
                }
                System.out.println();
            }
            Integer[] acrossNumbers = puzzle.getAcrossNumbers();
            for (int i = 0; i < puzzle.getAcrossClues().length; i++) {
                System.out.println("Across(" + acrossNumbers[i] + "):" + puzzle.getAcrossClues()[i]);
            }

            for (int i = 0; i < puzzle.getDownClues().length; i++) {
                System.out.println("Down(" + puzzle.getDownNumbers()[i] + "):" + puzzle.getDownClues()[i]);
            }
            System.out.println(puzzle.toString());

            // 读取完毕。

            // 如果成功处理为一个谜题。

            if (puzzle.getRows() <= 0 || puzzle.getColumns() <= 0) {
                showCorruptMessage();
                return;
            }

            // 初始化填字游戏和面板。
            crossword = new CrosswordGrid(puzzle, 1L, Symmetry.STANDARD);
            // Auto-checking follows the show-errors setting, and colour attribution follows its
            // own setting.
            crossword.setAutoCheck(GameAssets.appSettings.isShowErrors());
            boardView = new CrosswordBoard(crossword, revealMode);
            boardView.setShowColorAttribution(GameAssets.appSettings.isShowColorAttribution());

            // 键盘。
            keyboard = new KeyboardTable(new KeyboardTable.KeyboardListener() {
                @Override
                public void onLetter(char letter) {
                    // '*' is a marker that skips typing and only runs the solve check;
                    // onCellsRevealed sends it.
                    if (letter != '*') {
                        // If the word under the cursor has no clue text in the current direction,
                        // the direction is switched before typing.
                        if (crossword.getClue().text == null) {
                            crossword.toggleDirection();
                        }

                        // In a room, row and column are read before typeChar, so the emitted event
                        // and the ownership mark name the cell under the cursor when the key
                        // arrived.
                        if(socket!=null) {
                            int rr = crossword.getCursor().row;
                            int cc = crossword.getCursor().column;
                            try {
                                PlayerEntry me = registry.getCurrentPlayer();
                                ActionEvent e = ActionEvent.createCellUpdate(rr, cc, me.getPlayerId(), me.getColor(), false, letter + "");
                                socket.emitEvent(e, gameId);
                                boardView.setOwnerAt(me, rr, cc);
                            } catch (JSONException e) {
                                // Rethrown unchecked, because the listener method can't throw
                                // JSONException.
                                throw new RuntimeException(e);
                            }
                        }

                        crossword.typeChar(letter);
                        boardView.refresh();
                        animateProgress();
                        GameAssets.sounds.playClick();

                        boardView.reportCursor();
                    }
                    // Runs for every call, including the '*' marker.
                    handleSolved();
                }

                @Override
                public void onNavigate(KeyboardTable.NavKey key) {
                    switch (key) {
                        case LEFT:
                            // Same clue check as onLetter, then deletes backward.
                            if (crossword.getClue().text == null) {
                                crossword.toggleDirection();
                            }

                            crossword.deleteBackward();
                            boardView.refresh();

                            boardView.reportCursor();

                            break;
                        case RIGHT:
                            if (crossword.getClue().text == null) {
                                crossword.toggleDirection();
                            }

                            // Jumps to the end of the current word after the same clue check.
                            crossword.moveToWordEnd();
                            boardView.refresh();

                            Gdx.app.log("PlayScreen","bactor.informHiLight");
                            boardView.reportCursor();
                            break;
                        case UP:
                            // Toggles direction and toggles back if the new direction has no clue,
                            // so a cell that belongs to only one word keeps its direction.
                            crossword.toggleDirection();
                            if (crossword.getClue().text == null) {
                                crossword.toggleDirection();
                            }
                            boardView.refresh();
                            break;

                        case BACK:
                            // Only this key is sent to the room; the clear reports the cursor
                            // position as it is after clearCell.
                            crossword.clearCell();

                            if(socket!=null)socket.sendCellClear(gameId,crossword.getCursor().row,crossword.getCursor().column);

                            boardView.refresh();

                            boardView.reportCursor();

                            break;
                        case MENU:
                            boardView.showOverlay();
                            break;
                    }
                }
            });

            boardView.setListener(new CrosswordBoard.BoardListener() {

                @Override
                public void onCellsRevealed() {
                    // Marks the reveal, then feeds the '*' marker so only the solve check runs.
                    pendingReveal = true;
                    keyboard.getListener().onLetter('*');
                }

                @Override
                public void onLetterRevealed() {
                    animateProgress();
                    handleSolved();
                }

                @Override
                public void onStateChanged() {
                    // Each board state change counts as one hint in the stats.
                    progress.addHint();
                }
            });

            boardView.setLayoutListener(new CrosswordBoard.LayoutListener() {
                @Override
                public void onLayout() {
                    // Keeps star-effect positions in step with the board's layout.
                    starEffects.updateBounds(boardView);
                }
            });

            // 使用stage交互表格。
            Table all = new Table();

            // 返回。
            Table topBar = new Table();
            topBar.setBackground(GameAssets.styles.topbarDrawable());
            Button back = new ImageButton(GameAssets.styles.topBackStyle());
            topBar.add(back).size(75, 80).left().pad(10);
            back.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    goBack();
                }
            });
            // friendsPanel is created here; it stays empty until bindRoom populates it.
            topBar.add(friendsPanel = new PlayerInfoTable()).size(300, 64).padLeft(70).left().expandX();

            Button friendButton = new ImageButton(GameAssets.skin.get("top-friend", ImageButton.ImageButtonStyle.class));
            Button chatButton = new ImageButton(GameAssets.skin.get("top-chat", ImageButton.ImageButtonStyle.class));

            topBar.add(friendButton).size(75, 80).right().pad(10,10,10,2);
            topBar.add(chatButton).size(75, 80).right().pad(10,2,10,10);
            friendButton.addListener(new ClickListener(){ // 分享游戏id
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Shows the game id and, on confirm, shares a text that contains it.
                    Table confirmDialog= DialogFactory.createConfirmDialog(
                            "You can share the gameID " +
                            gameId+ " with your friend" +
                                    ". They can use the gameID to join the game. " +
                                    "Do you want to share the gameID?",
                            new DialogFactory.BooleanConfirmListener(){
                    @Override
                                public void onConfirmed(boolean confirm) {
                      if(confirm) {
                          CrosswordGame.shareText("I'd like to share the crossword with you " +
                                          "and you can use the gameID "+gameId+" with Crossword Together APP to" +
                                          " play it with me together. You can either " +
                                          "input the gameID manually or copy this text to the clipboard " +
                                          "and in Crossword Together the game ID will be detected.");
                      }
                    }
                    });
                    stage.addActor(confirmDialog);
                }
            });
            chatButton.addListener(new ClickListener(){ // 聊天室
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    showRoomDialog();
                }
            });

            // The top bar is 100 high, the board takes the remaining space and the keyboard fills
            // the width below it.
            all.add(topBar).expandX().fillX().height(100).row();

            all.add(boardView).expand().fill();
            all.row();

            all.add(keyboard).expandX().fill();
            rootTable.add(all).expand().fill();
            FileHandle progressFile = SaveFiles.progressFile(puzzleFile);
            if (progressFile.exists()) {
                Json json=new Json();
                progress = json.fromJson(PlayStats.class, progressFile);
                // A progress file that parses to null falls back to fresh stats from the puzzle,
                // as a missing file does.
                if(progress==null){
                    progress = new PlayStats();
                    progress.loadFrom(puzzle);
                }
            }
            else {
                progress = new PlayStats();
                progress.loadFrom(puzzle);
            }
            alreadySolved = crossword.getPuzzle().isConsistent();
            if (alreadySolved) {
                keyboard.disable();
                progress.pauseTimer();
            }
            // toBack orders the board behind its siblings, and clipping limits drawing to its
            // bounds, so a zoomed board does not draw over the top bar or keyboard.
            boardView.toBack();
            boardView.setClip(true);
            boardView.addListener(new ActorGestureListener() {

                // touchScale is the board scale at touch down; zooming stays true from the first
                // zoom event of a pinch until touch up; the start fields hold offsets and scale
                // captured at that first event.
                private float touchScale = 1.0f;
                private boolean zooming = false;
                private float startOffsetX = 0f;
                private float startOffsetY = 0f;
                private float startScale = 0f;
                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

                    // Panning only moves a zoomed board.
                    if (!boardView.isZoomed()) {
                        return;
                    }
                    boardView.pan(deltaX, deltaY);
                }

                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    touchScale = boardView.getBoardScale();
                    super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    zooming = false;
                }

                @Override
                public void zoom(InputEvent event, float initialDistance, float distance) {
                    // Scale is relative to the scale at touch down: from 1.5 with fingers moving
                    // from 100 to 200 apart, it becomes 3.0.
                    float scale = touchScale * distance / initialDistance;
                    if (!zooming) {
                        zooming = true;
                        startOffsetX = boardView.getOffsetX();
                        startOffsetY = boardView.getOffsetY();
                        startScale = boardView.getBoardScale();
                    }

                    // Capped at 3, and anything at or below 1 snaps back to the unzoomed scale and
                    // offset.
                    if (scale > 3) {
                        scale = 3;
                    }
                    if (scale <= 1) {
                        boardView.setBoardScale(1f);
                        boardView.resetOffset();
                    } else {
                        boardView.setBoardScale(scale);

                        // Shifts both offsets by half the width gained since the pinch began:
                        // width 600, start scale 1.5, scale 3 gives −600 × 1.5 / 2 = −450.
                        float offset = (0 - boardView.getWidth()) * (scale - startScale) / 2f;
                        boardView.setOffsetX(startOffsetX + offset);
                        boardView.setOffsetY(startOffsetY + offset);
                        boardView.invalidate();
                    }
                    super.zoom(event, initialDistance, distance);
                }
            });
        } catch (IOException e) {
            // On a read failure the corrupt message is shown and the stage key listener is never
            // added.
            e.printStackTrace();
            showCorruptMessage();
            return;
        }

        // Reached only after a full setup; the failure paths return earlier.
        stage.addActor(rootTable);
        rootTable.setFillParent(true);
        setBackground(GameAssets.styles.blankDrawable());

        /**
         * 外接键盘对面板进行操作的逻辑。
         * */
        stage.addListener(new InputListener() {
            /**
             * Keys typed into a focused text field (chat, name) stay in it, and a disabled
             * keyboard takes no hardware keys either.
             */
            private boolean ignored(InputEvent event) {
                return event.getTarget() instanceof TextField || !keyboard.isEnabled();
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (ignored(event)) {
                    return false;
                }
                // SPACE and ENTER act like UP (switch direction), BACKSPACE clears and the arrows
                // move; any key that is not ignored returns true, including unmapped ones.
                switch (keycode){
                    case Input.Keys.SPACE:
                    case Input.Keys.ENTER:
                        keyboard.getListener().onNavigate(KeyboardTable.NavKey.UP);
                        break;
                    case Input.Keys.BACKSPACE:
                        keyboard.getListener().onNavigate(KeyboardTable.NavKey.BACK);
                        break;
                    case Input.Keys.DPAD_LEFT:
                        keyboard.getListener().onNavigate(KeyboardTable.NavKey.LEFT);
                        break;
                    case Input.Keys.DPAD_RIGHT:
                        keyboard.getListener().onNavigate(KeyboardTable.NavKey.RIGHT);
                        break;
                }
                return true;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                if (ignored(event)) {
                    return false;
                }
                // Only ASCII letters are passed on, in upper case, so typing 'q' enters 'Q'; any
                // other character is dropped.
                if (('a' <= character && character <= 'z') ||
                        ( 'A' <= character && character <= 'Z')) {
                    character = Character.toUpperCase(character);
                    keyboard.getListener().onLetter(character);
                }
                return super.keyTyped(event, character);
            }
        });

    }

    @Override
    public void resume() {
        super.resume();
    }
}
