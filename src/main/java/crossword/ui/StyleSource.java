/*
 * Declares every color, drawable, widget style and scale value the UI reads, so the whole look
 * comes from one replaceable object held in GameAssets.styles.
 */
package crossword.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface StyleSource {

    /**
     * Plain numbers; DefaultStyleSource returns fixed constants for these and for largeScale and
     * offset.
     */
    float ratio();
    float unitScale();

    Color orangeColor();

    Color boardColor();
    Color boardTint();

    /**
     * Implementations may return null; the default does so for placeholderDrawable and
     * blankDrawable.
     */
    Drawable placeholderDrawable();
    Drawable blankDrawable();
    Drawable dropXpIcon();
    Drawable goldStarIcon();
    Drawable windowBackground();
    Drawable windowFrame();


    Drawable rowBackground();
    Drawable topbarDrawable();

    /**
     * The default returns one shared "clue" style from both clue methods.
     */
    Label.LabelStyle clueTextStyle();
    Label.LabelStyle clueLabelStyle();
    Label.LabelStyle wordboardLabelStyle();

    Label.LabelStyle flagLabelStyle();

    TextButton.TextButtonStyle normalGridStyle();
    TextButton.TextButtonStyle solvedGridStyle();
    TextButton.TextButtonStyle wrongGridStyle();

    TextButton.TextButtonStyle keyboardButtonStyle();
    TextButton.TextButtonStyle greenButtonStyle();
    TextButton.TextButtonStyle padOutButtonStyle();

    /**
     * Only the video button uses an ImageTextButton style; the buttons below use ImageButton
     * styles.
     */
    ImageTextButton.ImageTextButtonStyle videoButtonStyle();

    ImageButton.ImageButtonStyle backspaceButtonStyle();
    ImageButton.ImageButtonStyle closeButtonStyle();

    ImageButton.ImageButtonStyle leftButtonStyle();
    ImageButton.ImageButtonStyle rightButtonStyle();

    ImageButton.ImageButtonStyle topBackStyle();
    ImageButton.ImageButtonStyle homePlayStyle();

    ImageButton.ImageButtonStyle keyMenuStyle();


    ImageButton.ImageButtonStyle homeLikeStyle();
    ImageButton.ImageButtonStyle homeShareStyle();
    ImageButton.ImageButtonStyle homeViewStyle();

    ImageButton.ImageButtonStyle homeButtonStyle();
    ImageButton.ImageButtonStyle restartButtonStyle();
    ImageButton.ImageButtonStyle watchAdButtonStyle();


    float largeScale();
    float offset();

}
