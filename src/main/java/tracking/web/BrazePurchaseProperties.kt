/*
 * A serializable purchase record whose fields all have defaults, so a decoded log that lacks any
 * of them still parses, and AnyValueSerializer handles the free-form property values. fromMap
 * builds BrazeProperties from a map directly and ignores this class's fields.
 */
package tracking.web

import com.braze.models.outgoing.BrazeProperties
import com.syralor.global.domain.common.AnyValueSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The `log` of a Braze web event: purchase fields and the event properties. */
@Serializable
@SerialName("com.syralor.global.tracking.model.BrazePurchaseProperties")
data class BrazePurchaseProperties(
    @SerialName("product_id") val productId: String = "",
    val currency: String = "",
    val price: Double = 0.0,
    val quantity: Int = 0,
    val properties: Map<String, @Serializable(with = AnyValueSerializer::class) Any> = mapOf(),
) {
    companion object {
        fun fromMap(properties: Map<String, Any?>): BrazeProperties = BrazeProperties(properties)
    }
}
