/*
 * Wraps a PopupWindow whose settings are first stored in fields by fluent setters and then copied
 * onto the window by createPopup. The show methods build the window only if it does not exist yet,
 * add the dim overlay and then show it. The window reports its dismissal to this object, which
 * removes the dim and then forwards the event to the caller's listener. Subclasses can reach the
 * window, the inflated content and its child views.
 */
package com.hs.smart.iotplayers.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up by chained setters: content layout and size, animation, focus and outside
 * touch, and a dimmed page behind it while it shows. createPopup builds the window from the
 * settings made so far; the show methods build it first if needed.
 */
public class EasyPopup implements PopupWindow.OnDismissListener {

    protected Context mContext;
    protected PopupWindow mPopupWindow;
    protected View mContentView;

    /**
     * 0 means no layout has been given, and createPopup then inflates nothing.
     */
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 0 keeps the PopupWindow's default animation.
     */
    private int mAnimationStyle;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mBackgroundDimEnable;
    /**
     * With the default 0.7, the overlay alpha is 178 out of 255.
     */
    private float mDimValue = 0.7f;
    private int mDimColor = Color.BLACK;
    /**
     * Non-null only while a dim overlay is on the page; showDim checks it to avoid adding a second
     * overlay.
     */
    private ColorDrawable mDimDrawable;
    private ViewGroup mDimView;
    /**
     * Kept apart from the window's own dismiss listener, which is always this object, so the dim
     * can be cleared first.
     */
    private PopupWindow.OnDismissListener mOnDismissListener;

    public EasyPopup(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Only stored; it takes effect at the next createPopup, and it has no effect once a content
     * view has been inflated.
     */
    public EasyPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    /**
     * Unlike the layout, animation and dim settings, height, focus and outside touch are also
     * pushed straight to a window that already exists.
     */
    public EasyPopup setHeight(int height) {
        mHeight = height;
        if (mPopupWindow != null) {
            mPopupWindow.setHeight(height);
        }
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        mFocusable = focusable;
        if (mPopupWindow != null) {
            mPopupWindow.setFocusable(focusable);
        }
        return this;
    }

    public EasyPopup setOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
        if (mPopupWindow != null) {
            mPopupWindow.setOutsideTouchable(outsideTouchable);
        }
        return this;
    }

    /**
     * true: a touch outside closes the popup and Back closes it; false: neither does.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        setFocusable(enable);
        return setOutsideTouchable(enable);
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /**
     * From 0 (no dimming) to 1 (the dim colour covers the page).
     */
    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public EasyPopup setDimColor(int dimColor) {
        mDimColor = dimColor;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /**
     * It can be called again to reapply the stored settings, because the show methods call it only
     * while there is no window.
     */
    public EasyPopup createPopup() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
        }
        // The layout is inflated only once, so each later call reuses the same content view and
        // any views found in it.
        if (mContentView == null && mLayoutId != 0) {
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // A background is set so the window has one; PopupWindow's handling of outside touches and
        // Back depends on a background on older platforms.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // Every dismissal, by touch, Back or dismiss(), goes through onDismiss below.
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    /** The window, made here when a subclass sets it up before createPopup. */
    public PopupWindow getPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
        }
        return mPopupWindow;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The result is cast to whatever type the caller expects, so a wrong type fails at the call
     * site; it is null before the content has been inflated.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return mContentView == null ? null : (T) mContentView.findViewById(viewId);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        // The dim is added before the window shows, so it sits under the popup for its whole
        // visible time.
        showDim();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        showDim();
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    /**
     * Places the popup by the anchor. vertGravity is a VerticalGravity value; horizGravity is
     * 0 centred, 1 left of the anchor, 2 right of it, 3 aligned with its left edge, 4 aligned with
     * its right edge. x and y shift the result.
     */
    public void showAtAnchorView(View anchor, @VerticalGravity int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        // Before the first show the content is usually not measured yet, so it is measured
        // unconstrained to get its natural size.
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        if (width == 0 || height == 0) {
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = mContentView.getMeasuredWidth();
            height = mContentView.getMeasuredHeight();
        }
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // Offsets start from the drop-down position, with the popup's top-left at the anchor's
        // bottom-left, and shift from there.
        switch (vertGravity) {
            case VerticalGravity.ABOVE:
                // Moving up by the anchor's height plus the popup's height puts the popup's bottom
                // on the anchor's top.
                y -= anchorHeight + height;
                break;
            case VerticalGravity.ALIGN_TOP:
                y -= anchorHeight;
                break;
            case VerticalGravity.ALIGN_BOTTOM:
                y -= height;
                break;
            case VerticalGravity.CENTER:
                // Moving up by half of both heights lines the two centres up; with an anchor 40 px
                // high and a popup 100 px high, y moves up by 70.
                y -= (anchorHeight + height) / 2;
                break;
            default:
                // BELOW: the drop-down position.
                break;
        }
        // Horizontal offsets start from the anchor's left edge.
        switch (horizGravity) {
            case 1:
                x -= width;
                break;
            case 2:
                x += anchorWidth;
                break;
            case 3:
                break;
            case 4:
                x += anchorWidth - width;
                break;
            default:
                // Centred: with an anchor 100 px wide and a popup 60 px wide, x moves right by 20.
                x += (anchorWidth - width) / 2;
                break;
        }
        showDim();
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The PopupWindow calls this on every dismissal because createPopup registered this object.
     */
    @Override
    public void onDismiss() {
        clearDim();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private void showDim() {
        // Dimming needs an Activity context for its window; the dim setting and value are read at
        // show time, not at createPopup.
        if (!mBackgroundDimEnable || mDimValue <= 0 || !(mContext instanceof Activity) || mDimDrawable != null) {
            return;
        }
        // The overlay of the decor view's root covers the whole window, including the system bar
        // areas drawn by the app.
        mDimView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
        mDimDrawable = new ColorDrawable(mDimColor);
        // The bounds are fixed at the root's size when the popup shows, so a later resize is not
        // followed.
        mDimDrawable.setBounds(0, 0, mDimView.getWidth(), mDimView.getHeight());
        // Values above 1 are capped at full opacity, and values of 0 or below were already turned
        // away above.
        mDimDrawable.setAlpha((int) (255 * Math.min(1f, mDimValue)));
        ViewGroupOverlay overlay = mDimView.getOverlay();
        overlay.add(mDimDrawable);
    }

    /**
     * Both fields are reset even when nothing was added, so the next show can dim again.
     */
    private void clearDim() {
        if (mDimView != null && mDimDrawable != null) {
            mDimView.getOverlay().remove(mDimDrawable);
        }
        mDimView = null;
        mDimDrawable = null;
    }
}
