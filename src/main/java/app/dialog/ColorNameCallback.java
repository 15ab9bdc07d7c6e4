/*
 * Applies name and color edits from the player editor to the current player's row and broadcasts
 * each edit as an action event. It reads the row, registry, socket client and title through the
 * EditClickListener that created it.
 */
package app.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import crossword.color.ColorCodec;
import app.event.ActionEvent;
import org.json.JSONException;

class ColorNameCallback implements DialogFactory.NameColorListener {
    final EditClickListener outer;

    @Override
    public void onColorChanged(String hex) {
        // The "name" and "color" actors are the ones PlayerInfoTable.buildPlayerRow names, and
        // table is the current player's row, so only that row is repainted.
        Label nameLabel = (Label) outer.table.findActor("name");
        Image colorImage = (Image) outer.table.findActor("color");
        Color color = ColorCodec.fromHex(hex);

        nameLabel.setColor(color);
        colorImage.setColor(color);
        try {
            // The event carries the current player's id from the registry and the hex string
            // exactly as the dialog produced it, and is sent tagged with the listener's title.
            ActionEvent actionEvent = ActionEvent.createColorUpdate(outer.room.getCurrentId(), hex);
            outer.client.emitEvent(actionEvent, outer.title);
        } catch (JSONException e) {
            // Any JSONException from building the event is rethrown as a RuntimeException, so the
            // failure surfaces in the click handler instead of being dropped.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onNameChanged(String name) {
        Label nameLabel = (Label) outer.table.findActor("name");
        nameLabel.setText(name);
        try {
            ActionEvent actionEvent = ActionEvent.createDisplayNameUpdate(outer.room.getCurrentId(), name);
            outer.client.emitEvent(actionEvent, outer.title);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    ColorNameCallback(EditClickListener outer) {
        this.outer = outer;
    }
}
