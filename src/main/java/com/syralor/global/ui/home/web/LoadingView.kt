/*
 * Shows a loading-dots layout and animates its visibility changes according to the
 * loadingTransparent attribute. A transparent view fades in over 1000 ms when shown and hides at
 * once. An opaque white view shows at once and fades out over 300 ms before it is hidden. Changes
 * run on the main dispatcher, so the real visibility update happens after setVisibility returns.
 */
package com.syralor.global.ui.home.web

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewLoadingDotsBinding
import com.syralor.global.GlobalStyleable
import com.syralor.global.R
import com.syralor.global.common.AnimationCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadingView(
	context: Context,
	attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

	private val transparent: Boolean

	init {
		// The value defaults to true when the attribute is absent.
		transparent = context
			.obtainStyledAttributes(attrs, GlobalStyleable.LoadingView)
			.run { getBoolean(R.styleable.LoadingView_loadingTransparent, true).also { recycle() } }

		ViewLoadingDotsBinding.inflate(LayoutInflater.from(context), this, true)

		val color = when (transparent) {
			true -> R.color.transparent
			false -> R.color.white
		}
		setBackgroundResource(color)
	}

	override fun setVisibility(visibility: Int) {
		if (this.visibility == visibility) {
			// Unchanged visibility is re-applied later without animation. An opaque view's fade-out
			// still running is dropped, so its end does not hide the view after this request.
			post {
				if (!transparent) {
					animation?.setAnimationListener(null)
					clearAnimation()
				}
				super.setVisibility(visibility)
			}
			return
		}
		// Each change is launched on Dispatchers.Main, so this.visibility keeps its old value
		// until the block runs.
		CoroutineScope(Dispatchers.Main).launch {
			when (visibility) {
				VISIBLE -> {
					if (transparent) {
						// Restarts the fade from fully transparent even if an earlier fade-in is
						// still running.
						clearAnimation()
						super.setVisibility(visibility)
						val animation = AlphaAnimation(0f, 1f).apply {
							duration = 1000
						}
						startAnimation(animation)
					} else if (!transparent) {
						super.setVisibility(visibility)
					}
				}

				GONE -> {
					if (transparent) {
						// Stops a fade-in that is still running before the view is hidden.
						clearAnimation()
						super.setVisibility(visibility)
					} else if (!transparent) {
						val animation = AlphaAnimation(1f, 0f).apply {
							duration = 300
							setAnimationListener(
								AnimationCallbacks {
									super.setVisibility(visibility)
								}
							)
						}
						startAnimation(animation)
					}
				}

				else -> {
					// INVISIBLE and other values are applied directly, without animation.
					super.setVisibility(visibility)
				}
			}
		}

	}
}
