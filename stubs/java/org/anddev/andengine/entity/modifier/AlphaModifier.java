// Part of the game-engine stand-in: moves an entity's alpha.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends SpanEntityModifier {
    public AlphaModifier(float duration, float from, float to) { super(duration, from, to); }

    @Override protected void onSetValue(Entity entity, float value) { entity.setAlpha(value); }
}
