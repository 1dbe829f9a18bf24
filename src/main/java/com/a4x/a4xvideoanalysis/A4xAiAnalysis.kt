/*
 * Opens AiBirdAnalysisActivity from the caller's context and passes the given trace id to it as
 * the "data" extra.
 */
package com.a4x.a4xvideoanalysis

import android.content.Context
import android.content.Intent

class A4xAiAnalysis {
    companion object {
        @JvmStatic
        fun launchAiBirdAnalysisPage(context: Context, traceId: String) {
            Intent(context, AiBirdAnalysisActivity::class.java).run {
                putExtra("data", traceId)
                context.startActivity(this)
            }
        }
    }

}
