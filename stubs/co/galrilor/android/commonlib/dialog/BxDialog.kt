// Stand-in for the maker's common library.
package co.galrilor.android.commonlib.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

interface CanceledOnTouchOutsideInterf {
    fun CanceledListener()
}

class BxDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    fun loadLayout(view: View) = apply { setContentView(view) }

    fun setGCCanceledOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)

    fun setCanceledListener(listener: CanceledOnTouchOutsideInterf) = setOnCancelListener { listener.CanceledListener() }
}
