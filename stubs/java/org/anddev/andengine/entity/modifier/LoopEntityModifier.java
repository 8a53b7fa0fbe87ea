// Part of the game-engine stand-in: restarts its modifier each time it ends, forever.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mModifier;

    public LoopEntityModifier(IEntityModifier modifier) { mModifier = modifier; }

    @Override
    public float onUpdate(float seconds, Entity entity) {
        float left = seconds;
        while (true) {
            float used = mModifier.onUpdate(left, entity);
            left -= used;
            if (!mModifier.isFinished()) break;
            mModifier.reset();
            if (used <= 0 || left <= 0) break;
        }
        return seconds;
    }

    @Override public boolean isFinished() { return false; }
    @Override public void reset() { mModifier.reset(); }
}
