package co.galrilor.android.plugin.movable

import android.os.Looper
import apiserver.ApiServer
import co.galrilor.android.commonlib.utils.CommonInit
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The API server stand-in on a free loopback port, answering with the JSON that a test gives. */
object TestServer {
    private val folder: File = Files.createTempDirectory("api").toFile()

    init {
        System.setProperty("movable.server", "http://127.0.0.1:" + ApiServer.start(folder, 0).address.port)
    }

    fun serve(vararg files: Pair<String, String>) {
        folder.listFiles()!!.forEach { it.delete() }
        files.forEach { File(folder, it.first + ".json").writeText(it.second) }
    }
}

/** Runs the main looper until the condition holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

fun signIn(test: String) = CommonInit.ctx.getSharedPreferences("login", 0).edit().putString("User-token", "t").putString("User-test", test).commit()
