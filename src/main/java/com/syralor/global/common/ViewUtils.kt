/*
 * View helpers: loadImage queues a Coil request that draws the URL into this ImageView, and
 * setHeight sets a view's pixel height, truncating the float.
 */
package com.syralor.global.common

import android.view.View
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

fun ImageView.loadImage(url: String?) {
    context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).target(this).build())
}

fun setHeight(view: View, height: Float) {
    val params = view.layoutParams
    params.height = height.toInt()
    view.layoutParams = params
}
