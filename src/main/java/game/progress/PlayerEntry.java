package game.progress;

import crossword.color.ColorCodec;
import com.badlogic.gdx.graphics.Color;
import crossword.ui.GameAssets;

/**
 * Both colors are derived from name. A null or empty name makes both white.
 */
public class PlayerEntry {
    String playerId;
    String name;
    String tag;
    Color primaryColor;
    Color secondaryColor;

    /**
     * Name and tag start empty, so both colors are white.
     */
    public PlayerEntry(String playerId) {
        this(playerId, "", "");
    }

    /**
     * Recomputes both colors so they always follow the current name.
     */
    public void setName(String playerName) {
        this.name = playerName;
        if (playerName == null || playerName.isEmpty()) {
            primaryColor = Color.WHITE;
            secondaryColor = Color.WHITE;
        } else {
            primaryColor = ColorCodec.primaryColor(this.name);
            secondaryColor = ColorCodec.secondaryColor(this.name);

        }
    }
    /**
     * Color logic matches setName. Keep the two in step.
     */
    public PlayerEntry(String playerId, String name, String tag) {
        this.playerId = playerId;
        this.name = name;
        this.tag = tag;
        if (name == null || name.isEmpty()) {
            primaryColor = Color.WHITE;
            secondaryColor = Color.WHITE;
        }else {
            primaryColor = ColorCodec.primaryColor(this.name);
            secondaryColor = ColorCodec.secondaryColor(this.name);

        }
    }

    public static PlayerEntry createDefault() {
        return new PlayerEntry(GameAssets.settings.getUserId(), GameAssets.settings.getColor(), GameAssets.settings.getDisplayName());
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public Color getSecondaryColor() {
        return secondaryColor;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
