/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout, picking its child views by
 * position, and exposing setters that change their text, images, visibility and click listeners.
 * An optional activity_title attribute sets the center text at construction. After construction, a
 * posted task sizes a separate spacer view to the system status bar height and adjusts this view's
 * height to match. Several setters hide one view while showing its neighbour, so the last call
 * decides which one shows, for example the right text or the right image. The view that receives
 * the left click listener depends on whether setTitleleftText ran first.
 */
package com.hs.smart.projectutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.smart.projectutils.R;

public class TitleView extends FrameLayout {

    private RelativeLayout titleLayout;
    private TextView leftText, centerText, rightText, middleText, leftCenterText;// leftText左边文本,centerText标题文本,middleText标题和标题左侧图片中间的文本，leftCenterText 左侧图片和左侧文字中间的文本,
    private View titleLine;
    private ImageView leftButton, centerImg, rightImg, tool_Img;
    // leftButton左边按钮,centerImg标题图片,rightImg标题右侧图片,tool_Img标题右侧工具图片,titleLine标题下方的分割线
    private Context context;

    private View statusView;
    /**
     * Set to 1 by setTitleleftText and read by setLeftButtonOnClickListener to choose which left
     * view receives clicks; nothing in this class sets it back to 0.
     */
    private int leftType = 0;// 0图片1文字

    private String title = "";

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // The TypedArray must be recycled after reading; the title stays an empty string when the
        // attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (typedArray.hasValue(R.styleable.TitleView_activity_title)) {
            title = typedArray.getString(R.styleable.TitleView_activity_title);
        }
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.title_view_layout, this, true);
        statusView = layout.findViewById(R.id.titleview_status_view_color);
        titleLayout = (RelativeLayout) layout.findViewById(R.id.title_layout);
        // Children are taken by index, so the order of title_layout's children must match these
        // positions; a child of the wrong type at an index makes the cast throw
        // ClassCastException.
        leftText = (TextView) titleLayout.getChildAt(0);
        leftButton = (ImageView) titleLayout.getChildAt(1);
        leftCenterText = (TextView) titleLayout.getChildAt(2);
        centerText = (TextView) titleLayout.getChildAt(3);
        centerText.setText(title);
        centerImg = (ImageView) titleLayout.getChildAt(4);
        rightText = (TextView) titleLayout.getChildAt(5);
        tool_Img = (ImageView) titleLayout.getChildAt(6);
        rightImg = (ImageView) titleLayout.getChildAt(7);
        middleText = (TextView) titleLayout.getChildAt(8);
        titleLine = findViewById(R.id.titleLine);
        titleLine.setVisibility(GONE);
        // Defaults: black back arrow, middle and tool images hidden, divider already set to gone
        // above.
        setTitleLeftDrawable(R.drawable.top_black_arrow);
        setMidleImgVisible(false);
        setToolImgVisible(false);

        // Deferred because getLayoutParams can still be null while the constructor runs; the
        // posted task runs later, once the view has been added to its parent.
        post(new Runnable() {
            @Override
            public void run() {
                setStatusHeight();
            }
        });

    }

    /**
     * Expects a fixed pixel height in this view's layout params, because the status height is
     * added to or subtracted from it. For example, 144 px plus a 72 px status bar gives 216 px on
     * KitKat and later, while older releases subtract it and hide the spacer. Runs once, from the
     * constructor's posted task, since each call shifts the height again.
     */
    private void setStatusHeight() {
        int statusHeight = getStatusHeight();
        ViewGroup.MarginLayoutParams layoutParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.height += statusHeight;
            setLayoutParams(layoutParams);
        } else {
            layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.height -= statusHeight;
            setLayoutParams(layoutParams);
            statusView.setVisibility(GONE);
        }
        // The spacer always gets exactly the status height, even on older releases where it is
        // hidden.
        layoutParams = (ViewGroup.MarginLayoutParams) statusView.getLayoutParams();
        layoutParams.height = statusHeight;
        statusView.setLayoutParams(layoutParams);
    }

    //状态栏
    public void setStatus(int color) {
        // The argument goes to setBackgroundResource, so it must be a resource id rather than a
        // color value; the left button's own background is cleared first.
        leftButton.setBackground(null);
        statusView.setBackgroundResource(color);
        titleLayout.setBackgroundResource(color);
        setTiTleTextColor();
    }

    public void setTiTleTextColor() {
        centerText.setTextColor(Color.parseColor("#ffffff"));
        setTitleLeftDrawable(R.drawable.top_white_arrow);
        titleLine.setVisibility(GONE);//标题下边的黑线
    }

    //隐藏标题下方的分割线
    public void setTiTleLine() {
        titleLine.setVisibility(GONE);
    }

    //获得状态栏高度
    private int getStatusHeight() {
        // Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when it
        // is not found, the height then stays 0, and no spacing is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public void setMidleImgVisible(boolean isMidleImg) {
        if (isMidleImg) {
            centerImg.setVisibility(VISIBLE);
        } else {
            centerImg.setVisibility(GONE);
        }
    }

    /**
     * Empty or null text leaves both views unchanged; otherwise the center text is hidden and
     * middleText shows in its place.
     */
    public void setMidleText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            centerText.setVisibility(GONE);
            middleText.setVisibility(VISIBLE);
            middleText.setText(title);
        }
    }

    public void setToolImgVisible(boolean istoolImg) {
        if (istoolImg) {
            tool_Img.setVisibility(VISIBLE);
        } else {
            tool_Img.setVisibility(GONE);
        }
    }

    public void setTitleTextVisible(boolean isTitle) {
        if (isTitle) {
            centerText.setVisibility(VISIBLE);
        } else {
            centerText.setVisibility(GONE);
        }
    }

    /**
     * Swaps the left image for text and sets leftType, so a later setLeftButtonOnClickListener
     * attaches to the text; a listener set earlier stays on the hidden image.
     */
    public void setTitleleftText(int leftTextString) {
        leftButton.setVisibility(GONE);
        leftText.setVisibility(VISIBLE);
        leftText.setText(leftTextString);
        leftType = 1;
    }

    public void setTitleOnClickListener(View.OnClickListener l) {
        centerText.setOnClickListener(l);
        centerImg.setOnClickListener(l);
    }

    /**
     * Empty or null text is ignored, and visibility is left as is, unlike setTitle(int), which
     * also shows the view.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            centerText.setText(title);
        }
    }

    public void setTitle(int title) {
        centerText.setText(title);
        centerText.setVisibility(VISIBLE);
    }

    public void setTitle() {
        centerText.setVisibility(GONE);
    }

    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    public void setTitleBackground(int backGround) {
        titleLayout.setBackgroundResource(backGround);
    }


    /**
     * Shows the text without hiding the right image; the resource-id overload hides the image
     * first and then delegates here.
     */
    public void setTitleRightText(CharSequence rightText) {
        this.rightText.setText(rightText);
        this.rightText.setVisibility(VISIBLE);
    }

    public void setTitleRightText(int rightText) {
        rightImg.setVisibility(GONE);
        this.rightText.setVisibility(VISIBLE);
        setTitleRightText(context.getString(rightText));
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels (sp).
     */
    public void setRightTextSize(int rightTextSize) {
        this.rightText.setTextSize(rightTextSize);
    }

    /**
     * Takes a color resource id and resolves it; Context.getColor exists from API 23 (M), so older
     * releases go through Resources.
     */
    public void setRightTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightText.setTextColor(getContext().getColor(color));
        } else {
            rightText.setTextColor(getContext().getResources().getColor(color));
        }
    }

    /**
     * Replaces rightImg's layout params entirely, so any rules from the layout file are dropped;
     * only vertical centering and right alignment remain, with size and right margin in pixels.
     */
    public void setRightIconSize(int rightIconSize, int rightIconMargin) {
        //设置右侧图标大小
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rightIconSize, rightIconSize);
        layoutParams.rightMargin = rightIconMargin;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImg.setLayoutParams(layoutParams);
    }

    public String getTitleRightText() {
        return rightText.getText().toString();
    }

    /**
     * 设置右侧Image是否显示
     *
     * @param visibility
     */
    public void setRightImgVisibility(int visibility) {
        rightImg.setVisibility(visibility);
    }

    /**
     * 设置右侧text是否显示
     *
     * @param visibility
     */
    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public void setTitleLeftDrawable(int leftDrableResID) {
        leftButton.setImageResource(leftDrableResID);
    }

    public void setMidleDrawable(int middleDrableResID) {
        centerImg.setImageResource(middleDrableResID);
    }

    /**
     * Always hides the left text as well, so showing the button after setTitleleftText brings the
     * image back while leftType stays 1.
     */
    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
        leftText.setVisibility(GONE);
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared through these setters.
     */
    public void setLeftButtonOnClickListener(View.OnClickListener l) {
        if (l != null) {
            if (leftType == 0) {
                leftButton.setOnClickListener(l);
            } else {
                leftText.setOnClickListener(l);
            }
        }
    }

    public void setRightTextOnClickListener(View.OnClickListener l) {
        if (l != null) {
            rightText.setOnClickListener(l);
        }
    }

    public void setToolImg(int drableRes) {
        tool_Img.setVisibility(VISIBLE);
        tool_Img.setImageResource(drableRes);
    }

    public void setRightImg(int drableRes) {
        rightText.setVisibility(GONE);
        rightImg.setVisibility(VISIBLE);
        rightImg.setImageResource(drableRes);
    }

    /**
     * Arguments arrive as left, right, top, bottom and are handed to setPadding in its own left,
     * top, right, bottom order; FIT_CENTER scales the image into the padded area.
     */
    public void setRightImg(int drableRes, int left, int right, int top, int bottom) {
        rightText.setVisibility(GONE);
        rightImg.setVisibility(VISIBLE);
        rightImg.setPadding(left, top, right, bottom);
        rightImg.setImageResource(drableRes);
        rightImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setRightOnClickListener(View.OnClickListener l) {
        if (l != null)
            rightImg.setOnClickListener(l);
    }

    public void setToolImgOnClickListener(View.OnClickListener l) {
        if (l != null)
            tool_Img.setOnClickListener(l);
    }

    /**
     * Takes a color value, not a resource id, unlike setRightTextColor.
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * Despite the parameter name, TextView.setTextSize(float) reads the value as sp.
     */
    public void setLeftTextSize(float px) {
        leftText.setTextSize(px);
    }

    /**
     * Empty or null text is ignored, leaving the current text and visibility.
     */
    public void setLeftCenterText(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            leftCenterText.setText(title);
            leftCenterText.setVisibility(VISIBLE);
        }
    }
}
