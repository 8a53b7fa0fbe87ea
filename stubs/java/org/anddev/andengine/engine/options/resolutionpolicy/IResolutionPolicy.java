// Part of the game-engine stand-in: how the render view is sized against the camera.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
