// Part of the game-engine stand-in: runs modifiers side by side; ends when all have ended.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ParallelEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mModifiers;

    public ParallelEntityModifier(IEntityModifier... modifiers) { mModifiers = modifiers; }

    @Override
    public float onUpdate(float seconds, Entity entity) {
        float used = 0;
        for (IEntityModifier m : mModifiers) if (!m.isFinished()) used = Math.max(used, m.onUpdate(seconds, entity));
        return used;
    }

    @Override
    public boolean isFinished() {
        for (IEntityModifier m : mModifiers) if (!m.isFinished()) return false;
        return true;
    }

    @Override public void reset() { for (IEntityModifier m : mModifiers) m.reset(); }
}
