// Part of the game-engine stand-in: an entity with position, scale, rotation, colour, alpha, children, modifiers, update handlers.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Entity {
    private float mX, mY, mScaleX = 1, mScaleY = 1, mRotation, mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private boolean mVisible = true;
    private Entity mParent;
    protected final ArrayList<Entity> mChildren = new ArrayList<>();
    /** Subclasses may swap in their own list objects in their constructor. */
    protected List<IEntityModifier> mEntityModifiers = new ArrayList<>();
    protected List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    public Entity() {}

    public Entity(float x, float y) { mX = x; mY = y; }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setPosition(float x, float y) { mX = x; mY = y; }

    // Scale, rotation and alpha are read and written only through these methods, so subclasses may keep them elsewhere.
    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScaleX(float s) { mScaleX = s; }
    public void setScaleY(float s) { mScaleY = s; }
    public void setScale(float s) { setScaleX(s); setScaleY(s); }
    public float getRotation() { return mRotation; }
    public void setRotation(float degrees) { mRotation = degrees; }
    public float getAlpha() { return mAlpha; }
    public void setAlpha(float a) { mAlpha = a; }

    public float getRed() { return mRed; }
    public float getGreen() { return mGreen; }
    public float getBlue() { return mBlue; }
    public void setColor(float r, float g, float b) { mRed = r; mGreen = g; mBlue = b; }
    public void setColor(float r, float g, float b, float a) { setColor(r, g, b); setAlpha(a); }

    /** The region the render view draws at the entity's size: none here, a sprite's own. */
    public TextureRegion getTextureRegion() { return null; }

    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean visible) { mVisible = visible; }

    public Entity getParent() { return mParent; }
    public int getChildCount() { return mChildren.size(); }
    public Entity getChild(int index) { return mChildren.get(index); }

    public void attachChild(Entity child) {
        if (child.mParent != null) child.mParent.mChildren.remove(child);
        child.mParent = this;
        mChildren.add(child);
    }

    public boolean detachChild(Entity child) {
        if (!mChildren.remove(child)) return false;
        child.mParent = null;
        return true;
    }

    public void registerEntityModifier(IEntityModifier modifier) { mEntityModifiers.add(modifier); }
    public void clearEntityModifiers() { mEntityModifiers.clear(); }
    public void registerUpdateHandler(IUpdateHandler handler) { mUpdateHandlers.add(handler); }

    /** Scene coordinates to this entity's own: each ancestor's position is taken off, then this scale (about the origin). */
    public float[] convertSceneToLocalCoordinates(float x, float y) {
        float[] p = mParent == null ? new float[]{x, y} : mParent.convertSceneToLocalCoordinates(x, y);
        p[0] = (p[0] - getX()) / (getScaleX() == 0 ? 1 : getScaleX());
        p[1] = (p[1] - getY()) / (getScaleY() == 0 ? 1 : getScaleY());
        return p;
    }

    /** One tick: update handlers (a one-shot timer that fired is dropped), then modifiers (finished ones are dropped), then the children. */
    public void onUpdate(float seconds) {
        for (IUpdateHandler h : new ArrayList<>(mUpdateHandlers)) {
            if (!mUpdateHandlers.contains(h)) continue;
            h.onUpdate(seconds);
            if (h instanceof TimerHandler && ((TimerHandler) h).isFinished()) mUpdateHandlers.remove(h);
        }
        for (IEntityModifier m : new ArrayList<>(mEntityModifiers)) {
            if (!mEntityModifiers.contains(m)) continue;
            m.onUpdate(seconds, this);
            if (m.isFinished()) mEntityModifiers.remove(m);
        }
        for (Entity child : new ArrayList<>(mChildren)) child.onUpdate(seconds);
    }
}
