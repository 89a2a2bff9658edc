// Stand-in for the PelraLin event collector (/nlog/sdk/v1/<appId>/event and /heartbeat), which can't
// be reached from here. Own code: keeps every posted event root, inflates deflated bodies and answers
// heartbeats with the sampling rates it holds. Serves on loopback only.
package collector

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.InflaterInputStream
import org.json.JSONArray
import org.json.JSONObject

class CollectorStandIn(private val port: Int = 0) {
    /** Event roots posted to /event, in arrival order. */
    val events = CopyOnWriteArrayList<JSONObject>()
    /** Roots posted to /heartbeat. */
    val heartbeats = CopyOnWriteArrayList<JSONObject>()
    /** Sampling answer data: rate (0..100) by event type, and the cap of all rates. */
    val eventRates = LinkedHashMap<String, Int>()
    var maxRate = 100
    private var server: HttpServer? = null

    val url: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(): CollectorStandIn {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/nlog/sdk/v1/") { ex ->
                val raw = ex.requestBody.readBytes()
                val body = if (ex.requestHeaders.getFirst("Content-Encoding") == "deflate") InflaterInputStream(raw.inputStream()).readBytes() else raw
                val roots = try { JSONArray(String(body, Charsets.UTF_8)) } catch (e: Exception) { null }
                val path = ex.requestURI.path
                val (code, answer) = when {
                    ex.requestMethod != "POST" || roots == null -> 400 to ""
                    path.endsWith("/event") -> { for (i in 0 until roots.length()) events.add(roots.getJSONObject(i)); 200 to "" }
                    path.endsWith("/heartbeat") -> { for (i in 0 until roots.length()) heartbeats.add(roots.getJSONObject(i)); 200 to samplingAnswer() }
                    else -> 404 to ""
                }
                val bytes = answer.toByteArray()
                ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
                ex.close()
            }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Events of the given custom.conversion type, across all roots. */
    fun conversions(convType: String): List<Pair<JSONObject, JSONObject>> = events.flatMap { root ->
        val evts = root.getJSONArray("evts")
        (0 until evts.length()).map { root to evts.getJSONObject(it) }.filter { it.second.optString("conv_type") == convType }
    }

    private fun samplingAnswer(): String = JSONObject().put("max_rate", maxRate).put("event_rates", JSONObject(eventRates as Map<*, *>)).toString()
}
