/*
 * Fetches the cart count by delegating directly to ShippingApi.fetchCartCount. The Unit input
 * carries nothing and is ignored.
 */
package com.syralor.global.domain.usecase

import com.syralor.global.domain.common.ResultUseCase
import app.network.api.ShippingApi

class GetCartCountUseCase(
    private val globalRepository: ShippingApi,
) : ResultUseCase<Unit, Int>() {
    override suspend fun execute(input: Unit): Int {
        return globalRepository.fetchCartCount()
    }
}
