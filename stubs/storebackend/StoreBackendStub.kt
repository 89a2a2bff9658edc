// Stand-in for the store's backend (the global, member and meta servers behind api.GlobalApi,
// api.MemberApi and api.MetaApi), which cannot be reached from here. A loopback HTTP server on the
// JDK's com.sun.net.httpserver: seed data comes from store-backend.json beside this file; per-device
// state (device record, push consent, notification channels, login; the signed-in cart) lives in memory and is
// changed by the requests. Errors come back as {"error":{"code":..,"message":..}}.
// Start: StoreBackendStub.start() in tests, or `main [port] [data file]`, then run the app with
// -Dsyralor.host=<printed url>.
package storebackend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

class StoreBackendStub private constructor(private val seed: JsonObject, port: Int) {

    private class ApiError(val status: Int, val code: String, override val message: String) : Exception(message)

    /** One app installation, keyed by its appKey (sent back to us as the device_key cookie). */
    inner class Device(val appKey: String) {
        var fcmKey = ""
        var receivePush = false
        var countryCode = ""
        var loggedIn = false
        val channels: MutableMap<String, Boolean> = LinkedHashMap<String, Boolean>().apply {
            seed.obj("notifications").arr("channels").forEach { put(it.str("channel"), it.jsonObject["receive"]?.jsonPrimitive?.booleanOrNull ?: false) }
        }
        val channelDates = HashMap<String, String>()
    }

    val devices = ConcurrentHashMap<String, Device>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> synchronized(this) { serve(exchange) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (e: ApiError) {
            e.status to buildJsonObject { put("error", buildJsonObject { put("code", e.code); put("message", e.message) }) }
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): JsonObject {
        val path = ex.requestURI.path.trimEnd('/')
        val method = ex.requestMethod
        return when {
            method == "GET" && path == "/api/app/configurations" -> appConfigurations(query(ex))
            method == "GET" && path == "/api/cart/count" -> data { put("count", if (device(ex).loggedIn) seed.obj("account").int("cartCount") else 0) }
            method == "GET" && path == "/api/delivery-countries" -> data { put("list", seed.arr("countries").let(::JsonArray)) }
            method == "POST" && path == "/api/device/status" -> checkStatus(ex, body(ex))
            method == "POST" && path == "/api/device/information" -> updateDevice(ex, body(ex))
            method == "GET" && path == "/api/push/check" -> data { put("receivePush", device(ex).receivePush) }
            method == "GET" && path == "/api/my/account" -> myAccount(device(ex))
            method == "POST" && path == "/api/auth/logout" -> device(ex).run { data { put("result", loggedIn) }.also { loggedIn = false } }
            method == "GET" && path == "/api/notifications/settings" -> notifications(device(ex), null)
            method == "PUT" && path.startsWith("/api/notifications/settings/") -> toggle(device(ex), path.split("/").drop(4))
            method == "GET" && path == "/maintenance/service.json" -> maintenance("live")
            method == "GET" && path == "/maintenance/service-test.json" -> maintenance("test")
            else -> throw ApiError(404, "NOT_FOUND", "No endpoint $method $path")
        }
    }

    private fun appConfigurations(q: Map<String, String>): JsonObject {
        val versions = seed.obj("versions")
        val appVersion = q["appVersion"].orEmpty()
        val parsed = appVersion.split(".").map { it.toIntOrNull() }
        // An unparseable version is never forced to update; a version below the minimum is.
        val forceUpdate = parsed.all { it != null } && appVersion.isNotEmpty() &&
            compareVersions(appVersion, versions.str("minimum")) < 0
        return data {
            put("outLinkUrls", seed["outLinkUrls"] ?: JsonArray(emptyList()))
            put("forceUpdate", forceUpdate)
            put("isVerify", versions.arr("unverified").none { it.jsonPrimitive.content == appVersion })
            put("launcherImg", seed.str("launcherImg"))
            put("currentVersion", versions.str("current"))
            put("deliveryCountryList", JsonArray(seed.arr("countries")))
        }
    }

    private fun checkStatus(ex: HttpExchange, body: JsonObject): JsonObject {
        val device = register(ex, body)
        val loginId = body.optStr("loginId")
        val password = body.optStr("appPassword")
        val account = seed.obj("account")
        return data {
            when {
                loginId == null || password == null -> { device.loggedIn = false; put("code", "NOT_LOGIN"); put("message", "") }
                loginId == account.str("loginId") && password == account.str("appPassword") -> {
                    device.loggedIn = true
                    put("code", "LOGIN_DEVICE"); put("message", "")
                    put("appPassword", password)
                    put("accessToken", "atk-${device.appKey}-${System.nanoTime()}")
                    put("refreshToken", "rtk-${device.appKey}-${System.nanoTime()}")
                }
                else -> { device.loggedIn = false; put("code", "NOT_LOGIN_DEVICE"); put("message", "Please sign in again.") }
            }
        }
    }

    private fun updateDevice(ex: HttpExchange, body: JsonObject): JsonObject {
        val device = register(ex, body)
        body.optStr("receivePushYN")?.let {
            if (it != "Y" && it != "N") throw ApiError(400, "INVALID_PARAMETER", "receivePushYN must be Y or N")
            device.receivePush = it == "Y"
        }
        body.optStr("countryCode")?.let { code ->
            if (seed.arr("countries").none { it.str("code") == code }) throw ApiError(400, "UNKNOWN_COUNTRY", "No shipping to $code")
            device.countryCode = code
        }
        return data { put("result", true) }
    }

    private fun register(ex: HttpExchange, body: JsonObject): Device {
        val appKey = body.optStr("appKey").orEmpty()
        if (appKey.isEmpty()) throw ApiError(400, "INVALID_PARAMETER", "appKey is required")
        val device = devices.getOrPut(appKey) { Device(appKey) }
        body.optStr("fcmKey")?.takeIf { it.isNotEmpty() }?.let { device.fcmKey = it }
        ex.responseHeaders.add("Set-Cookie", "device_key=$appKey; Path=/")
        return device
    }

    /** The device named by the device_key cookie; a client without one shares the anonymous device. */
    private fun device(ex: HttpExchange): Device {
        val key = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }
            .map { it.trim().split("=", limit = 2) }.firstOrNull { it[0] == "device_key" }?.getOrNull(1).orEmpty()
        return devices.getOrPut(key) { Device(key) }
    }

    private fun myAccount(device: Device): JsonObject {
        val account = seed.obj("account")
        val country = seed.arr("countries").firstOrNull { it.str("code") == device.countryCode }
        return data {
            put("profileArea", buildJsonObject {
                if (device.loggedIn) put("login", buildJsonObject { put("userName", account.str("userName")) })
                else put("logout", buildJsonObject { put("name", "Sign in"); put("linkUrl", "$url/auth/login") })
            })
            put("menuArea", buildJsonArray {
                // Links are full URLs on this host (a path in the seed data), or the app-scheme link the seed gives;
                // an entry marked signedIn (sign-out) is listed only for a signed-in device.
                seed.arr("menu").filter { device.loggedIn || it.jsonObject["signedIn"] == null }.forEach { item ->
                    add(buildJsonObject {
                        put("name", item.str("name")); put("linkUrl", item.str("linkUrl").let { if (it.startsWith("/")) url + it else it })
                        item.jsonObject["description"]?.let { put("description", it) }
                        if (item.jsonObject["country"] != null && country != null) put("countryInfo", buildJsonObject {
                            put("displayName", country.str("name")); put("imageUrl", country.str("imageUrl"))
                        })
                    })
                }
            })
        }
    }

    private fun toggle(device: Device, args: List<String>): JsonObject {
        val (channel, status) = args.takeIf { it.size == 2 } ?: throw ApiError(404, "NOT_FOUND", "No endpoint")
        if (channel !in device.channels) throw ApiError(404, "UNKNOWN_CHANNEL", "No notification channel $channel")
        if (status != "on" && status != "off") throw ApiError(400, "INVALID_PARAMETER", "status must be on or off")
        device.channels[channel] = status == "on"
        device.channelDates[channel] = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        return notifications(device, channel)
    }

    private fun notifications(device: Device, changed: String?): JsonObject {
        val titles = seed.obj("notifications").arr("channels").associate { it.str("channel") to it.str("title") }
        return data {
            put("description", seed.obj("notifications").str("description"))
            put("receiveList", buildJsonArray {
                device.channels.forEach { (channel, receive) ->
                    add(buildJsonObject {
                        put("channel", channel); put("title", titles[channel]); put("receive", receive)
                        put("detail", device.channelDates[channel]?.let { "${if (receive) "Agreed" else "Declined"} on $it" } ?: "")
                    })
                }
            })
            // After a change the reply tells the app which Braze attribute and event to log.
            if (changed != null) put("braze", buildJsonObject {
                val status = if (device.channels[changed] == true) "on" else "off"
                put("ca", buildJsonObject { put("name", "push_$changed"); put("property", status) })
                put("ce", buildJsonObject { put("name", "notification_setting_changed"); put("property", buildJsonObject { put("channel", changed); put("status", status) }) })
                put("updatePushSubscriptionStatus", device.channels.values.any { it })
            })
        }
    }

    private fun maintenance(channel: String): JsonObject {
        val window = seed.obj("maintenance").obj(channel)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = Date()
        val start = format.parse(window.str("startTime"))
        val end = format.parse(window.str("endTime"))
        return buildJsonObject {
            put("state", if (now.before(start)) "ready" else if (now.before(end)) "ing" else "end")
            put("startTime", window.str("startTime"))
            put("endTime", window.str("endTime"))
        }
    }

    private fun data(block: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) = buildJsonObject { put("data", buildJsonObject(block)) }

    private fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
        .associate { it.substringBefore("=").let(::decode) to it.substringAfter("=", "").let(::decode) }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private fun body(ex: HttpExchange): JsonObject = try {
        Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject
    } catch (e: Exception) {
        throw ApiError(400, "INVALID_REQUEST", "Body must be a JSON object")
    }

    companion object {
        /** Starts a server on loopback; port 0 picks a free one. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: JsonObject = load(defaultDataFile())): StoreBackendStub = StoreBackendStub(seed, port)

        fun load(file: File): JsonObject = Json.parseToJsonElement(file.readText()).jsonObject

        /** -Dsyralor.stub.data, else store-backend.json under stubs/ from the project or app/ folder. */
        fun defaultDataFile(): File = System.getProperty("syralor.stub.data")?.let(::File)
            ?: listOf("stubs", "../stubs").map { File(it, "storebackend/store-backend.json") }.first { it.exists() }

        @JvmStatic
        fun main(args: Array<String>) {
            val stub = start(args.getOrNull(0)?.toInt() ?: 8080, load(args.getOrNull(1)?.let(::File) ?: defaultDataFile()))
            println("Store backend stand-in on ${stub.url} (run the app with -Dsyralor.host=${stub.url})")
        }

        private fun compareVersions(a: String, b: String): Int {
            val x = a.split(".").map { it.toIntOrNull() ?: 0 }
            val y = b.split(".").map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) (x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }).let { if (it != 0) return it }
            return 0
        }
    }
}

private fun JsonObject.obj(key: String) = getValue(key).jsonObject
private fun JsonObject.arr(key: String) = getValue(key).jsonArray
private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content
private fun JsonObject.int(key: String) = getValue(key).jsonPrimitive.intOrNull ?: 0
private fun JsonElement.str(key: String) = jsonObject.str(key)
private fun JsonObject.optStr(key: String) = (get(key) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
