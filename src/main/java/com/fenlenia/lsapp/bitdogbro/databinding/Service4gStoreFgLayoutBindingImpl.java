/*
 * Concrete binding for service_4g_store_fg_layout with no variables. On construction, mapBindings
 * fills a thirteen-slot array from the inflated tree: slot 0 is the root LinearLayout and slots 1
 * to 12 are the ids listed in sViewsWithIds. The private constructor casts those slots into the
 * parent's twelve view fields, and afterwards the dirty flags only track whether the single empty
 * binding pass has run.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class Service4gStoreFgLayoutBindingImpl extends Service4gStoreFgLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is the view's slot in the bindings array; the constructor's casts read the
        // same slots, so the two must change together.
        sViewsWithIds.put(R.id.tv_cloud_tabs, 1);
        sViewsWithIds.put(R.id.tv_4g_tabs, 2);
        sViewsWithIds.put(R.id.iv_order_list, 3);
        sViewsWithIds.put(R.id.refresh_rl, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.ll_top_cloud_content, 6);
        sViewsWithIds.put(R.id.ll_top4g_content, 7);
        sViewsWithIds.put(R.id.tv_server_type_list_name, 8);
        sViewsWithIds.put(R.id.ll_cloud_content, 9);
        sViewsWithIds.put(R.id.ll4g_content, 10);
        sViewsWithIds.put(R.id.expand_view, 11);
        sViewsWithIds.put(R.id.ll_no_device, 12);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set at start so a pass is pending; invalidateAll narrows the flags to 1 and
     * executeBindings clears them.
     */
    private long mDirtyFlags = -1L;

    public Service4gStoreFgLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0 plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private Service4gStoreFgLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not the slot order; for example,
        // expandView comes first and reads slot 11, the slot set for R.id.expand_view.
        super(bindingComponent, root, 0
            , (com.aliyun.iot.ilop.herospeed.page.cloud.SuperExpandableListView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (android.widget.ScrollView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a pending pass only clears the flags.
            if (mDirtyFlags == 0) {
                return;
            }
            mDirtyFlags = 0;
        }
    }
}
