package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorSubType

/**
 * Exception for Native Ad response parsing
 */
internal class NativeAdParseException(val errorCode: Int, val errorSubType: AdErrorSubType) : Exception()
