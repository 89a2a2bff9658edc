/*
 * Runs the category tab on the shared web screen and pairs it with the SEARCH tab type in both the
 * intent and the navigation bar. Whether the current page is the category page is decided by
 * UrlManager returning CATEGORY, and that decision controls refresh and reselection.
 */
package com.syralor.global.ui.home.web.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syralor.global.common.openCategoryWeb
import com.syralor.global.domain.common.NativeType
import com.syralor.global.domain.common.UrlManager
import com.syralor.global.domain.common.isTrue
import com.syralor.global.domain.common.parseUri
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.home.web.WebActivity

class CategoryWebActivity: WebActivity() {
    companion object {
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, CategoryWebActivity::class.java).apply {
                // For example, createIntent(ctx, "") loads UrlManager.categoryUrl, while a
                // non-empty link opens unchanged.
                putExtra("url", url.ifEmpty { UrlManager.categoryUrl })
                putExtra("gnbType", GlobalNavigationBarType.SEARCH)
            }
        }
    }

    override val refreshAllowed: (String) -> Boolean
        get() = { url ->
            url.parseUri()?.let { UrlManager.isAppConfigNativeURL(it) == NativeType.CATEGORY }.isTrue()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // GNB 의 아이콘을 해당 탭으로 변경
        navigationBarView.type = GlobalNavigationBarType.SEARCH
    }

    override fun reSelectTab() {
        // Reselecting reloads only while the category page is showing; an unparsable or different
        // URL compares unequal and reopens the category page.
        val isCategoryWeb: Boolean = (webView.url.parseUri()?.let { UrlManager.isAppConfigNativeURL(it) } == NativeType.CATEGORY)
        if (isCategoryWeb) {
            reload()
        } else {
            openCategoryWeb()
        }
    }

}
