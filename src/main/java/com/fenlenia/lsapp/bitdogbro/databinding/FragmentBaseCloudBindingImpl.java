/*
 * Binds a cloud-playback fragment layout to a BaseAVViewModel. mapBindings collects the layout's
 * views into an array by the slot numbers in sViewsWithIds, and the constructor hands that array
 * to the superclass. setViewModel and the view model's property callbacks set bits in mDirtyFlags,
 * and requestRebind schedules a pass. executeBindings takes and clears those bits, re-reads only
 * the properties whose bits are set, and updates landscape button visibility, the cloud panel and
 * its opposite scroll view, the speed button and the audio icons. Every read and write of
 * mDirtyFlags happens inside synchronized(this).
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

public class FragmentBaseCloudBindingImpl extends FragmentBaseCloudBinding  {

    /**
     * A null value tells mapBindings that the layout has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id is mapped to a slot in the 32-entry array filled by mapBindings, and the
        // constructor reads each view back by that slot number. A number changed here must change
        // in the constructor's casts too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.render_view, 8);
        sViewsWithIds.put(R.id.loading_view, 9);
        sViewsWithIds.put(R.id.loading_text, 10);
        sViewsWithIds.put(R.id.opt_container, 11);
        sViewsWithIds.put(R.id.snap_shot_btn, 12);
        sViewsWithIds.put(R.id.download_btn, 13);
        sViewsWithIds.put(R.id.full_screen_btn, 14);
        sViewsWithIds.put(R.id.date_text, 15);
        sViewsWithIds.put(R.id.cloud_status_tv, 16);
        sViewsWithIds.put(R.id.time_ruler, 17);
        sViewsWithIds.put(R.id.recycler_view, 18);
        sViewsWithIds.put(R.id.empty_view, 19);
        sViewsWithIds.put(R.id.back_cloud, 20);
        sViewsWithIds.put(R.id.title_text, 21);
        sViewsWithIds.put(R.id.open_cloud_tv, 22);
        sViewsWithIds.put(R.id.tv0, 23);
        sViewsWithIds.put(R.id.tv1, 24);
        sViewsWithIds.put(R.id.tv2, 25);
        sViewsWithIds.put(R.id.tv3, 26);
        sViewsWithIds.put(R.id.tv4, 27);
        sViewsWithIds.put(R.id.tv5, 28);
        sViewsWithIds.put(R.id.tv6, 29);
        sViewsWithIds.put(R.id.tv7, 30);
        sViewsWithIds.put(R.id.tv8, 31);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView4;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Visible only when hasCloudService is true.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * mapBindings walks the view tree under root into an array of 32 slots. That count must stay
     * above the highest slot used, which is 31.
     */
    public FragmentBaseCloudBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * A local field count of 1 means one observable is tracked, the view model at local field id
     * 0. Each cast must match the view class in the layout, or construction throws
     * ClassCastException.
     */
    private FragmentBaseCloudBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (com.hs.smart.iotplayers.view.CustomZoomableTextureView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            );
        // Clears the tags on the views that executeBindings later updates and on the three
        // containers.
        this.backBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.ScrollView) bindings[4];
        this.mboundView4.setTag(null);
        this.snapShotBtnLand.setTag(null);
        this.speedBtn.setTag(null);
        this.voiceBtn.setTag(null);
        this.voiceBtnLand.setTag(null);
        // Attaches this binding to root so the binding can be found again from that view.
        setRootTag(root);
        // Marks everything dirty so the first pass sets every bound view before any view model is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit, and every mask in executeBindings (0x3f, 0x25,
                // 0x23, 0x29, 0x31) includes it. The next pass therefore reads all four properties
                // and sets every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any change sets a bit until executeBindings copies and clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the id for the viewModel variable, the same one passed to notifyPropertyChanged
        // below. Any other id returns false so the caller knows it was not handled here.
        if (27 == variableId) {
            setViewModel((com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel ViewModel) {
        // Moves the change listener from the previous view model to this one at local field 0.
        // Later property changes then arrive in onFieldChange with localFieldId 0, and a null
        // argument leaves nothing registered.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new view model causes all its
            // properties to be re-read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a view model field id to one dirty bit: 0 means the whole object, 13 hasCloudService, 3
     * audioEnable, 23 speed and 12 fullScreen. Returning true asks for a rebind, and unknown ids
     * return false. Example: fieldId 23 sets 0x8, and only the speed mask 0x29 in executeBindings
     * contains that bit, so only speedBtn is updated.
     */
    private boolean onChangeViewModel(com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when viewModel is null. The landscape buttons become GONE, the
        // close audio icon is shown, the cloud panel is hidden with the scroll view visible, and
        // speed is 0.
        boolean fullScreenViewModelFullScreen = false;
        android.graphics.drawable.Drawable voiceBtnAndroidDrawableHsPlayerAudioOpenVoiceBtnAndroidDrawableHsPlayerAudioClose = null;
        int fullScreenBtnLandVISIBLEFullScreenBtnLandGONE = 0;
        android.graphics.drawable.Drawable voiceBtnLandAndroidDrawableHsPlayerAudioOpenVoiceBtnLandAndroidDrawableHsPlayerAudioClose = null;
        int viewModelHasCloudServiceViewVISIBLEViewGONE = 0;
        int viewModelHasCloudServiceViewGONEViewVISIBLE = 0;
        int speedViewModelSpeed = 0;
        com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel viewModel = mViewModel;
        boolean viewModelAudioEnable = false;
        boolean viewModelHasCloudService = false;

        // 0x3f covers bits 0 to 5, so any input change or a full invalidation enters the read
        // phase.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x25 is 0x20, 0x4 and 0x1: a full invalidation, an audioEnable change or a replaced
            // view model.
            if ((dirtyFlags & 0x25L) != 0) {
                if (viewModel != null) {
                    // read viewModel.audioEnable
                    viewModelAudioEnable = viewModel.getAudioEnable();
                }
                if(viewModelAudioEnable) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }

                // read viewModel.audioEnable ? @drawable/hs_player_audio_open : @drawable/hs_player_audio_close
                voiceBtnAndroidDrawableHsPlayerAudioOpenVoiceBtnAndroidDrawableHsPlayerAudioClose = ((viewModelAudioEnable) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(voiceBtn.getContext(), R.drawable.hs_player_audio_open)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(voiceBtn.getContext(), R.drawable.hs_player_audio_close)));
                // read viewModel.audioEnable ? @drawable/hs_player_audio_open : @drawable/hs_player_audio_close
                voiceBtnLandAndroidDrawableHsPlayerAudioOpenVoiceBtnLandAndroidDrawableHsPlayerAudioClose = ((viewModelAudioEnable) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(voiceBtnLand.getContext(), R.drawable.hs_player_audio_open)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(voiceBtnLand.getContext(), R.drawable.hs_player_audio_close)));
            }
            // 0x23 is 0x20, 0x2 and 0x1: a full invalidation, a hasCloudService change or a
            // replaced view model.
            if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasCloudService
                    viewModelHasCloudService = viewModel.getHasCloudService();
                }
                if(viewModelHasCloudService) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }

                // read viewModel.hasCloudService ? View.VISIBLE : View.GONE
                viewModelHasCloudServiceViewVISIBLEViewGONE = ((viewModelHasCloudService) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.hasCloudService ? View.GONE : View.VISIBLE
                viewModelHasCloudServiceViewGONEViewVISIBLE = ((viewModelHasCloudService) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x29 is 0x20, 0x8 and 0x1, for speed changes.
            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    // read viewModel.speed
                    speedViewModelSpeed = viewModel.getSpeed();
                }
            }
            // 0x31 is 0x20, 0x10 and 0x1, for fullScreen changes.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.fullScreen
                    fullScreenViewModelFullScreen = viewModel.getFullScreen();
                }
                if(fullScreenViewModelFullScreen) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                // read viewModel.fullScreen ? View.VISIBLE : View.GONE
                fullScreenBtnLandVISIBLEFullScreenBtnLandGONE = ((fullScreenViewModelFullScreen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each apply step uses the same mask as its read step, so a view is only set when its
        // value was just recomputed. Example: a speed-only change (0x8) skips all setVisibility
        // and drawable calls.
        if ((dirtyFlags & 0x31L) != 0) {

            // The back, landscape snapshot and landscape voice buttons share one value, so all
            // three show only in full screen.
            this.backBtn.setVisibility(fullScreenBtnLandVISIBLEFullScreenBtnLandGONE);
            this.snapShotBtnLand.setVisibility(fullScreenBtnLandVISIBLEFullScreenBtnLandGONE);
            this.voiceBtnLand.setVisibility(fullScreenBtnLandVISIBLEFullScreenBtnLandGONE);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.mboundView1.setVisibility(viewModelHasCloudServiceViewVISIBLEViewGONE);
            this.mboundView4.setVisibility(viewModelHasCloudServiceViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The raw speed number is passed on, and how speedBtn displays it is left to that
            // adapter.
            com.aliyun.iot.ilop.herospeed.page.live.adapter.BindAdapterKt.setSpeed(this.speedBtn, speedViewModelSpeed);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.voiceBtn, voiceBtnAndroidDrawableHsPlayerAudioOpenVoiceBtnAndroidDrawableHsPlayerAudioClose);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.voiceBtnLand, voiceBtnLandAndroidDrawableHsPlayerAudioOpenVoiceBtnLandAndroidDrawableHsPlayerAudioClose);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.hasCloudService
        flag 2 (0x4L): viewModel.audioEnable
        flag 3 (0x8L): viewModel.speed
        flag 4 (0x10L): viewModel.fullScreen
        flag 5 (0x20L): invalidate all
        flag 6-7 (0x40L, 0x80L): viewModel.fullScreen ? View.VISIBLE : View.GONE
        flag 8-11 (0x100L - 0x800L): viewModel.hasCloudService visibilities
        flag 12-15 (0x1000L - 0x8000L): viewModel.audioEnable ? @drawable/hs_player_audio_open : @drawable/hs_player_audio_close
    flag mapping end*/
}
