/*
 * Builds the in-game menu panel: a Reveal row with Word, Letter and Puzzle buttons, a separator,
 * and a Tools row with Reset and two checkboxes, plus a close button in a corner overlay. Every
 * control forwards to the MenuListener given through setListener and does nothing while it is
 * null. The checkboxes start from the app settings and report their new state, and the close
 * button calls slideOut to drop the panel off screen and detach it.
 */
package app.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import crossword.ui.GameAssets;

public class MenuTable extends Table {
    private MenuListener listener;

    public MenuTable() {
        Drawable separator = GameAssets.styles.rowBackground();
        setName("table_menu");
        // Turns off rounding of cell positions and sizes to whole units.
        setRound(false);
        setBackground(GameAssets.styles.windowFrame());



        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.padOutButtonStyle();

        // Skin.get throws if no checkbox style named radio-black is registered.
        CheckBox.CheckBoxStyle checkBoxStyle = GameAssets.skin.get("radio-black", CheckBox.CheckBoxStyle.class);

        Label revealLabel = new Label("Reveal", GameAssets.altSkin.get("white", Label.LabelStyle.class));

        final TextButton wordButton = new TextButton("Word", buttonStyle);
        final TextButton letterButton = new TextButton("Letter", buttonStyle);
        final TextButton puzzleButton = new TextButton("Puzzle", buttonStyle);
        Label toolsLabel = new Label("Tools", GameAssets.altSkin.get("white", Label.LabelStyle.class));
        final TextButton resetButton = new TextButton("Reset", buttonStyle);
        final CheckBox autoCheckButton = new CheckBox(" AutoCheck", checkBoxStyle);
        // Initial states come from the app settings before the change listeners exist, so this
        // setChecked notifies no listener.
        autoCheckButton.setChecked(GameAssets.appSettings.isShowErrors());
        final CheckBox colorAttributionButton = new CheckBox(" Color Attribution", checkBoxStyle);
        colorAttributionButton.setChecked(GameAssets.appSettings.isShowColorAttribution());
        ImageButton close = new ImageButton(GameAssets.styles.closeButtonStyle());
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The close icon closes the menu.
                slideOut();
            }
        });

        // All captions are drawn at three quarters of their style's font size to fit the
        // 50-unit-high cells.
        resetButton.getLabel().setFontScale(0.75f);
        puzzleButton.getLabel().setFontScale(0.75f);
        letterButton.getLabel().setFontScale(0.75f);
        wordButton.getLabel().setFontScale(0.75f);
        autoCheckButton.getLabel().setFontScale(0.75f);
        colorAttributionButton.getLabel().setFontScale(0.75f);

        Table revealRow = new Table();
        Table toolsRow = new Table();

        // The label cell gets 20 units of left padding and no bottom padding, unlike the three
        // reveal buttons beside it.
        revealRow.add(revealLabel).size(150,50).left().pad(8,20,0,10);
        revealRow.add(wordButton).size(150,50).pad(8,0,8,8);
        revealRow.add(letterButton).size(150,50).pad(8,0,8,8);
        revealRow.add(puzzleButton).size(150,50).pad(8,0,8,8);
        toolsRow.add(resetButton).size(150,50).pad(8,0,8,4);
        // Checkbox cells are 250 wide, against 150 for buttons, leaving room for their longer
        // captions.
        toolsRow.add(autoCheckButton).size(250,50).pad(8,0,8,8);
        toolsRow.add(colorAttributionButton).size(250,50).pad(8,0,8,8).row();

        Image menuSeparator = new Image(separator);
        add(revealRow).expandX().fillX().row();
        add(menuSeparator).width(0.5f).expandX().fill().pad(2,2,20,2).row();
        // Only the tools row expands both ways, so it takes the panel's spare height.
        add(toolsRow).expand().fill();
        Table wrapper = new Table();

        // The wrapper fills the menu and pins the close button to the top-right corner, outside
        // the row layout.
        wrapper.add(close).size(52).expand().top().right().pad(12);
        wrapper.setFillParent(true);

        // Added as a plain child, the wrapper takes no table cell and is resized to the panel on
        // each layout.
        addActor(wrapper);

        // Change listeners fire on any later change of the checked state, including a programmatic
        // setChecked.
        autoCheckButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Passes the state after the toggle, true when AutoCheck is now on.
                if (listener!=null) {listener.onAutoCheckChanged(autoCheckButton.isChecked());}
            }
        });

        colorAttributionButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (listener!=null)  { listener.onColorChanged(colorAttributionButton.isChecked());}
            }
        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) { listener.onReset();}
            }
        });

        wordButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) { listener.onWord();}
            }
        });

        letterButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) { listener.onLetter();}
            }
        });

        puzzleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) {listener.onPuzzle();}
            }
        });

    }

    /**
     * Drops the panel by its own height plus 16 over one second with a bouncing ease, then
     * detaches it from its parent; a panel 300 high moves down 316.
     */
    public void slideOut() {
        addAction(Actions.sequence(
                Actions.moveBy(0,-getHeight()-16,1.0f, Interpolation.bounceOut),
                Actions.removeActor()
        ));
    }

    /**
     * May be set or replaced at any time; null silences every control.
     */
    public void setListener(MenuListener menuListener) {
        this.listener = menuListener;
    }
}
