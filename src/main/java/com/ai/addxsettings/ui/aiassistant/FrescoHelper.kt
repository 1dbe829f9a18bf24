package com.ai.addxsettings.ui.aiassistant

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/** Shows web pictures of the vehicle pages. */
object FrescoHelper {
    /** Shows the picture at url in view; no view or no url does nothing. */
    @JvmStatic
    fun loadNetImageToView(view: SimpleDraweeView?, url: String?) {
        if (view == null || url.isNullOrEmpty()) return
        view.controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(url))
            .setOldController(view.controller)
            .build()
    }
}
