/*
 * Opens the player editor for the registry's current player when its row is clicked, adding the
 * dialog to the owner's stage. The fields it holds are what ColorNameCallback reads through outer
 * to repaint the row and send the edits.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.socket.GameSocketClient;
import game.progress.PlayerRegistry;

class EditClickListener extends ClickListener {
    final PlayerInfoTable owner;
    final PlayerRegistry room;
    final Table table;
    final GameSocketClient client;
    final String title;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Table dialog = DialogFactory.createEditPlayerDialog(room.getCurrentPlayer(), new ColorNameCallback(this));

        // The owner must already be on a stage, because getStage() is what receives the dialog.
        owner.getStage().addActor(dialog);
    }

    EditClickListener(PlayerInfoTable owner, PlayerRegistry room, Table table, GameSocketClient client, String title) {
        this.owner = owner;
        this.room = room;
        this.table = table;
        this.client = client;
        this.title = title;
    }
}
