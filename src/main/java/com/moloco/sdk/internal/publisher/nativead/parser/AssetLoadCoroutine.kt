/*
 * Suspending helpers that start native ad asset work concurrently in a scope the caller passes in,
 * then wait for the results. loadAssets and processAssets start one async job per asset and await
 * all of them, so the results come back in input order. loadVast runs two jobs side by side for a
 * VAST render state, records the outcome on that state and reports it to the VastAdsLoader.
 * awaitSession waits until a VAST session is ready before it starts the container's load.
 */
package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.internal.LoadFailure
import com.moloco.sdk.internal.LoadSuccess
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.nativead.model.NativeAdAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.VastAdsLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastAdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.VastSession
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.AdErrorType
import app.util.AdCallbackRunnable
import com.bumptech.glide.c_2
import downloader.AssetDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import xm.g_2
import xm.n_2

/**
 * Tags the nullable download result with its asset so that results from concurrent jobs can be
 * matched back to their assets.
 */
internal suspend fun loadAsset(asset: NativeAdAsset, assetLoader: g_2, timeoutMillis: Long): Pair<NativeAdAsset, Any?> =
    Pair(asset, AssetDownloader.download(asset, assetLoader, timeoutMillis))

internal suspend fun loadAssets(
    scope: CoroutineScope,
    assets: List<NativeAdAsset>,
    assetLoader: g_2,
    timeoutMillis: Long
): List<Pair<NativeAdAsset, Any?>> {
    // awaitAll keeps the order of assets and throws the first failure from any job; an empty list
    // yields an empty result.
    return assets.map { asset ->
        scope.async { loadAsset(asset, assetLoader, timeoutMillis) }
    }.awaitAll()
}

internal suspend fun processAssets(
    scope: CoroutineScope,
    assets: List<NativeAdAsset>,
    assetProcessor: n_2,
    timeoutMillis: Long
): List<Any?> {
    // Fans out in the same way as loadAssets, but the results do not carry their asset, so callers
    // match them by index.
    return assets.map { asset ->
        scope.async { ilrdCoroutine(asset, assetProcessor, timeoutMillis) }
    }.awaitAll()
}

internal suspend fun loadVast(
    scope: CoroutineScope,
    asset: RenderState,
    vastLoader: VastAdsLoader,
    timeoutMillis: Long
): Unit {
    // A load that already succeeded is not repeated; the loader is only told that it has loaded.
    if (asset.loadResult is LoadSuccess) {
        vastLoader.onLoad()
        return Unit
    }

    // Both jobs start before either is awaited, so they run concurrently.
    val analyticsJob =
        scope.async { analyticsCoroutine(timeoutMillis, asset) }
    // This is null when the model has no ext or no renderSettings, and the second job then
    // receives null.
    val renderedAsset = asset.ad.ortbModel.ext?.renderSettings?.let { c_2.J(it) }
    val jobVastLoad =
        scope.async { vastLoadCoroutine(timeoutMillis, renderedAsset, asset) }

    // Only a TimeoutCancellationException from the first job is handled here; any other failure is
    // rethrown to the caller.
    val result = kotlin.runCatching {
        analyticsJob.await()
    }.getOrElse { e ->
        if (e !is TimeoutCancellationException) {
            throw e
        }
        // The main VAST ad timed out: stop the pending job and report the timeout.
        MolocoLogger.debug("VastAdLoad", "main VAST ad didn't load due to timeout")
        jobVastLoad.cancel()
        // loadResult is set before onLoadError, so a callback that reads the state already sees
        // the failure.
        asset.loadResult = LoadFailure(AdErrorType.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
        vastLoader.onLoadError(AdErrorType.VAST_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
        return Unit
    }

    when (result) {
        is LoadSuccess -> {
            // On success, the output of the second job is merged in through withRenderSettings, so
            // this also waits for that job; isLoaded is set only after loadResult has been stored.
            asset.loadResult = LoadSuccess(result.value.withRenderSettings(jobVastLoad.await()))
            asset.isLoaded.value = true
            vastLoader.onLoad()
        }
        is LoadFailure -> {
            // Failure handling, including what happens to the still-running second job, is left to
            // RenderState.onLoadFailure.
            RenderState.onLoadFailure(asset, jobVastLoad, vastLoader, result.error)
        }
    }

    return Unit
}

internal suspend fun awaitSession(
    vastSession: VastSession,
    vastAdContainer: VastAdContainer,
    vastAdsLoader: VastAdsLoader,
    timeoutMs: Long
): Unit {
    // The load starts only once the session is ready; if adLoad is null, nothing loads and this
    // function reports nothing.
    vastSession.awaitReady()
    vastAdContainer.adLoad?.load(
        timeoutMs,
        AdCallbackRunnable(5, vastAdsLoader, vastAdContainer)
    )
    return Unit
}
