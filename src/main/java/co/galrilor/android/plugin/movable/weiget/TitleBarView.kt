/*
 * A title bar showing its activity's title between two image buttons.
 */
package co.galrilor.android.plugin.movable.weiget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.galrilor.android.plugin.movable.R

class TitleBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_title_bar, this)
        // The context must be an Activity; anything else throws ClassCastException.
        findViewById<TextView>(R.id.title_text).text = (context as Activity).title
    }

    /**
     * Declared after init, and Kotlin initializes in order, so the layout is inflated before this
     * lookup.
     */
    val rightImg: ImageView = findViewById(R.id.img_right)

    fun setOnLeftImageClick(listener: OnClickListener) = findViewById<ImageView>(R.id.img_left).setOnClickListener(listener)

    fun setOnRightImageClick(listener: OnClickListener) = rightImg.setOnClickListener(listener)
}
