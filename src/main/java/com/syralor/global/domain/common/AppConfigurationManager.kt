package com.syralor.global.domain.common

import android.net.Uri
import com.syralor.global.domain.model.home.my.ShippingCountry
import com.syralor.global.domain.model.splash.AppConfigurations
import java.util.Locale

object AppConfigurationManager {
    private var appConfigurations: AppConfigurations? = null

    /** 쇼핑 국가 포함된 딥링크 url인지 확인 */
    fun isIncludeCountry(uri: Uri): Boolean {
        // Before setAppConfigurations is called there is no country list, so this always returns
        // false.
        return if (uri.pathSegments.size > 0) {
            val topPathSegment = uri.pathSegments.first()
            val country: ShippingCountry? =
                appConfigurations?.shippingCountryList?.find { it.code.lowercase(Locale.ROOT) == topPathSegment }
            country != null
        } else {
            false
        }
    }

    /**
     * 인자로 전달된 url이 외부 웹브라우저로 향하도록 설정된 링크인지 여부를 반환 한다.
     *
     * @param url 확인 대상 url 문자열
     * @return 외부 웹브라우저로 링크를 오픈해야 하는 경우 true, 그렇지 않은 경우 false
     */
    fun isOutLinkUrl(url: String): Boolean {
        if (url.isEmpty()) return false

        val uri = url.parseUri()
        return if ("apps.apple.com" == uri?.host) {
            true
        } else {
            // Plain substring test on the whole url, so a configured value that appears anywhere,
            // even in the query, counts as an out link.
            appConfigurations?.outLinkUrls?.any(url::contains) ?: false
        }
    }

    /**
     * @param appConfigurations 전달받은 앱 전역 설정을 [AppConfigurationManager]에서 보관하기 위해 사용한다.
     */
    fun setAppConfigurations(appConfigurations: AppConfigurations) {
        this.appConfigurations = appConfigurations
    }
}
