/*
 * Implements the device message list binding. mapBindings fills sixteen slots: the root and an
 * inner LinearLayout at 0 and 1, the read and delete buttons at 2 and 3, and the id-mapped views
 * at 4 through 15. A single dirty bit records that the view model or one of its properties
 * changed. setViewModel and onFieldChange set that bit and lead to a rebind, and executeBindings
 * clears it and pushes edit mode and the selection count into the views.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class FragmentDeviceMessageListKtBindingImpl extends FragmentDeviceMessageListKtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the sixteen-entry bindings array and must match the index cast
        // in the private constructor, for example back_btn at 4 becoming backBtn.
        sViewsWithIds.put(R.id.back_btn, 4);
        sViewsWithIds.put(R.id.tv_month, 5);
        sViewsWithIds.put(R.id.iv_edit, 6);
        sViewsWithIds.put(R.id.iv_filter, 7);
        sViewsWithIds.put(R.id.btn_back_to_today, 8);
        sViewsWithIds.put(R.id.calendar_layout, 9);
        sViewsWithIds.put(R.id.calendar_view, 10);
        sViewsWithIds.put(R.id.iv_clear_select_type, 11);
        sViewsWithIds.put(R.id.tv_current_select_type, 12);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
        sViewsWithIds.put(R.id.tv_empty, 15);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * The single bit 0x1 stands for every change; -1 only covers the span before invalidateAll
     * narrows it in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentDeviceMessageListKtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private FragmentDeviceMessageListKtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2 and 3 have no entry in sViewsWithIds; they hold the read and delete buttons that
        // executeBindings updates.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.haibin.calendarview.CalendarLayout) bindings[9]
            , (com.haibin.calendarview.CalendarView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Clears the tags of the slot views that executeBindings writes to, once mapping is done.
        this.btnReadMessage.setTag(null);
        this.btnDeleteMessage.setTag(null);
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
        // 27 is the id this binding accepts for the view model and also the id setViewModel
        // announces, so keep both in step; any other id returns false.
        if (27 == variableId) {
            setViewModel((com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListViewModel viewModel) {
        // Local field 0 now observes this view model in place of any earlier one, so its property
        // changes reach onFieldChange; a null argument only removes the observation.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        // Schedules the rebind instead of running executeBindings at once, so several changes
        // before the next pass collapse into one.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change to any property sets the one bit, and returning true makes the base class
        // schedule a rebind.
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
        com.aliyun.iot.ilop.herospeed.page.message.DeviceMessageListViewModel viewModel = mViewModel;
        // For example, edit mode on with 2 selected shows mboundView1 and enables both buttons;
        // with 0 selected the bar shows but both stay disabled.
        boolean edit = viewModel != null && viewModel.getEditMode();
        int selected = viewModel != null ? viewModel.getSelectedMessageSize() : 0;
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        this.mboundView1.setVisibility(edit ? View.VISIBLE : View.GONE);
        this.btnReadMessage.setEnabled(selected > 0);
        this.btnDeleteMessage.setEnabled(selected > 0);
    }
}
