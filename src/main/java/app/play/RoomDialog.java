/*
 * Builds the room's chat window as a Table covering the middle of the stage: a scrolling strip of
 * player names in each player's colour, a vertical scroller of chat lines, a text field with Send,
 * and Close. The player strip and message list are filled once in the constructor from the
 * registry and records. Send wraps the trimmed text in a "chat" ActionEvent with the current
 * player's id and name and emits it through the socket for this game; Close removes the table and
 * then tells the listener, if any.
 */
package app.play;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.json.JSONObject;

import app.event.ActionEvent;
import app.socket.GameSocketClient;
import crossword.ui.GameAssets;
import game.progress.PlayerEntry;
import game.progress.PlayerRegistry;
import game.progress.PuzzleRecord;
import game.progress.PuzzleRecordList;

/**
 * The room's chat: the players, the messages in time order with their senders, and a field that
 * sends a chat message to the room.
 */
public class RoomDialog extends Table {
    /**
     * May stay null; close checks before calling it.
     */
    private RoomDialogListener listener;

    public interface RoomDialogListener {
        void onClose();
    }

    public RoomDialog(Stage stage, final PlayerRegistry registry, PuzzleRecordList records,
                      final GameSocketClient socket, final String gameId) {
        setBackground(GameAssets.styles.windowBackground());
        // Leaves 5% of the width on each side and 15% of the height above and below; on the
        // 768x1280 world that is 38.4,192 with a size of 691.2x896.
        setBounds(stage.getWidth() * 0.05f, stage.getHeight() * 0.15f, stage.getWidth() * 0.9f, stage.getHeight() * 0.7f);

        Table players = new Table();
        for (PlayerEntry player : registry.getPlayers().values()) {
            Label name = new Label(player.getDisplayName(), GameAssets.skin);
            name.setColor(player.getPrimaryColor());
            players.add(name).pad(8);
        }
        Table messages = new Table();
        // Sorted before getMessages is read so the lines are added in time order, oldest at the
        // top.
        records.sortByTime();
        for (PuzzleRecord record : records.getMessages()) {
            Label line = new Label(record.getSender() + ": " + record.getText(), GameAssets.styles.clueTextStyle());
            line.setWrap(true);
            messages.add(line).expandX().fillX().left().pad(4).row();
        }
        final TextField field = new TextField("", GameAssets.skin.get("white-text", TextField.TextFieldStyle.class));
        TextButton send = new TextButton("Send", GameAssets.styles.greenButtonStyle());
        TextButton close = new TextButton("Close", GameAssets.styles.greenButtonStyle());

        // Spans both columns above the messages; a fixed 60-unit height keeps it to one strip of
        // names.
        add(new ScrollPane(players)).colspan(2).expandX().fillX().height(60).pad(20).row();
        ScrollPane scroller = new ScrollPane(messages);
        // Horizontal scrolling is turned off so wrapped message labels take the pane's width
        // instead of widening the content.
        scroller.setScrollingDisabled(true, false);
        add(scroller).colspan(2).expand().fill().pad(20).row();
        add(field).expandX().fillX().height(80).pad(20);
        add(send).size(200, 100).pad(20).row();
        add(close).colspan(2).size(250, 100).pad(20);
        // Laid out first so the pane knows its content height; a scroll percent of 1 then moves to
        // the bottom, where the newest messages are after the sort.
        scroller.layout();
        scroller.setScrollPercentY(1);

        send.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String text = field.getText().trim();
                // Blank or whitespace-only input sends nothing and leaves the field as it is.
                if (text.isEmpty()) return;
                PlayerEntry me = registry.getCurrentPlayer();
                ActionEvent chat = new ActionEvent("chat");
                chat.setParams(new JSONObject().put("text", text).put("senderId", me.getPlayerId())
                        .put("sender", me.getDisplayName()));
                // The room's echo of the message brings it into the records.
                socket.emitEvent(chat, gameId);
                // Cleared only after a message was emitted.
                field.setText("");
            }
        });
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
    }

    public void setListener(RoomDialogListener listener) {
        this.listener = listener;
    }

    public void close() {
        // Removed from its parent before the listener runs, so the listener sees the dialog
        // already gone.
        remove();
        if (listener != null) listener.onClose();
    }
}
