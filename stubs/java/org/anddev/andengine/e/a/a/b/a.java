// Part of the game-engine stand-in: the multi-touch extension's exception under the older tabla screen's obfuscated name.
package org.anddev.andengine.e.a.a.b;

public class a extends Exception {
    public a(String message) { super(message); }
}
