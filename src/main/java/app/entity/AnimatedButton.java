package app.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A button of the main screen that can pulse while its action runs, show or hide, and lock while
 * the screen it opens is on its way.
 */
public class AnimatedButton extends eq.a_2 {
    public boolean locked;
    /** What a touch does while the button shows, if anything. */
    public Runnable action;

    public AnimatedButton(float x, float y, float width, float height, TextureRegion texture) {
        super(x, y, width, height, texture);
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        if (action == null || !event.isActionDown() || getAlpha() <= 0f || !isVisible()) return false;
        action.run();
        return true;
    }

    public boolean getVisible() {
        return isVisible();
    }

    public void setAnimating(boolean on) {
        clearEntityModifiers();
        setScaleX(1f);
        setScaleY(1f);
        if (on) registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1f, 1.1f), new ScaleModifier(0.5f, 1.1f, 1f))));
    }

    public void registerModifier(IEntityModifier modifier) {
        registerEntityModifier(modifier);
    }
}
