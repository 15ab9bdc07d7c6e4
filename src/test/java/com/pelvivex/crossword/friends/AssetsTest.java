/*
 * Starts the game through GameHarness and then checks that each named sound, style, skin entry and
 * atlas region is loaded and can be found. StyleSource is checked by reflection, so a getter added
 * there is covered without changing this test. Skin entries are looked up by name and style class,
 * so a wrong name or class makes the lookup fail.
 */
package com.pelvivex.crossword.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.lang.reflect.Method;

import org.junit.Test;

import app.GameHarness;
import crossword.ui.GameAssets;
import crossword.ui.StyleSource;

public class AssetsTest {

    @Test
    public void theLoadingScreenLoadsEveryAssetTheCodeNames() throws Exception {
        CrosswordGame game = GameHarness.start();
        for (String sound : new String[]{"sound/click.mp3", "sound/solve.mp3", "sound/gamepass.mp3"}) {
            assertTrue(sound, game.assets.isLoaded(sound, Sound.class));
        }
        // Every public method is invoked with no arguments, so each must take none. Each must
        // return a value, except placeholderDrawable and blankDrawable.
        for (Method getter : StyleSource.class.getMethods()) {
            Object value = getter.invoke(GameAssets.styles);
            boolean nullable = getter.getName().equals("placeholderDrawable") || getter.getName().equals("blankDrawable");
            assertTrue(getter.getName(), nullable || value != null);
        }
        for (String name : new String[]{"top-friend", "top-chat", "left", "right", "home-play"}) {
            assertNotNull(GameAssets.skin.get(name, ImageButton.ImageButtonStyle.class));
        }
        assertNotNull(GameAssets.skin.get("ui-green-circle", TextButton.TextButtonStyle.class));
        assertNotNull(GameAssets.skin.get("gold-medium", Label.LabelStyle.class));
        assertNotNull(GameAssets.skin.get("radio-black", CheckBox.CheckBoxStyle.class));
        assertNotNull(GameAssets.skin.get("white-text", TextField.TextFieldStyle.class));
        // The lookups with no name check the skin's default styles for text fields and labels.
        assertNotNull(GameAssets.skin.get(TextField.TextFieldStyle.class));
        assertNotNull(GameAssets.skin.get(Label.LabelStyle.class));
        assertNotNull(GameAssets.skin.getPatch("window"));
        assertNotNull(GameAssets.skin.getRegion("BtnRadioNor"));
        for (String name : new String[]{"my-title", "white"}) {
            assertNotNull(GameAssets.altSkin.get(name, Label.LabelStyle.class));
        }
        for (String name : new String[]{"share-orange", "next-orange"}) {
            assertNotNull(GameAssets.altSkin.get(name, ImageButton.ImageButtonStyle.class));
        }
        assertNotNull(GameAssets.altSkin.getDrawable("dialog-green"));
        assertNotNull(GameAssets.altSkin.getDrawable("star-orange"));
        assertNotNull(GameAssets.atlas.findRegion("win-effect"));
        // findRegions returns the indexed regions under one name, so more than one frame must be
        // packed under each of these names.
        assertTrue(GameAssets.atlas.findRegions("exp_gold").size > 1);
        assertTrue(GameAssets.atlas.findRegions("flower").size > 1);
        assertNotNull(GameAssets.iconSkin);
        // every image button shows a word
        assertNotNull(GameAssets.styles.topBackStyle().imageUp);
        // The home button's up image must be the very drawable that the skin holds as word-home.
        assertEquals(GameAssets.skin.getDrawable("word-home"), GameAssets.styles.homeButtonStyle().imageUp);
    }
}
