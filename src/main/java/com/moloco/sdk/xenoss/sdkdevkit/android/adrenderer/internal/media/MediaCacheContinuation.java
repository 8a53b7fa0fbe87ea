/*
 * Coroutine continuation for the static call z7.g_2.o: cacheService, source, file and label are
 * saved across suspensions, and invokeSuspend stores the resumed value and calls o again on
 * cacheService2 with itself.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.File;

public final class MediaCacheContinuation extends en.c_2 {
    public z7.g_2 cacheService;
    public ql.f_2 source;
    public File file;
    public int label;
    public Object result;

    public final z7.g_2 cacheService2;

    public MediaCacheContinuation(z7.g_2 cacheService2, en.c_2 continuation) {
        super(continuation);
        this.cacheService2 = cacheService2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return z7.g_2.o(cacheService2, null, null, this);
    }
}
