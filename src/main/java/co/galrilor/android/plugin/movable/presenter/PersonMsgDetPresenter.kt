/*
 * Updates the read state of a personal message and passes the result to a view. updateMessageState
 * builds a request for a uid and sends it from a ThreadPoolUtils worker. It goes through a binder
 * fetched from another plugin, or through the exec extension when no binder was found. The outcome
 * is handed to HttpUtils.post. The view and binder are nullable fields that onDestory clears, so
 * responses that arrive afterwards skip the UI update.
 */
package co.galrilor.android.plugin.movable.presenter

import a.b.c.d.e.http.HttpCallBack
import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.HttpUtils
import a.b.c.d.e.http.utils.ThreadPoolUtils
import app.http.ext.exec
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.movable.http.getUpdateMessageStateRequest
import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin
import org.json.JSONObject

/**
 * The constructor links presenter and view both ways: it keeps the view and registers itself on it
 * through setPresenter.
 */
class PersonMsgDetPresenter(mView: PersonalMessageContract.PersonItemView) : PersonalMessageContract.PersonItemPresenter {
    var mView: PersonalMessageContract.PersonItemView? = null
    private var iHttpBinder: IHttp? = null

    init {
        this.mView = mView
        // fetchBinder may return null when the binder is unavailable; iHttpBinder then stays null
        // and every request falls back to exec.
        val ibinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (ibinder != null) {
            iHttpBinder = IHttp.Stub.asInterface(ibinder)
        }
        mView.setPresenter(this)
    }

    override fun updateMessageState(uid: String) {
        // The field is read into a local before the work is queued, so the worker uses the binder
        // present at call time even if onDestory clears the field first.
        val ihttp = iHttpBinder
        val bxRequest = getUpdateMessageStateRequest(uid)
        try {
            ThreadPoolUtils.execute(Runnable {
                val httpCallback = object : HttpCallBack.Stub() {
                    override fun onSuccess(reqObj: String?, res: String) {
                        try {
                            // String responses are used as they are; other types go through Gson first
                            if (String::class.javaObjectType == String::class.java) {
                                HttpUtils.post {
                                   if(!TextUtils.isEmpty(res)) {
                                       // Empty bodies and any body containing the text "error"
                                       // anywhere are dropped without a UI update.
                                       if(!res.contains("error")) {
                                           val jsonObject = JSONObject(res)
                                           // optInt yields 0 and optString yields an empty string
                                           // for a missing key, so a JSON object without these
                                           // fields still reaches refreshMessageStateUI with those
                                           // defaults.
                                           val msg = jsonObject.optInt("msg")
                                           val param = jsonObject.optString("param")
                                           val data=jsonObject.optString("data")
                                           // mView is null after onDestory, so the refresh is
                                           // skipped then.
                                           mView?.refreshMessageStateUI(msg,param,data)
                                       }
                                   }
                                }
                            } else {
                                val bean=Gson().fromJson(res,String::class.java)
                                HttpUtils.post {
                                    if(!TextUtils.isEmpty(bean)) {
                                        if(!bean!!.contains("error")) {
                                            val jsonObject = JSONObject(bean)
                                            val msg = jsonObject.optInt("msg")
                                            val param = jsonObject.optString("param")
                                            val data=jsonObject.optString("data")
                                            mView?.refreshMessageStateUI(msg,param,data)
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            HttpUtils.post { Log.d("errLog", e.message) }
                        }
                    }

                    override fun onFail(reqObj: String?, errorString: String) {
                        // The failure is posted as an empty action, so the view gets no notice of
                        // it.
                        HttpUtils.post {}
                    }

                    override fun on40000Page(reqObj: String) {
                        HttpUtils.post {
                            // An empty Intent is used with CommonInit.ctx to open LoginActivity in
                            // the co.galrilor.android.plugin.user plugin.
                            RePlugin.startActivity(CommonInit.ctx, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity")
                        }
                    }
                }
                if (ihttp == null)
                    bxRequest.exec(httpCallback)
                else
                    ihttp.callHttp(bxRequest, httpCallback)
            })
        } catch (e: Exception) {
        }
    }

    override fun start() {

    }

    override fun onDestory() {
        // Asks the binder to drop requests tagged readUserMessage before releasing it; with no
        // binder this does nothing.
        iHttpBinder?.removeHttpByTag("readUserMessage")
        iHttpBinder = null
        mView = null
    }

}
