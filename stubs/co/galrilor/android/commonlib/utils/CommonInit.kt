// Stand-in for the maker's common library.
package co.galrilor.android.commonlib.utils

import android.content.Context

object CommonInit {
    lateinit var ctx: Context
}
