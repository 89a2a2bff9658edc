/*
 * Plugs the app's views into Braze's in-app message display. register installs this object as
 * Braze's custom view factory and adds Braze's activity lifecycle listener. Braze then calls
 * createInAppMessageView for each message it shows, and a null result there means Braze's default
 * factory had no view for that message.
 */
package com.syralor.global.ui.braze

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import app.binding.ViewModalInAppMessageBinding
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.InAppMessageModal
import com.braze.models.inappmessage.InAppMessageSlideup
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewFactory

/**
 * Braze draws slide-up and modal in-app messages with the app's own views; every other type keeps
 * Braze's default view.
 */
object InAppMessageViewFactory : IInAppMessageViewFactory {
    override fun createInAppMessageView(activity: Activity, inAppMessage: IInAppMessage): View? =
        when (inAppMessage) {
            is InAppMessageSlideup -> SlideUpInAppMessageView(activity).apply { setData(inAppMessage) }
            is InAppMessageModal -> ViewModalInAppMessageBinding.inflate(LayoutInflater.from(activity), null, false).apply {
                // The modal's first button is shown through setTitle and the second through
                // setSubtitle; getOrNull passes null when a message has fewer buttons.
                setMessage(inAppMessage)
                setTitle(inAppMessage.messageButtons.getOrNull(0))
                setSubtitle(inAppMessage.messageButtons.getOrNull(1))
                // The close icon hides the displayed message through Braze's manager rather than
                // through the activity.
                imageViewClose.setOnClickListener { BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true) }
                // Applies the bound values now, before the view is returned and attached.
                executePendingBindings()
            }.root
            else -> BrazeInAppMessageManager.getInstance().getDefaultInAppMessageViewFactory(inAppMessage)
                ?.createInAppMessageView(activity, inAppMessage)
        }

    /** Lets Braze show in-app messages on the app's activities, drawn by this factory. */
    fun register(application: Application) {
        // Each call adds another lifecycle listener, so register once per process.
        application.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageViewFactory(this)
    }
}
