// Part of the game-engine stand-in: loads sound assets into a SoundManager's pool; a WAV's header gives the sound its length.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {}

    public static void setAssetBasePath(String path) { sAssetBasePath = path; }

    /** Throws IOException when the asset is missing or compressed. */
    public static Sound createSoundFromAsset(SoundManager manager, Context context, String file) throws IOException {
        String path = sAssetBasePath + file;
        int soundId;
        try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
            soundId = manager.getSoundPool().load(fd, 1);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return new Sound(manager, soundId, path, wavMillis(new DataInputStream(in)));
        }
    }

    /** A WAV's length in ms (data size over byte rate); 0 for other formats. */
    private static long wavMillis(DataInputStream in) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        if (!"RIFF".equals(new String(tag, StandardCharsets.US_ASCII))) return 0;
        in.readInt();
        in.readFully(tag);
        if (!"WAVE".equals(new String(tag, StandardCharsets.US_ASCII))) return 0;
        long byteRate = 0;
        try {
            while (true) {
                in.readFully(tag);
                String chunk = new String(tag, StandardCharsets.US_ASCII);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                if (chunk.equals("data")) return byteRate == 0 ? 0 : size * 1000 / byteRate;
                if (chunk.equals("fmt ")) {
                    in.skipNBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt());
                    size -= 12;
                }
                in.skipNBytes(size + (size & 1));
            }
        } catch (EOFException e) {
            return 0;
        }
    }
}
