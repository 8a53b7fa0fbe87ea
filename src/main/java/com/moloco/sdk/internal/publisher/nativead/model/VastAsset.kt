/*
 * Pairs a VAST origin asset with the VastAd passed in by the caller.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.VastAd

internal class VastAsset(originAsset: VastOriginAsset, val vastAd: VastAd) : NativeAsset(originAsset)
