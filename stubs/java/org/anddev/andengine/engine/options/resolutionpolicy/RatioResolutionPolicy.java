// Part of the game-engine stand-in: keep the render view at the camera's aspect ratio (nothing is drawn, so the view keeps its layout size).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    public RatioResolutionPolicy(float width, float height) {}
}
