/*
 * Keeps two holders from LocatorInitializer arguments 8 and 9, and getMediaConfig returns the
 * first cast to MediaConfig.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig;

import xm.n_2;

public abstract class MediaLocator {
    public static final n_2 mediaConfigLazy = com.bumptech.glide.f_2.E(new LocatorInitializer(8));
    public static final n_2 mediaLazy = com.bumptech.glide.f_2.E(new LocatorInitializer(9));

    public static MediaConfig getMediaConfig() {
        return (MediaConfig) mediaConfigLazy.getValue();
    }
}
