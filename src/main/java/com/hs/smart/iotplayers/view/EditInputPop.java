package com.hs.smart.iotplayers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.smart.iotplayers.R;

/**
 * The popup that names a new preset position: the camera's picture, a name field filled with a
 * default name, and a confirm button.
 */
public class EditInputPop extends BaseCustomPopup {

    private ImageView mImage;
    private EditText mName;
    private TextView mOk;

    public EditInputPop(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.edit_input_pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mImage = getView(R.id.edit_input_image);
        mName = getView(R.id.edit_input_name);
        mOk = getView(R.id.edit_input_ok);
    }

    /** Fills the name field with the default name of the slot (1-based). */
    public void setDefaultName(Context context, int position) {
        mName.setText(context.getString(R.string.preset_default_name, position + 1));
        mName.setSelection(mName.getText().length());
    }

    public void setCurrentImage(Context context, Bitmap bitmap) {
        mImage.setImageBitmap(bitmap);
    }

    public void setBtnClickLinstener(View.OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }

    /** The name as typed, trimmed. */
    public String getCurrentName() {
        return mName.getText().toString().trim();
    }
}
