// Stand-in for the maker's common library: the loading dialog of the screen that last called init.
package co.galrilor.android.commonlib.loadingdialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

object LoadingView {
    private var dialog: Dialog? = null

    fun init(context: Context) {
        dialog = Dialog(context).apply { setContentView(ProgressBar(context)) }
    }

    fun show() = dialog?.show()

    fun dismiss() = dialog?.dismiss()

    fun cancel() {
        dismiss()
        dialog = null
    }
}
