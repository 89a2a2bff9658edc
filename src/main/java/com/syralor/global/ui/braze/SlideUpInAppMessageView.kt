/*
 * Custom ConstraintLayout that shows a Braze slide-up in-app message through a data-binding
 * layout. Each of the three constructors inflates the binding into this view and sets its padding,
 * so binding is set once construction finishes and setData can be called. setData binds the
 * message and switches the thumbnail on or off.
 */
package com.syralor.global.ui.braze

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.braze.models.inappmessage.InAppMessageSlideup
import com.syralor.global.common.dpToPixelsInt
import app.binding.ViewSlideUpInAppMessageBinding

class SlideUpInAppMessageView : ConstraintLayout {
    lateinit var binding: ViewSlideUpInAppMessageBinding

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        // attachToParent is true, so the inflated layout becomes a child of this view.
        binding = ViewSlideUpInAppMessageBinding.inflate(LayoutInflater.from(context), this, true)

        // Adds 75dp of bottom padding, converted by dpToPixelsInt, and resets left, top and right
        // padding to 0.
        setPadding(0, 0, 0, dpToPixelsInt(75))
    }

    fun setData(inAppMessage: InAppMessageSlideup) {
        binding.message = inAppMessage

        // The thumbnail is hidden when imageUrl is null or an empty string, and shown otherwise.
        binding.imageViewMessage.visibility = if (inAppMessage.imageUrl.isNullOrEmpty()) {
            GONE
        } else {
            VISIBLE
        }
    }
}
