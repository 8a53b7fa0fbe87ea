/*
 * Singleton holding a volatile AppInstance reference, so a write on one thread is seen by reads on
 * others, plus three holders from LocatorInitializer arguments 5 to 7.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.AppInstance;

import xm.n_2;

public final class AppServiceLocator {
    public static final AppServiceLocator INSTANCE = new AppServiceLocator();

    public static volatile AppInstance appInstance;
    public static final n_2 lazyC = com.bumptech.glide.f_2.E(new LocatorInitializer(5));
    public static final n_2 lazyD = com.bumptech.glide.f_2.E(new LocatorInitializer(6));
    public static final n_2 lazyE = com.bumptech.glide.f_2.E(new LocatorInitializer(7));
}
