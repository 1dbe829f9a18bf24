/*
 * Data-binding adapters that turn bound values into icons or colors: a stream identifier selects a
 * clarity icon, a playback speed selects a speed icon, and a boolean selects the right-text color
 * of a TitleView. The JvmName annotation fixes the class name that Java and generated binding code
 * use to reach these top-level functions.
 */
@file:JvmName("BindAdapterKt")

package com.aliyun.iot.ilop.herospeed.page.live.adapter

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.a4xlib.R as A4xR
import com.hs.smart.projectutils.view.TitleView
import com.longse.theme.R as ThemeR

@BindingAdapter("stream")
internal fun setStream(view: ImageView, stream: String) {
    // Both "0" and "1920x1080" map to the HD icon and "1" maps to the SD icon; any other string,
    // such as "720", falls back to the fluent icon.
    val id = when (stream) {
        "0" -> R.drawable.hs_operation_clarity_hd // 主码流 高清
        "1" -> R.drawable.hs_player_operation_clarity_sd// 标清
        "1920x1080" -> R.drawable.hs_operation_clarity_hd
        else -> A4xR.drawable.hs_operation_clarity_fluent
    }
    view.setImageResource(id)
}

@BindingAdapter("speed")
internal fun setSpeed(view: ImageView, speed: Int) {
    // Only 1, 2, 4, 8 and 16 have their own icons, so a value like 3 or 0 shows the 1x icon.
    val speedId = when (speed) {
        1 -> A4xR.drawable.playback_speed_1
        2 -> A4xR.drawable.playback_speed_2
        4 -> A4xR.drawable.playback_speed_4
        8 -> A4xR.drawable.playback_speed_8
        16 -> A4xR.drawable.playback_speed_16
        else -> A4xR.drawable.playback_speed_1
    }
    view.setImageResource(speedId)
}

@BindingAdapter("rightTextEnable")
internal fun setEnable(titleView: TitleView, enable: Boolean) {
    // False gives the hint color and true gives the main color; the TitleView receives the
    // resource id either way.
    if (!enable) {
        titleView.setRightTextColor(ThemeR.color.app_common_text_hint)
    } else {
        titleView.setRightTextColor(ThemeR.color.app_main_color)
    }
}
