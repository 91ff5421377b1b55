package co.galrilor.android.plugin.movable

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.movable.utils.env.Env
import co.galrilor.android.plugin.movable.weiget.OnClickProgressImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @Test
    fun theWebCacheIsInTheCacheFolder() {
        assertEquals(CommonInit.ctx.cacheDir.path + "/agentweb-cache", Env.getCachePath(CommonInit.ctx))
    }

    @Test
    fun theImageTurnsTwiceIn400MsAndNotWithoutAnImage() {
        val turns = ArrayList<Pair<Long, Float>>()
        val view = object : OnClickProgressImageView(CommonInit.ctx) {
            override fun setRotation(rotation: Float) {
                turns += SystemClock.uptimeMillis() to rotation
                super.setRotation(rotation)
            }
        }
        view.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, turns.size)
        view.setImageDrawable(ColorDrawable(0))
        view.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, turns.zipWithNext().count { it.second.second < it.first.second })
        assertEquals(360f, turns.last().second, 0f)
        assertEquals(400.0, (turns.last().first - turns.first().first).toDouble(), 20.0)
    }
}
