/*
 * Keeps five holders built by com.bumptech.glide.f_2.E from LocatorInitializer arguments 10 to 14.
 * getServices casts the first to SdkServices, EventsServiceLocator reads lazyB and lazyC, and
 * createRenderer builds a new ExternalLinkHandler on every call.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.SdkServices;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler;

import xm.n_2;

public abstract class AdRendererLocator {
    public static final n_2 lazyA = com.bumptech.glide.f_2.E(new LocatorInitializer(10));
    public static final n_2 lazyB = com.bumptech.glide.f_2.E(new LocatorInitializer(11));
    public static final n_2 lazyC = com.bumptech.glide.f_2.E(new LocatorInitializer(12));
    public static final n_2 lazyD = com.bumptech.glide.f_2.E(new LocatorInitializer(13));
    public static final n_2 lazyE = com.bumptech.glide.f_2.E(new LocatorInitializer(14));

    public static ExternalLinkHandler createRenderer() {
        return new ExternalLinkHandler(cf.a_2.e(null));
    }

    public static SdkServices getServices() {
        return (SdkServices) lazyA.getValue();
    }


}
