/*
 * Keeps the seven weekday labels of the NVR channel detection screen in step with
 * NVRChannelDetectionViewModel.getCurrentWeekDay(), and turns label clicks into
 * setCurrentWeekDayMD calls. setViewModel and change callbacks from the observed model set bits in
 * mDirtyFlags under a lock. executeBindings later snapshots and clears those bits, reads the day
 * once, and gives the matching label the circle_week_choose_bt background and every other label
 * circle_week_bt. Click listeners are created once in the constructor and attached only on the
 * full pass; each reads mViewModel at click time, so swapping the model needs no new listeners.
 * Index 0 drives sundayTv and index 6 drives saturdayTv.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so the seven listener objects can call back into
 * _internalCallbackOnClick with their numeric source id.
 */
public class ActivityNvrChannelDetectionBindingImpl extends ActivityNvrChannelDetectionBinding implements com.fenlenia.lsapp.bitdogbro.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the title bar, weekday card, copy icon, list and save button to slots 8 to
     * 12 of the bindings array. The root (slot 0) and the seven day labels (slots 1 to 7) get
     * their slots without an entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 8);
        sViewsWithIds.put(R.id.weekday_container, 9);
        sViewsWithIds.put(R.id.copy, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
        sViewsWithIds.put(R.id.save_btn, 12);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each listener carries a source id one greater than its label's day index: mCallback8 is id 1
     * for Sunday, and so on up to mCallback14 with id 7 for Saturday. The number in a field's name
     * is not its source id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks the root view and fills a 13-slot array, which the private constructor
     * unpacks into the typed fields.
     */
    public ActivityNvrChannelDetectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityNvrChannelDetectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here is the number of observed fields: the view model, which setViewModel
        // registers in slot 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.Button) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.hs.smart.projectutils.view.TitleView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[9]
            );
        // Binding tags are cleared from the root and the seven labels that were located through
        // them. setRootTag then tags the root so later bind lookups on it return this instance.
        this.fridayTv.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mondayTv.setTag(null);
        this.saturdayTv.setTag(null);
        this.sundayTv.setTag(null);
        this.thursdayTv.setTag(null);
        this.tuesdayTv.setTag(null);
        this.wednesdayTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 4);
        mCallback12 = new OnClickListener(this, 5);
        mCallback9 = new OnClickListener(this, 2);
        mCallback13 = new OnClickListener(this, 6);
        mCallback8 = new OnClickListener(this, 1);
        mCallback14 = new OnClickListener(this, 7);
        mCallback10 = new OnClickListener(this, 3);
        // Leaves only bit 0x4 set. executeBindings treats that as a full pass: it styles all seven
        // labels and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27: viewModel
        if (27 == variableId) {
            setViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Order matters. updateRegistration(0, ...) moves observation from the old model to the new
     * one before the field is replaced. Bit 0x1 and the rebind request then make the labels
     * restyle from the new model's day.
     */
    public void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole model changed and sets 0x1, and fieldId 8 sets 0x2. Both return
     * true so a rebind follows. Any other property change returns false and leaves the labels as
     * they are.
     */
    private boolean onChangeViewModel(com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel ViewModel, int fieldId) {
        // 0: whole view model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 8: currentWeekDay
        else if (fieldId == 8) {
            synchronized(this) {
                    // 0x2 alone still passes the 0x7 test in executeBindings, so a day change
                    // restyles all seven labels without reattaching listeners.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes mDirtyFlags in one locked step. Bits set by a change that arrives
            // while this pass runs therefore stay for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
        // Defaults to 0, so with no model the Sunday label is shown as selected.
        int viewModelCurrentWeekDay = 0;
        boolean booleanOfViewModelCurrentWeekDay0 = false;
        boolean booleanOfViewModelCurrentWeekDay1 = false;
        boolean booleanOfViewModelCurrentWeekDay2 = false;
        boolean booleanOfViewModelCurrentWeekDay3 = false;
        boolean booleanOfViewModelCurrentWeekDay4 = false;
        boolean booleanOfViewModelCurrentWeekDay5 = false;
        boolean booleanOfViewModelCurrentWeekDay6 = false;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay0ViewModelCurrentWeekDay0Circl = null;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay1ViewModelCurrentWeekDay1Circl = null;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay2ViewModelCurrentWeekDay2Circl = null;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay3ViewModelCurrentWeekDay3Circl = null;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay4ViewModelCurrentWeekDay4Circl = null;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay5ViewModelCurrentWeekDay5Circl = null;
        Drawable drawableFromResourceOfViewModelCurrentWeekDay6ViewModelCurrentWeekDay6Circl = null;
        int colorResourceIdOfViewModelCurrentWeekDay0ViewModelCurrentWeekDay0WLcom25287226 = 0;
        int colorResourceIdOfViewModelCurrentWeekDay1ViewModelCurrentWeekDay1WLcom25287226 = 0;
        int colorResourceIdOfViewModelCurrentWeekDay2ViewModelCurrentWeekDay2WLcom25287226 = 0;
        int colorResourceIdOfViewModelCurrentWeekDay3ViewModelCurrentWeekDay3WLcom25287226 = 0;
        int colorResourceIdOfViewModelCurrentWeekDay4ViewModelCurrentWeekDay4WLcom25287226 = 0;
        int colorResourceIdOfViewModelCurrentWeekDay5ViewModelCurrentWeekDay5WLcom25287226 = 0;
        int colorResourceIdOfViewModelCurrentWeekDay6ViewModelCurrentWeekDay6WLcom25287226 = 0;
        // Any of the three bits (model replaced, day changed, full pass) restyles all seven
        // labels. For example, if getCurrentWeekDay() returns 3, only
        // booleanOfViewModelCurrentWeekDay3 is true, so wednesdayTv gets circle_week_choose_bt and
        // the other six get circle_week_bt. A value outside 0 to 6, such as 7 or -1, matches no
        // label and leaves all seven unselected.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null model the getter is not called and the day stays at 0.
                if (viewModel != null) {
                    // read viewModel.getCurrentWeekDay()
                    viewModelCurrentWeekDay = viewModel.getCurrentWeekDay();
                }


                // read viewModel.getCurrentWeekDay() == 0
                booleanOfViewModelCurrentWeekDay0 = (viewModelCurrentWeekDay) == (0);
                // read viewModel.getCurrentWeekDay() == 6
                booleanOfViewModelCurrentWeekDay6 = (viewModelCurrentWeekDay) == (6);
                // read viewModel.getCurrentWeekDay() == 3
                booleanOfViewModelCurrentWeekDay3 = (viewModelCurrentWeekDay) == (3);
                // read viewModel.getCurrentWeekDay() == 5
                booleanOfViewModelCurrentWeekDay5 = (viewModelCurrentWeekDay) == (5);
                // read viewModel.getCurrentWeekDay() == 2
                booleanOfViewModelCurrentWeekDay2 = (viewModelCurrentWeekDay) == (2);
                // read viewModel.getCurrentWeekDay() == 4
                booleanOfViewModelCurrentWeekDay4 = (viewModelCurrentWeekDay) == (4);
                // read viewModel.getCurrentWeekDay() == 1
                booleanOfViewModelCurrentWeekDay1 = (viewModelCurrentWeekDay) == (1);
            // These higher bits go only into the local copy of the flags and are dropped when the
            // method returns. The view updates below test only 0x7 and 0x4.
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay0) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay6) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay3) {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x20000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay5) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay2) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay4) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(booleanOfViewModelCurrentWeekDay1) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x2000000L;
                }
            }


                // read viewModel.getCurrentWeekDay() == 0 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay0ViewModelCurrentWeekDay0Circl = booleanOfViewModelCurrentWeekDay0 ? AppCompatResources.getDrawable(sundayTv.getContext(), R.drawable.circle_week_choose_bt) : AppCompatResources.getDrawable(sundayTv.getContext(), R.drawable.circle_week_bt);
                // read getColorFromResource(sundayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay0ViewModelCurrentWeekDay0WLcom25287226 = getColorFromResource(sundayTv, R.color.white);
                // read getColorFromResource(saturdayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay6ViewModelCurrentWeekDay6WLcom25287226 = getColorFromResource(saturdayTv, R.color.white);
                // read viewModel.getCurrentWeekDay() == 6 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay6ViewModelCurrentWeekDay6Circl = booleanOfViewModelCurrentWeekDay6 ? AppCompatResources.getDrawable(saturdayTv.getContext(), R.drawable.circle_week_choose_bt) : AppCompatResources.getDrawable(saturdayTv.getContext(), R.drawable.circle_week_bt);
                // read getColorFromResource(wednesdayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay3ViewModelCurrentWeekDay3WLcom25287226 = getColorFromResource(wednesdayTv, R.color.white);
                // read viewModel.getCurrentWeekDay() == 3 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay3ViewModelCurrentWeekDay3Circl = booleanOfViewModelCurrentWeekDay3 ? AppCompatResources.getDrawable(wednesdayTv.getContext(), R.drawable.circle_week_choose_bt) : AppCompatResources.getDrawable(wednesdayTv.getContext(), R.drawable.circle_week_bt);
                // read viewModel.getCurrentWeekDay() == 5 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay5ViewModelCurrentWeekDay5Circl = booleanOfViewModelCurrentWeekDay5 ? AppCompatResources.getDrawable(fridayTv.getContext(), R.drawable.circle_week_choose_bt) : AppCompatResources.getDrawable(fridayTv.getContext(), R.drawable.circle_week_bt);
                // read getColorFromResource(fridayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay5ViewModelCurrentWeekDay5WLcom25287226 = getColorFromResource(fridayTv, R.color.white);
                // read getColorFromResource(tuesdayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay2ViewModelCurrentWeekDay2WLcom25287226 = getColorFromResource(tuesdayTv, R.color.white);
                // read viewModel.getCurrentWeekDay() == 2 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay2ViewModelCurrentWeekDay2Circl = booleanOfViewModelCurrentWeekDay2 ? AppCompatResources.getDrawable(tuesdayTv.getContext(), R.drawable.circle_week_choose_bt) : AppCompatResources.getDrawable(tuesdayTv.getContext(), R.drawable.circle_week_bt);
                // read getColorFromResource(thursdayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay4ViewModelCurrentWeekDay4WLcom25287226 = getColorFromResource(thursdayTv, R.color.white);
                // read viewModel.getCurrentWeekDay() == 4 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay4ViewModelCurrentWeekDay4Circl = AppCompatResources.getDrawable(thursdayTv.getContext(), booleanOfViewModelCurrentWeekDay4 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt);
                // read getColorFromResource(mondayTv, R.color.white)
                colorResourceIdOfViewModelCurrentWeekDay1ViewModelCurrentWeekDay1WLcom25287226 = getColorFromResource(mondayTv, R.color.white);
                // read viewModel.getCurrentWeekDay() == 1 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt
                drawableFromResourceOfViewModelCurrentWeekDay1ViewModelCurrentWeekDay1Circl = AppCompatResources.getDrawable(mondayTv.getContext(), booleanOfViewModelCurrentWeekDay1 ? R.drawable.circle_week_choose_bt : R.drawable.circle_week_bt);
        }
        // Every label's text colour is R.color.white in both the selected and the unselected case,
        // so only the background shows which day is chosen. All seven labels are written together
        // from values computed above.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.fridayTv, drawableFromResourceOfViewModelCurrentWeekDay5ViewModelCurrentWeekDay5Circl);
            this.fridayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay5ViewModelCurrentWeekDay5WLcom25287226);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mondayTv, drawableFromResourceOfViewModelCurrentWeekDay1ViewModelCurrentWeekDay1Circl);
            this.mondayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay1ViewModelCurrentWeekDay1WLcom25287226);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.saturdayTv, drawableFromResourceOfViewModelCurrentWeekDay6ViewModelCurrentWeekDay6Circl);
            this.saturdayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay6ViewModelCurrentWeekDay6WLcom25287226);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.sundayTv, drawableFromResourceOfViewModelCurrentWeekDay0ViewModelCurrentWeekDay0Circl);
            this.sundayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay0ViewModelCurrentWeekDay0WLcom25287226);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.thursdayTv, drawableFromResourceOfViewModelCurrentWeekDay4ViewModelCurrentWeekDay4Circl);
            this.thursdayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay4ViewModelCurrentWeekDay4WLcom25287226);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tuesdayTv, drawableFromResourceOfViewModelCurrentWeekDay2ViewModelCurrentWeekDay2Circl);
            this.tuesdayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay2ViewModelCurrentWeekDay2WLcom25287226);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.wednesdayTv, drawableFromResourceOfViewModelCurrentWeekDay3ViewModelCurrentWeekDay3Circl);
            this.wednesdayTv.setTextColor(colorResourceIdOfViewModelCurrentWeekDay3ViewModelCurrentWeekDay3WLcom25287226);
        }
        // Listeners are attached only on the 0x4 pass from invalidateAll. Because each reads
        // mViewModel when clicked, a later setViewModel (bit 0x1) does not need to reattach them.
        if ((dirtyFlags & 0x4L) != 0) {

            // fridayTv gets source id 6 (day 5) and mondayTv gets id 2 (day 1); every label's id
            // is one more than its day index.
            this.fridayTv.setOnClickListener(mCallback13);
            this.mondayTv.setOnClickListener(mCallback9);
            this.saturdayTv.setOnClickListener(mCallback14);
            this.sundayTv.setOnClickListener(mCallback8);
            this.thursdayTv.setOnClickListener(mCallback12);
            this.tuesdayTv.setOnClickListener(mCallback10);
            this.wednesdayTv.setOnClickListener(mCallback11);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Sunday label: source id 1 selects day 0.
            case 1: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(2);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(3);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(4);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(5);
                }
                break;
            }
            // Saturday label: source id 7 selects day 6, the top of the range.
            case 7: {
                // localize variables for thread safety
                com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.NVRChannelDetectionViewModel viewModel = mViewModel;
                boolean viewModelNotNull = (viewModel != null);
                if (viewModelNotNull) {
                    viewModel.setCurrentWeekDayMD(6);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.currentWeekDay
        flag 2 (0x4L): null
    flag mapping end*/
}
