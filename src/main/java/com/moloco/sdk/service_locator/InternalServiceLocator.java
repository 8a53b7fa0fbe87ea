/*
 * Keeps seven holders, the first two built from ModelInitializer with 28 and 29 and the rest from
 * LocatorInitializer with 0 to 4. getProxyService and getStorageService read the first two and
 * cast them.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.ortb.model.ModelInitializer;
import com.moloco.sdk.internal.services.ProxyService;
import com.moloco.sdk.internal.services.StorageService;

import xm.n_2;

public abstract class InternalServiceLocator {
    public static final n_2 serviceLazyA = com.bumptech.glide.f_2.E(new ModelInitializer(28));
    public static final n_2 serviceLazyB = com.bumptech.glide.f_2.E(new ModelInitializer(29));
    public static final n_2 serviceLazyC = com.bumptech.glide.f_2.E(new LocatorInitializer(0));
    /**
     * EventsServiceLocator reads serviceLazyD directly as the InternalService it passes to
     * EventsService.
     */
    public static final n_2 serviceLazyD = com.bumptech.glide.f_2.E(new LocatorInitializer(1));
    public static final n_2 serviceLazyE = com.bumptech.glide.f_2.E(new LocatorInitializer(2));
    public static final n_2 serviceLazyF = com.bumptech.glide.f_2.E(new LocatorInitializer(3));
    public static final n_2 serviceLazyG = com.bumptech.glide.f_2.E(new LocatorInitializer(4));

    public static ProxyService getProxyService() {
        return (ProxyService) serviceLazyA.getValue();
    }

    public static StorageService getStorageService() {
        return (StorageService) serviceLazyB.getValue();
    }
}
