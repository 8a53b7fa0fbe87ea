/*
 * Static helpers forward to three native methods of a SecurityHandler instance. initialize passes
 * the app context to native setup, nonce turns an int code into a native-made int, and serverToken
 * builds a token string from a timestamp and a nonce.
 */
package com.ralvaria.security;

import android.content.Context;

import v3.SecurityHandlerCompanion;

public final class SecurityHandler {
    private final native void initSecurity(Context context);
    private final native int buildNonce(int i);
    private final native String buildServerToken(String value, int i);

    public static final SecurityHandlerCompanion Companion = new SecurityHandlerCompanion();

    public static final String serverToken(SecurityHandler handler, String timestamp, int nonce) {
        return handler.buildServerToken(timestamp, nonce);
    }

    public static final void initialize(SecurityHandler handler, Context context) {
        handler.initSecurity(context);
    }

    public static final int nonce(SecurityHandler handler, int code) {
        return handler.buildNonce(code);
    }
}
