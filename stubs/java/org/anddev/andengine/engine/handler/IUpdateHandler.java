// Part of the game-engine stand-in: told of each tick of the update clock.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);
}
