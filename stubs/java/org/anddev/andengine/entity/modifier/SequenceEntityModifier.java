// Part of the game-engine stand-in: runs modifiers one after another; time left by one goes to the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mCurrent;

    public SequenceEntityModifier(IEntityModifier... modifiers) { mModifiers = modifiers; }

    @Override
    public float onUpdate(float seconds, Entity entity) {
        float used = 0;
        while (mCurrent < mModifiers.length) {
            used += mModifiers[mCurrent].onUpdate(seconds - used, entity);
            if (!mModifiers[mCurrent].isFinished()) break;
            mCurrent++;
        }
        return used;
    }

    @Override public boolean isFinished() { return mCurrent >= mModifiers.length; }

    @Override
    public void reset() {
        mCurrent = 0;
        for (IEntityModifier m : mModifiers) m.reset();
    }
}
