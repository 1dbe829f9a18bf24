/*
 * A modal popup with a title, one text field, a live character counter and confirm/cancel buttons,
 * configured through chained setters that each return this. initAttributes picks a wrap-content
 * layout with a black dim of 0.5, and initViews binds the views and installs a TextWatcher. On
 * every edit the watcher refreshes the counter, and when input limiting is on it first strips
 * disallowed characters. The setters that touch views (setNameLength, setNameEdit, setEditHint,
 * the listener setters) need initViews to have run, because the view fields stay null until then.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.smart.iotplayers.view.BaseCustomPopup;
import com.longse.theme.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPopup extends BaseCustomPopup {
    private TextView popTitle, sure, cancel, nameLength;
    private EditText nameEdit;
    @Override
    protected void initAttributes() {

        setContentView(com.fenlenia.lsapp.bitdogbro.R.layout.add_group_pop_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(com.longse.theme.R.style.popo_show_from_center).setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        popTitle = (TextView) getView(com.hs.smart.a4xlib.R.id.pop_title);
        nameEdit = (EditText) getView(com.fenlenia.lsapp.bitdogbro.R.id.edit_group_name);
        sure = (TextView) getView(com.hs.smart.a4xlib.R.id.sure);
        cancel = (TextView) getView(com.ai.addxbase.R.id.cancel);
        nameLength = (TextView) getView(com.fenlenia.lsapp.bitdogbro.R.id.text_num);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // limitText is read on every keystroke, so setInputLimit can be toggled at any
                // time and takes effect on the next edit.
                if(limitText) {
                    // Strip every character outside the allowed set
                    String str = s.toString();
                    String regEx = "[^a-zA-Z0-9\\.\\-_:;/\\|~\\[\\]\\{\\}\\^\\*\\+\\<\\>\\(\\)\\$\\@\\?]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(str);

                    // Example: typing "ab c!" matches the space and "!" against the negated class,
                    // giving "abc"; spaces are never in the allowed set, so they are always
                    // removed.
                    String newStr = m.replaceAll("").trim();

                    // setText re-enters onTextChanged with the filtered text; that text already
                    // equals its own filtered form, so this guard stops a second setText and ends
                    // the recursion. The selection is then moved to the end because setText would
                    // otherwise reset the cursor.
                    if (!str.equals(newStr)) {
                        nameEdit.setText(newStr);
                        nameEdit.setSelection(newStr.length());
                    }
                    // The counter falls back to a 64 denominator while no limit has been stored,
                    // e.g. 5 characters gives "5/64"; with setNameLength(20) it gives "5/20".
                    if(TextUtils.isEmpty(length)) {
                        nameLength.setText(newStr.length() + "/64");
                    }else {
                        nameLength.setText(newStr.length() + "/" + length);
                    }
                }else {
                    if(TextUtils.isEmpty(length)) {
                        nameLength.setText(s.length() + "/64");
                    }else {
                        nameLength.setText(s.length() + "/" + length);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A null listener is ignored, so any listener set earlier stays attached.
     */
    public EditPopup sureTextOnClickListener(View.OnClickListener onClickListener){
        if (onClickListener != null){
            sure.setOnClickListener(onClickListener);
        }
        return this;
    }

    public EditPopup cancelTextOnClickListener(View.OnClickListener onClickListener){
        if (onClickListener != null){
            cancel.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Null or empty titles are ignored, keeping the text already in the layout.
     */
    public EditPopup setTitleText(String popTitleText){
        if (!TextUtils.isEmpty(popTitleText)){
            popTitle.setText(popTitleText);
        }
        return this;
    }

    public EditPopup setNameEdit(String key){
        if (!TextUtils.isEmpty(key)){
            nameEdit.setText(key);
        }
        return this;
    }

    public EditPopup setEditHint(String key){
        if (!TextUtils.isEmpty(key)){
            nameEdit.setHint(key);
        }
        return this;
    }

    /**
     * Returns null instead of an empty string, so callers must null-check; whitespace-only text is
     * returned unchanged.
     */
    public String getEditText(){
        String name = nameEdit.getText().toString();
        if (!TextUtils.isEmpty(name)){
            return name;
        }else {
            return null;
        }
    }

    /**
     * Counter denominator kept as text; it stays null until setNameLength is called with a
     * non-zero value.
     */
    private String length;
    private boolean limitText = false;
    public EditPopup setInputLimit(boolean limit) {
        this.limitText = limit;
        return EditPopup.this;
    }
    /**
     * Replaces all existing input filters with a single LengthFilter. Zero selects the default of
     * 64 without updating the length field, and the counter still shows 64 through the
     * empty-length fallback.
     */
    public EditPopup setNameLength(int length) {
        if(length != 0){
            this.length = String.valueOf(length);
            nameLength.setText("0/"+this.length);
            InputFilter[] filters = {new InputFilter.LengthFilter(length)};
            nameEdit.setFilters(filters);
        }else {
            nameLength.setText("0/64");
            InputFilter[] filters = {new InputFilter.LengthFilter(64)};
            nameEdit.setFilters(filters);
        }
        return this;
    }

    public EditPopup(Context context){
        super(context);
    }
}
