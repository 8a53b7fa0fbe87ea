/*
 * Keeps four holders from LocatorInitializer arguments 15 to 18. getTransportEngine casts the
 * first to pl.d_2 and getPersistentTransport the last to PersistentTransport, and
 * EventsServiceLocator reads lazyB as the TransportService for EventsService.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;

import xm.n_2;

public abstract class PersistentTransportLocator {
    public static final n_2 lazyA = com.bumptech.glide.f_2.E(new LocatorInitializer(15));
    public static final n_2 lazyB = com.bumptech.glide.f_2.E(new LocatorInitializer(16));
    public static final n_2 lazyC = com.bumptech.glide.f_2.E(new LocatorInitializer(17));
    public static final n_2 transportLazy = com.bumptech.glide.f_2.E(new LocatorInitializer(18));

    public static pl.d_2 getTransportEngine() {
        return (pl.d_2) lazyA.getValue();
    }

    public static PersistentTransport getPersistentTransport() {
        return (PersistentTransport) transportLazy.getValue();
    }
}
