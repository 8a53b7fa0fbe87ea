/*
 * Wraps a text origin asset, copying its text once, at construction.
 */
package com.moloco.sdk.internal.publisher.nativead.model

internal class TextAsset(originAsset: TextOriginAsset) : NativeAsset(originAsset) {
    val text: String = originAsset.text
}
