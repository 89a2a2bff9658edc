/*
 * Sends an HttpRequest as a single POST over HttpURLConnection, instrumented for Firebase
 * Performance Monitoring, and wraps the outcome in an HttpResult. send opens the connection,
 * applies timeouts and headers, writes the body in fixed-length mode, then reads the status,
 * headers and body, the body through readBody. Any exception is turned into an HttpResult carrying
 * that exception rather than thrown. The finally block closes the streams and disconnects on both
 * the success and failure paths.
 */
package app.tracker

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.LinkedHashMap

import javax.net.ssl.HttpsURLConnection

internal class HttpClient : HttpTransport {
    /**
     * Lines are appended without their line breaks, so a body of "a\nb" comes back as "ab"; a read
     * error is logged and the text gathered so far is returned.
     */
    private fun readBody(inputStream: BufferedInputStream): String {
        var reader: BufferedReader? = null
        val stringBuffer = StringBuffer()
        try {
            reader = BufferedReader(InputStreamReader(inputStream, Charset.forName("utf-8")))
            val lines = reader.readLines()
            for (str in lines) {
                stringBuffer.append(str)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
        return stringBuffer.toString()
    }

    override fun send(request: HttpRequest): HttpResult {
        var httpURLConnection: HttpURLConnection? = null
        var bufferedInputStream: BufferedInputStream? = null
        var outputStream: OutputStream? = null
        try {
            // a malformed URL ends up as a null URL and fails below
            val url = try {
                URL(request.urlHost + request.urlPath)
            } catch (e: Exception) {
                null
            }
            httpURLConnection = if (url!!.protocol == "https") {
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpsURLConnection
            } else {
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            }
            httpURLConnection.connectTimeout = request.connectTimeout
            httpURLConnection.readTimeout = request.readTimeout
            httpURLConnection.doOutput = true
            httpURLConnection.requestMethod = "POST"
            for (hk in request.headerFields.keys) {
                httpURLConnection.setRequestProperty(hk, request.headerFields[hk])
            }
            // A null body throws here and is returned as a failed result; the fixed length lets
            // the connection send the body without buffering it.
            var bytes = request.body!!
            httpURLConnection.setFixedLengthStreamingMode(bytes.size)
            outputStream = httpURLConnection.outputStream
            outputStream.write(bytes)
            outputStream.flush()
            // Reading the response code is what sends the request and waits for the status line.
            val responseCode = httpURLConnection.responseCode
            val headerFields = LinkedHashMap<String, String>()
            // The status line is listed under a null key and skipped; each header's value list is
            // stored as its toString, e.g. "[a, b]".
            for (k in httpURLConnection.headerFields) {
                if (k.key != null) {
                    headerFields[k.key] = k.value.toString()
                }
            }
            // Only status 200 reads the normal input stream; every other code, 201 and 204
            // included, reads the error stream.
            bufferedInputStream = BufferedInputStream(if (responseCode == HttpURLConnection.HTTP_OK) httpURLConnection.inputStream else httpURLConnection.errorStream)
            return HttpResult(request, responseCode, headerFields, readBody(bufferedInputStream))
        } catch (ex: Exception) {
            ex.printStackTrace()
            return HttpResult(request, ex)
        } finally {
            // Each resource is released in its own try so a failing close does not skip the later
            // ones; disconnect comes last.
            try {
                outputStream?.close()
            } catch (ignored: IOException) {
            }
            try {
                bufferedInputStream?.close()
            } catch (ignored: IOException) {
            }
            try {
                httpURLConnection?.disconnect()
            } catch (ignored: Exception) {
            }
        }
    }
}
