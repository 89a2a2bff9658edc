/*
 * Switches the shipping country in three ordered steps: the UrlManager country code, the stored
 * ShippingCountry, and then a gcc cookie for the shop domain.
 */
package com.syralor.global.domain.usecase.preferences

import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.model.home.my.ShippingCountry
import cookie.CookieHelper
import app.network.api.HostApi

class SetShippingCountryUseCase(
    private val preferencesStorage: HostApi,
) {
    suspend operator fun invoke(country: ShippingCountry) {
        UrlManager.setCountryCode(country.code)
        preferencesStorage.saveShippingCountry(country = country)
        // When getCookieManager returns null, no cookie is written and no error is raised.
        CookieHelper.getCookieManager()?.setCookie(".shop.example", "gcc=${country.code}")
    }
}
