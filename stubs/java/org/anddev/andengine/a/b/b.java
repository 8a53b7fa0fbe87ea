// Part of the game-engine stand-in: the sound factory (sounds from assets) under the older tabla screen's obfuscated name.
package org.anddev.andengine.a.b;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class b {
    private static String sAssetBasePath = "";

    private b() {}

    /** Sets the asset base path. */
    public static void a(String path) { sAssetBasePath = path; }

    /** A sound of the manager from an asset; throws IOException when the asset is missing. */
    public static a a(c manager, Context context, String file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(sAssetBasePath + file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        a sound = new a(sAssetBasePath + file, lengthMs(bytes.toByteArray()));
        manager.mSounds.add(sound);
        return sound;
    }

    /** A WAV's length in ms (data bytes over bytes a second); 0 for anything else. */
    private static long lengthMs(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) return 0; // "RIFF", "WAVE"
        int byteRate = 0;
        for (int at = 12; at + 8 <= wav.length; at += 8 + b.getInt(at + 4) + (b.getInt(at + 4) & 1)) {
            int id = b.getInt(at), size = b.getInt(at + 4);
            if (id == 0x20746d66 && at + 20 <= wav.length) byteRate = b.getInt(at + 16); // "fmt "
            if (id == 0x61746164) return byteRate > 0 ? size * 1000L / byteRate : 0; // "data"
        }
        return 0;
    }
}
