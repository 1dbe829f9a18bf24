package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class FragmentNvrSurveillanceBindingImpl extends FragmentNvrSurveillanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sur_ll1, 5);
        sViewsWithIds.put(R.id.push_tv_title, 6);
        sViewsWithIds.put(R.id.push_arrow, 7);
        sViewsWithIds.put(R.id.buz_tv_title, 8);
        sViewsWithIds.put(R.id.buz_arrow, 9);
        sViewsWithIds.put(R.id.email_tv_title, 10);
        sViewsWithIds.put(R.id.email_arrow, 11);
        sViewsWithIds.put(R.id.ca_tv_title, 12);
        sViewsWithIds.put(R.id.ca_arrow, 13);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentNvrSurveillanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentNvrSurveillanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pushTv.setTag(null);
        this.buzTv.setTag(null);
        this.emailTv.setTag(null);
        this.caTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (27 == variableId) {
            setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0) {
                return;
            }
            mDirtyFlags = 0;
        }
        com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRSurveillanceViewModel viewModel = mViewModel;
        int push = viewModel != null ? viewModel.getNotificationOpen() : -1;
        int buz = viewModel != null ? viewModel.getBuzzerOpen() : -1;
        int email = viewModel != null ? viewModel.getEmailOpen() : -1;
        int ca = viewModel != null ? viewModel.getCameraAlarmOpen() : -1;
        this.pushTv.setText(push == -1 ? "" : getRoot().getContext().getString(push == 1 ? com.fenlenia.lsapp.bitdogbro.R.string.open : com.fenlenia.lsapp.bitdogbro.R.string.close));
        this.buzTv.setText(buz == -1 ? "" : getRoot().getContext().getString(buz == 1 ? com.fenlenia.lsapp.bitdogbro.R.string.open : com.fenlenia.lsapp.bitdogbro.R.string.close));
        this.emailTv.setText(email == -1 ? "" : getRoot().getContext().getString(email == 1 ? com.fenlenia.lsapp.bitdogbro.R.string.open : com.fenlenia.lsapp.bitdogbro.R.string.close));
        this.caTv.setText(ca == -1 ? "" : getRoot().getContext().getString(ca == 1 ? com.fenlenia.lsapp.bitdogbro.R.string.open : com.fenlenia.lsapp.bitdogbro.R.string.close));
    }
}
