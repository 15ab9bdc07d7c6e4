package game.progress;

import crossword.color.ColorCodec;
import com.badlogic.gdx.graphics.Color;
import crossword.ui.GameAssets;

/**
 * Both colors are derived from the color string. A null or empty one makes both white.
 */
public class PlayerEntry {
    String playerId;
    String color;
    String displayName;
    Color primaryColor;
    Color secondaryColor;

    /**
     * Color and display name start empty, so both colors are white.
     */
    public PlayerEntry(String playerId) {
        this(playerId, "", "");
    }

    /**
     * Recomputes both colors so they always follow the current color string.
     */
    public void setColor(String color) {
        this.color = color;
        if (color == null || color.isEmpty()) {
            primaryColor = Color.WHITE;
            secondaryColor = Color.WHITE;
        } else {
            primaryColor = ColorCodec.primaryColor(this.color);
            secondaryColor = ColorCodec.secondaryColor(this.color);

        }
    }
    /**
     * Color logic matches setColor. Keep the two in step.
     */
    public PlayerEntry(String playerId, String color, String displayName) {
        this.playerId = playerId;
        this.color = color;
        this.displayName = displayName;
        if (color == null || color.isEmpty()) {
            primaryColor = Color.WHITE;
            secondaryColor = Color.WHITE;
        }else {
            primaryColor = ColorCodec.primaryColor(this.color);
            secondaryColor = ColorCodec.secondaryColor(this.color);

        }
    }

    public static PlayerEntry createDefault() {
        return new PlayerEntry(GameAssets.profile.getUserId(), GameAssets.profile.getColor(), GameAssets.profile.getDisplayName());
    }

    public String getColor() {
        return color;
    }

    public String getDisplayName() {
        return displayName;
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

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
