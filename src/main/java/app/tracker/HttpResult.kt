/*
 * Holds the outcome of an HTTP request: either a status code with an optional response body, or an
 * exception with status 0. describe turns either form into a message. isHandled says whether the
 * outcome is final: true for 2xx, 400 and 413, and false for an exception or any other status.
 */
package app.tracker

import android.util.Log
import java.net.HttpURLConnection

class HttpResult {

    companion object {
        @JvmField
        val tag: String = HttpResult::class.java.simpleName
    }

    val statusCode: Int
    val responseBody: String?
    val exception: Exception?

    constructor(networkRequest: HttpRequest, statusCode: Int, headerFields: LinkedHashMap<*, *>, responseBody: String?) {

        this.statusCode = statusCode
        this.responseBody = responseBody
        this.exception = null
    }

    constructor(networkRequest: HttpRequest, error: Exception) {
        this.statusCode = 0
        this.responseBody = null
        this.exception = error
    }

    /**
     * The exception's toString comes first. Without one, the result reads like "[HttpError]
     * statusCode = 500, responseBody : ...", and the body part is left out when it is null.
     */
    fun describe(): String {
        return exception?.toString() ?: run {
            val sb = StringBuilder(128)
            sb.append("[HttpError] statusCode = $statusCode")
            responseBody?.let {
                sb.append(", responseBody : $it")
            }
            sb.toString()
        }
    }

    /**
     * Examples: 204 gives true; 400 gives true and logs a warning in debug; 503 gives false; an
     * exception gives false whatever the status.
     */
    fun isHandled(): Boolean {
        if (exception != null) {
            return false
        } else if (200 <= statusCode && statusCode < 300) {
            // success
            return true
        } else {
            when (statusCode) {
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    if (TrackerLog.debugEnabled) {
                        Log.w("PelraLin.$tag", "bad request status received. some of event data may corrupted. do not resend.; statusCode = $statusCode")
                    }
                    return true
                }
                HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> {
                    if (TrackerLog.debugEnabled) {
                        Log.w("PelraLin.$tag", "payload too large. ignore retry.; statusCode = $statusCode")
                    }
                    return true
                }
                else -> {
                    if (TrackerLog.debugEnabled) {
                        Log.d("PelraLin.$tag", "[HttpError] statusCode = $statusCode" + " responseMessage : $responseBody")
                    }
                    return false
                }
            }
        }
    }


}
