/*
 * Hosts the global navigation bar composable inside a classic view. It takes the selected tab from
 * an XML attribute and its badges and callbacks from the host at runtime. Badges live in a
 * snapshot state map, so updateBadges recomposes the bar, while type and prevSelectedType are
 * plain fields read at composition. Callbacks are wrapped in lambdas that read the fields at click
 * time, so setCallbacks takes effect even after the first composition.
 */
package com.syralor.global.ui.home.web

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.syralor.global.GlobalStyleable
import com.syralor.global.R
import com.syralor.global.domain.model.GlobalNavigationBarType
import com.syralor.global.ui.components.GlobalNavigationBarComponents
import mapper.BadgeMapper

class GlobalNavigationBarView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

	var type: GlobalNavigationBarType? = null

	private var onRefresh: (() -> Unit)? = null
	private var onMoveTo: ((GlobalNavigationBarType) -> Unit)? = null

	private var prevSelectedType: GlobalNavigationBarType? = null

	private val badgeMap = mutableStateMapOf<GlobalNavigationBarType, Boolean>()

	/**
	 * Reads the gnbType attribute once at construction, and setTypeArray recycles the array
	 * afterwards.
	 */
	init {
		context.obtainStyledAttributes(
			attrs, GlobalStyleable.GlobalNavigationBarView, defStyleAttr, -1
		).also { setTypeArray(it) }
	}

	@Composable
	override fun Content() {
		// toMap reads every entry of the state map, so any badge change recomposes this call.
		GlobalNavigationBarComponents.Screen(
			modifier = Modifier.fillMaxWidth(),
			selected = type,
			prevSelectedType = prevSelectedType,
			gnbBadge = badgeMap.toMap(),
			refresh = { onRefresh?.invoke() },
			moveTo = { onMoveTo?.invoke(it) },
		)
	}

	fun updateBadges(gnbBadgeList: List<GlobalNavigationBarType>) {
		// putAll adds or overwrites entries, and types missing from the new mapping keep their
		// earlier badge value.
		badgeMap.putAll((BadgeMapper.map(gnbBadgeList)))
	}

	fun setCallbacks(
		onRefresh: () -> Unit,
		onMoveTo: (GlobalNavigationBarType) -> Unit
	) {
		this.onRefresh = onRefresh
		this.onMoveTo = onMoveTo
	}

	private fun setTypeArray(typedArray: TypedArray) {
		// -1 marks an absent attribute and leaves type null. For example, a value of 2 is looked
		// up as ordinal 2.
		typedArray.getInt(R.styleable.GlobalNavigationBarView_gnbType, -1)
			.takeIf { it != -1 }
			?.also { type = GlobalNavigationBarType.getGlobalNavigationBarTypeByOrdinal(it) }
		typedArray.recycle()
	}

	fun setPrevSelectedType(type: GlobalNavigationBarType?) {
		prevSelectedType = type
	}
}
