// Stand-in for the HTTP plugin's in-process request: POSTs the request's form to the server.
package app.http.ext

import a.b.c.d.e.http.BxRequest
import a.b.c.d.e.http.HttpCallBack
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

fun BxRequest.exec(callBack: HttpCallBack) {
    val body = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.write(params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        connection.inputStream.reader().readText()
    } catch (e: Exception) {
        return callBack.onFail(tag, e.toString())
    }
    if (runCatching { JSONObject(body).optInt("msg") }.getOrNull() == 40000) callBack.on40000Page(tag) else callBack.onSuccess(tag, body)
}
