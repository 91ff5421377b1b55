/*
 * Helpers for HTML text and an attention animation.
 */
package co.galrilor.android.plugin.movable.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder.ofFloat
import android.text.Html
import android.view.View

object Utils {
    /**
     * The two-argument fromHtml needs API 24 or later.
     */
    fun setTextForHtml(text: String) = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * tada spreads seven keyframes per property over 1000 ms, about 167 ms a step, and returns the
 * animator unstarted.
 */
object ShakeAminUtil {
    /** Shrinks, then grows rocking, and comes back. */
    fun tada(view: View): ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
            ofFloat("scaleX", 1f, .9f, 1.1f, 1.1f, 1.1f, 1.1f, 1f), ofFloat("scaleY", 1f, .9f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
            ofFloat("rotation", 0f, -3f, 3f, -3f, 3f, -3f, 0f)).setDuration(1000)
}
