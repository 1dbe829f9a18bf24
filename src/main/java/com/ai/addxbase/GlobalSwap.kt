package com.ai.addxbase

import android.content.Context
import androidx.annotation.StringRes
import com.addx.common.utils.LogUtils
import rx.Observable

/**
 * Texts of the addx screens with their placeholders filled: the device word ("camera"), the app's
 * name or given values, in the order the placeholders stand. Also dp sizes and a blocking wait for
 * a cloud call (run it off the main thread).
 */
object GlobalSwap {

    private val context: Context
        get() = A4xContext.getInstance().getmContext()

    @JvmStatic
    fun resConfig(@StringRes id: Int): ResConfig = ResConfig(string(id))

    @JvmStatic
    fun string(@StringRes id: Int): String = context.getString(id)

    @JvmStatic
    fun dp(value: Float): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    /** The first reply of the call, or null when it fails. */
    @JvmStatic
    fun <T> await(observable: Observable<T>): T? {
        return try {
            observable.toBlocking().first()
        } catch (e: Exception) {
            LogUtils.e("GlobalSwap", "await failed", e)
            null
        }
    }

    class ResConfig(private val text: String) {
        private val args = ArrayList<Any?>()

        /** Adds the device word as the next placeholder value. */
        fun appendDevice(): ResConfig {
            args.add(string(R.string.global_device_word))
            return this
        }

        fun build(): String {
            return try {
                String.format(text, *args.toTypedArray())
            } catch (e: java.util.IllegalFormatException) {
                text
            }
        }

        fun config(): String = build()

        fun configDevice(): String = appendDevice().build()

        fun configAppNameDevice(): String {
            args.add(string(R.string.app_name))
            return configDevice()
        }

        fun configWith(vararg values: Any?): String {
            args.addAll(values)
            return build()
        }
    }
}

/** The fields every bind-flow event carries: how the camera joins the network and whether it is a rebind. */
fun MutableMap<String, Any?>.withBindCommon(): MutableMap<String, Any?> {
    put("bind_type", ADDXBind.getBindType().name)
    put("is_rebind", ADDXBind.isInRebindFlow())
    return this
}

@JvmName("withBindCommonOf")
fun withBindCommon(segmentation: MutableMap<String, Any?>): MutableMap<String, Any?> = segmentation.withBindCommon()
