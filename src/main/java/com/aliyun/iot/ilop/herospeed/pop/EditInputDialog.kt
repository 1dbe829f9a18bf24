/*
 * A full-screen transparent dialog with one text field. The text is capped at mMaxEms characters,
 * a clear button shows only while there is text, and the confirm label changes colour when the
 * field is non-empty. Confirm passes non-empty text to the listener and closes. Cancel only
 * closes. The watcher is the only thing that changes the delete button and confirm colour, so
 * their state before the first edit comes from the layout.
 */
package com.aliyun.iot.ilop.herospeed.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.fenlenia.lsapp.bitdogbro.R

class EditInputDialog : DialogFragment() {

    private var mDeleteImg: View? = null
    private var mEditText: EditText? = null

    private var mCancelTv: TextView? = null
    private var mConfirmTv: TextView? = null

    private var mOnConfirmListener: ((String) -> Unit)? = null

    /**
     * Used as a character count: text longer than 31 characters is cut back to 31.
     */
    private var mMaxEms = 31
    public fun setOnConfirmListener(onConfirmListener: (String) -> Unit) {
        mOnConfirmListener = onConfirmListener
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // 设置背景
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.edit_input_dialog, container, false)

        mCancelTv = view.findViewById(com.ai.addxbind.R.id.tv_cancel)
        mConfirmTv = view.findViewById(com.ai.addxbind.R.id.tv_confirm)
        mDeleteImg = view.findViewById<View>(R.id.delete_img)
        mDeleteImg!!.setOnClickListener(View.OnClickListener {
            // Clearing the text triggers the watcher, which hides this button and restores the
            // hint colour on confirm.
            mEditText?.setText("")
        })

        mEditText = view.findViewById(com.hs.smart.a4xlib.R.id.tv_edit)
        mEditText!!.addTextChangedListener(object:TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (0 == s.length) {
                        if(mDeleteImg != null){
                            mDeleteImg!!.setVisibility(View.GONE)
                        }
                        if(mConfirmTv != null){
                            // 恢复
                            mConfirmTv!!.setTextColor(HSApplication.getInstance().getColor(com.longse.theme.R.color.app_common_text_hint))
                        }
                    } else {
                        if(mConfirmTv != null){
                            // 变色
                            mConfirmTv!!.setTextColor(HSApplication.getInstance().getColor(com.longse.theme.R.color.app_main_color))
                        }
                        if(mDeleteImg != null){
                            mDeleteImg!!.setVisibility(View.VISIBLE)
                        }
                        // Each pass removes only the character at index mMaxEms. Editing the
                        // Editable here calls the watcher again, so a paste of 35 characters loses
                        // one character per pass until the length is 31.
                        if(s.length > mMaxEms){
                            s.delete(mMaxEms, mMaxEms+1)
                        }
                    }
            }
            }
        })

        mConfirmTv?.setOnClickListener{
            mEditText?.run {
                // With empty text the tap is ignored and the dialog stays open.
                if((0 < (text?.length ?: 0))){
                    mOnConfirmListener?.invoke(text.toString())
                    this@EditInputDialog.dismiss()
                }
            }
        }
        // The cancel view is looked up again here rather than through mCancelTv.
        view.findViewById<TextView>(com.ai.addxbind.R.id.tv_cancel).setOnClickListener {
            this@EditInputDialog.dismiss()
        }

        return view
    }
}
