package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import app.kits.KitRepository
import kotlinx.coroutines.CoroutineScope

/** The main screen's background blocks, by kind: 20 reads the downloaded kits again before the play menu opens. */
class b_2(private val repository: KitRepository, private val spec: Any?, private val extra: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 20) repository.reload()
    }
}
