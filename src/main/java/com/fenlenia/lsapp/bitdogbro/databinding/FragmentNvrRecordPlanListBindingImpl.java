/*
 * Binds the NVR record-plan layout to an NVRRecordPlanViewModel so that its seven weekday views,
 * Sunday through Saturday, show which day the view model holds as current, and so that tapping a
 * day makes it current. setViewModel and the observer callbacks (onFieldChange, onChangeViewModel)
 * only set bits in mDirtyFlags under a lock and ask for a rebind. executeBindings then takes and
 * clears those bits, reads currentWeekDay once, and gives the selected background to the one
 * matching day and the plain background to the rest. Clicks come back through
 * _internalCallbackOnClick, which turns each listener's id into a day index and passes it to the
 * view model.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel;
import com.fenlenia.lsapp.bitdogbro.R;
import com.fenlenia.lsapp.bitdogbro.generated.callback.OnClickListener;

/**
 * Implements OnClickListener.Listener so that the seven click listeners built in the constructor
 * can all call back into this binding.
 */
public class FragmentNvrRecordPlanListBindingImpl extends FragmentNvrRecordPlanListBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other binding layouts.
        sIncludes = null;
        // Views that take part in no binding expression are found by id and stored at slots 8 to
        // 13; slots 0 to 7 hold the root and the views that do have expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timed_record_tv_container, 8);
        sViewsWithIds.put(R.id.record_type, 9);
        sViewsWithIds.put(R.id.switch_btn, 10);
        sViewsWithIds.put(R.id.detection_time_title, 11);
        sViewsWithIds.put(R.id.weekday_container, 12);
        sViewsWithIds.put(R.id.recycler_view, 13);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback3;

    public FragmentNvrRecordPlanListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 14-slot array: the root, the tagged views, and the id-mapped views
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentNvrRecordPlanListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the number of observable fields this binding watches; only the view
        // model is watched, in slot 0.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[9]
            , (RecyclerView) bindings[13]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[1]
            , (SwitchCompat) bindings[10]
            , (AppCompatTextView) bindings[5]
            , (CardView) bindings[8]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (CardView) bindings[12]
            );
        // Clears the tags that mapBindings used to find the bound views, both here and on the
        // lines below.
        this.fridayTv.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mondayTv.setTag(null);
        this.saturdayTv.setTag(null);
        this.sundayTv.setTag(null);
        this.thursdayTv.setTag(null);
        this.tuesdayTv.setTag(null);
        this.wednesdayTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        // Each listener carries an id from 1 to 7 that _internalCallbackOnClick switches on;
        // executeBindings attaches them so that id 1 goes to sundayTv, id 2 to mondayTv, and so on
        // up to id 7 on saturdayTv.
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        // Runs after the field initializers, so the all-ones starting value of mDirtyFlags is
        // replaced by the invalidate-all flag before the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because flag 2 already forces every value to be
                // recomputed and the listeners to be attached.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags are checked, because it owns no child bindings.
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
        // Variable id 27 is the view model, the same id that setViewModel reports through
        // notifyPropertyChanged; any other id is rejected by returning false.
        if (27 == variableId) {
            setViewModel((NVRRecordPlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable NVRRecordPlanViewModel ViewModel) {
        // Moves the change subscription in slot 0 to the new view model, or drops it if the
        // argument is null, so that later property changes arrive at onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 marks the whole view model as changed, which makes executeBindings re-read
            // currentWeekDay.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true schedules a rebind; only slot 0 exists, so every other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NVRRecordPlanViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(NVRRecordPlanViewModel ViewModel, int fieldId) {
        // 0: whole view model changed, 8: currentWeekDay changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Changes to any other property of the view model cause no rebind, because nothing else
        // from it is shown.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset together under the lock, so a change that arrives during
        // binding sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NVRRecordPlanViewModel viewModel = mViewModel;
        int viewModelCurrentWeekDay = 0;
        boolean viewModelCurrentWeekDayInt0 = false;
        boolean viewModelCurrentWeekDayInt1 = false;
        boolean viewModelCurrentWeekDayInt2 = false;
        boolean viewModelCurrentWeekDayInt3 = false;
        boolean viewModelCurrentWeekDayInt4 = false;
        boolean viewModelCurrentWeekDayInt5 = false;
        boolean viewModelCurrentWeekDayInt6 = false;
        Drawable sundayTvBackground = null;
        Drawable mondayTvBackground = null;
        Drawable tuesdayTvBackground = null;
        Drawable wednesdayTvBackground = null;
        Drawable thursdayTvBackground = null;
        Drawable fridayTvBackground = null;
        Drawable saturdayTvBackground = null;
        int sundayTvTextColor = 0;
        int mondayTvTextColor = 0;
        int tuesdayTvTextColor = 0;
        int wednesdayTvTextColor = 0;
        int thursdayTvTextColor = 0;
        int fridayTvTextColor = 0;
        int saturdayTvTextColor = 0;

        // Any of the three flags leads to a full recompute of all seven backgrounds and text
        // colours.
        if ((dirtyFlags & 0x7L) != 0) {


                // With a null view model, currentWeekDay stays 0, so Sunday is drawn as selected.
                if (viewModel != null) {
                    // read viewModel.currentWeekDay
                    viewModelCurrentWeekDay = viewModel.getCurrentWeekDay();
                }


                // read (viewModel.currentWeekDay) == (0)
                viewModelCurrentWeekDayInt0 = (viewModelCurrentWeekDay) == (0);
                // read (viewModel.currentWeekDay) == (6)
                viewModelCurrentWeekDayInt6 = (viewModelCurrentWeekDay) == (6);
                // read (viewModel.currentWeekDay) == (3)
                viewModelCurrentWeekDayInt3 = (viewModelCurrentWeekDay) == (3);
                // read (viewModel.currentWeekDay) == (5)
                viewModelCurrentWeekDayInt5 = (viewModelCurrentWeekDay) == (5);
                // read (viewModel.currentWeekDay) == (2)
                viewModelCurrentWeekDayInt2 = (viewModelCurrentWeekDay) == (2);
                // read (viewModel.currentWeekDay) == (4)
                viewModelCurrentWeekDayInt4 = (viewModelCurrentWeekDay) == (4);
                // read (viewModel.currentWeekDay) == (1)
                viewModelCurrentWeekDayInt1 = (viewModelCurrentWeekDay) == (1);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt0) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt6) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt3) {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x20000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt5) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt2) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt4) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelCurrentWeekDayInt1) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x2000000L;
                }
            }

                // Each drawable is loaded with its own view's context; for example, with
                // currentWeekDay 3 only wednesdayTv gets circle_week_choose_bt and the other six
                // get circle_week_bt, and a value outside 0 to 6 leaves no day selected.
                Context sundayTvContext = sundayTv.getContext();

                // read (viewModel.currentWeekDay) == (0) ? circle_week_choose_bt : circle_week_bt
                sundayTvBackground = ((viewModelCurrentWeekDayInt0) ? (AppCompatResources.getDrawable(sundayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(sundayTvContext, R.drawable.circle_week_bt)));
                // The text colour is white for every day whatever the selection, so only the
                // background shows which day is current.
                sundayTvTextColor = getColorFromResource(sundayTv, R.color.white);

                Context saturdayTvContext = saturdayTv.getContext();

                saturdayTvTextColor = getColorFromResource(saturdayTv, R.color.white);
                // read (viewModel.currentWeekDay) == (6) ? circle_week_choose_bt : circle_week_bt
                saturdayTvBackground = ((viewModelCurrentWeekDayInt6) ? (AppCompatResources.getDrawable(saturdayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(saturdayTvContext, R.drawable.circle_week_bt)));

                Context wednesdayTvContext = wednesdayTv.getContext();

                wednesdayTvTextColor = getColorFromResource(wednesdayTv, R.color.white);
                // read (viewModel.currentWeekDay) == (3) ? circle_week_choose_bt : circle_week_bt
                wednesdayTvBackground = ((viewModelCurrentWeekDayInt3) ? (AppCompatResources.getDrawable(wednesdayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(wednesdayTvContext, R.drawable.circle_week_bt)));

                Context fridayTvContext = fridayTv.getContext();

                // read (viewModel.currentWeekDay) == (5) ? circle_week_choose_bt : circle_week_bt
                fridayTvBackground = ((viewModelCurrentWeekDayInt5) ? (AppCompatResources.getDrawable(fridayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(fridayTvContext, R.drawable.circle_week_bt)));
                fridayTvTextColor = getColorFromResource(fridayTv, R.color.white);

                Context tuesdayTvContext = tuesdayTv.getContext();

                // read (viewModel.currentWeekDay) == (2) ? circle_week_choose_bt : circle_week_bt
                tuesdayTvBackground = ((viewModelCurrentWeekDayInt2) ? (AppCompatResources.getDrawable(tuesdayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(tuesdayTvContext, R.drawable.circle_week_bt)));
                tuesdayTvTextColor = getColorFromResource(tuesdayTv, R.color.white);

                Context thursdayTvContext = thursdayTv.getContext();

                thursdayTvTextColor = getColorFromResource(thursdayTv, R.color.white);
                // read (viewModel.currentWeekDay) == (4) ? circle_week_choose_bt : circle_week_bt
                thursdayTvBackground = ((viewModelCurrentWeekDayInt4) ? (AppCompatResources.getDrawable(thursdayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(thursdayTvContext, R.drawable.circle_week_bt)));

                Context mondayTvContext = mondayTv.getContext();

                mondayTvTextColor = getColorFromResource(mondayTv, R.color.white);
                // read (viewModel.currentWeekDay) == (1) ? circle_week_choose_bt : circle_week_bt
                mondayTvBackground = ((viewModelCurrentWeekDayInt1) ? (AppCompatResources.getDrawable(mondayTvContext, R.drawable.circle_week_choose_bt)) : (AppCompatResources.getDrawable(mondayTvContext, R.drawable.circle_week_bt)));
        }

        // Writes the computed values back only when some flag was set, which avoids reloading
        // drawables on a rebind that has nothing to change.
        if ((dirtyFlags & 0x7L) != 0) {
            this.fridayTv.setTextColor(fridayTvTextColor);
            ViewBindingAdapter.setBackground(this.fridayTv, fridayTvBackground);
            this.mondayTv.setTextColor(mondayTvTextColor);
            ViewBindingAdapter.setBackground(this.mondayTv, mondayTvBackground);
            this.saturdayTv.setTextColor(saturdayTvTextColor);
            ViewBindingAdapter.setBackground(this.saturdayTv, saturdayTvBackground);
            ViewBindingAdapter.setBackground(this.sundayTv, sundayTvBackground);
            this.sundayTv.setTextColor(sundayTvTextColor);
            this.thursdayTv.setTextColor(thursdayTvTextColor);
            ViewBindingAdapter.setBackground(this.thursdayTv, thursdayTvBackground);
            this.tuesdayTv.setTextColor(tuesdayTvTextColor);
            ViewBindingAdapter.setBackground(this.tuesdayTv, tuesdayTvBackground);
            this.wednesdayTv.setTextColor(wednesdayTvTextColor);
            ViewBindingAdapter.setBackground(this.wednesdayTv, wednesdayTvBackground);
        }
        // The listeners never change, so they are attached only when flag 2 is set, that is after
        // invalidateAll, including the first bind from the constructor.
        if ((dirtyFlags & 0x4L) != 0) {
            this.fridayTv.setOnClickListener(mCallback6);
            this.mondayTv.setOnClickListener(mCallback2);
            this.saturdayTv.setOnClickListener(mCallback7);
            this.sundayTv.setOnClickListener(mCallback1);
            this.thursdayTv.setOnClickListener(mCallback5);
            this.tuesdayTv.setOnClickListener(mCallback3);
            this.wednesdayTv.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        NVRRecordPlanViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The day index is the listener id minus one; for example, tapping thursdayTv fires
        // mCallback5, so sourceId 5 calls setCurrentWeekDayMD(4), which is the value that
        // highlights thursdayTv in executeBindings. If mViewModel is null when a tap arrives,
        // nothing happens.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setCurrentWeekDayMD(0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setCurrentWeekDayMD(1);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setCurrentWeekDayMD(2);
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setCurrentWeekDayMD(3);
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setCurrentWeekDayMD(4);
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.setCurrentWeekDayMD(5);
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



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
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
