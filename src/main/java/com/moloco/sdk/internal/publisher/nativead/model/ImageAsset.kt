/*
 * Pairs an image origin asset with the Uri passed in by the caller.
 */
package com.moloco.sdk.internal.publisher.nativead.model

import android.net.Uri

internal class ImageAsset(originAsset: ImageOriginAsset, val uri: Uri) : NativeAsset(originAsset)
