/*
 * Builds the binding for activity_cloud_service: mapBindings collects the root and thirteen views
 * by id into a fourteen-slot array, the constructor passes slots 1 to 13 to the base class in its
 * parameter order and keeps the root LinearLayout, then marks everything dirty. invalidateAll sets
 * one dirty bit and asks for a rebind, executeBindings clears it, and hasPendingBindings reads it
 * under the same lock. No view has an expression, so clearing the flag is the whole rebind.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class ActivityCloudServiceBindingImpl extends ActivityCloudServiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers differ from the base constructor's parameter order, so the constructor
        // below picks each slot by index rather than in sequence; editing either list means
        // checking the other.
        sViewsWithIds.put(R.id.current_back, 1);
        sViewsWithIds.put(R.id.record_btn, 2);
        sViewsWithIds.put(R.id.btn_exchange, 3);
        sViewsWithIds.put(R.id.device_image_iv, 4);
        sViewsWithIds.put(R.id.device_name_tv, 5);
        sViewsWithIds.put(R.id.device_status_tv, 6);
        sViewsWithIds.put(R.id.service_des_tv, 7);
        sViewsWithIds.put(R.id.service_time_tv, 8);
        sViewsWithIds.put(R.id.package_title_list_rv, 9);
        sViewsWithIds.put(R.id.package_list_rv, 10);
        sViewsWithIds.put(R.id.addx_package_detail, 11);
        sViewsWithIds.put(R.id.addx_bird_buddy_plan, 12);
        sViewsWithIds.put(R.id.btn_buy, 13);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits start set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityCloudServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityCloudServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot; for example slot 12, the first
        // argument, is the AppCompatTextView with id addx_bird_buddy_plan.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.Button) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout's plain tag on the root; setRootTag then stores this binding on it.
        this.mboundView0.setTag(null);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // An already clean binding returns at once; otherwise the flag is reset to 0.
            if (mDirtyFlags == 0) {
                return;
            }
            mDirtyFlags = 0;
        }
    }
}
