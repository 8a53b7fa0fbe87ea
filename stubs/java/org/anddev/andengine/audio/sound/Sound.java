// Part of the game-engine stand-in: a sound of the pool. It plays from play() until stop() or pause(), a one-shot only
// for its length; each play and stop is logged (tag "Sound").
package org.anddev.andengine.audio.sound;

import android.os.SystemClock;
import android.util.Log;

/**
 * Plays through the manager's SoundPool as the engine's sound does, but also logs each play and
 * stop, and judges isPlaying by the clock because SoundPool reports no playing state.
 */
public class Sound {
    private final SoundManager mSoundManager;
    private final int mSoundId;
    private final String mPath;
    private final long mLengthMs;
    private int mStreamId;
    private int mLoopCount;
    private float mVolume = 1;
    private boolean mPlaying;
    private long mStartedAt;

    Sound(SoundManager manager, int soundId, String path, long lengthMs) {
        mSoundManager = manager;
        mSoundId = soundId;
        mPath = path;
        mLengthMs = lengthMs;
    }

    public void play() {
        mStreamId = mSoundManager.getSoundPool().play(mSoundId, mVolume, mVolume, 1, mLoopCount, 1);
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        Log.d("Sound", "play " + mPath + " volume " + mVolume + (mLoopCount != 0 ? " looping" : ""));
    }

    public void stop() {
        if (mStreamId != 0) mSoundManager.getSoundPool().stop(mStreamId);
        mPlaying = false;
        Log.d("Sound", "stop " + mPath);
    }

    public void pause() {
        if (mStreamId != 0) mSoundManager.getSoundPool().pause(mStreamId);
        mPlaying = false;
    }

    public void setLooping(boolean looping) {
        mLoopCount = looping ? -1 : 0;
        if (mStreamId != 0) mSoundManager.getSoundPool().setLoop(mStreamId, mLoopCount);
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mStreamId != 0) mSoundManager.getSoundPool().setVolume(mStreamId, volume, volume);
    }

    public boolean isLooping() { return mLoopCount != 0; }
    public float getVolume() { return mVolume; }

    public boolean isPlaying() {
        return mPlaying && (mLoopCount != 0 || mLengthMs <= 0 || SystemClock.uptimeMillis() - mStartedAt < mLengthMs);
    }
}
