/*
 * Stand-in for what the kotlin-android-extensions plugin (kotlinx.android.synthetic, not served for this
 * Kotlin version) generates for the layout activity_car_mark_notify: one property per view id the code uses, found in the
 * activity by findViewById.
 */
package kotlinx.android.synthetic.main.activity_car_mark_notify

import android.app.Activity
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxsettings.R

val Activity.my_car: CommonChooseItemView get() = findViewById(R.id.my_car)
val Activity.other_car: CommonChooseItemView get() = findViewById(R.id.other_car)
