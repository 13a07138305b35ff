// Stand-in for the app's alerts server (ManageData.url, .../Lives/api.php) and for the public photo
// feed (ApiService.getPhoto, getPhotoplace): one small HTTP server on a free loopback port that
// answers from the files of the data folder a run hands it (stubs/data shows the layout):
//   <kind>.json           the events of a kind, a JSON array (earthquakes, volcanoes, tsunamis,
//                         hurricanes, nuclears), read again at each request;
//   photos/tags.txt       one photo a line: its file name, then its tags, comma separated;
//   photos/<file>         the image files themselves.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInServer(private val data: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val base = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}"
    val apiUrl = "$base/Lives/api.php"
    val photosUrl = "$base/services/feeds/photos_public.gne"

    init {
        server.createContext("/Lives/api.php") { answerEvents(it) }
        server.createContext("/services/feeds/photos_public.gne") { answerPhotos(it) }
        server.createContext("/photos/") { answerImage(it) }
        server.start()
    }

    fun stop() = server.stop(0)

    // POST "&latitude=…&longitude=…&u=getEarthquakes": the app reads each value of the object as an
    // array and keeps the last
    private fun answerEvents(exchange: HttpExchange) {
        val form = params(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val kind = kinds[form["u"]]
        if (kind == null) return send(exchange, 400, "unknown u", "text/plain")
        val file = File(data, "$kind.json")
        val events = if (file.exists()) file.readText() else "[]"
        send(exchange, 200, "{\"$kind\":$events}", "application/json")
    }

    // ?format=json&tags=a,b&tagmode=all: the photos that carry every tag asked for
    private fun answerPhotos(exchange: HttpExchange) {
        val wanted = (params(exchange.requestURI.rawQuery ?: "")["tags"] ?: "").split(",")
            .map { it.trim().lowercase() }.filter { it.isNotEmpty() }
        val index = File(data, "photos/tags.txt")
        val photos = if (index.exists()) index.readLines().filter { it.isNotBlank() } else emptyList()
        val items = photos.map { it.trim().split(Regex("\\s+"), 2) }
            .filter { line -> val tags = line.getOrElse(1) { "" }.split(",").map { it.trim().lowercase() }; tags.containsAll(wanted) }
            .joinToString(",") { "{\"media\":{\"m\":\"$base/photos/${it[0]}\"}}" }
        send(exchange, 200, "{\"items\":[$items]}", "application/json")
    }

    private fun answerImage(exchange: HttpExchange) {
        val file = File(data, "photos/" + exchange.requestURI.path.substringAfterLast('/'))
        if (!file.isFile) return send(exchange, 404, "not found", "text/plain")
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, file.length())
        exchange.responseBody.use { it.write(file.readBytes()) }
    }

    private fun params(text: String) = text.split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun send(exchange: HttpExchange, status: Int, body: String, type: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        val kinds = mapOf("getEarthquakes" to "earthquakes", "getVolcanoes" to "volcanoes", "getTsunamis" to "tsunamis",
            "getHurricanes" to "hurricanes", "getNuclears" to "nuclears")
    }
}
