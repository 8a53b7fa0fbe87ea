/*
 * Maps an exception to a MediaFailure by its type, and holds a default MediaConfig with a 512000
 * chunk size, streaming off and a one-second minimum playable duration.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public abstract class MediaErrorMapper {
    public static final MediaConfig DEFAULT_CONFIG = new MediaConfig(512000, false, 1.0);

    public static final MediaFailure mapException(Exception e) {
        // The network checks come before the IOException test because UnknownHostException,
        // SocketException and SSLHandshakeException all extend IOException and would otherwise map
        // to IO. A null argument fails every check and yields OTHER.
        if (e instanceof UnknownHostException) {
            return MediaFailures.UNKNOWN_HOST;
        }
        if (e instanceof SocketException) {
            return MediaFailures.SOCKET;
        }
        if (e instanceof SSLHandshakeException) {
            return MediaFailures.SSL_HANDSHAKE;
        }
        if (e instanceof IOException) {
            return MediaFailures.IO;
        }
        if (e instanceof SecurityException) {
            return MediaFailures.SECURITY;
        }
        if (e instanceof MediaException) {
            return MediaFailures.MEDIA_EXCEPTION;
        }
        if (e instanceof NumberFormatException) {
            return MediaFailures.NUMBER_FORMAT;
        }

        return MediaFailures.OTHER;
    }
}
