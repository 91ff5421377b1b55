/*
 * Loads one page of personal messages for a view and reports the outcome back to it. The
 * constructor looks up a cross-plugin HTTP binder through RePlugin and registers this presenter
 * with the view. Each request runs on a thread pool and goes through that binder, or through local
 * `exec` when no binder was found. Callback results reach the view via `HttpUtils.post`. After
 * `onDestory` clears the view, every later callback call on `mView?` does nothing.
 */
package co.galrilor.android.plugin.movable.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import app.http.ext.exec
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import android.content.Intent
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.movable.entity.PersonalMessageResult
import co.galrilor.android.plugin.movable.http.getPersonMsgDataRequest
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

class PersonalMessagePresenter(mView: PersonalMessageContract.View) : PersonalMessageContract.Presenter {
    /**
     * Nullable so that `onDestory` can drop the view; all callbacks reach it only through safe
     * calls.
     */
    var mView: PersonalMessageContract.View? = mView
    /**
     * Stays null when the binder lookup fails, which makes requests take the local `exec` path.
     */
    private var iHttpBinder: IHttp? = null

    init {
        // Looks the binder up by plugin name and binder name and returns null when it is not
        // available.
        val fetchBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (fetchBinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(fetchBinder)
        }
        mView.setPresenter(this)
    }

    override fun getPersonMsgData(currentType: Int, page: Int) {
        // A local copy, so the queued task keeps the binder even if `onDestory` later nulls the
        // field.
        val iHttpBinder = this.iHttpBinder
        val build = getPersonMsgDataRequest(currentType, page)
        try {
            ThreadPoolUtils.execute(Runnable {
                val httpCallback = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            if (PersonalMessageResult::class.java == String::class.java) {
                                HttpUtils.post {
                                    val result = res as PersonalMessageResult
                                    if (result != null) {
                                        if (result.msg == 0) {
                                            if (result.data != null && result.data!!.isNotEmpty()) {
                                                mView?.refreshPersonMsgUI(result.data)
                                                mView?.loadMore()
                                            } else
                                                mView?.notPersonMessage()

                                        } else
                                            mView?.dismissLoading(result.param)

                                    }
                                }
                            } else {
                                HttpUtils.run {
                                    // Gson throws on a malformed body; the catch below logs that
                                    // and leaves the view untouched.
                                    val result: PersonalMessageResult = Gson().fromJson(res, PersonalMessageResult::class.java)
                                    HttpUtils.post {
                                        if (result != null) {
                                            // With `msg` 0 and, say, three items, the view is
                                            // refreshed and `loadMore` runs. Empty or null `data`
                                            // calls `notPersonMessage`. Any other `msg` passes
                                            // `param` to `dismissLoading`.
                                            if (result.msg == 0) {
                                                if (result.data != null && result.data!!.isNotEmpty()) {
                                                    mView?.refreshPersonMsgUI(result.data)
                                                    mView?.loadMore()
                                                } else
                                                    mView?.notPersonMessage()

                                            } else
                                                mView?.dismissLoading(result.param)

                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post { Log.d("errLog", e.message) }
                        }

                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        // Failures dismiss loading and show the error.
                        HttpUtils.post { mView?.dismissLoading(errorString) }
                    }

                    // For this response kind, the view is not notified. Instead, the user plugin's
                    // login activity is opened with an empty Intent.
                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                // Both paths get the same callback object, so the handling above is identical
                // either way.
                iHttpBinder?.run { callHttp(build, httpCallback) } ?: build.exec(httpCallback)
            })
        } catch (e: Exception) {
            // Scheduling failures are ignored.
        }

    }

    override fun start() {
    }

    override fun onDestory() {
        // Cancels whatever the binder holds under this tag before the references are released.
        iHttpBinder?.removeHttpByTag("getUserMessage")
        iHttpBinder = null
        mView = null
    }
}
