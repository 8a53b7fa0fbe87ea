// Part of the game-engine stand-in: the multi-touch controller under the older tabla screen's obfuscated name; the render view passes each touch on as it comes, so it holds nothing.
package org.anddev.andengine.e.a.a.a;

public class b {
}
