/*
 * Models a Braze web event as a name and a BrazePurchaseProperties log, decoded from JSON text.
 */
package tracking.web

import com.syralor.global.domain.common.parseJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syralor.global.tracking.model.BrazeWebEvent")
data class BrazeWebEvent(
    val eventName: String = "",
    val log: BrazePurchaseProperties = BrazePurchaseProperties(),
) {
    companion object {
        fun fromJson(jsonText: String): BrazeWebEvent {
            // A null parse result yields an all-default event rather than null.
            return jsonText.parseJson<BrazeWebEvent>()
                ?: BrazeWebEvent()
        }
    }
}
