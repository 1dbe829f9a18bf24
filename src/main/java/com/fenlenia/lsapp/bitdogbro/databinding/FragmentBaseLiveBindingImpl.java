/*
 * Keeps a live-view fragment's buttons, icons and containers in step with a view model's state.
 * The constructor collects the layout's views into a 36-slot array and hands them to the
 * superclass. It then clears their binding tags and calls invalidateAll, so the first pass
 * refreshes every view. setViewModel and onChangeViewModel only set bits in mDirtyFlags while
 * holding the lock on this, then let a rebind be scheduled. executeBindings later copies and
 * clears those bits; for each group whose bit is set, it reads one property and pushes the derived
 * drawable, visibility or value onto that group's views.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Each group in executeBindings is gated by the same three kinds of bit: its own property bit, 0x1
 * for a replaced or wholly changed model, and 0x1000 for invalidate-all.
 */
public class FragmentBaseLiveBindingImpl extends FragmentBaseLiveBinding  {

    /**
     * No included-layout bindings are registered, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to fixed slots 19 to 35 of the
     * bindings array; slots 0 to 18 are filled from the binding tags of views that do have
     * expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Built once for the class and shared by every instance, since the slot layout is the same
        // for each inflation.
        sViewsWithIds = new SparseIntArray();
        // Slot 19 is cast to the player view type in the constructor, so the id placed here must
        // name a view of that type, or inflation throws ClassCastException.
        sViewsWithIds.put(R.id.play_view_container, 19);
        sViewsWithIds.put(R.id.opt_container, 20);
        sViewsWithIds.put(R.id.snap_shot_btn, 21);
        sViewsWithIds.put(R.id.full_screen_btn, 22);
        sViewsWithIds.put(R.id.talk_chronometer, 23);
        sViewsWithIds.put(R.id.rocker_view, 24);
        // Slot 25 is cast to RecyclerView below; each slot number here must match the cast at the
        // same index in the superclass call.
        sViewsWithIds.put(R.id.presetPositionRecyclerView, 25);
        sViewsWithIds.put(R.id.reset_btn, 26);
        sViewsWithIds.put(R.id.data_select_cv, 27);
        sViewsWithIds.put(R.id.pre_date_iv, 28);
        sViewsWithIds.put(R.id.date_text, 29);
        sViewsWithIds.put(R.id.next_date_iv, 30);
        sViewsWithIds.put(R.id.video_type_cv, 31);
        sViewsWithIds.put(R.id.current_time_tv, 32);
        sViewsWithIds.put(R.id.time_ruler, 33);
        // Slots 34 and 35 are the two landscape buttons that the superclass receives as image
        // views.
        sViewsWithIds.put(R.id.land_snap_shot_btn, 34);
        // Slot 35 is the highest index, which is why mapBindings is asked for an array of 36.
        sViewsWithIds.put(R.id.land_record_btn, 35);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Held here only so executeBindings can toggle its visibility with the tab that equals 4.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView13;

    /**
     * The public entry point that inflation uses; it resolves every view into the slot array and
     * then delegates to the private constructor.
     */
    public FragmentBaseLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // If a slot is added or moved, the count 36, the table above and the cast indexes below
        // must all change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled slot array, so views are cast and assigned exactly once.
     */
    private FragmentBaseLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable sources this binding can register, matching the single
        // listener slot 0 used for the view model. The casts must follow the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (android.widget.Chronometer) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.hs.smart.iotplayers.player.BaseLongSePlayerView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.hs.smart.iotplayers.view.RockerView) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.Chronometer) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.hs.smart.projectutils.view.TimeRuler) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        // Clears the binding tag that mapBindings used to find each expression-bound view, leaving
        // the tag free for other use; views found by id only never carried one.
        this.alarmBtn.setTag(null);
        this.deviceOptContainer.setTag(null);
        this.flipBtn.setTag(null);
        this.landBackBtn.setTag(null);
        this.landOptContainer.setTag(null);
        this.landTalkChronometer.setTag(null);
        this.landTalkImg.setTag(null);
        this.landVoiceBtn.setTag(null);
        this.lightBtn.setTag(null);
        // Slot 0 is the root layout; the superclass exposes no field for it, so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 13 is the container shown only when currentTab is 4; it is assigned before
        // invalidateAll because executeBindings writes to it.
        this.mboundView13 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.playBtn.setTag(null);
        this.ptrContainer.setTag(null);
        this.recordBtn.setTag(null);
        this.revolutionBtn.setTag(null);
        this.speedBtn.setTag(null);
        this.talkImg.setTag(null);
        this.trackingBtn.setTag(null);
        this.voiceBtn.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Must run last: the rebind it schedules touches every field assigned above.
        invalidateAll();
    }

    /**
     * Starts a full refresh; called by the constructor and available to callers that want every
     * view rebound.
     */
    @Override
    public void invalidateAll() {
        // The lock on this guards mDirtyFlags, which is also written from setViewModel and
        // onChangeViewModel.
        synchronized(this) {
                // Assigns rather than ORs; any pending bits are dropped, which is harmless because
                // every group's mask includes 0x1000 and so every group reruns anyway.
                mDirtyFlags = 0x1000L;
        }
        // Schedules a pass instead of binding right away, so several changes in a row can be
        // applied together.
        requestRebind();
    }

    /**
     * Reports whether a scheduled pass has work; there are no child bindings to ask, so only the
     * local bits count.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts, including the all-ones initial value of the field before
            // the constructor replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the view model by numeric id without knowing this class.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the same id that setViewModel passes to notifyPropertyChanged; it is the only
        // variable this layout accepts.
        if (27 == variableId) {
            // A null variable still passes the cast and is stored, which leaves every bound view
            // at its default.
            setViewModel((com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound model and marks every group for refresh.
     */
    @Override
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel ViewModel) {
        // Moves listener slot 0 from the previous model to the new one, so later changes arrive at
        // onFieldChange with localFieldId 0; with null the old listener is only removed.
        updateRegistration(0, ViewModel);
        // Stored after registration, before the dirty bit is set, so the pass that reads
        // mViewModel sees the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every group mask in executeBindings, so a new model rebinds all
            // views.
            mDirtyFlags |= 0x1L;
        }
        // This binding is itself observable, so anything watching the variable with id 27 hears of
        // the change.
        notifyPropertyChanged(27);
        // Schedules executeBindings to apply the bit just set.
        super.requestRebind();
    }

    /**
     * Receives property changes from the registered model; the returned boolean tells the base
     * class whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, by setViewModel.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel) object, fieldId);
        }
        // Any other slot triggers no rebind.
        return false;
    }
    /**
     * Turns the property id raised by the model into one dirty bit. Unknown ids return false, so
     * no pass is scheduled. Example: fieldId 20 sets 0x4; mask 0x1005 in executeBindings then
     * matches, so only recordBtn's image is recomputed.
     */
    private boolean onChangeViewModel(com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel ViewModel, int fieldId) {
        // Id 0 sets the same bit as replacing the model, so every group reruns.
        if (fieldId == 0) {
            synchronized(this) {
                    // The bits used here must match the masks tested in executeBindings and the
                    // flag mapping on mDirtyFlags.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            // Id 7 sets the currentTab bit, which drives six visibility updates.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 20) {
            // Id 20 sets the recordingStatus bit, which drives recordBtn's image.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // Id 3 sets the audioEnable bit, which swaps both voice button icons.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 21) {
            // Id 21 sets the revolution bit, passed on to setStream.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 23) {
            // Id 23 sets the speed bit, passed on to setSpeed.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // Id 25 sets the talking bit, which drives the chronometer and both talk icons.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 1) {
            // Id 1 sets the alarmStatus bit.
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // Id 11 sets the flipStatus bit.
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 16) {
            // Id 16 sets the lightStatus bit.
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // Id 17 sets the motionTrackStatus bit.
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 12) {
            // Id 12 sets the fullScreen bit, which drives the four landscape views.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Returning false for other ids leaves mDirtyFlags untouched.
        return false;
    }

    /**
     * Works in two phases: it reads and derives every needed value into locals, then writes them
     * to the views, with both phases gated by the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A change that arrives during the pass
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when the model is null. For example, currentTab 0 hides
        // deviceOptContainer, ptrContainer, mboundView13, playBtn and speedBtn and shows
        // revolutionBtn.
        int viewModelCurrentTab = 0;
        android.graphics.drawable.Drawable viewModelTalkingViewDrawableViewDrawableHsPlayerMicCloseViewDrawableViewDrawableHsPlayerMic = null;
        int viewModelCurrentTabRsResRtcTabServeViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelAlarmStatusViewDrawableOperationAlarm2ViewDrawableOperationAlarm1 = null;
        android.graphics.drawable.Drawable viewModelFlipStatusViewDrawableOperationFlip2ViewDrawableOperationFlip1 = null;
        android.graphics.drawable.Drawable viewModelRecordingStatusViewDrawableHsPlayerRecordIngViewDrawableHsPlayerOperationVideo = null;
        // Read once, so the whole pass uses a single model even if setViewModel runs meanwhile.
        com.aliyun.iot.ilop.herospeed.control.BaseAVViewModel viewModel = mViewModel;
        boolean viewModelFullScreen = false;
        int viewModelCurrentTabRsResRtcTabPtrViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelLightStatusViewDrawableOperationLamp2ViewDrawableOperationLamp1 = null;
        int viewModelFlipStatus = 0;
        int viewModelFlipStatusRsResRtcRtcHangUpViewVISIBLEViewGONE = 0;
        int viewModelSpeed = 0;
        int viewModelFullScreenViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelAudioEnableViewDrawableViewDrawableHsPlayerAudioOpenViewDrawableViewDrawableHsPlayerAudioClose = null;
        android.graphics.drawable.Drawable viewModelMotionTrackStatusViewDrawableOperationTracking2ViewDrawableOperationTracking1 = null;
        boolean viewModelTalking = false;
        int viewModelTalkingViewVISIBLEViewGONE = 0;
        int viewModelCurrentTabRsResRtcTabDeviceViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelTalkingViewDrawableViewDrawableHsLandspaceSpeekViewDrawableHsLandspaceSpeek = null;
        boolean viewModelAudioEnable = false;
        int viewModelCurrentTabRsResRtcTabServeViewGONEViewVISIBLE = 0;
        int viewModelLightStatusRsResRtcRtcHangUpViewVISIBLEViewGONE = 0;
        int viewModelMotionTrackStatusRsResRtcRtcHangUpViewVISIBLEViewGONE = 0;
        int viewModelLightStatus = 0;
        android.graphics.drawable.Drawable viewModelAudioEnableViewDrawableViewDrawableHsPlayerAudioCloseViewDrawableViewDrawableHsPlayerAudioOpen = null;
        int viewModelMotionTrackStatus = 0;
        boolean viewModelRecordingStatus1 = false;
        int viewModelAlarmStatus = 0;
        java.lang.String viewModelRevolution = null;

        // 0x1fff covers bits 0 through 12, every property bit plus invalidate-all; when none is
        // set, no getter is called.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x1005 is 0x1000 (invalidate-all) plus 0x4 (recordingStatus) plus 0x1 (model).
            if ((dirtyFlags & 0x1005L) != 0) {
                    // Every getter is guarded, so a null model leaves the local at its default
                    // instead of throwing.
                    if (viewModel != null) {
                        // read viewModel.recordingStatus
                        viewModelRecordingStatus1 = viewModel.getRecordingStatus();
                    }
                if((dirtyFlags & 0x1005L) != 0) {
                    if(viewModelRecordingStatus1) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read viewModel.recordingStatus ? @drawable/hs_player_record_ing : @drawable/hs_player_operation_video
                    viewModelRecordingStatusViewDrawableHsPlayerRecordIngViewDrawableHsPlayerOperationVideo = viewModelRecordingStatus1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(recordBtn.getContext(), R.drawable.hs_player_record_ing) : androidx.appcompat.content.res.AppCompatResources.getDrawable(recordBtn.getContext(), R.drawable.hs_player_operation_video);
            }

            // 0x1081 is 0x1000 plus 0x80 (alarmStatus) plus 0x1. Only the value 1 selects
            // operation_alarm_2; 0 from a null model, or any other value, gives operation_alarm_1.
            if ((dirtyFlags & 0x1081L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.alarmStatus
                        viewModelAlarmStatus = viewModel.getAlarmStatus();
                    }


                    // read (viewModel.alarmStatus) == (1)
                    boolean viewModelAlarmStatusViewModelAlarmStatus1 = (viewModelAlarmStatus) == (1);
                if((dirtyFlags & 0x1081L) != 0) {
                    if(viewModelAlarmStatusViewModelAlarmStatus1) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }


                    // read (viewModel.alarmStatus) == (1) ? @drawable/operation_alarm_2 : @drawable/operation_alarm_1
                    viewModelAlarmStatusViewDrawableOperationAlarm2ViewDrawableOperationAlarm1 = viewModelAlarmStatusViewModelAlarmStatus1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(alarmBtn.getContext(), R.drawable.operation_alarm_2) : androidx.appcompat.content.res.AppCompatResources.getDrawable(alarmBtn.getContext(), R.drawable.operation_alarm_1);
            }

            // 0x1003 adds the currentTab bit 0x2. Tab 1 shows deviceOptContainer and tab 2 shows
            // ptrContainer. Tab 4 shows mboundView13, playBtn and speedBtn and hides
            // revolutionBtn. Any other value, such as 3, hides all three containers and shows
            // revolutionBtn.
            if ((dirtyFlags & 0x1003L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.currentTab
                        viewModelCurrentTab = viewModel.getCurrentTab();
                    }


                    // read (viewModel.currentTab) == (1)
                    boolean viewModelCurrentTab1 = (viewModelCurrentTab) == (1);
                    // read (viewModel.currentTab) == (4)
                    boolean viewModelCurrentTab2 = (viewModelCurrentTab) == (4);
                    // read (viewModel.currentTab) == (2)
                    boolean viewModelCurrentTab3 = (viewModelCurrentTab) == (2);
                if((dirtyFlags & 0x1003L) != 0) {
                    if(viewModelCurrentTab1) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }
                if((dirtyFlags & 0x1003L) != 0) {
                    if(viewModelCurrentTab2) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x8000000000L;
                    }
                }
                if((dirtyFlags & 0x1003L) != 0) {
                    if(viewModelCurrentTab3) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }


                    // read (viewModel.currentTab) == (4) ? View.GONE : View.VISIBLE
                    viewModelCurrentTabRsResRtcTabServeViewGONEViewVISIBLE = ((viewModelCurrentTab2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read (viewModel.currentTab) == (4) ? View.VISIBLE : View.GONE
                    viewModelCurrentTabRsResRtcTabServeViewVISIBLEViewGONE = ((viewModelCurrentTab2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (viewModel.currentTab) == (2) ? View.VISIBLE : View.GONE
                    viewModelCurrentTabRsResRtcTabPtrViewVISIBLEViewGONE = ((viewModelCurrentTab3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (viewModel.currentTab) == (1) ? View.VISIBLE : View.GONE
                    viewModelCurrentTabRsResRtcTabDeviceViewVISIBLEViewGONE = ((viewModelCurrentTab1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x1021 adds the speed bit 0x20; the int is passed unchanged to setSpeed, so a null
            // model yields 0.
            if ((dirtyFlags & 0x1021L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.speed
                        viewModelSpeed = viewModel.getSpeed();
                    }
            }

            // 0x1101 adds the flipStatus bit 0x100. The value 3 hides flipBtn and 1 selects
            // operation_flip_2; for example, 2 leaves it visible with operation_flip_1.
            if ((dirtyFlags & 0x1101L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.flipStatus
                        viewModelFlipStatus = viewModel.getFlipStatus();
                    }


                    // read (viewModel.flipStatus) != (3)
                    boolean viewModelFlipStatusViewModelFlipStatus3 = (viewModelFlipStatus) != (3);
                    // read (viewModel.flipStatus) == (1)
                    boolean viewModelFlipStatus1 = (viewModelFlipStatus) == (1);
                if((dirtyFlags & 0x1101L) != 0) {
                    if(viewModelFlipStatusViewModelFlipStatus3) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if((dirtyFlags & 0x1101L) != 0) {
                    if(viewModelFlipStatus1) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read (viewModel.flipStatus) != (3) ? View.VISIBLE : View.GONE
                    viewModelFlipStatusRsResRtcRtcHangUpViewVISIBLEViewGONE = ((viewModelFlipStatusViewModelFlipStatus3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (viewModel.flipStatus) == (1) ? @drawable/operation_flip_2 : @drawable/operation_flip_1
                    viewModelFlipStatusViewDrawableOperationFlip2ViewDrawableOperationFlip1 = viewModelFlipStatus1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(flipBtn.getContext(), R.drawable.operation_flip_2) : androidx.appcompat.content.res.AppCompatResources.getDrawable(flipBtn.getContext(), R.drawable.operation_flip_1);
            }

            // 0x1801 adds the fullScreen bit 0x800; one boolean sets the visibility of four
            // landscape views.
            if ((dirtyFlags & 0x1801L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.fullScreen
                        viewModelFullScreen = viewModel.getFullScreen();
                    }
                if((dirtyFlags & 0x1801L) != 0) {
                    if(viewModelFullScreen) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }


                    // read viewModel.fullScreen ? View.VISIBLE : View.GONE
                    viewModelFullScreenViewVISIBLEViewGONE = ((viewModelFullScreen) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x1041 adds the talking bit 0x40; one boolean yields three outputs, the chronometer
            // visibility and one icon each for landTalkImg and talkImg.
            if ((dirtyFlags & 0x1041L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.talking
                        viewModelTalking = viewModel.getTalking();
                    }
                if((dirtyFlags & 0x1041L) != 0) {
                    if(viewModelTalking) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read viewModel.talking ? @drawable/hs_landspace_speek_close : @drawable/hs_landspace_speek
                    viewModelTalkingViewDrawableViewDrawableHsLandspaceSpeekViewDrawableHsLandspaceSpeek = viewModelTalking ? androidx.appcompat.content.res.AppCompatResources.getDrawable(landTalkImg.getContext(), R.drawable.hs_landspace_speek_close) : androidx.appcompat.content.res.AppCompatResources.getDrawable(landTalkImg.getContext(), R.drawable.hs_landspace_speek);
                    // read viewModel.talking ? @drawable/hs_player_port_mic_close : @drawable/hs_player_mic
                    viewModelTalkingViewDrawableViewDrawableHsPlayerMicCloseViewDrawableViewDrawableHsPlayerMic = viewModelTalking ? androidx.appcompat.content.res.AppCompatResources.getDrawable(talkImg.getContext(), R.drawable.hs_player_port_mic_close) : androidx.appcompat.content.res.AppCompatResources.getDrawable(talkImg.getContext(), R.drawable.hs_player_mic);
                    // read viewModel.talking ? View.VISIBLE : View.GONE
                    viewModelTalkingViewVISIBLEViewGONE = ((viewModelTalking) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // landVoiceBtn gets hs_player_audio_open when true and hs_player_audio_close when false.
            // voiceBtn gets the reverse mapping.
            if ((dirtyFlags & 0x1009L) != 0) {


                    // The mask 0x1009 above adds the audioEnable bit 0x8; false, as with a null
                    // model, puts the close icon on landVoiceBtn and the open icon on voiceBtn.
                    if (viewModel != null) {
                        // read viewModel.audioEnable
                        viewModelAudioEnable = viewModel.getAudioEnable();
                    }
                if((dirtyFlags & 0x1009L) != 0) {
                    if(viewModelAudioEnable) {
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                    // read viewModel.audioEnable ? @drawable/hs_player_audio_open : @drawable/hs_player_audio_close
                    viewModelAudioEnableViewDrawableViewDrawableHsPlayerAudioOpenViewDrawableViewDrawableHsPlayerAudioClose = viewModelAudioEnable ? androidx.appcompat.content.res.AppCompatResources.getDrawable(landVoiceBtn.getContext(), R.drawable.hs_player_audio_open) : androidx.appcompat.content.res.AppCompatResources.getDrawable(landVoiceBtn.getContext(), R.drawable.hs_player_audio_close);
                    // read viewModel.audioEnable ? @drawable/hs_player_audio_close : @drawable/hs_player_audio_open
                    viewModelAudioEnableViewDrawableViewDrawableHsPlayerAudioCloseViewDrawableViewDrawableHsPlayerAudioOpen = viewModelAudioEnable ? androidx.appcompat.content.res.AppCompatResources.getDrawable(voiceBtn.getContext(), R.drawable.hs_player_audio_close) : androidx.appcompat.content.res.AppCompatResources.getDrawable(voiceBtn.getContext(), R.drawable.hs_player_audio_open);
            }

            // 0x1201 adds the lightStatus bit 0x200, with the same rule as flip: 1 picks
            // operation_lamp_2 and 3 hides lightBtn.
            if ((dirtyFlags & 0x1201L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.lightStatus
                        viewModelLightStatus = viewModel.getLightStatus();
                    }


                    // read (viewModel.lightStatus) == (1)
                    boolean viewModelLightStatus1 = (viewModelLightStatus) == (1);
                    // read (viewModel.lightStatus) != (3)
                    boolean viewModelLightStatusViewModelLightStatus3 = (viewModelLightStatus) != (3);
                if((dirtyFlags & 0x1201L) != 0) {
                    if(viewModelLightStatus1) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                if((dirtyFlags & 0x1201L) != 0) {
                    if(viewModelLightStatusViewModelLightStatus3) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read (viewModel.lightStatus) == (1) ? @drawable/operation_lamp_2 : @drawable/operation_lamp_1
                    viewModelLightStatusViewDrawableOperationLamp2ViewDrawableOperationLamp1 = viewModelLightStatus1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(lightBtn.getContext(), R.drawable.operation_lamp_2) : androidx.appcompat.content.res.AppCompatResources.getDrawable(lightBtn.getContext(), R.drawable.operation_lamp_1);
                    // read (viewModel.lightStatus) != (3) ? View.VISIBLE : View.GONE
                    viewModelLightStatusRsResRtcRtcHangUpViewVISIBLEViewGONE = ((viewModelLightStatusViewModelLightStatus3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x1401 adds the motionTrackStatus bit 0x400: 1 picks operation_tracking_2 and 3
            // hides trackingBtn.
            if ((dirtyFlags & 0x1401L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.motionTrackStatus
                        viewModelMotionTrackStatus = viewModel.getMotionTrackStatus();
                    }


                    // read (viewModel.motionTrackStatus) != (3)
                    boolean viewModelMotionTrackStatusViewModelMotionTrackStatus3 = (viewModelMotionTrackStatus) != (3);
                    // read (viewModel.motionTrackStatus) == (1)
                    boolean viewModelMotionTrackStatus1 = (viewModelMotionTrackStatus) == (1);
                if((dirtyFlags & 0x1401L) != 0) {
                    if(viewModelMotionTrackStatusViewModelMotionTrackStatus3) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if((dirtyFlags & 0x1401L) != 0) {
                    if(viewModelMotionTrackStatus1) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }


                    // read (viewModel.motionTrackStatus) != (3) ? View.VISIBLE : View.GONE
                    viewModelMotionTrackStatusRsResRtcRtcHangUpViewVISIBLEViewGONE = ((viewModelMotionTrackStatusViewModelMotionTrackStatus3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (viewModel.motionTrackStatus) == (1) ? @drawable/operation_tracking_2 : @drawable/operation_tracking_1
                    viewModelMotionTrackStatusViewDrawableOperationTracking2ViewDrawableOperationTracking1 = viewModelMotionTrackStatus1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(trackingBtn.getContext(), R.drawable.operation_tracking_2) : androidx.appcompat.content.res.AppCompatResources.getDrawable(trackingBtn.getContext(), R.drawable.operation_tracking_1);
            }

            // 0x1011 adds the revolution bit 0x10; the string stays null with a null model and is
            // passed to setStream as it is.
            if ((dirtyFlags & 0x1011L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.revolution
                        viewModelRevolution = viewModel.getRevolution();
                    }
            }
        }
        // Each write below uses its read mask. A view is only touched when its local was computed,
        // since an uncomputed local still holds a default that would overwrite the view wrongly.
        if ((dirtyFlags & 0x1081L) != 0) {

            // Replaces only the top compound drawable, so the button's other drawables and text
            // stay as they are.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.alarmBtn, viewModelAlarmStatusViewDrawableOperationAlarm2ViewDrawableOperationAlarm1);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            // Exactly one of speedBtn and revolutionBtn is visible at a time: speedBtn takes
            // VISIBLE when the tab is 4 and revolutionBtn takes the inverse.
            this.deviceOptContainer.setVisibility(viewModelCurrentTabRsResRtcTabDeviceViewVISIBLEViewGONE);
            // mboundView13, playBtn and speedBtn share one value, so they always appear and
            // disappear together.
            this.mboundView13.setVisibility(viewModelCurrentTabRsResRtcTabServeViewVISIBLEViewGONE);
            this.playBtn.setVisibility(viewModelCurrentTabRsResRtcTabServeViewVISIBLEViewGONE);
            this.ptrContainer.setVisibility(viewModelCurrentTabRsResRtcTabPtrViewVISIBLEViewGONE);
            this.revolutionBtn.setVisibility(viewModelCurrentTabRsResRtcTabServeViewGONEViewVISIBLE);
            this.speedBtn.setVisibility(viewModelCurrentTabRsResRtcTabServeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1101L) != 0) {

            // The icon and the visibility come from the same flipStatus read, so they never
            // disagree within one pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.flipBtn, viewModelFlipStatusViewDrawableOperationFlip2ViewDrawableOperationFlip1);
            this.flipBtn.setVisibility(viewModelFlipStatusRsResRtcRtcHangUpViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // All four landscape views follow fullScreen; landTalkImg and landVoiceBtn get their
            // images from the talking and audioEnable groups.
            this.landBackBtn.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
            this.landOptContainer.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
            this.landTalkImg.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
            this.landVoiceBtn.setVisibility(viewModelFullScreenViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1041L) != 0) {

            // The landscape chronometer is shown only while talking is true.
            this.landTalkChronometer.setVisibility(viewModelTalkingViewVISIBLEViewGONE);
            // ImageViewBindingAdapter sets the drawable directly on the image view, replacing any
            // earlier image.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.landTalkImg, viewModelTalkingViewDrawableViewDrawableHsLandspaceSpeekViewDrawableHsLandspaceSpeek);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.talkImg, viewModelTalkingViewDrawableViewDrawableHsPlayerMicCloseViewDrawableViewDrawableHsPlayerMic);
        }
        if ((dirtyFlags & 0x1009L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.landVoiceBtn, viewModelAudioEnableViewDrawableViewDrawableHsPlayerAudioOpenViewDrawableViewDrawableHsPlayerAudioClose);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.voiceBtn, viewModelAudioEnableViewDrawableViewDrawableHsPlayerAudioCloseViewDrawableViewDrawableHsPlayerAudioOpen);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // Top drawable and visibility for lightBtn both come from the lightStatus read.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.lightBtn, viewModelLightStatusViewDrawableOperationLamp2ViewDrawableOperationLamp1);
            this.lightBtn.setVisibility(viewModelLightStatusRsResRtcRtcHangUpViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1005L) != 0) {

            // true shows hs_player_record_ing and false shows hs_player_operation_video.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.recordBtn, viewModelRecordingStatusViewDrawableHsPlayerRecordIngViewDrawableHsPlayerOperationVideo);
        }
        if ((dirtyFlags & 0x1011L) != 0) {

            // Formatting of the revolution string is left to setStream.
            com.aliyun.iot.ilop.herospeed.page.live.adapter.BindAdapterKt.setStream(this.revolutionBtn, viewModelRevolution);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // Display of the speed value is left to setSpeed.
            com.aliyun.iot.ilop.herospeed.page.live.adapter.BindAdapterKt.setSpeed(this.speedBtn, viewModelSpeed);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            // Top drawable and visibility for trackingBtn both come from the motionTrackStatus
            // read.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.trackingBtn, viewModelMotionTrackStatusViewDrawableOperationTracking2ViewDrawableOperationTracking1);
            this.trackingBtn.setVisibility(viewModelMotionTrackStatusRsResRtcRtcHangUpViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.currentTab
        flag 2 (0x4L): viewModel.recordingStatus
        flag 3 (0x8L): viewModel.audioEnable
        flag 4 (0x10L): viewModel.revolution
        flag 5 (0x20L): viewModel.speed
        flag 6 (0x40L): viewModel.talking
        flag 7 (0x80L): viewModel.alarmStatus
        flag 8 (0x100L): viewModel.flipStatus
        flag 9 (0x200L): viewModel.lightStatus
        flag 10 (0x400L): viewModel.motionTrackStatus
        flag 11 (0x800L): viewModel.fullScreen
        flag 12 (0x1000L): invalidate all
    flag mapping end*/
}
