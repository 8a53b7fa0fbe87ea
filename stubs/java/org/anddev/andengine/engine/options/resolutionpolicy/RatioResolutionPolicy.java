// Part of the game-engine stand-in: keep the render view at the camera's aspect ratio (here the view keeps its layout size and the scene is stretched to it).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    public RatioResolutionPolicy(float width, float height) {}
}
