/*
 * Wraps one scene2d Stage in a libGDX Screen, with a FitViewport that letterboxes a fixed 768x1280
 * world into the window. The constructor adds the dialog layer before any subclass actor and puts
 * a key listener on the stage that routes BACK to goBack, which subclasses may override.
 * Navigation calls go to the CrosswordGame. show makes the stage the input processor and catches
 * the back key, hide gives input up only while this stage still holds it, and render clears to the
 * theme colour, draws the optional background, then acts and draws the stage.
 */
package app.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import com.pelvivex.crossword.friends.CrosswordGame;

/**
 * A screen drawn by one stage laid out on a 768x1280 portrait world, with a dialog layer above
 * everything else. The Android back key goes back like the back buttons.
 */
public class BaseScreen implements Screen {
    /**
     * Protected so subclasses add their actors straight to this stage.
     */
    protected final Stage stage;
    private final CrosswordGame game;
    /**
     * Added to the stage first, so getDialogLayer brings it to the front each time to keep dialogs
     * above actors added later.
     */
    private final Group dialogLayer = new Group();
    /**
     * Mutable colour; setTheme copies the caller's values into it rather than keeping the caller's
     * instance.
     */
    private final Color theme = new Color(0x263238ff);
    private Drawable background;

    public BaseScreen(CrosswordGame game) {
        this.game = game;
        stage = new Stage(new FitViewport(768, 1280));
        // The true argument centres the camera, so the world's 0,0 sits at the bottom-left of the
        // fitted area.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // The empty group itself never takes touches; only the dialogs inside it do.
        dialogLayer.setTouchable(Touchable.childrenOnly);
        stage.addActor(dialogLayer);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Returning true marks the key as handled, so it goes no further.
                if (keycode == Input.Keys.BACK) {
                    goBack();
                    return true;
                }
                return false;
            }
        });
    }

    public Stage getStage() {
        return stage;
    }

    public CrosswordGame getGame() {
        return game;
    }

    public void pushScreen(Screen screen) {
        game.pushScreen(screen);
    }

    public void popScreen() {
        game.popScreen();
    }

    public void replaceScreen(Screen screen) {
        game.replaceScreen(screen);
    }

    /** Returns to the screen below this one. */
    public void goBack() {
        popScreen();
    }

    /** The size of the stage's world. */
    public Rectangle getScreenSize() {
        // A new rectangle on each call, in world units, not pixels.
        return new Rectangle(0, 0, stage.getWidth(), stage.getHeight());
    }

    /** A drawable stretched behind the stage, or null for none. */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** The colour the screen is cleared to. */
    public void setTheme(Color color) {
        theme.set(color);
    }

    public Group getDialogLayer() {
        dialogLayer.toFront();
        return dialogLayer;
    }

    public void addDialog(Actor dialog) {
        getDialogLayer().addActor(dialog);
    }

    /** Adds the dialog and fades it in. */
    public void showDialog(Actor dialog) {
        addDialog(dialog);
        // The alpha is set to 0 first so the fade starts from invisible and reaches full opacity
        // over 0.3 seconds.
        dialog.getColor().a = 0;
        dialog.addAction(Actions.fadeIn(0.3f));
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        // Without catching BACK, the platform would handle the key itself and the stage listener
        // would never see it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(theme.r, theme.g, theme.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Sets the GL viewport to the fitted area before anything is drawn, so the background and
        // the stage share it.
        stage.getViewport().apply();
        if (background != null) {
            // The background gets its own batch pass with the stage camera, so it fills the whole
            // world underneath the actors.
            stage.getBatch().setProjectionMatrix(stage.getCamera().combined);
            stage.getBatch().begin();
            background.draw(stage.getBatch(), 0, 0, stage.getWidth(), stage.getHeight());
            stage.getBatch().end();
        }
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // A screen shown after this one may already have installed its own processor, which must
        // not be cleared.
        if (Gdx.input.getInputProcessor() == stage) {
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
