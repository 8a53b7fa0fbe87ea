/*
 * Keeps one holder built from ModelInitializer with argument 27, exposed as a public static field.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.ortb.model.ModelInitializer;

import xm.n_2;

public abstract class OrtbModelExtraLocator {
    public static final n_2 ortbModelLazy = com.bumptech.glide.f_2.E(new ModelInitializer(27));
}
