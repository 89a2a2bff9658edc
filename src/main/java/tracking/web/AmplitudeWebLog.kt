/*
 * Holds the product id, price, quantity and free-form properties logged with an Amplitude web
 * event.
 */
package tracking.web

import com.syralor.global.domain.common.AnyValueSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.syralor.global.tracking.model.AmplitudeWebLog")
data class AmplitudeWebLog(
	@SerialName("product_id") val productId: String = "",
	val price: Double = 0.0,
	val quantity: Int = 0,
	val properties: Map<String, @Serializable(with = AnyValueSerializer::class) Any> = mapOf()
)
