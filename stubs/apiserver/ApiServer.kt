// Stand-in for the game's API server, on this machine's loopback: answers each request path NAME with the
// file NAME_PAGE.json of the requested page when there is one, else NAME.json, from a folder.
package apiserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object ApiServer {
    fun start(folder: File, port: Int): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange ->
            val name = exchange.requestURI.path.substring(1)
            val page = Regex("(^|&)page=(\\d+)").find(exchange.requestBody.reader().readText())?.groupValues?.get(2)
            val file = File(folder, name + "_" + page + ".json").takeIf { it.isFile } ?: File(folder, "$name.json")
            exchange.sendResponseHeaders(if (file.isFile) 200 else 404, 0)
            exchange.responseBody.use { if (file.isFile) it.write(file.readBytes()) }
        }
        start()
    }
}
