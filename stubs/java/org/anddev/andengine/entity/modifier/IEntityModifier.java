// Part of the game-engine stand-in: a change of an entity over time, advanced by the update clock.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public interface IEntityModifier {
    /** Advances by up to seconds and returns the seconds it used (less once it ends). */
    float onUpdate(float seconds, Entity entity);
    boolean isFinished();
    void reset();
}
