/*
 * Holds one outgoing HTTP request: host, path, headers, body bytes and fixed timeouts. A null host
 * or path throws NullPointerException at construction. The secondary constructor encodes a String
 * body as UTF-8.
 */
package app.tracker

import java.nio.charset.Charset

class HttpRequest(urlHost: String?,
                  urlPath: String?,
                  headerFields: MutableMap<String, String>?,
                  var body: ByteArray?) {

    companion object {
        @JvmField
        val UTF8: Charset = Charset.forName("utf-8")

        @JvmField
        val tag: String = HttpRequest::class.java.simpleName
    }

    val urlHost: String = urlHost ?: throw NullPointerException("urlHost")
    val urlPath: String = urlPath ?: throw NullPointerException("urlPath")

    val headerFields: MutableMap<String, String>

    constructor(urlHost: String?,
                urlPath: String?,
                headerFields: MutableMap<String, String>,
                body: String?) :
            this(urlHost, urlPath, headerFields, body?.toByteArray(UTF8))

    val connectTimeout = 30000
    val readTimeout = 10000

    init {
        // A null map is replaced by a new LinkedHashMap; a map passed in is itself given the
        // header. The key check is case-sensitive, so an existing "content-type" key still gets a
        // second, JSON Content-Type entry.
        val _headerFields = headerFields ?: LinkedHashMap()
        if (!_headerFields.containsKey("Content-Type")) {
            _headerFields.put("Content-Type", "application/json; charset=UTF-8")
        }
        this.headerFields = _headerFields
    }

    override fun toString(): String {
        // Only the body length is shown, never its bytes; a null body counts as 0.
        return "HttpRequest{" +
                "url=" + "$urlHost$urlPath" +
                ", headerFields=" + headerFields +
                ", body.length=" + (body?.size ?: 0) +
                '}'.toString()
    }
}
