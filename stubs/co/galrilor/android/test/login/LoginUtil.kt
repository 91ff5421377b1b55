// Sign-in stand-in: reads the signed-in user's cached values from the "login" preferences.
// Nothing here signs anyone in.
package co.galrilor.android.test.login

import co.galrilor.android.commonlib.utils.CommonInit

object LoginUtil {
    private fun cache() = CommonInit.ctx.getSharedPreferences("login", 0)

    fun isLogin() = cache().contains("User-token")

    fun getCacheValue(key: String): String? = cache().getString(key, null)
}
