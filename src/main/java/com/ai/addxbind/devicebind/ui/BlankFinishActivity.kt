/*
 * Starts the device-bind flow from an invisible screen that stays in the background and marks the
 * flow as active while it exists. startBind launches it with START_BIND and a Wi-Fi or AP choice.
 * It then opens the first add-device screen for a result and finishes once that screen returns.
 * ADDXBind's in-bind-flow flag is set in onCreate and cleared in onDestroy. Every other type, and
 * any new intent delivered to a running instance, makes it finish at once.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.addx.common.utils.LogUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseActivity

class BlankFinishActivity : BaseActivity() {

    companion object {
        private const val BIND_TYPE_WIFI = "bind_type_wifi"

        enum class Type {
            START_BIND, FINISH_ALL, BLANK
        }

        @JvmStatic
        fun startBind(context: Context, isWifiBind: Boolean) {
            val intent = Intent(context, BlankFinishActivity::class.java)
            // The type is sent as its enum ordinal under the "data" key, so reordering Type
            // changes how intents are read.
            intent.putExtra("data", Type.START_BIND.ordinal)
            intent.putExtra(BIND_TYPE_WIFI, isWifiBind)
            context.startActivity(intent)
        }

        fun clearBind(context: Context) {
            val intent = Intent(context, BlankFinishActivity::class.java)
            intent.putExtra("data", Type.FINISH_ALL.ordinal)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate type = ${intent?.getIntExtra("data", Type.BLANK.ordinal)}")
        checkIntentType()
        // This runs after checkIntentType even when that call already finished the activity;
        // onDestroy then clears the flag again.
        ADDXBind.setInBindFlow(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        ADDXBind.setInBindFlow(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.d(TAG, "onNewIntent type = ${intent?.getIntExtra("data", Type.BLANK.ordinal)}")
        this.finish()
    }

    fun checkIntentType() {
        val type = intent?.getIntExtra("data", Type.BLANK.ordinal)
        when(type) {
            Type.BLANK.ordinal -> {
                this.finish()
            }

            Type.START_BIND.ordinal -> {
                // If the extra is missing, the default of true takes the Wi-Fi path.
                if(intent.getBooleanExtra(BIND_TYPE_WIFI, true)) {
                    startActivityForResult(Intent(this, AddDevice1Activity::class.java), 0)
                }else{
                    startActivityForResult(Intent(this, AddAPDevice1Activity::class.java), 0)
                }

            }

            Type.FINISH_ALL.ordinal -> {
                this.finish()
            }

            else -> {
                this.finish()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult type = ${intent?.getIntExtra("data", Type.BLANK.ordinal)}")
        // Only START_BIND instances are still alive at this point, because every other type
        // finished in checkIntentType.
        if(intent.getIntExtra("data", Type.BLANK.ordinal) == Type.START_BIND.ordinal){
            this.finish()
        }
    }
}
