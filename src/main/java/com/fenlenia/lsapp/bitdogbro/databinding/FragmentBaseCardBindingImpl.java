/*
 * Keeps a card fragment's player controls in step with a bound view model: the talking, recording,
 * audio, tab, full-screen and stream-label properties drive icons and visibility. The constructor
 * maps the layout into a 28-slot view array, hands it to the base class and marks everything
 * dirty. setViewModel and onChangeViewModel turn changes into bits in mDirtyFlags. executeBindings
 * later copies and clears those bits, reads only the properties whose group is dirty and applies
 * the results. Bit 0x80 means rebind everything and 0x1 means the view model object itself
 * changed, so each group's mask includes both.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binds one view model (local field 0) to the layout; the view fields come from
 * FragmentBaseCardBinding, and the two ConstraintLayouts are held here.
 */
public class FragmentBaseCardBindingImpl extends FragmentBaseCardBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 10–27 in the bindings array; slots 0–9 belong to views that
     * mapBindings finds some other way and that get tags cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.play_view_container, 10);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.opt_container, 11);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.play_btn, 12);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.snap_shot_btn, 13);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.full_screen_btn, 14);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.data_select_cv, 15);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.pre_date_iv, 16);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.date_text, 17);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.next_date_iv, 18);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.video_type_cv, 19);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.record_type_tv, 20);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.current_time_tv, 21);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.time_ruler, 22);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.iv_ruler_left, 23);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.time_ruler_scale_controller, 24);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.iv_ruler_right, 25);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.land_snap_shot_btn, 26);
        sViewsWithIds.put(com.fenlenia.lsapp.bitdogbro.R.id.land_record_btn, 27);
    }
    /**
     * Slot 0, the layout's root, kept so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 4, whose visibility is the opposite of revolutionBtn's: it is shown only when
     * currentTab equals 4.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;

    /**
     * The 28 passed to mapBindings must match the highest slot index plus one (27 + 1); a smaller
     * count would leave the later casts reading outside the array.
     */
    public FragmentBaseCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed up is the number of observable local fields, here only the view model
     * registered under id 0 in setViewModel.
     */
    private FragmentBaseCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (android.widget.Chronometer) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.hs.smart.iotplayers.player.BaseLongSePlayerView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[22]
            , (android.widget.SeekBar) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        // Clears the placeholder tags that mapBindings used to locate these bound views, so the
        // tags do not stay on the views after binding.
        this.landBackBtn.setTag(null);
        this.landOptContainer.setTag(null);
        this.landTalkChronometer.setTag(null);
        this.landTalkImg.setTag(null);
        this.landVoiceBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.recordBtn.setTag(null);
        this.revolutionBtn.setTag(null);
        this.voiceBtn.setTag(null);
        // Links this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Schedules the first full pass, so the views show the view model's state (or the null
        // defaults) before any property changes.
        invalidateAll();
    }

    /**
     * Sets only the "everything" bit 0x80 instead of OR-ing: every group mask in executeBindings
     * contains 0x80, so this one bit selects them all.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that writers use, so a bit set on another thread is
     * seen.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 27 is accepted, the same id setViewModel announces through
     * notifyPropertyChanged; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setViewModel((com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, …) moves the property-change listener to the new model, so its later
     * changes arrive in onFieldChange with localFieldId 0. Bit 0x1 then forces every group to
     * reread from the new object.
     */
    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * localFieldId 0 is the only registered observable; anything else returns false, so no rebind
     * follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed property id to its own dirty bit; returning true lets the base class
     * schedule a rebind. fieldId 0 means the whole object changed and uses 0x1, which every group
     * shares. Ids not listed return false, so those changes leave the views alone.
     */
    private boolean onChangeViewModel(com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            // whole view model
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        else if (fieldId == 20) {
            // recordingStatus
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        else if (fieldId == 3) {
            // audioEnable
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        else if (fieldId == 7) {
            // currentTab
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        else if (fieldId == 21) {
            // revolution
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        else if (fieldId == 12) {
            // fullScreen
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        else if (fieldId == 25) {
            // talking
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    /**
     * Example: a currentTab change sets only 0x8. 0x8 & 0x89 is nonzero, but every other group
     * mask misses it, so only currentTab is read. If it equals 4, mboundView4 becomes VISIBLE and
     * revolutionBtn GONE.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock before any reads, so a change arriving
        // mid-pass sets bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRevolution = null;
        int viewModelFullScreenViewVISIBLEViewGONE = 0;
        int viewModelTalkingViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelTalkingAndroidxAppcompatContentResResourcesGetDra = null;
        boolean viewModelAudioEnable = false;
        android.graphics.drawable.Drawable viewModelAudioEnableAndroidxAppcompatContentResResour = null;
        android.graphics.drawable.Drawable viewModelAudioEnableAndroidxAppcompatContentResResour1 = null;
        boolean viewModelRecordingStatus1 = false;
        android.graphics.drawable.Drawable viewModelRecordingStatusAndroidxAppcompatContentResRes = null;
        int viewModelRevolutionBtnVISIBLEViewVISIBLEView = 0;
        // Read once into a local so the whole pass uses one object even if setViewModel runs
        // meanwhile. With a null model every value keeps its default (false, 0, null).
        com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel viewModel = mViewModel;
        boolean viewModelTalking = false;
        int viewModelCurrentTab = 0;
        boolean boolean_ = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabEqualsBooleanTrueFinalIntegerViewVISIBLEIntegerViewGON = 0;
        boolean viewModelFullScreen = false;

        // 0xff covers the seven property/model bits plus the invalidate-all bit; if none is set
        // there is nothing to compute.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 is talking (0x40), model (0x1) and all (0x80); the talking value sets both the
            // chronometer's visibility and the talk icon.
            if((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.talking
                    viewModelTalking = viewModel.getTalking();
                }
                if(viewModelTalking) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                // read viewModel.talking ? @drawable/hs_landspace_speek_close : @drawable/hs_landspace_speek
                viewModelTalkingAndroidxAppcompatContentResResourcesGetDra = AppCompatResources.getDrawable(landTalkImg.getContext(), viewModelTalking ? R.drawable.hs_landspace_speek_close : R.drawable.hs_landspace_speek);
                // read viewModel.talking ? View.VISIBLE : View.GONE
                viewModelTalkingViewVISIBLEViewGONE = viewModelTalking ? View.VISIBLE : View.GONE;
            }
            // 0x83 selects the recording group; only the record button's icon depends on it.
            if((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    // read viewModel.recordingStatus
                    viewModelRecordingStatus1 = viewModel.getRecordingStatus();
                }
                if(viewModelRecordingStatus1) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
                // read viewModel.recordingStatus ? @drawable/hs_player_record_ing : @drawable/hs_player_operation_video
                viewModelRecordingStatusAndroidxAppcompatContentResRes = AppCompatResources.getDrawable(recordBtn.getContext(), viewModelRecordingStatus1 ? R.drawable.hs_player_record_ing : R.drawable.hs_player_operation_video);
            }
            // The audio icon is resolved separately for the landscape and portrait voice buttons,
            // each against its own view's context.
            if((dirtyFlags & 0x85L) != 0) {
                if (viewModel != null) {
                    // read viewModel.audioEnable
                    viewModelAudioEnable = viewModel.getAudioEnable();
                }
                if(viewModelAudioEnable) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100000L;
                }
                // read viewModel.audioEnable ? @drawable/hs_player_audio_open : @drawable/hs_player_audio_close
                viewModelAudioEnableAndroidxAppcompatContentResResour = AppCompatResources.getDrawable(landVoiceBtn.getContext(), viewModelAudioEnable ? R.drawable.hs_player_audio_open : R.drawable.hs_player_audio_close);
                // read viewModel.audioEnable ? @drawable/hs_player_audio_open : @drawable/hs_player_audio_close
                viewModelAudioEnableAndroidxAppcompatContentResResour1 = AppCompatResources.getDrawable(voiceBtn.getContext(), viewModelAudioEnable ? R.drawable.hs_player_audio_open : R.drawable.hs_player_audio_close);
            }
            // currentTab is compared with 4 once, and the two visibility values below are
            // opposites of each other.
            if((dirtyFlags & 0x89L) != 0) {
                if (viewModel != null) {
                    // read viewModel.currentTab
                    viewModelCurrentTab = viewModel.getCurrentTab();
                }
                // read viewModel.currentTab == 4
                boolean_ = viewModelCurrentTab == 4;
                if(boolean_) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                }
                // read viewModel.currentTab == 4 ? View.GONE : View.VISIBLE
                viewModelRevolutionBtnVISIBLEViewVISIBLEView = (boolean_) ? (View.GONE) : (View.VISIBLE);
                // read viewModel.currentTab == 4 ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabEqualsBooleanTrueFinalIntegerViewVISIBLEIntegerViewGON = (boolean_) ? (View.VISIBLE) : (View.GONE);
            }
            // fullScreen alone decides the visibility of the landscape back button, control
            // container, talk icon and voice button.
            if((dirtyFlags & 0xa1L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fullScreen
                    viewModelFullScreen = viewModel.getFullScreen();
                }
                if(viewModelFullScreen) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
                // read viewModel.fullScreen ? View.VISIBLE : View.GONE
                viewModelFullScreenViewVISIBLEViewGONE = (viewModelFullScreen) ? (View.VISIBLE) : (View.GONE);
            }
            // The stream label stays null when the model is null and is passed to setStream as
            // null.
            if((dirtyFlags & 0x91L) != 0) {
                if (viewModel != null) {
                    // read viewModel.revolution
                    viewModelRevolution = viewModel.getRevolution();
                }
            }
        }
        // Each apply block uses the same mask as its compute block, so a view is only touched when
        // its value was actually computed in this pass.
        if ((dirtyFlags & 0xa1L) != 0) {
            this.landBackBtn.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
            this.landOptContainer.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
            this.landTalkImg.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
            this.landVoiceBtn.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
        }
        // landTalkImg also takes its visibility from fullScreen above; here only its image and the
        // chronometer follow talking.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.landTalkChronometer.setVisibility(viewModelTalkingViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.landTalkImg, viewModelTalkingAndroidxAppcompatContentResResourcesGetDra);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.landVoiceBtn, viewModelAudioEnableAndroidxAppcompatContentResResour);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.voiceBtn, viewModelAudioEnableAndroidxAppcompatContentResResour1);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.mboundView4.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelCurrentTabEqualsBooleanTrueFinalIntegerViewVISIBLEIntegerViewGON);
            this.revolutionBtn.setVisibility(viewModelRevolutionBtnVISIBLEViewVISIBLEView);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.recordBtn, viewModelRecordingStatusAndroidxAppcompatContentResRes);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            com.aliyun.iot.ilop.herospeed.page.live.adapter.BindAdapterKt.setStream(this.revolutionBtn, viewModelRevolution);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x80, which
     * still selects every group.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
