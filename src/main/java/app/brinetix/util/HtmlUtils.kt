package app.brinetix.util

import androidx.core.text.HtmlCompat

/** Turns an HTML snippet into styled text; links stay as URL spans. */
fun parseHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
