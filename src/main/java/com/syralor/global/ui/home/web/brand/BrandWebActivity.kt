/*
 * Runs the brand tab on the shared web screen: createIntent supplies the start URL and tab type,
 * and onCreate highlights the brands icon. Both refreshAllowed and reSelectTab ask UrlManager
 * whether a URL is the brand page.
 */
package com.syralor.global.ui.home.web.brand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syralor.global.common.openBrandWeb
import com.syralor.global.domain.common.NativeType
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.home.web.WebActivity

class BrandWebActivity: WebActivity() {
    companion object {
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, BrandWebActivity::class.java).apply {
                // An empty url falls back to UrlManager.brandUrl, and any other string is kept as
                // given.
                putExtra("url", url.ifEmpty { UrlManager.brandUrl })
                putExtra("gnbType", GlobalNavigationBarType.BRANDS)
            }
        }
    }

    override val refreshAllowed: (String) -> Boolean
        get() = { url ->
            url.parseUri()?.let { UrlManager.isAppConfigNativeURL(it) == NativeType.BRAND }.isTrue()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // GNB 의 아이콘을 해당 탭으로 변경
        navigationBarView.type = GlobalNavigationBarType.BRANDS
    }

    override fun reSelectTab() {
        // If the current URL cannot be parsed, the let is skipped and null never equals BRAND, so
        // the brand page is opened again instead of being reloaded.
        val isBrandWeb: Boolean = (webView.url.parseUri()?.let { UrlManager.isAppConfigNativeURL(it) } == NativeType.BRAND)
        if (isBrandWeb) {
            reload()
        } else {
            openBrandWeb()
        }
    }

}
