// Part of the game-engine stand-in: an entity's effects (modifiers) under the current version's placeholder name.
package nodes;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface SceneNode {
    void clearEntityModifiers();
    void registerEntityModifier(IEntityModifier modifier);

    default void clearEffects() { clearEntityModifiers(); }
    default void addEffect(IEntityModifier effect) { registerEntityModifier(effect); }
}
