/*
 * Describes one purchased item of a conversion and turns it into a string-keyed map for a
 * conversion event, leaving out optional fields that are null.
 */
package com.navercorp.pelralin.ntrackersdk

import androidx.annotation.Keep

@Keep
data class PelraLinConversionItem(
  val quantity: Int,
  var payAmount: Number,
  val id: String? = null,
  val name: String? = null,
  val category: String? = null,
  val option: String? = null,
  val ext1: String? = null,
  val ext2: String? = null,
) {
  /**
   * A NaN or infinite amount becomes the Int 0, so Double.NaN gives 0, while finite values are
   * kept as given.
   */
  init { payAmount = if (payAmount.toDouble().isNaN() || payAmount.toDouble().isInfinite()) 0 else payAmount }
  /**
   * The quantity and pay_amount keys are always present, and each other key appears only when its
   * value is non-null.
   */
  fun toMap(): Map<String, Any> = listOfNotNull(
    "quantity" to quantity,
    "pay_amount" to payAmount,
    id?.let { "id" to it },
    name?.let { "name" to it },
    category?.let { "category" to it },
    option?.let { "option" to it },
    ext1?.let { "ext1" to it },
    ext2?.let { "ext2" to it }
  ).toMap()
}
