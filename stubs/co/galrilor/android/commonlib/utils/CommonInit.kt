// Stand-in for the maker's common library: the application context, set when the plugin starts.
package co.galrilor.android.commonlib.utils

import android.content.Context

object CommonInit {
    lateinit var ctx: Context
}
