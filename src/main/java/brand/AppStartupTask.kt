/*
 * The menu's start-up block, launched on GlobalScope with the application context so that it
 * holds no screen. The tree keeps only its call (MenuActivity.onCreate), not its work, so it does
 * none; the ref it gets stays empty, as the menu leaves it.
 */
package brand

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class AppStartupTask(
    private val result: Ref.ObjectRef<Any?>,
    private val context: Context,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
