/*
 * Builds scene2d pieces for the game screens: a top bar with a back button, several dialogs, and
 * an animated star burst. Every dialog is a Table with the window background and the same fixed
 * bounds, and it is not added to a stage here, so the caller must add it. Each button calls the
 * matching listener interface declared here and then removes the dialog from its parent. Only
 * createTopBar attaches its result to a stage itself.
 */
package app.dialog;

import app.play.BaseScreen;
import com.pelvivex.crossword.friends.CrosswordGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import crossword.color.ColorCodec;
import crossword.ui.GameAssets;
import game.progress.PlayerEntry;

public class DialogFactory {

    /**
     * Used only by the edit-player dialog, which calls each method only for a value that actually
     * changed and passes colors as ColorCodec.toHex output.
     */
    public interface NameColorListener {
        void onColorChanged(String hexColor);

        void onNameChanged(String name);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Receives true from the OK button and false from Cancel.
     */
    public interface BooleanConfirmListener {
        void onConfirmed(boolean confirmed);
    }

    /**
     * Receives the field text as typed, possibly empty. It is never called on Cancel.
     */
    public interface TextInputListener {
        void onTextSubmitted(String text);
    }

    /**
     * Sets the screen theme and adds a full-screen root table to the screen's stage. It returns
     * that root so callers can add rows under the 100-unit bar. The bar is named "bar" so it can
     * be found with findActor.
     */
    public static Table createTopBar(BaseScreen screen) {
        screen.setTheme(GameAssets.styles.boardTint());

        Table root = new Table();
        root.setFillParent(true);
        screen.getStage().addActor(root);
        Table background = new Table();
        background.setBackground(GameAssets.styles.topbarDrawable());
        ImageButton backBtn = new ImageButton(GameAssets.styles.topBackStyle());
        // The row() call closes the bar's row, so anything the caller adds to root lands below the
        // bar.
        root.add(background).expandX().fillX().height(100).top().row();
        background.add(backBtn).size(75, 80).expandX().left().pad(10);
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.goBack();
            }
        });
        background.setName("bar");
        return root;
    }


    /**
     * The listener must not be null, since both buttons call it before the dialog removes itself.
     */
    public static Table createConfirmDialog(String text, BooleanConfirmListener listener) {

        Table dialog = new Table();
        dialog.setBackground(GameAssets.styles.windowBackground());


        Label.LabelStyle labelStyle = GameAssets.styles.clueTextStyle();
        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.greenButtonStyle();


        Label content = new Label(text, labelStyle);
        TextButton okButton = new TextButton("OK", buttonStyle);
        TextButton cancelButton = new TextButton("Cancel", buttonStyle);

        Table buttonTable = new Table();
        buttonTable.add(okButton).size(250, 110).pad(5, 25, 25, 25);
        buttonTable.add(cancelButton).size(250, 110).pad(5, 25, 25, 25);

        dialog.add(content).expand().fill().pad(25, 25, 5, 25).row();
        content.setWrap(true);
        dialog.add(buttonTable).expandX().fillX().row();
        // The width is 614.4 and the x offset is 76.8, so the margins are equal on a 768-wide
        // stage (76.8 + 614.4 + 76.8 = 768). The centre is (384, 640), the same point
        // createStarBurst uses.
        dialog.setBounds(76.8f, 384f, 614.4f, 512f);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onConfirmed(true);
                dialog.remove();
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                listener.onConfirmed(false);
                dialog.remove();
            }
        });

        return dialog;
    }

    /**
     * Cancel closes the dialog without calling the listener, so the caller gets no notice that the
     * player backed out.
     */
    public static Table createGameIdDialog(TextInputListener listener) {
        Table dialog = new Table();
        dialog.setBackground(GameAssets.styles.windowBackground());


        Label.LabelStyle labelStyle = GameAssets.styles.clueTextStyle();
        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.greenButtonStyle();


        Label content = new Label("Input the game room id which you get from your friends.", labelStyle);
        TextButton okButton = new TextButton("OK", buttonStyle);
        TextButton cancelButton = new TextButton("Cancel", buttonStyle);

        Table buttonTable = new Table();
        buttonTable.add(okButton).size(250, 110).pad(5, 25, 25, 25);
        buttonTable.add(cancelButton).size(250, 110).pad(5, 25, 25, 25);

        Label label = new Label("Game ID:", labelStyle);
        TextField idField = new TextField("", GameAssets.skin.get("white-text", TextField.TextFieldStyle.class));
        Table idTable = new Table();
        label.debug();
        idTable.add(label).width(250).bottom().fillX().pad(10);
        label.setAlignment(Align.center);
        idTable.add(idField).height(64).expandX().fillX();
        dialog.add(idTable).expandX().fillX().pad(25, 25, 5, 25).row();
        dialog.add(content).expand().fill().pad(5, 25, 5, 25).row();
        content.setWrap(true);
        dialog.add(buttonTable).expandX().fillX().row();
        dialog.setBounds(76.8f, 384f, 614.4f, 512f);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // The text is passed on with no trimming or emptiness check. An empty field still
                // calls the listener.
                String gameId = idField.getText();
                listener.onTextSubmitted(gameId);
                dialog.remove();
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
            }
        });
        return dialog;
    }

    /**
     * An info dialog with no callback, where OK only closes it.
     */
    public static Table createSimpleDialog(String text) {
        return createInfoDialog(text, null);
    }

    public static Table createInfoDialog(String text, final ConfirmListener listener) {

        Table dialog = new Table();
        dialog.setBackground(GameAssets.styles.windowBackground());

        Label.LabelStyle labelStyle = GameAssets.styles.clueTextStyle();
        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.greenButtonStyle();


        Label content = new Label(text, labelStyle);
        TextButton okButton = new TextButton("OK", buttonStyle);

        dialog.add(content).expand().fill().pad(25, 25, 5, 25).row();
        content.setWrap(true);
        dialog.add(okButton).size(250, 110).expand().pad(5, 25, 25, 25);
        dialog.setBounds(76.8f, 384f, 614.4f, 512f);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This null check is what lets createSimpleDialog pass null.
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.remove();
            }
        });
        return dialog;
    }

    /**
     * Clicking a swatch only recolors the preview tag. Nothing is written to currentPlayer or
     * reported until OK. On OK the entry is updated in place and then the listener is told about
     * each changed field.
     */
    public static Table createEditPlayerDialog(PlayerEntry currentPlayer, NameColorListener listener) {

        Table dialog = new Table();
        dialog.setBackground(GameAssets.styles.windowBackground());


        Label.LabelStyle labelStyle = GameAssets.styles.clueTextStyle();
        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.greenButtonStyle();


        Label content = new Label("Edit your display name and color", labelStyle);
        TextButton okButton = new TextButton("OK", buttonStyle);
        Table nameTable = new Table();
        // The entry's color is hex; an empty one shows gray.
        String colorHex = currentPlayer.getColor();
        // This starting color is also the baseline the OK handler compares against. A player with
        // no color who keeps gray therefore sends no color change.
        Color color = colorHex.isEmpty() ? Color.GRAY : ColorCodec.fromHex(colorHex);
        Image colorTag = new Image(GameAssets.skin.getRegion("BtnRadioNor"));
        colorTag.setColor(color);
        TextField nameField = new TextField(currentPlayer.getDisplayName(), GameAssets.skin);
        nameTable.add(colorTag).size(24f).pad(12f, 12f, 12f, 2f);
        nameTable.add(nameField).height(36f).minWidth(120f).pad(12f, 2f, 12f, 12f);
        Table colorTable = new Table();
        // selectable player colors, RGBA8888
        Color[][] colorTableColors = {
                {new Color(0xF44336FF), new Color(0xE91E63FF), new Color(0x9C27B0FF),
                        new Color(0x673AB7FF), new Color(0x3F51B5FF), new Color(0x2196F3FF)},
                {new Color(0x03A9F4FF), new Color(0x00BCD4FF), new Color(0x009688FF),
                        new Color(0x4CAF50FF), new Color(0x8BC34AFF), new Color(0xCDDC39FF)},
                {new Color(0xFFEB3BFF), new Color(0xFFC107FF), new Color(0xFF9800FF),
                        new Color(0xFF5722FF), new Color(0x795548FF), new Color(0x607D8BFF)}};
        // The grid has 3 rows of 6 swatches. The inner bound uses row 0's length, so all rows must
        // be the same length. Each click listener captures its own c.
        for (int i = 0; i < colorTableColors.length; i++) {
            for (int j = 0; j < colorTableColors[0].length; j++) {
                Image image = new Image(GameAssets.skin.getRegion("BtnRadioNor"));
                Color c = colorTableColors[i][j];
                image.setColor(c);
                colorTable.add(image).size(24f).pad(12f);
                image.addListener(new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        colorTag.setColor(c);
                    }
                });
            }
            // Ends each row of six so the swatches form a grid instead of one long line.
            colorTable.row();
        }

        dialog.add(content).expand().fill().pad(25, 25, 5, 25).row();
        content.setWrap(true);
        dialog.add(nameTable).expandX().fillX().row();
        dialog.add(colorTable).expandX().fillX().row();
        dialog.add(okButton).size(250, 110).expand().pad(5, 25, 25, 25);
        dialog.setBounds(76.8f, 384f, 614.4f, 512f);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String newName = nameField.getText();
                // An empty name is ignored and an unchanged one is not re-sent. The entry is
                // updated before the listener runs, so the listener sees the new name in the entry
                // too.
                if (!newName.isEmpty()) {
                    if (!newName.equals(currentPlayer.getDisplayName())) {
                        currentPlayer.setDisplayName(newName);
                        if (listener != null) {
                            listener.onNameChanged(newName);
                        }
                    }
                }
                // Color.equals compares the RGBA channels. For example, a player starting at gray
                // who picks the first red swatch differs here, so a hex for red is sent. Picking a
                // swatch equal to the starting color sends nothing.
                if (!colorTag.getColor().equals(color)) {
                    // Only r, g and b are passed, so alpha is not part of the stored or broadcast
                    // color.
                    String hex = ColorCodec.toHex(colorTag.getColor().r, colorTag.getColor().g, colorTag.getColor().b);
                    currentPlayer.setColor(hex);
                    if (listener != null) {
                        listener.onColorChanged(hex);
                    }
                }
                dialog.remove();
            }
        });
        return dialog;
    }

    /**
     * The win dialog's "Share the result" action; it shares through the bridge like the other
     * share buttons.
     */
    public static void shareResult(Stage stage) {
        CrosswordGame.shareApp();
    }

    /**
     * Places nine stars in a circle of radius 192 around the group's position (384, 640), spaced
     * 40 degrees apart. Each star circles that point once every 2 seconds, forever. The caller
     * must add the group to a stage and remove it to stop the animation.
     */
    public static Group createStarBurst() {
        Group container = new Group();
        container.setPosition(384f, 640f);
        for (int i = 0; i < 9; i++) {
            Image star = new Image(GameAssets.altSkin.getDrawable("star-orange"));
            star.setPosition(192, 0);

            // Each star sits at (192, 0) inside the group. An origin of (-192, 0) puts its pivot
            // on the group's own origin, so rotating the star swings it around the centre instead
            // of spinning it in place.
            star.setOrigin(-192, 0);
            // Integer arithmetic is exact here because 360 / 9 is 40, giving angles 0, 40, …, 320.
            star.setRotation(i * 360 / 9);
            // rotateBy(360, 2) turns a full circle in 2 seconds, and forever restarts it with no
            // end.
            star.addAction(Actions.forever(Actions.rotateBy(360, 2)));
            container.addActor(star);
        }
        return container;
    }

    public interface VisibilityListener {
        void onVisibilityChosen(boolean isPublic);
    }

    public static Table createUploadDialog(VisibilityListener listener) {
        Table dialog = new Table();
        dialog.setBackground(GameAssets.styles.windowBackground());


        Label.LabelStyle labelStyle = GameAssets.styles.clueTextStyle();
        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.greenButtonStyle();
        CheckBox.CheckBoxStyle checkBoxStyle = GameAssets.skin.get("radio-black", CheckBox.CheckBoxStyle.class);
        CheckBox showCheckBox = new CheckBox("Public", checkBoxStyle);
        CheckBox hideCheckBox = new CheckBox("Private", checkBoxStyle);
        ButtonGroup<CheckBox> group = new ButtonGroup<>(showCheckBox, hideCheckBox);
        // A minimum and maximum of 1 keep exactly one box checked, so the two check boxes behave
        // as radio buttons.
        group.setMaxCheckCount(1);
        group.setMinCheckCount(1);
        Table albumToggle = new Table();
        albumToggle.add(showCheckBox).height(64).pad(5);
        albumToggle.add(hideCheckBox).height(64).pad(5);
        // setChecked matches by button text, so Public is the default choice.
        group.setChecked("Public");


        Label content = new Label("Please choose to upload the puzzle publicly or privately.", labelStyle);
        TextButton okButton = new TextButton("OK", buttonStyle);
        TextButton cancelButton = new TextButton("Cancel", buttonStyle);

        Table buttonTable = new Table();
        buttonTable.add(okButton).size(250, 110).pad(5, 25, 25, 25);
        buttonTable.add(cancelButton).size(250, 110).pad(5, 25, 25, 25);

        dialog.add(content).expand().fill().pad(25, 25, 5, 25).row();
        content.setWrap(true);
        dialog.add(albumToggle).expandX().fillX().row();
        dialog.add(buttonTable).expandX().fillX().row();
        dialog.setBounds(76.8f, 384f, 614.4f, 512f);

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Index 0 is showCheckBox ("Public") because of the order passed to the
                // ButtonGroup constructor, so true means public.
                boolean show = group.getCheckedIndex() == 0;
                listener.onVisibilityChosen(show);
                dialog.remove();
            }
        });
        // Cancel closes the dialog without calling the listener.
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
            }
        });

        return dialog;
    }
}
