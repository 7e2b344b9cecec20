/*
 * Java callers reach catching as PrefsCatch.catching.
 */
@file:JvmName("PrefsCatch")

package app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * The stores' `data.catch(handler)`, for the Java holders (`catch` can't be called from Java).
 * The handler is one of the Get*ErrorHandler classes.
 */
@Suppress("UNCHECKED_CAST")
fun catching(upstream: Flow<Preferences>, handler: Any): Flow<Preferences> {
    // The cast is unchecked, so the handler must be a suspend (collector, error) function. It runs
    // once upstream throws, and it may emit fallback Preferences instead of failing.
    val action = handler as suspend (FlowCollector<Preferences>, Throwable) -> Unit
    return upstream.catch { action(this, it) }
}
