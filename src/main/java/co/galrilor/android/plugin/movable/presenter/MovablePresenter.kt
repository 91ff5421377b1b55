/*
 * Fetches the game event list on a pool thread and delivers it on the main thread. The request
 * goes through the binder fetched from RePlugin when there is one, else through exec; the callback
 * parses with Gson, keeps the list and refreshes the view. A parse failure is only logged, and a
 * failed request shows the previous list again. onDestory cancels the tagged request and drops the
 * binder and the view, so later answers change nothing.
 */
package co.galrilor.android.plugin.movable.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import app.http.ext.exec
import android.util.Log
import co.galrilor.android.plugin.movable.entity.Movable
import co.galrilor.android.plugin.movable.entity.MovableResult
import co.galrilor.android.plugin.movable.http.getGameEventListRequest
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class MovablePresenter(var mView: MovableContract.View?) : MovableContract.Presenter {
    private var iHttpBinder: IHttp? = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")?.let { IHttp.Stub.asInterface(it) }
    private var movableList: MutableList<Movable> = ArrayList()

    init {
        mView!!.setPresenter(this)
    }

    override fun getGameEventList() {
        // Read once, so onDestory clearing the field cannot switch clients mid-request.
        val iHttpBinder = this.iHttpBinder
        val build = getGameEventListRequest()
        ThreadPoolUtils.execute(Runnable {
            val httpCallback = object : HttpCallBack.Stub() {
                override fun onSuccess(reqObj: String?, res: String) {
                    try {
                        val result: MovableResult? = Gson().fromJson(res, MovableResult::class.java)
                        HttpUtils.post {
                            // An answer without data, such as {}, gives an empty list.
                            movableList = result?.data ?: ArrayList()
                            mView?.refreshMovableUI(movableList)
                        }
                    } catch (e: Exception) {
                        HttpUtils.post { Log.d("errLog", e.message) }
                    }
                }

                override fun onFail(reqObj: String?, errorString: String) = HttpUtils.post { mView?.refreshMovableUI(movableList) }

                override fun on40000Page(reqObj: String) {}
            }
            // callHttp returns Unit, so exec runs only when there is no binder.
            iHttpBinder?.run { callHttp(build, httpCallback) } ?: build.exec(httpCallback)
        })
    }

    override fun getMovableList() = movableList

    override fun start() = getGameEventList()

    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("getGameEventList")
        iHttpBinder = null
        mView = null
    }
}
