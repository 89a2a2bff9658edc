/*
 * Runs the wish tab on the shared web screen: the intent and navigation bar both use the WISH
 * type. refreshAllowed and reSelectTab treat a URL as the wish page only when UrlManager
 * classifies it as WISH.
 */
package com.syralor.global.ui.home.web.wish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syralor.global.common.openWishWeb
import com.syralor.global.domain.common.NativeType
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.home.web.WebActivity

class WishWebActivity: WebActivity() {
    companion object {
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, WishWebActivity::class.java).apply {
                // When an empty url is passed, UrlManager.wishUrl is loaded instead.
                putExtra("url", url.ifEmpty { UrlManager.wishUrl })
                putExtra("gnbType", GlobalNavigationBarType.WISH)
            }
        }
    }

    override val refreshAllowed: (String) -> Boolean
        get() = { url ->
            url.parseUri()?.let { UrlManager.isAppConfigNativeURL(it) == NativeType.WISH }.isTrue()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // GNB 의 아이콘을 해당 탭으로 변경
        navigationBarView.type = GlobalNavigationBarType.WISH
    }

    override fun reSelectTab() {
        // An unparsable current URL leaves null, which is not WISH, so openWishWeb runs rather
        // than reload.
        val isWishWeb: Boolean = (webView.url.parseUri()?.let { UrlManager.isAppConfigNativeURL(it) } == NativeType.WISH)
        if (isWishWeb) {
            reload()
        } else {
            openWishWeb()
        }
    }
    
}
