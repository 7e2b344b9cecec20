/*
 * Both steps are suspend functions with empty bodies. A caller can await them in order, and they
 * return at once with no effect.
 */
package app.hymnal.common.coroutines

import com.quamenex.baptisthymnals.ui.MainActivity

/**
 * The start-up steps of the update check. The check itself runs in HymnViewModel (UpdateCheckJob),
 * and MainActivity listens on baptist/updateCheck once checkUpdateFlow turns true; nothing more is
 * done at these two points.
 */
object UpdateCheck {
    suspend fun prepare(activity: MainActivity) {}

    suspend fun run(activity: MainActivity) {}
}
