/*
 * Models an Amplitude web event as a name plus one AmplitudeWebLog, decoded from JSON text.
 */
package tracking.web

import com.syralor.global.domain.common.parseJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syralor.global.tracking.model.AmplitudeWebEvent")
data class AmplitudeWebEvent(
    val eventName: String = "",
    val log: AmplitudeWebLog = AmplitudeWebLog(),
) {
    companion object {
        fun fromJson(jsonText: String): AmplitudeWebEvent {
            // A null parse result yields an event with every field at its default, so callers
            // never get null.
            return jsonText.parseJson<AmplitudeWebEvent>()
                ?: AmplitudeWebEvent()
        }
    }
}
