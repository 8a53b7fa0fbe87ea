// Part of the game-engine stand-in (no audio device): a sound under the older tabla screen's obfuscated name. It keeps
// its state by the clock: a play lasts the sound's length (from its WAV header; 0 for other files) unless it loops,
// until stopped or paused; it logs each play and stop with android.util.Log (tag Sound).
package org.anddev.andengine.a.b;

import android.os.SystemClock;
import android.util.Log;

public class a {
    public final String path;
    private final long mLengthMs;
    private long mStartedAt = -1;
    public boolean looping, released;
    public float leftVolume = 1, rightVolume = 1;
    public int plays;

    a(String path, long lengthMs) {
        this.path = path;
        mLengthMs = lengthMs;
    }

    public boolean isPlaying() {
        return mStartedAt >= 0 && (looping || SystemClock.uptimeMillis() - mStartedAt < mLengthMs);
    }

    /** Plays (ignored once released). */
    public void e() {
        if (released) return;
        mStartedAt = SystemClock.uptimeMillis();
        plays++;
        Log.i("Sound", "play " + path + (looping ? " looping" : "") + " volume " + leftVolume);
    }

    /** Stops. */
    public void c() {
        mStartedAt = -1;
        Log.i("Sound", "stop " + path);
    }

    /** Pauses. */
    public void f() { mStartedAt = -1; }

    /** Sets looping. */
    public void a(boolean looping) { this.looping = looping; }

    /** Sets the volume of each side. */
    public void a(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    void release() {
        mStartedAt = -1;
        released = true;
    }
}
