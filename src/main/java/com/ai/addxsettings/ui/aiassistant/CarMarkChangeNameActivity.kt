/*
 * Lets the user edit a vehicle's name and returns it as an activity result. initView reads the
 * current name from the CHANGE_NAME extra and fills the field with it. It also adds a watcher that
 * enables the toolbar's Done text only when the trimmed input is non-empty and differs from that
 * name. Done opens a confirm dialog whose save button calls save, which returns the trimmed text
 * under the same key with CHANGE_NAME_CODE as the result code and closes the screen.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.addx.common.utils.EditTextUtils
import com.addx.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import kotlinx.android.synthetic.main.activity_car_mark_change_name.*

class CarMarkChangeNameActivity : BaseToolBarActivity() {

    // Name passed in by the caller, or null or empty when none was given; the watcher compares the
    // edited text against it.
    var mLabelName: String? = null

    override fun getToolBarTitle(): String {
        return getString(R.string.vehicle_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_mark_change_name
    }

    override fun initView() {
        super.initView()
        myToolBar.setRightText(R.string.done).setOnRightClickListener {
            CommonCornerDialog(this)
                .setTitleText(R.string.change_not_save)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.save)
                .setRightClickListener {
                    save()
                }.show()
        }
        mLabelName = intent.getStringExtra(CarMarkDetailActivity.CHANGE_NAME)
        // With no name passed in, the field shows the known_vehicle default, so Done starts
        // enabled and that default can be saved; with a name, nothing has changed yet, so Done
        // starts disabled.
        if(TextUtils.isEmpty(mLabelName)){
            setToolBarRightEnable(true)
        }else{
            setToolBarRightEnable(false)
        }
        text_input_edi_text__change_name.setText(if(!TextUtils.isEmpty(mLabelName)) mLabelName else getString(R.string.known_vehicle))
        if(!TextUtils.isEmpty(mLabelName)) {
            // Puts the cursor after the prefilled name, e.g. at index 5 for a five-letter name.
            text_input_edi_text__change_name.setSelection(mLabelName!!.length)
        }
        EditTextUtils.disableEmoji(text_input_edi_text__change_name)
        text_input_edi_text__change_name.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                LogUtils.d("d","text_input_edi_text__change_name----afterTextChanged")
                val text = text_input_edi_text__change_name.getText().toString().trim()
                // Example: a prefilled "Car A" retyped as " Car A " trims back to the original and
                // keeps Done disabled; input made only of spaces also disables it.
                if(!TextUtils.isEmpty(text) && mLabelName != text){
                    setToolBarRightEnable(true)
                }else{
                    setToolBarRightEnable(false)
                }
            }
            override fun beforeTextChanged( s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        EditTextUtil.lengthFilter(this, text_input_edi_text__change_name, 12, "")

        text_input_edi_text__change_name.requestFocus()

    }

    // Enabled shows white text on the theme-colored rounded background; disabled shows dark grey
    // text on the light grey rounded background.
    private fun setToolBarRightEnable(enable:Boolean) {
        val color =   if(enable) resources.getColor(R.color.white) else Color.parseColor("#333333")

        myToolBar.rightTextView.setTextColor(color)
        myToolBar.rightTextView.isEnabled = enable
        if(enable){
            myToolBar.rightTextView.setBackgroundResource(com.ai.addxbase.R.drawable.bg_fill_themecolor_corners_8)
        }else{
            myToolBar.rightTextView.setBackgroundResource(R.drawable.bg_fill_f4f4f4_corners_8)
        }
    }

    // Runs only from the dialog's save button, not directly from Done. The text is returned
    // trimmed, matching the enable check.
    fun save(){
        val intent = Intent()
        intent.putExtra(CarMarkDetailActivity.CHANGE_NAME,text_input_edi_text__change_name.text.toString().trim())
        setResult(CarMarkDetailActivity.CHANGE_NAME_CODE,intent)
        finish()

    }
}
