/*
 * Builds an on-screen QWERTY keyboard as three centered rows of letter keys, with a menu key at
 * the left and a backspace key at the right of the bottom row. Letter keys share one click
 * listener that sends the key's letter to the KeyboardListener, while the menu and backspace keys
 * send MENU and BACK navigation. Touch input here never produces LEFT, RIGHT, UP or DOWN.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import crossword.ui.GameAssets;

public class KeyboardTable extends Table {

    public enum NavKey {LEFT,RIGHT,UP,DOWN,BACK,MENU};
    private static String rowTop = "QWERTYUIOP";
    private static String rowMiddle = "ASDFGHJKL";
    private static String rowBottom = "ZXCVBNM";
    private KeyboardListener listener;
    /**
     * Only disable changes this; nothing in this class turns it back on.
     */
    private boolean enabled = true;

    /**
     * A disabled keyboard takes no touches, and PlayScreen passes it no hardware keys.
     */
    public void disable() {
        enabled = false;
        setTouchable(Touchable.disabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public interface KeyboardListener {
        void onLetter(char ch);
        void onNavigate(NavKey key);
    }

    public KeyboardTable(KeyboardListener l) {
        this.listener = l;
        KeyClickListener keyListener = new KeyClickListener();
        pad(5);
        // The placeholder background is optional; when present it is a full-size child drawn
        // behind the rows, not a table cell.
        if (GameAssets.styles.placeholderDrawable() != null) {
            Image back = new Image(GameAssets.styles.placeholderDrawable());
            addActor(back);
            back.setFillParent(true);
        }

        Table topRow = new Table();
        TextButton.TextButtonStyle keyStyle = GameAssets.styles.keyboardButtonStyle();
        // One button per character of the row string, each 68 by 78 with 4 units of padding on
        // every side.
        for (int i = 0; i < rowTop.length(); i++) {
            String ch = rowTop.substring(i,i + 1);
            TextButton keyButton = new TextButton(ch, keyStyle);
            keyButton.addListener(keyListener);
            topRow.add(keyButton).size(68, 78).pad(4);
        }
        Table middleRow = new Table();
        for (int i = 0; i < rowMiddle.length(); i++) {
            String ch = rowMiddle.substring(i,i + 1);
            TextButton keyButton = new TextButton(ch, keyStyle);
            keyButton.addListener(keyListener);
            middleRow.add(keyButton).size(68, 78).pad(4);
        }
        Table bottomRow = new Table();
        ImageButton menu = new ImageButton(GameAssets.styles.keyMenuStyle());
        // Menu and backspace both expand horizontally, pushing themselves to the row's ends with
        // the letter keys between them.
        bottomRow.add(menu).left().size(78).expandX().pad(4);
        for (int i = 0; i < rowBottom.length(); i++) {
            String ch = rowBottom.substring(i,i + 1);
            TextButton keyButton = new TextButton(ch, keyStyle);
            keyButton.addListener(keyListener);
            bottomRow.add(keyButton).size(68, 78).pad(4);
        }
        ImageButton delete = new ImageButton(GameAssets.styles.backspaceButtonStyle());
        delete.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onNavigate(NavKey.BACK);
            }
        });
        menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onNavigate(NavKey.MENU);
            }
        });
        bottomRow.add(delete).right().size(78).expandX().pad(4);
        topRow.center();
        middleRow.center();
        bottomRow.center();
        // Each row fills the keyboard's width while its own keys stay centered inside it.
        add(topRow).expandX().fillX().left().row();
        add(middleRow).expandX().fillX().left().row();
        add(bottomRow).expandX().fillX().left().row();
    }

    public KeyboardListener getListener() {
        return listener;
    }

    public class KeyClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // getListenerActor is the button the shared listener was added to, not the label that
            // was hit; it is always a single-letter TextButton, so charAt(0) is that uppercase
            // letter.
            TextButton button = ((TextButton)event.getListenerActor());
            listener.onLetter(button.getText().charAt(0));
        }
    }
}
