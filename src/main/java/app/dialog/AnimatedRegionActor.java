/*
 * Draws a texture-region animation as a scene2d actor: act advances a clock, and draw picks the
 * frame for that clock and stretches it over the actor's bounds, tinted and faded by the parent's
 * alpha.
 */
package app.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class AnimatedRegionActor extends Actor {
    private Animation<TextureRegion> animation;
    /**
     * Seconds since the last reset; only act advances it, so the animation stands still while the
     * actor is off the stage.
     */
    private float stateTime = 0;
    private TextureRegion currentFrame;
    private Color tint = Color.WHITE;

    public AnimatedRegionActor( float duration, Array<? extends TextureRegion> textureRegions, Animation.PlayMode playMode) {
        animation = new Animation<TextureRegion>(duration, textureRegions, playMode);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        currentFrame = animation.getKeyFrame(stateTime);
        float w = getWidth();
        float h = getHeight();
        // Every frame after the first is drawn at half the actor's width and height, anchored at
        // the same bottom-left corner.
        if (animation.getKeyFrameIndex(stateTime)>0) {
            w/=2;
            h/=2;
        }
        if (currentFrame != null) {
            // copy so the shared tint (Color.WHITE) is not modified
            Color color = new Color(tint);
            color.a *= parentAlpha;
            batch.setColor(color);
            batch.draw(currentFrame, getX(), getY(),
                    0,0,
                    w, h,
                    getScaleX(), getScaleY(),0);
        }

    }

    public void setFrameDuration(float duration) {
        this.animation.setFrameDuration(duration);
    }

    /**
     * Restarts from the first frame; actors reused from a pool need this before each reuse.
     */
    public void reset() {
        stateTime = 0;
    }


}
