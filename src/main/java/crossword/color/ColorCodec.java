package crossword.color;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * Player colours travel as "#rrggbb" strings.
 */
public class ColorCodec {

    public static Color fromHex(String hex) {
        return Color.valueOf(hex);
    }

    public static String toHex(float r, float g, float b) {
        return String.format("#%02x%02x%02x", Math.round(r * 255), Math.round(g * 255), Math.round(b * 255));
    }

    public static Color primaryColor(String hex) {
        return fromHex(hex);
    }

    /** The primary colour halfway to white. */
    public static Color secondaryColor(String hex) {
        return fromHex(hex).lerp(Color.WHITE, 0.5f);
    }

    /** A strong colour of random hue, dark enough for white text and light backgrounds alike. */
    public static String randomColor() {
        Color color = new Color().fromHsv(MathUtils.random(359f), 0.8f, 0.75f);
        return toHex(color.r, color.g, color.b);
    }
}
