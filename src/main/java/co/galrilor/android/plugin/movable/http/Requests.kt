/*
 * Builds the API requests: server address plus path, string form parameters, and a tag equal to
 * the path, which MovablePresenter passes to removeHttpByTag to cancel its request.
 */
package co.galrilor.android.plugin.movable.http

import a.b.c.d.e.http.BxRequest

/** The API server's address: the system property movable.server, else this machine. */
fun serverUrl(): String = System.getProperty("movable.server", "http://127.0.0.1:8080")

fun getGameEventListRequest() = BxRequest(serverUrl() + "/getGameEventList", mapOf(), "getGameEventList")

fun getPersonMsgDataRequest(currentType: Int, page: Int) =
        BxRequest(serverUrl() + "/getUserMessage", mapOf("type" to "$currentType", "page" to "$page"), "getUserMessage")

fun getUpdateMessageStateRequest(uid: String) = BxRequest(serverUrl() + "/readUserMessage", mapOf("id" to uid), "readUserMessage")
