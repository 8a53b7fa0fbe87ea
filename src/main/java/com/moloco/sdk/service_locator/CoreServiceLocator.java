/*
 * Keeps five holders built by com.bumptech.glide.f_2.E from ModelInitializer arguments 21 to 25.
 * getRemoteServices and getErrorHandler read the third and fourth through getValue and cast the
 * result, so those two arguments must yield RemoteServices and ErrorHandler.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.error.ErrorHandler;
import com.moloco.sdk.internal.ortb.model.ModelInitializer;
import com.moloco.sdk.internal.services.RemoteServices;

import xm.n_2;

public abstract class CoreServiceLocator {
    public static final n_2 ortbModelLazy = com.bumptech.glide.f_2.E(new ModelInitializer(21));
    public static final n_2 modelLazy = com.bumptech.glide.f_2.E(new ModelInitializer(22));
    public static final n_2 remoteServicesLazy = com.bumptech.glide.f_2.E(new ModelInitializer(23));
    public static final n_2 errorHandlerLazy = com.bumptech.glide.f_2.E(new ModelInitializer(24));
    public static final n_2 extraLazy = com.bumptech.glide.f_2.E(new ModelInitializer(25));


    public static RemoteServices getRemoteServices() {
        return (RemoteServices) remoteServicesLazy.getValue();
    }

    public static ErrorHandler getErrorHandler() {
        return (ErrorHandler) errorHandlerLazy.getValue();
    }

}
