/*
 * LinearLayout that inflates a toast layout and shows the given message. When the view is detached
 * from its window, it runs an optional callback before the superclass handles the detachment.
 */
package com.syralor.global.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ViewToastBinding

class ToastView(
    context: Context,
    message: String,
    onDetachedCallback: (() -> Unit)?
) : LinearLayout(context) {

    val binding = ViewToastBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set from the constructor parameter in init. It may stay null, and then detachment runs no
     * callback.
     */
    private var onDetachedCallback: (() -> Unit)? = null

    /**
     * Runs after binding is inflated by its property initializer, so textView already exists here.
     */
    init {
        this.binding.textView.text = message
        this.onDetachedCallback = onDetachedCallback
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // The attributes are not applied; the toast starts with an empty message.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, "", null)

    override fun onDetachedFromWindow() {
        onDetachedCallback?.invoke()

        super.onDetachedFromWindow()
    }
}
