/*
 * Collects each verse-of-the-day model and shows its body, with "<br>" tags stripped first, as
 * parsed HTML in the vod text view.
 */
package app.brinetix.coroutines

import android.text.method.LinkMovementMethod
import app.brinetix.util.parseHtml
import com.quamenex.baptisthymnals.brinetix.FragmentBrinetix

class VerseOfDaySubscriber(private val brinetix: FragmentBrinetix) {
    suspend fun invokeSuspend() {
        brinetix.verseOfDayViewModel().verseOfTheDayFlow.collect { model ->
            brinetix.binding.vod.text = parseHtml(model.body.replace("<br>", ""))
            // Without this movement method, links in the parsed text would not respond to taps.
            brinetix.binding.vod.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
