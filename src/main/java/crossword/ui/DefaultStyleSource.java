/*
 * Supplies the game's default StyleSource by looking up colors, drawables and widget styles by
 * name in GameAssets.skin, and returns a few fixed numbers. It keeps no state, and each call does
 * a fresh skin lookup, so GameAssets.skin must hold a loaded skin before any lookup method runs.
 * Several pairs of methods share one skin entry, and two of the drawable methods return null.
 */
package crossword.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Default styles, looked up by name in the shared skin.
 */
public class DefaultStyleSource implements StyleSource {


    @Override
    public float ratio() {
        // Fixed constant, not derived from the screen size or the skin.
        return 0.40909090909f;
    }

    @Override
    public float unitScale() {
        return 1.0f;
    }

    @Override
    public Color orangeColor() {
        // Taken from libGDX's built-in Color constants rather than from the skin.
        return Color.ORANGE;
    }

    @Override
    public Color boardColor() {
        // boardColor and boardTint both read the "word-board" entry, so changing that skin color
        // changes both.
        return GameAssets.skin.getColor("word-board");
    }

    @Override
    public Color boardTint() {
        return GameAssets.skin.getColor("word-board");
    }

    @Override
    public Drawable placeholderDrawable() {
        // Returns null, as blankDrawable also does, so callers of this source must cope with
        // having no drawable.
        return null;
    }

    @Override
    public Drawable blankDrawable() {
        return null;
    }

    @Override
    public Drawable dropXpIcon() {
        // A libGDX Skin lookup throws GdxRuntimeException when nothing of the requested type is
        // registered under the name, so a renamed skin entry fails here at call time.
        return GameAssets.skin.getDrawable("IcnDropXp");
    }

    @Override
    public Drawable goldStarIcon() {
        return GameAssets.skin.getDrawable("ic_grade_white_48dp-gold");
    }

    @Override
    public Drawable windowBackground() {
        // windowBackground and windowFrame both return the "window-simple-b" drawable.
        return GameAssets.skin.getDrawable("window-simple-b");
    }

    @Override
    public Drawable windowFrame() {
        return GameAssets.skin.getDrawable("window-simple-b");
    }

    @Override
    public Drawable rowBackground() {
        return GameAssets.skin.getDrawable("row-background");
    }

    @Override
    public Drawable topbarDrawable() {
       return GameAssets.skin.getDrawable("topbar");
    }

    @Override
    public Label.LabelStyle clueTextStyle() {
        // clueTextStyle and clueLabelStyle return the same "clue" style; Skin.get returns the
        // stored object, so changing fields on one changes the other and every label that uses it.
        return GameAssets.skin.get("clue", Label.LabelStyle.class);
    }

    @Override
    public Label.LabelStyle clueLabelStyle() {
        return GameAssets.skin.get("clue", Label.LabelStyle.class);
    }

    @Override
    public Label.LabelStyle wordboardLabelStyle() {
        return GameAssets.skin.get("wordboard", Label.LabelStyle.class);
    }

    @Override
    public Label.LabelStyle flagLabelStyle() {
        return GameAssets.skin.get("flag", Label.LabelStyle.class);
    }

    @Override
    public TextButton.TextButtonStyle normalGridStyle() {
        // The three grid styles are separate skin entries; the solved one is looked up under a
        // name without the "32" suffix that the other two carry.
        return GameAssets.skin.get("word-grid-normal32", TextButton.TextButtonStyle.class);
    }

    @Override
    public TextButton.TextButtonStyle solvedGridStyle() {
        return GameAssets.skin.get("word-grid-solved", TextButton.TextButtonStyle.class);
    }

    @Override
    public TextButton.TextButtonStyle wrongGridStyle() {
        return GameAssets.skin.get("word-grid-wrong32", TextButton.TextButtonStyle.class);
    }


    @Override
    public TextButton.TextButtonStyle keyboardButtonStyle() {
        return GameAssets.skin.get("keyboard", TextButton.TextButtonStyle.class);
    }

    @Override
    public TextButton.TextButtonStyle greenButtonStyle() {
        return GameAssets.skin.get("ui-green", TextButton.TextButtonStyle.class);
    }

    @Override
    public TextButton.TextButtonStyle padOutButtonStyle() {
        return GameAssets.skin.get("word-pad-out", TextButton.TextButtonStyle.class);

    }

    @Override
    public ImageTextButton.ImageTextButtonStyle videoButtonStyle() {
        // The style class passed must match the type that the skin registered under
        // "button-video".
        return GameAssets.skin.get("button-video", ImageTextButton.ImageTextButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle backspaceButtonStyle() {
        // Each of these button names must exist in the skin as an ImageButtonStyle, or the lookup
        // throws.
        return GameAssets.skin.get("key-backspace", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle closeButtonStyle() {
        return GameAssets.skin.get("close", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle leftButtonStyle() {
        return GameAssets.skin.get("left", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle rightButtonStyle() {
        return GameAssets.skin.get("right", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle topBackStyle() {
        return GameAssets.skin.get("top-back", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle homePlayStyle() {
        return GameAssets.skin.get("home-play", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle keyMenuStyle() {
        return GameAssets.skin.get("key-menu", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle homeLikeStyle() {
        return GameAssets.skin.get("home-like",ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle homeShareStyle() {
        return GameAssets.skin.get("home-share",ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle homeViewStyle() {
        return GameAssets.skin.get("home-view", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle homeButtonStyle() {
        return GameAssets.skin.get("home", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle restartButtonStyle() {
        return GameAssets.skin.get("restart", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public ImageButton.ImageButtonStyle watchAdButtonStyle() {
        return GameAssets.skin.get("watch-ad", ImageButton.ImageButtonStyle.class);
    }

    @Override
    public float largeScale() {
        // Fixed constant, returned unchanged on every call, as offset is.
        return 1.25f;
    }

    @Override
    public float offset() {
        return -25.0f;
    }
}
