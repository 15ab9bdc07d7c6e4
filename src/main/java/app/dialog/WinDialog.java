/*
 * Builds the puzzle-completed panel. The constructor sets the panel's bounds from the stage size,
 * puts a full-stage overlay image on the stage itself, fades both in, lays out the title, three
 * dim star placeholders, the attribution text, an optional double-stars button and a row of four
 * buttons, and plays the win sound. animateStars flies gold stars into the placeholders one by
 * one. Button clicks go to the WinListener set through setListener, and close removes both the
 * panel and the overlay; the constructor adds only the overlay to the stage, not the panel itself.
 */
package app.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import crossword.ui.GameAssets;

public class WinDialog extends Table {
    /**
     * Lives on the stage, not in this table, so close must remove it separately.
     */
    private Image overlayImage;
    private WinListener listener;
    private ImageTextButton doubleStarsButton;

    public WinDialog(final Stage stage, String attribution, boolean isDoubleAvailable) {
        setBackground(GameAssets.styles.windowBackground());
        float virtualWidth = stage.getWidth();
        float virtualHeight = stage.getHeight();
        float labelWidth = virtualWidth*0.6f;
        // Centered horizontally: on a 1000 by 2000 stage the panel sits at (180, 300) and is 640
        // by 1200.
        setBounds(virtualWidth*0.18f,virtualHeight*0.15f,virtualWidth*0.64f,virtualHeight*0.6f);
        overlayImage =  new Image(GameAssets.atlas.findRegion("win-effect"));
        overlayImage.setFillParent(true);
        stage.addActor(overlayImage);
        // Starts fully transparent and ignores touches, then fades to opaque white over one
        // second, while the panel takes two.
        overlayImage.setColor(1f,1f,1f,0f);
        overlayImage.setTouchable(Touchable.disabled);
        overlayImage.addAction(Actions.color(Color.WHITE,1));
        setColor(1f,1f,1f,0f);
        addAction(Actions.color(Color.WHITE,2));

        Image star1 = new Image(GameAssets.styles.goldStarIcon());
        star1.setName("star_0");
        // Placeholders are tinted dim grey at 30% alpha; their names star_0 to star_2 let
        // animateStars find them by index.
        star1.setColor(new Color(0.8f,0.8f,0.8f,0.3f));
        Image star2 = new Image(GameAssets.styles.goldStarIcon());
        star2.setName("star_1");
        star2.setColor(new Color(0.8f,0.8f,0.8f,0.3f));
        Image star3 = new Image(GameAssets.styles.goldStarIcon());
        star3.setName("star_2");
        star3.setColor(new Color(0.8f,0.8f,0.8f,0.3f));


        Table starTable = new Table();
        starTable.add(star1).size(96).pad(-16,16,16,16);
        // The center star is larger, and its more negative top padding raises it above the side
        // stars.
        starTable.add(star2).size(144).pad(-48,16,16,16);
        starTable.add(star3).size(96).pad(-16,16,16,16);

        // add three stars to the container and animate them

        int greenStarsCount = 3;
        // The gold stars are free children of starTable, so they draw over the placeholders
        // without taking cells.
        animateStars(greenStarsCount, starTable,virtualWidth,virtualHeight);
        Label title = new Label("Completed!", GameAssets.styles.flagLabelStyle());
        title.setAlignment(Align.center);
        Label attributionLabel = new Label(attribution, GameAssets.altSkin.get("white",Label.LabelStyle.class));
        attributionLabel.setWrap(true);
        attributionLabel.setAlignment(Align.center,Align.center);
        ImageButton shareButton = new ImageButton(GameAssets.styles.homeShareStyle());
        ImageButton restartButton = new ImageButton(GameAssets.styles.restartButtonStyle());
        doubleStarsButton = new ImageTextButton("Double the stars",GameAssets.styles.videoButtonStyle());
        ImageButton homeButton = new ImageButton(GameAssets.styles.homeButtonStyle());
        ImageButton watchAdButton = new ImageButton(GameAssets.styles.watchAdButtonStyle());
        Table buttonTable = new Table();
        buttonTable.add(restartButton).size(105,120).pad(5);
        buttonTable.add(shareButton).size(105,120).pad(5);
        buttonTable.add(watchAdButton).size(105,120).pad(5);
        buttonTable.add(homeButton).size(105,120).pad(5).row();

        float titleWidth = (stage.getWidth()*.8f);
        // The title is 80% of the stage width with its height from the style ratio; the negative
        // top padding of 40% of that height lifts it over the panel's top edge.
        float titleHeight = (GameAssets.styles.ratio()*titleWidth);
        title.setAlignment(Align.center,Align.center);

        add(title).size(titleWidth,titleHeight).top().padTop((-titleHeight*0.4f)).row();

        add(starTable).expandX().fillX().padTop(-28).row();
        add(attributionLabel).width(labelWidth*0.8f).center().pad(0,20,0,20).row();
        Label undoResetLabel = new Label("You can triple the star you earned by watching a video AD. You can have an extra look at or share your finished puzzle.", GameAssets.altSkin.get("white",Label.LabelStyle.class));
        undoResetLabel.setWrap(true);
        undoResetLabel.setFontScale(.75f);
        undoResetLabel.setAlignment(Align.center,Align.center);
        // Empty spacer cell that takes the spare height, pushing the optional button and the
        // button row to the bottom.
        add().expand().fill().row();
        if (isDoubleAvailable) {
            // Present only when isDoubleAvailable; its listener is attached either way.
            add(doubleStarsButton).minSize(300, 100).pad(5).row();
        }
        // Negative bottom padding lets the button row hang 60 units below the panel's bottom edge.
        add(buttonTable).expandX().fillX().padBottom(-60).row();

        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) {
                    listener.onRestart();
                }
            }
        });
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) {
                    listener.onShare();
                }
            }
        });

        doubleStarsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) {
                    // Always reports a fixed 10 stars.
                    listener.onDoubleStars(10);
                }
            }
        });

        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) {
                    listener.onHome();
                }
            }
        });

        watchAdButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (listener!=null) {
                    listener.onWatchAd();
                }
            }
        });
        // The sound plays on construction, not when the panel becomes visible.
        GameAssets.sounds.playGamePass();
    }

    private void animateStars(int greenStarsCount, final Table starTable, final float virtualWidth, final float virtualHeight) {
        // animate the stars
        for (int i = 0; i < greenStarsCount; i++) {
            final Image star = new Image(GameAssets.styles.goldStarIcon());
            final int index = i; // index of each star
            // Stars start 1.5, 2.5 and 3.5 seconds after the panel begins acting, one second
            // apart.
            star.addAction(Actions.delay(1 + 0.5f + i, Actions.run(new Runnable() {


                @Override
                public void run() {

                    // Read when the star starts, so the placeholder's laid-out position and size
                    // are used, in starTable's coordinates like the star's own.
                    Actor target = starTable.findActor("star_" + index);
                    float finalX = target.getX();
                    float finalY = target.getY();
                    // Each star grows from zero size to a square three quarters of the stage width
                    // at one eighth of the stage size, then shrinks onto its placeholder in half a
                    // second.
                    star.addAction(Actions.sequence(
                            Actions.parallel( // first animation
                                    Actions.moveTo( virtualWidth/8, virtualHeight/8,  1f),
                                    Actions.sizeTo(virtualWidth*.75f,virtualWidth*.75f, 1f)
                            ),
                            Actions.parallel( // second animation
                                    Actions.moveTo(finalX, finalY, 0.5f ),
                                    Actions.sizeTo(target.getWidth(), target.getHeight(), 0.5f)
                            ),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                }
                            })
                    ));
                }
            })));
            star.setSize(0,0);
            starTable.addActor(star);
        }
    }

    /**
     * Removes the panel and the overlay the constructor put on the stage.
     */
    public void close() {
        remove();
        overlayImage.remove();

    }

    /**
     * Null silences every button; clicks before this call do nothing.
     */
    public void setListener(WinListener listener) {
        this.listener = listener;
    }

    public interface WinListener {
        void onHome();
        void onRestart();
        void onShare();
        void onDoubleStars(int stars);
        void onWatchAd();
    }
}
