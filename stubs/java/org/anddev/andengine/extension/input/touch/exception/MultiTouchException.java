// Part of the game-engine stand-in (multitouch extension): no multitouch on this platform.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
}
