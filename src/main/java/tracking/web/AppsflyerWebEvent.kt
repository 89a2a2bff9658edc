/*
 * Models an AppsFlyer web event as an id and a parameter map, decoded from JSON text.
 */
package tracking.web

import com.syralor.global.domain.common.AnyValueSerializer
import com.syralor.global.domain.common.parseJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syralor.global.tracking.model.AppsflyerWebEvent")
data class AppsflyerWebEvent(
    val eventId: String = "",
    @SerialName("params")
    val properties: Map<String, @Serializable(with = AnyValueSerializer::class) Any> = mapOf(),
) {
    companion object {
        fun fromJson(jsonText: String): AppsflyerWebEvent {
            // A null parse result falls back to an empty id and an empty map, which match the
            // defaults.
            return jsonText.parseJson<AppsflyerWebEvent>()
                ?: AppsflyerWebEvent("", emptyMap())
        }
    }
}
