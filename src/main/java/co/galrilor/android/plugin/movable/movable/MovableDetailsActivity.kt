/*
 * Fills the screen with a WebView on the server's eventDetail page; eid 7 and etype 2 give
 * eventDetail?eid=7&etype=2, and a missing etype gives 0.
 */
package co.galrilor.android.plugin.movable.movable

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import co.galrilor.android.plugin.movable.http.serverUrl

class MovableDetailsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            loadUrl(serverUrl() + "/eventDetail?eid=" + intent.getStringExtra("eid") + "&etype=" + intent.getIntExtra("etype", 0))
        })
    }
}
