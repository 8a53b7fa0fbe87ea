// Part of the game-engine stand-in: moves an entity's scale (x and y alike).
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleModifier extends SpanEntityModifier {
    public ScaleModifier(float duration, float from, float to) { super(duration, from, to); }

    @Override protected void onSetValue(Entity entity, float value) { entity.setScale(value); }
}
