// Sign-in stand-in: reads the cached user from the "login" preferences; nothing here signs anyone in.
package co.galrilor.android.test.login

import co.galrilor.android.commonlib.utils.CommonInit

object LoginUtil {
    private fun cache() = CommonInit.ctx.getSharedPreferences("login", 0)

    fun isLogin() = cache().contains("User-token")

    fun getCacheValue(key: String): String? = cache().getString(key, null)
}
