/*
 * Plays short animated effects over crossword board cells using a pool of AnimatedRegionActor
 * objects. playEffect takes an actor from the pool, sizes it to the cell, adds it to the board
 * after a delay and frees it back to the pool once the animation's duration has passed.
 * updateBounds moves the live effects when cell geometry changes.
 */
package app.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import app.puzzle.model.CrosswordGrid;
import crossword.ui.GameAssets;

import java.util.HashMap;

/**
 * Manages a pool of animated effects that are played over board cells.
 */

public class StarEffectManager  {
    /**
     * Frame count of the active atlas regions, set when the pool creates an actor; obtainEffect
     * divides the total duration by it.
     */
    private int frameCount = 1;
    private EffectSpec goldSpec = new EffectSpec("exp_gold",0.75f);
    private EffectSpec flowerSpec = new EffectSpec("flower",1.0f);
    /**
     * Spec used for every actor the pool creates.
     */
    private EffectSpec activeSpec = flowerSpec;

    private Pool<AnimatedRegionActor> framePool = new Pool<AnimatedRegionActor>() {
        @Override
        protected AnimatedRegionActor newObject() {
            Array<TextureAtlas.AtlasRegion> frames = GameAssets.atlas.findRegions(activeSpec.regionName);
            frameCount = frames.size;
            return new AnimatedRegionActor(activeSpec.duration / frames.size,frames, Animation.PlayMode.NORMAL);
        }
    };
    private HashMap<CrosswordGrid.Position,AnimatedRegionActor> effects = new HashMap<CrosswordGrid.Position, AnimatedRegionActor>();
    private AnimatedRegionActor obtainEffect(float x, float y, float w, float h, float duration) {
        final AnimatedRegionActor effect = framePool.obtain();
        // obtain creates an actor when the pool is empty, so frameCount is set before this
        // division; a 1.0 s spec over 10 frames gives 0.1 s per frame.
        effect.setFrameDuration(duration/frameCount);
        // Freed actors come back with their old clock, so each reuse starts again from the first
        // frame.
        effect.reset();
        effect.setBounds(x,y,w,h);
        return effect;
    }

    public void playEffect(final CrosswordBoard board, final CrosswordGrid.Position position, float delay) {
        final AnimatedRegionActor effect = obtainEffect(board.getCellX(position),board.getCellY(position),board.getCellWidthAt(position),board.getCellHeightAt(position),activeSpec.duration);
        board.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                board.addActor(effect);
                effects.put(position,effect);
            }
        })));
        // This timer belongs to the effect, which only acts once it is on the board, so removal
        // comes delay plus duration after the call.
        effect.addAction(Actions.delay(activeSpec.duration, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Leaves the board in the same step, since a removed actor acts no more.
                effect.remove();
                framePool.free(effect);
                effects.remove(position);
            }
        })));
    }

    public void updateBounds(final CrosswordBoard board) {
        for (CrosswordGrid.Position position: effects.keySet()) {
            effects.get(position).setBounds(
                    board.getCellX(position),
                    board.getCellY(position),
                    board.getCellWidthAt(position),
                    board.getCellHeightAt(position));
        }
    }

    /**
     * Pool.clear drops only the free actors; effects still on the board stay.
     */
    public void clear() {
        framePool.clear();
    }

    private static class EffectSpec {
        String regionName;
        float duration;

        public EffectSpec(String regionName, float duration) {
            this.regionName = regionName;
            this.duration = duration;
        }
    }
}
