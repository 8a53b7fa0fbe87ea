// Part of the game-engine stand-in: one value moved linearly from a start to an end over a duration in seconds.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

/**
 * Always linear, unlike the engine's AlphaModifier and ScaleModifier, which may also take an ease
 * function.
 */
public abstract class SpanEntityModifier implements IEntityModifier {
    private final float mDuration, mFrom, mTo;
    private float mElapsed;
    private boolean mFinished;

    protected SpanEntityModifier(float duration, float from, float to) {
        mDuration = duration;
        mFrom = from;
        mTo = to;
    }

    protected abstract void onSetValue(Entity entity, float value);

    @Override
    public float onUpdate(float seconds, Entity entity) {
        if (mFinished) return 0;
        float used = Math.max(0, Math.min(seconds, mDuration - mElapsed));
        mElapsed += used;
        float t = mDuration <= 0 ? 1 : Math.min(1, mElapsed / mDuration);
        onSetValue(entity, mFrom + (mTo - mFrom) * t);
        mFinished = mElapsed >= mDuration;
        return used;
    }

    @Override public boolean isFinished() { return mFinished; }
    @Override public void reset() { mElapsed = 0; mFinished = false; }
}
