// Part of the game-engine stand-in: the sound pool that the sounds play through (music stream, so many streams at once).
package org.anddev.andengine.audio.sound;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
    private final SoundPool mSoundPool;

    public SoundManager(int maxSimultaneousStreams) {
        mSoundPool = new SoundPool(maxSimultaneousStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public SoundPool getSoundPool() { return mSoundPool; }
}
