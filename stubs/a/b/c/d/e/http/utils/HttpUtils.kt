// Stand-in for the HTTP plugin's thread helpers.
package a.b.c.d.e.http.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object HttpUtils {
    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

object ThreadPoolUtils {
    private val pool = Executors.newCachedThreadPool()

    fun execute(runnable: Runnable) = pool.execute(runnable)
}
