/*
 * Concrete binding for fragment_nvr_channel_setting_home. It finds the root ScrollView and the 49
 * views that have ids, passes them to the parent constructor, and holds no variables or
 * expressions. A static table maps each layout id to a slot in the array that mapBindings fills,
 * and the private constructor casts each slot in the parent's parameter order. Because nothing is
 * bound, the rebind methods only set and clear a single dirty bit, and setVariable and
 * onFieldChange neither store nor observe anything.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlenia.lsapp.bitdogbro.R;

@SuppressWarnings("unchecked")
public class FragmentNvrChannelSettingHomeBindingImpl extends FragmentNvrChannelSettingHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so mapBindings gets null for them.
        sIncludes = null;
        // Slots are numbered in layout order from 1; slot 0 is kept for the root view, which has
        // no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.channel_home_tv, 1);
        sViewsWithIds.put(R.id.channel_rcv, 2);
        sViewsWithIds.put(R.id.cardview1, 3);
        sViewsWithIds.put(R.id.camera_name_container, 4);
        sViewsWithIds.put(R.id.camera_name_tl, 5);
        sViewsWithIds.put(R.id.camera_name_tv, 6);
        sViewsWithIds.put(R.id.channel_img1, 7);
        sViewsWithIds.put(R.id.display_container, 8);
        sViewsWithIds.put(R.id.display_tl, 9);
        sViewsWithIds.put(R.id.cardview2, 10);
        sViewsWithIds.put(R.id.recording_container, 11);
        sViewsWithIds.put(R.id.recording_tl, 12);
        sViewsWithIds.put(R.id.video_parameters, 13);
        sViewsWithIds.put(R.id.video_parameters_tl, 14);
        sViewsWithIds.put(R.id.audio_container, 15);
        sViewsWithIds.put(R.id.audio_tl, 16);
        sViewsWithIds.put(R.id.audio_state, 17);
        sViewsWithIds.put(R.id.channel_img2, 18);
        sViewsWithIds.put(R.id.light_container, 19);
        sViewsWithIds.put(R.id.light_tl, 20);
        // Example: the id Light_style lands in slot 21, and the constructor passes bindings[21]
        // first, as the parent's LightStyle.
        sViewsWithIds.put(R.id.Light_style, 21);
        sViewsWithIds.put(R.id.channel_img3, 22);
        sViewsWithIds.put(R.id.detection_container, 23);
        sViewsWithIds.put(R.id.detction_tl, 24);
        sViewsWithIds.put(R.id.surveillance_container, 25);
        sViewsWithIds.put(R.id.surveillance_tl, 26);
        sViewsWithIds.put(R.id.camera_update_container, 27);
        sViewsWithIds.put(R.id.update_tl, 28);
        sViewsWithIds.put(R.id.new_tips, 29);
        sViewsWithIds.put(R.id.camera_version, 30);
        sViewsWithIds.put(R.id.channel_img4, 31);
        sViewsWithIds.put(R.id.reboot_container, 32);
        sViewsWithIds.put(R.id.reboot_tl, 33);
        sViewsWithIds.put(R.id.cardview3, 34);
        sViewsWithIds.put(R.id.channel_cl10, 35);
        sViewsWithIds.put(R.id.model_tv, 36);
        sViewsWithIds.put(R.id.model_name, 37);
        sViewsWithIds.put(R.id.channel_cl11, 38);
        sViewsWithIds.put(R.id.fir_ver_tl, 39);
        sViewsWithIds.put(R.id.ver_version, 40);
        sViewsWithIds.put(R.id.channel_cl12, 41);
        sViewsWithIds.put(R.id.build_date_tl, 42);
        sViewsWithIds.put(R.id.build_date_tv, 43);
        sViewsWithIds.put(R.id.channel_cl13, 44);
        sViewsWithIds.put(R.id.mac_addr_tl, 45);
        sViewsWithIds.put(R.id.mac_addr_tv, 46);
        sViewsWithIds.put(R.id.channel_cl14, 47);
        sViewsWithIds.put(R.id.wire_mac_add_tl, 48);
        // The highest slot is 49, so the bindings array needs at least 50 entries.
        sViewsWithIds.put(R.id.wire_mac_addr_tv, 49);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentNvrChannelSettingHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 50 is the root slot plus the 49 views with ids; it has to be larger than the biggest
        // slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
    }
    private FragmentNvrChannelSettingHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing in this layout is observed. The arguments follow the
        // parent's parameter order, not slot order, so each index has to be matched against the
        // table above.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's tag is cleared only after mapBindings has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules one empty pass; once it runs, hasPendingBindings returns false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only flag, replacing the all-ones start value; it exists only so that a
                // rebind gets scheduled.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The layout declares no variable, so nothing is stored; the method still returns true for
        // any id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots were registered, so there is no case and every change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag: there are no expressions, so no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
