/*
 * Stand-in for what the kotlin-android-extensions plugin (kotlinx.android.synthetic, not served for this
 * Kotlin version) generates for the layout activity_car_mark_change_name: one property per view id the code uses, found in the
 * activity by findViewById.
 */
package kotlinx.android.synthetic.main.activity_car_mark_change_name

import android.app.Activity
import com.ai.addxsettings.R
import com.google.android.material.textfield.TextInputEditText

val Activity.text_input_edi_text__change_name: TextInputEditText get() = findViewById(R.id.text_input_edi_text__change_name)
