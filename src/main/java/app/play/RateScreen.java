/*
 * Shows a rating prompt made of five stars, a message and Rate and Later buttons in a panel that
 * slides up into view. Rate opens the store page and records acceptance; Later records a decline.
 * Both then pop the screen. The panel is added straight to the stage, on top of the top bar.
 */
package app.play;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.dialog.DialogFactory;
import com.pelvivex.crossword.friends.CrosswordGame;
import crossword.ui.GameAssets;

public class RateScreen extends BaseScreen {
    private CrosswordGame game;

    public RateScreen(CrosswordGame game) {
        super(game);

        this.game = game;

        Table topBar = DialogFactory.createTopBar(this);

        // An empty cell that expands to fill the top bar's remaining space.
        Cell<Table> topBarCell = topBar.add();
        topBarCell.expand().fill();

        Table content = buildContent();

        stage.addActor(content);
    }

    private Table buildContent() {
        Table table = new Table();
        Label.LabelStyle style = GameAssets.styles.clueTextStyle();
        TextButton.TextButtonStyle buttonStyle = GameAssets.styles.greenButtonStyle();
        Button rate = new TextButton("Rate", buttonStyle);
        Button later = new TextButton("Later", buttonStyle);
        Label label = new Label("We like your ideas." +
                "If you like our game, please give us a rating " +
                "and review in the store. Thank you very much!" +
                " (The rate button will direct you to our store " +
                "review page.)", style);
        label.setAlignment(Align.center);
        label.setWrap(true);

        // Fills the whole panel behind the stars, label and buttons.
        Image background = new Image(GameAssets.styles.placeholderDrawable());
        background.setFillParent(true);
        table.addActor(background);

        Table starTable = new Table();
        Image[] stars = new Image[5];
        // Scale factors for the five stars. Since each star's origin is its bottom, the stars grow
        // upward from a shared baseline; the middle one is 2 × 80 = 160 px tall.
        float[] heights = new float[]{1.0f, 1.45f, 2.0f, 1.45f, 1.0f};

        for(int i = 0; i < 5; i++) {
            Image star = new Image(GameAssets.styles.goldStarIcon());
            star.setOrigin(Align.bottom);
            star.setScale(heights[i]);
            starTable.add(star).size(80).center().bottom().pad(5);
            stars[i] = star;
        }

        Table buttonTable = new Table();
        buttonTable.add(rate).size(200, 100).pad(10);
        buttonTable.add(later).size(200, 100).pad(10);

        table.add(starTable).expandX().fillX().pad(50, 50, 10, 50).row();
        table.add(label).expand().fill().pad(10, 50, 10, 50).row();
        table.add(buttonTable).expandX().fillX().pad(10,10, 75, 10).row();

        rate.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CrosswordGame.openStorePage();
                // The settings record the choice before the screen is popped.
                GameAssets.appSettings.onRatingAccepted();
                popScreen();
            }
        });

        later.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameAssets.appSettings.onRatingDeclined();
                popScreen();
            }
        });

        float screenWidth = getScreenSize().getWidth();
        float screenHeight = getScreenSize().getHeight();

        // The panel is square, with both sides set to 80% of the screen width.
        table.setSize(0.8f * screenWidth,0.8f * screenWidth);
        // Starts below the screen and slides up
        float startY = -screenWidth * 0.64f;
        // On a 1080×1920 screen the panel is 864 px square and moves from (108, -691.2) to (108,
        // 576).
        float endY = (float) (0.3f * screenHeight);
        float startX = 0.1f * screenWidth;

        table.setPosition(startX, startY);

        // Takes 1 second, with fastSlow easing, so it moves quickly at first and slows near the
        // end.
        Action action = Actions.moveTo(startX, endY, 1, Interpolation.fastSlow);

        table.addAction(action);

        return table;
    }
}
