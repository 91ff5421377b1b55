/*
 * Stores the application in CommonInit.ctx at startup, before any screen runs.
 */
package co.galrilor.android.plugin.movable

import android.app.Application
import co.galrilor.android.commonlib.utils.CommonInit

class MovableApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonInit.ctx = this
    }
}
