/*
 * Robolectric tests for MovableActivity, the personal message screens and two view helpers,
 * against a local HTTP server answering from JSON files. Each test writes its answers with
 * TestServer.serve before building a screen. It then uses waitFor until the worker thread's answer
 * shows, or settle where it checks that nothing happens.
 */
package co.galrilor.android.plugin.movable

import android.animation.*
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.*
import android.view.*
import android.webkit.WebView
import android.widget.TextView
import apiserver.ApiServer
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.movable.activity.*
import co.galrilor.android.plugin.movable.movable.MovableDetailsActivity
import co.galrilor.android.plugin.movable.utils.env.Env
import co.galrilor.android.plugin.movable.weiget.OnClickProgressImageView
import java.io.File
import java.nio.file.Files
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** The API server stand-in on a free loopback port, answering with the JSON that a test gives. */
object TestServer {
    // One temporary folder for the whole run; serve rewrites it between steps.
    private val folder: File = Files.createTempDirectory("api").toFile()

    init {
        // Port 0 takes a free port, kept in movable.server, which serverUrl reads per request. The
        // object starts on first use.
        System.setProperty("movable.server", "http://127.0.0.1:" + ApiServer.start(folder, 0).address.port)
    }

    fun serve(vararg files: Pair<String, String>) {
        // Old answers go first, so any name not given now gets a 404, which exec reports through
        // onFail.
        folder.listFiles()!!.forEach { it.delete() }
        // A pair like getUserMessage_1 to JSON becomes getUserMessage_1.json, the answer for page
        // 1.
        files.forEach { File(folder, it.first + ".json").writeText(it.second) }
    }
}

/**
 * Polls every 10 ms for up to 5 seconds, running the main looper's queued tasks so posted answers
 * arrive; on time-out check throws IllegalStateException.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Gives requests half a second, then runs what they posted; for checking that nothing happens,
 * which waitFor cannot wait for.
 */
fun settle() {
    Thread.sleep(500)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A User-token means signed in; the tests expect User-test 2 to be refused the gift and 1 allowed.
 */
fun signIn(test: String) = CommonInit.ctx.getSharedPreferences("login", 0).edit().putString("User-token", "t").putString("User-test", test).commit()

fun Activity.list() = findViewById<RecyclerView>(R.id.recycleView)

/**
 * Joins each visible row's two texts and trims, so a row with title a and no content reads a.
 */
fun Activity.rows() = (0 until list().childCount).map { list().getChildAt(it) as ViewGroup }
        .map { ((it.getChildAt(0) as TextView).text.toString() + " " + (it.getChildAt(1) as TextView).text).trim() }

/**
 * The index is the action, 0 ACTION_DOWN then 1 ACTION_UP: 0 to 300 pulls down to refresh, 300 to
 * 0 pulls up to load more.
 */
fun pull(view: View, from: Float, to: Float) = listOf(from, to).forEachIndexed { i, y -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i, 0f, y, 0)) }

@RunWith(RobolectricTestRunner::class)
class MovableActivityTest {
    /**
     * Creates, starts and resumes the screen; the default answer gives row a for event 7 of type
     * 2, and row b.
     */
    private fun start(answer: String = """{"data":[{"event_id":"7","type":2,"title":"a"},{"title":"b"}]}"""): MovableActivity {
        TestServer.serve("getGameEventList" to answer)
        return Robolectric.buildActivity(MovableActivity::class.java).setup().get()
    }

    /**
     * Taps the right image and returns the latest dialog if it is showing, else null.
     */
    private fun MovableActivity.gift() = findViewById<View>(R.id.img_right).performClick().let { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    @Test
    fun showsThePromotionsAfterLoadingPullDownReloadsThemAndAnEmptyAnswerShowsTheEmptyView() {
        val activity = start()
        val loading = ShadowDialog.getLatestDialog()
        waitFor { activity.rows() == listOf("a", "b") && !loading.isShowing }
        val adapter = activity.list().adapter
        TestServer.serve("getGameEventList" to """{"data":[{"title":"c"}]}""")
        pull(activity.findViewById(R.id.refreshLayout), 0f, 300f)
        // The adapter must stay the same object, so a reload refills the list rather than
        // replacing the adapter.
        waitFor { activity.rows() == listOf("c") && adapter === activity.list().adapter }
        // {} holds no data, which the presenter turns into an empty list.
        TestServer.serve("getGameEventList" to "{}")
        pull(activity.findViewById(R.id.refreshLayout), 0f, 300f)
        waitFor { activity.findViewById<View>(R.id.rl_empty).isShown }
        assertTrue(activity.isActive())
        activity.findViewById<View>(R.id.img_left).performClick()
        assertFalse(activity.isActive())
    }

    @Test
    fun aTapOpensThePromotionsPageAndABadPositionToasts() {
        val activity = start()
        waitFor { activity.rows().size == 2 }
        activity.list().getChildAt(0).performClick()
        // Builds the details screen from the intent the tap started, so its extras are the real
        // ones.
        val details = Robolectric.buildActivity(MovableDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val page = shadowOf(details.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
        assertEquals(System.getProperty("movable.server") + "/eventDetail?eid=7&etype=2", page)
        // Position 2 is past the two rows and -1 is before them; each gives its own toast.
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
        // The spans must run from 2 to 4, the digits 18, with one colour span and a size span
        // among them.
        val spans = text.getSpans(0, 9, Any::class.java)
        assertEquals(0xffe33939.toInt(), (spans.single { it is ForegroundColorSpan } as ForegroundColorSpan).foregroundColor)
        assertTrue(spans.any { it is RelativeSizeSpan })
        assertEquals(listOf(2, 4), spans.flatMap { listOf(text.getSpanStart(it), text.getSpanEnd(it)) }.distinct())
    }

    @Test
    fun theGiftShakesAgainWhenAShakeEndsUntilItsDialogIsClosedOrTouchedOutside() {
        signIn("1")
        val activity = start()
        // Waits for the screen to create its shake animator.
        waitFor { activity.shakeAmin != null }
        var shakes = 0
        activity.shakeAmin!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                shakes++
            }
        })
        // Two ends mean the animation started again at least once by itself.
        waitFor { shakes == 2 }
        activity.gift()!!.findViewById<View>(R.id.img_close).performClick()
        // After closing, two half-second waits must see the same count, so no shake is still
        // running.
        settle()
        val closed = shakes
        settle()
        assertEquals(closed, shakes)
        val dialog = activity.gift()!!
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anAnswerAfterTheScreenClosedIsIgnored() {
        TestServer.serve("getGameEventList" to """{"data":[{"title":"b"}]}""")
        // Destroyed right after create, before the answer can arrive; the list must end with no
        // adapter.
        val activity = Robolectric.buildActivity(MovableActivity::class.java).create().destroy().get()
        settle()
        assertNull(activity.list().adapter)
    }

    @Test
    fun theWebCacheIsInTheCacheFolder() = assertEquals(CommonInit.ctx.cacheDir.path + "/agentweb-cache", Env.getCachePath(CommonInit.ctx))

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
        settle()
        assertEquals(0, turns.size)
        view.setImageDrawable(ColorDrawable(0))
        view.start()
        settle()
        // Each new turn restarts from a lower angle, so exactly one drop means two turns; the last
        // angle must be 360 and the whole run 400 ms, give or take 20.
        assertEquals(1, turns.zipWithNext().count { it.second.second < it.first.second })
        assertEquals(360f, turns.last().second, 0f)
        assertEquals(400.0, (turns.last().first - turns.first().first).toDouble(), 20.0)
    }
}

@RunWith(RobolectricTestRunner::class)
class PersonalMessageTest {
    /**
     * JUnit builds a test object per method, so each test gets a fresh controller.
     */
    private val list = Robolectric.buildActivity(PersonalMessageActivity::class.java, Intent().putExtra("type", 1))

    /**
     * Serves the read answer and opens message 5 with content g and no title.
     */
    private fun detail(answer: String): PersonMsgDetActivity {
        TestServer.serve("readUserMessage" to answer)
        return Robolectric.buildActivity(PersonMsgDetActivity::class.java, Intent().putExtra("id", "5").putExtra("content", "g")).setup().get()
    }

    private fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun showsAPageOfMessagesLoadsMoreAndReloadsWhenOneWasRead() {
        // The page form field picks the file: page 1 gets rows d and e, page 2 gets f.
        TestServer.serve("getUserMessage_1" to """{"data":[{"id":"5","title":"d"},{"title":"e"}]}""",
                "getUserMessage_2" to """{"data":[{"title":"f"}]}""")
        val activity = list.setup().get()
        waitFor { activity.rows() == listOf("d", "e") }
        pull(activity.findViewById(R.id.refreshLayout), 300f, 0f)
        waitFor { activity.rows() == listOf("d", "e", "f") }
        activity.list().getChildAt(0).performClick()
        val open = shadowOf(activity).nextStartedActivityForResult
        assertEquals("5", open.intent.getStringExtra("id"))
        // RESULT_OK back reloads page 1, which drops f and leaves two rows.
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, null)
        waitFor { activity.rows().size == 2 }
    }

    @Test
    fun noMessagesShowTheEmptyViewAndAnotherMsgShowsItsParam() {
        TestServer.serve("getUserMessage" to """{"data":[]}""")
        val activity = list.setup().get()
        waitFor { activity.findViewById<TextView>(R.id.rl_empty).isShown }
        // recreate sends the request again, now answered with msg 1, whose param must be toasted.
        TestServer.serve("getUserMessage" to """{"msg":1,"param":"h"}""")
        activity.recreate()
        toast("h")
    }

    @Test
    fun a40000AnswerOpensTheUserPluginsLogin() {
        // Both screens must start the user plugin's login activity when an answer holds msg 40000,
        // which exec hands to on40000Page.
        val login = { waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className == "com.galrilor.android.plugin.user.login.LoginActivity" } }
        TestServer.serve("getUserMessage" to """{"msg":40000}""")
        list.setup()
        login()
        detail("""{"msg":40000}""")
        login()
    }

    @Test
    fun openingAMessageShowsItAndTellsTheServerItWasReadUnlessTheAnswerHoldsError() {
        val activity = detail("""{"msg":0}""")
        assertEquals("g", activity.findViewById<TextView>(R.id.tv_content).text)
        waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK }
        detail("""{"msg":1,"param":"i"}""")
        toast("i")
        // A param of error must not be toasted, so the latest toast stays i.
        detail("""{"msg":1,"param":"error"}""")
        settle()
        assertEquals("i", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun answersAfterTheScreensClosedAreIgnored() {
        TestServer.serve("getUserMessage" to """{"data":[{"title":"d"}]}""", "readUserMessage" to """{"msg":1,"param":"j"}""")
        val activity = list.create().destroy().get()
        Robolectric.buildActivity(PersonMsgDetActivity::class.java, Intent().putExtra("id", "5")).create().destroy()
        settle()
        assertEquals(0, activity.list().adapter!!.itemCount)
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}

/** Does the host's part: serves the sample data in stubs/, starts both screens, prints what they show. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        System.setProperty("movable.server", "http://127.0.0.1:" + ApiServer.start(File("stubs/apiserver/sample"), 0).address.port)
        for (screen in listOf(MovableActivity::class.java, PersonalMessageActivity::class.java)) {
            val activity = Robolectric.buildActivity(screen, Intent().putExtra("type", 1)).setup().get()
            waitFor { activity.rows().isNotEmpty() }
            println(activity.title.toString() + activity.rows().joinToString("") { "\n  $it" })
        }
    }
}
