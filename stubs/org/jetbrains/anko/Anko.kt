// Stand-in for Anko's runOnUiThread.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

fun Context.runOnUiThread(f: Context.() -> Unit) {
    // Always posts, unlike Anko, which runs f at once on the main thread.
    Handler(Looper.getMainLooper()).post { f() }
}
