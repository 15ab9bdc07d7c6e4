/*
 * Lays out the current player's row and a host label, then a horizontally scrolling strip of the
 * other players, rebuilt from a PlayerRegistry on each populate call. Each row is a color swatch
 * plus a name label, named "color" and "name" so ColorNameCallback can find and repaint them. Only
 * the current player's row gets an EditClickListener.
 */
package app.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import crossword.ui.GameAssets;
import game.progress.PlayerEntry;
import game.progress.PlayerRegistry;
import app.socket.GameSocketClient;

public class PlayerInfoTable extends Table {
    private PlayerRegistry room;
    private String title;

    /**
     * Both the swatch and the name are tinted with the entry's primary color.
     */
    private Table buildPlayerRow(PlayerEntry entry) {
        Table playerTable = new Table();
        Label nameLabel = new Label(entry.getDisplayName(), GameAssets.skin);
        nameLabel.setName("name");
        Color color = entry.getPrimaryColor();
        Image colorImage = new Image(GameAssets.skin.getRegion("BtnRadioNor"));
        colorImage.setName("color");
        colorImage.setColor(color);
        nameLabel.setColor(color);
        playerTable.add(colorImage).size(24f).pad(12f, 12f, 12f, 2f);
        playerTable.add(nameLabel).height(24f).pad(12f, 2f, 12f, 12f);
        return playerTable;
    }

    public void populate(PlayerRegistry room, GameSocketClient client, String title, Label hostLabel) {
        this.room = room;
        this.title = title;
        // clear() drops the cells from any earlier call, so repeated populate calls replace the
        // rows instead of stacking them.
        clear();
        Label whoYouLabel = new Label("You're ", GameAssets.skin);
        Table whoYou = buildPlayerRow(room.getCurrentPlayer());
        // A count of one is treated as "No others".
        String withOthers = room.count() > 1 ? "With " : "No others";
        Label withOthersLabel = new Label(withOthers, GameAssets.skin);
        Table others = new Table();
        for (PlayerEntry entry : room.getPlayers().values()) {
            if (room.isCurrent(entry))
                continue;
            others.add(buildPlayerRow(entry));
        }
        add(whoYouLabel).size(50f, 40f);
        add(whoYou).size(200f, 40f);
        // The host label closes the first row, so the others line starts below it.
        add(hostLabel).size(50f, 40f).left().row();

        // tapping the own entry opens the name and color editor
        whoYou.setTouchable(Touchable.enabled);
        whoYou.addListener(new EditClickListener(this, room, whoYou, client, title));
        ScrollPane otherPane = new ScrollPane(others);
        // Horizontal scrolling stays on and vertical scrolling is turned off.
        otherPane.setScrollingDisabled(false, true);

        add(withOthersLabel).size(50f, 40f);
        // colspan(2) lets the pane span the columns of the current player's row and the host
        // label.
        add(otherPane).size(300f, 40f).colspan(2).expandX();
    }
}
