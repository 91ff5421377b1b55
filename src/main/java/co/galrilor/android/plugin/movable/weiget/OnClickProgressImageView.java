/*
 * Spins its image when start() is called: an object animator rotates the view a full turn from 0
 * to 360 degrees, and a new call cancels any spin still running before building a fresh one.
 */
package co.galrilor.android.plugin.movable.weiget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示对应环的View
 */

public class OnClickProgressImageView extends ImageView {

    private ObjectAnimator animator;

    public OnClickProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnClickProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnClickProgressImageView(Context context) {
        this(context, null);
    }

    public void start() {
        Drawable drawable = getDrawable();
        // With no drawable there is nothing visible to spin, so no animation starts.
        if (drawable == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360f);
        animator.setDuration(200);
        // One repeat means two passes, so a full run is two turns lasting about 400 ms.
        animator.setRepeatCount(1);
        animator.start();
    }
}
