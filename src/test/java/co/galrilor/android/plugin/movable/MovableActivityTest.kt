package co.galrilor.android.plugin.movable

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import co.galrilor.android.plugin.movable.activity.MovableActivity
import co.galrilor.android.plugin.movable.movable.MovableDetailsActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MovableActivityTest {
    private fun start(answer: String = """{"data":[{"event_id":"7","type":2,"title":"首充"},{"title":"签到"}]}"""): MovableActivity {
        TestServer.serve("getGameEventList" to answer)
        return Robolectric.buildActivity(MovableActivity::class.java).setup().get()
    }

    private fun MovableActivity.list() = findViewById<RecyclerView>(R.id.recycleView)

    private fun MovableActivity.rows() = (0 until list().childCount).map { ((list().getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text }

    private fun MovableActivity.gift(): Dialog? {
        findViewById<View>(R.id.img_right).performClick()
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    }

    private fun pull(view: View) = listOf(0f, 300f).forEachIndexed { i, y -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i, 0f, y, 0)) }

    @Test
    fun showsThePromotionsAfterLoadingAndPullDownReloadsThem() {
        val activity = start()
        assertEquals("优惠活动", activity.findViewById<TextView>(R.id.tv_title).text)
        val loading = ShadowDialog.getLatestDialog()
        waitFor { activity.rows() == listOf("首充", "签到") }
        assertFalse(loading.isShowing)
        val adapter = activity.list().adapter
        TestServer.serve("getGameEventList" to """{"data":[{"title":"回归礼"}]}""")
        pull(activity.findViewById(R.id.refreshLayout))
        waitFor { activity.rows() == listOf("回归礼") }
        assertSame(adapter, activity.list().adapter)
        activity.findViewById<View>(R.id.img_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyAnswerShowsTheEmptyView() {
        val activity = start("{}")
        waitFor { activity.findViewById<View>(R.id.rl_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.refreshLayout).visibility)
    }

    @Test
    fun aTapOpensThePromotionsPageAndABadPositionToasts() {
        val activity = start()
        waitFor { activity.rows().size == 2 }
        activity.list().getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("7", intent.getStringExtra("eid"))
        val details = Robolectric.buildActivity(MovableDetailsActivity::class.java, intent).setup().get()
        val page = shadowOf(details.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
        assertEquals(System.getProperty("movable.server") + "/eventDetail?eid=7&etype=2", page)
        activity.onItemClick(null, null, 2)
        assertEquals("优惠条目下标异常!", ShadowToast.getTextOfLatestToast())
        activity.onItemClick(null, null, -1)
        assertEquals("优惠列表为空或点击的优惠异常!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theGiftDialogShowsEighteenLargeAndRedToASignedInUserWhoIsNoTrialUser() {
        val activity = start()
        assertNull(activity.gift())
        assertEquals("请先登陆！", ShadowToast.getTextOfLatestToast())
        signIn("2")
        assertNull(activity.gift())
        assertEquals("试玩用户无权限访问！", ShadowToast.getTextOfLatestToast())
        signIn("1")
        val text = activity.gift()!!.findViewById<TextView>(R.id.tv_gift_price).text as Spanned
        assertEquals("获得18元彩金", text.toString())
        val red = text.getSpans(0, 9, ForegroundColorSpan::class.java).single()
        val large = text.getSpans(0, 9, RelativeSizeSpan::class.java).single()
        assertEquals(0xffe33939.toInt(), red.foregroundColor)
        assertEquals(listOf(2, 4, 2, 4), listOf(text.getSpanStart(red), text.getSpanEnd(red), text.getSpanStart(large), text.getSpanEnd(large)))
    }

    @Test
    fun theGiftShakesAgainWhenAShakeEndsUntilItsDialogIsClosedOrTouchedOutside() {
        signIn("1")
        val activity = start()
        waitFor { activity.shakeAmin != null }
        var shakes = 0
        activity.shakeAmin!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                shakes++
            }
        })
        waitFor { shakes == 2 }
        activity.gift()!!.findViewById<View>(R.id.img_close).performClick()
        val counts = (1..2).map {
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            shakes
        }
        assertEquals(counts[0], counts[1])
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val dialog = activity.gift()!!
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anAnswerAfterTheScreenClosedIsIgnored() {
        TestServer.serve("getGameEventList" to """{"data":[{"title":"签到"}]}""")
        val activity = Robolectric.buildActivity(MovableActivity::class.java).create().destroy().get()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.list().adapter)
    }
}
