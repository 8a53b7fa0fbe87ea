/*
 * Keeps a single holder built from LocatorInitializer with argument 19.
 */
package com.moloco.sdk.service_locator;

import xm.n_2;

public abstract class SdkKeyLocator {
    public static final n_2 lazyA = com.bumptech.glide.f_2.E(new LocatorInitializer(19));
}
