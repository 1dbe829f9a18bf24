/*
 * Stand-in for what the kotlin-android-extensions plugin (kotlinx.android.synthetic, not served for this
 * Kotlin version) generates for the layout activity_car_mark_detail: one property per view id the code uses, found in the
 * activity by findViewById.
 */
package kotlinx.android.synthetic.main.activity_car_mark_detail

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ai.addxsettings.R

val Activity.gl_img_container: RecyclerView get() = findViewById(R.id.gl_img_container)
val Activity.delete: android.widget.TextView get() = findViewById(R.id.delete)
