// Stand-in for RePlugin's API. No other plugin runs here, so no binder is found.
package com.qihoo360.replugin

import android.content.Context
import android.content.Intent
import android.os.IBinder

object RePlugin {
    /**
     * Always null, unlike RePlugin, which returns a plugin's registered binder.
     */
    fun fetchBinder(pluginName: String, binderName: String): IBinder? = null

    fun startActivity(context: Context, intent: Intent, pluginName: String, activity: String) =
            context.startActivity(intent.setClassName(pluginName, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
