/*
 * Launches MainActivity under Robolectric with native graphics and runs the main looper for five
 * simulated seconds, so delayed start-up work has finished. It then walks the window's view tree,
 * printing visible texts, and renders the decor view into a bitmap saved as a PNG. printTexts only
 * recurses into shown views, so hidden branches print nothing.
 */
package com.quamenex.baptisthymnals

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quamenex.baptisthymnals.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): launches MainActivity the way its host does, lets it run, prints the
 * texts the screen shows and writes a PNG of the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // idleFor advances the paused main looper's clock and runs every posted or delayed task
        // due within five seconds; without it the capture would show only the first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val root = activity.window.decorView
        printTexts(root)
        // setup() has already laid out the decor view, so its width and height are the window
        // size; createBitmap throws on a zero size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // target is resolved against the test's working directory and created when it is missing.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window written to ${file.absolutePath}")
    }

    /**
     * isShown is false when this view or any ancestor is not visible, so returning here prunes
     * whole hidden subtrees; blank texts are skipped as well.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
