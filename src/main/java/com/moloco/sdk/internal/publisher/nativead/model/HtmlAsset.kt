/*
 * Wraps an HTML origin asset, copying its html string into text once, at construction.
 */
package com.moloco.sdk.internal.publisher.nativead.model

internal class HtmlAsset(originAsset: HtmlOriginAsset) : NativeAsset(originAsset) {
    val text: String = originAsset.html
}
