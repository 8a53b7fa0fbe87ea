/*
 * Coroutine continuation for the static call z7.g_2.s: cacheService, the io.ktor t_2 channel, file
 * and label are saved across suspensions, and invokeSuspend stores the resumed value and re-enters
 * s on cacheService2 with this object.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import io.ktor.utils.io.t_2;

import java.io.File;
import java.io.IOException;

public final class MediaDownloadContinuation extends en.c_2 {
    public z7.g_2 cacheService;
    public t_2 channel;
    public File file;
    public int label;
    public Object result;

    public final z7.g_2 cacheService2;

    public MediaDownloadContinuation(z7.g_2 cacheService2, en.c_2 continuation) {
        super(continuation);
        this.cacheService2 = cacheService2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return z7.g_2.s(cacheService2, null, null, this);
    }
}
