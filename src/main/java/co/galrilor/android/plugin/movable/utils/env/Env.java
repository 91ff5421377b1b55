/*
 * Holds fixed settings for a web view setup and builds the path of a cache folder inside the app's
 * cache directory.
 */
package co.galrilor.android.plugin.movable.utils.env;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 配置信息
 */
public class Env {

    public static final boolean DEBUG = false;

    public static final String TAG = "webview_demo";

    public static final String AGENTWEB_VERSION = " proxyweb/1.0.0 ";

    public static final String AGENTWEB_NAME = "ProxyWeb";

    private static void setWebContentsDebuggingEnabled(boolean debug) {
        // The reflective call is only tried on KitKat or later; on older releases the method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Method method = WebView.class.getMethod("setWebContentsDebuggingEnabled", boolean.class);
                // The target method is static, so the receiver is null; any reflection failure is
                // swallowed silently.
                method.invoke(null, debug);
            } catch (Exception e) {
            }
        }
    }


    static final String AGENTWEB_CACHE_PATH=File.separator+"agentweb-cache";
    public static String getCachePath(Context context){
           // Example: a cache directory of /data/app/cache gives /data/app/cache/agentweb-cache
           // with a slash separator.
           return context.getCacheDir().getAbsolutePath()+AGENTWEB_CACHE_PATH;
    }
}
