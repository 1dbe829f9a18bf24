/*
 * Stand-in for what the kotlin-android-extensions plugin (kotlinx.android.synthetic, not served for this
 * Kotlin version) generates for the layout activity_light_manage: one property per view id the code uses, found in the
 * activity by findViewById.
 */
package kotlinx.android.synthetic.main.activity_light_manage

import android.app.Activity
import android.widget.TextView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R

val Activity.record_Indicate_light: CommonSettingItemView get() = findViewById(R.id.record_Indicate_light)
val Activity.record_Indicate_light_tip: TextView get() = findViewById(R.id.record_Indicate_light_tip)
val Activity.item_flash_state: CommonSettingItemView get() = findViewById(R.id.item_flash_state)
val Activity.switch_night_version: CommonSettingItemView get() = findViewById(R.id.switch_night_version)
val Activity.config_night_mode: CommonSettingItemView get() = findViewById(R.id.config_night_mode)
val Activity.rl_night_version_duration: CommonSettingItemView get() = findViewById(R.id.rl_night_version_duration)
