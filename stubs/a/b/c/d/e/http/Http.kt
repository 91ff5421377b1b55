// Stand-in for the HTTP plugin's binder, callback and request.
package a.b.c.d.e.http

import android.os.IBinder

interface IHttp {
    fun callHttp(request: BxRequest, callBack: HttpCallBack)
    fun removeHttpByTag(tag: String)

    object Stub {
        fun asInterface(binder: IBinder) = binder.queryLocalInterface(IHttp::class.java.name) as IHttp
    }
}

interface HttpCallBack {
    fun onSuccess(reqObj: String?, res: String)
    fun onFail(reqObj: String?, errorString: String)
    fun on40000Page(reqObj: String)

    abstract class Stub : HttpCallBack
}

class BxRequest(val url: String, val params: Map<String, String>, val tag: String)
