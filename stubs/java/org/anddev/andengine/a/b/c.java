// Part of the game-engine stand-in: the sound manager under the older tabla screen's obfuscated name; it holds the sounds made through it.
package org.anddev.andengine.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final int mMaxStreams;
    final List<a> mSounds = new ArrayList<>();

    public c(int maxStreams) { mMaxStreams = maxStreams; }

    /** Releases every sound. */
    public void b() {
        for (a sound : mSounds) sound.release();
        mSounds.clear();
    }
}
