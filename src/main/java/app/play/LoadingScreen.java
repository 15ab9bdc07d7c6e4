/*
 * Queues three skins, a texture atlas and the sounds in the AssetManager, then shows a progress
 * bar while they load. Nothing is polled on the first two frames: the ShapeRenderer is created on
 * frame 1, and from frame 2 render calls assets.update. Once update reports that loading is done,
 * the assets are copied into GameAssets, its styles are initialised and MenuScreen replaces this
 * screen.
 */
package app.play;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.pelvivex.crossword.friends.CrosswordGame;

import crossword.ui.GameAssets;

public class LoadingScreen extends BaseScreen {

    private CrosswordGame game;
    private final Color barColor = new Color(0x4048CCFF);
    private AssetManager assets;
    private ShapeRenderer shapeRenderer;
    /**
     * Counts rendered frames, starting at 0. Frame 1 creates the ShapeRenderer, and drawing starts
     * only after that, at frame 2.
     */
    private int frame = 0;

    public LoadingScreen(CrosswordGame g, AssetManager assets) {
        super(g);
        this.game = g;
        this.assets = assets;
        this.assets.load("skin/cwfriendsSkin.json", Skin.class);
        this.assets.load("data/uiskin.json", Skin.class);
        this.assets.load("data/extra/extra.atlas", TextureAtlas.class);
        this.assets.load("ecw-cwmvariantskin/ecw-cwmvariantskin.json", Skin.class);
        GameAssets.sounds.loadSounds(this.assets);
    }

    @Override
    public void dispose() {
        super.dispose();
        if(shapeRenderer != null) {
            shapeRenderer.dispose();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (frame == 1) {
            shapeRenderer = new ShapeRenderer();
        }
        // assets.update loads more of the queue on each call and can be called twice in one frame,
        // here and below. Example on a 1080×1920 screen: barWidth = min(1536, 864) = 864, barX =
        // 540 - 432 = 108, barY = 576, and at 50% progress progressLeft = 432.
        if (frame > 1 && !assets.update()) {
            int barWidth = (int)Math.min(getScreenSize().getHeight() * 0.8f,
                    getScreenSize().getWidth() * 0.8);
            int barHeight = 20;
            int barX = (int) (getScreenSize().getWidth() / 2.0f - barWidth / 2.0f);
            int barY = (int) (getScreenSize().getHeight() * 0.3f);
            int progressLeft = (int) (assets.getProgress() * barWidth);

            this.shapeRenderer.setColor(barColor);
            // Outline of the bar, then the filled progress inside it
            this.shapeRenderer.setProjectionMatrix(this.stage.getCamera().combined);
            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            this.shapeRenderer.rect(barX,
                    barY, barWidth, barHeight);

            this.shapeRenderer.end();

            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // The fill sits inside the outline, 5 px in from the left and 6 px up, and is 9 px
            // tall inside the 20 px bar. Its width is progressLeft - 11, so at 50% of an 864 px
            // bar it is 421 px.
            this.shapeRenderer.rect(barX + 5, barY + 6,
                    progressLeft - 11, 9.0f);
            this.shapeRenderer.end();

        }
        if (frame > 1 && assets.update()) {
            GameAssets.skin = assets.get("skin/cwfriendsSkin.json");
            GameAssets.iconSkin = assets.get("data/uiskin.json");
            GameAssets.atlas = assets.get("data/extra/extra.atlas");
            GameAssets.altSkin = assets.get("ecw-cwmvariantskin/ecw-cwmvariantskin.json");
            // initStyles runs after the skins and atlas are set, and before init.
            GameAssets.initStyles();
            GameAssets.init();

            replaceScreen(new MenuScreen(game));
        }
        frame++;
    }
}
