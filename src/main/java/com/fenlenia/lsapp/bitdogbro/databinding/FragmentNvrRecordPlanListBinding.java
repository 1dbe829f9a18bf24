package com.fenlenia.lsapp.bitdogbro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binding for fragment_nvr_record_plan_list: the views that FragmentNvrRecordPlanListBindingImpl maps, in its constructor order.
 */
public abstract class FragmentNvrRecordPlanListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView detectionTimeTitle;

  @NonNull
  public final AppCompatTextView fridayTv;

  @NonNull
  public final AppCompatTextView mondayTv;

  @NonNull
  public final AppCompatTextView recordType;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView saturdayTv;

  @NonNull
  public final AppCompatTextView sundayTv;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final AppCompatTextView thursdayTv;

  @NonNull
  public final CardView timedRecordTvContainer;

  @NonNull
  public final AppCompatTextView tuesdayTv;

  @NonNull
  public final AppCompatTextView wednesdayTv;

  @NonNull
  public final CardView weekdayContainer;

  @Bindable
  protected NVRRecordPlanViewModel mViewModel;

  protected FragmentNvrRecordPlanListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView detectionTimeTitle, AppCompatTextView fridayTv, AppCompatTextView mondayTv, AppCompatTextView recordType, RecyclerView recyclerView, AppCompatTextView saturdayTv, AppCompatTextView sundayTv, SwitchCompat switchBtn, AppCompatTextView thursdayTv, CardView timedRecordTvContainer, AppCompatTextView tuesdayTv, AppCompatTextView wednesdayTv, CardView weekdayContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detectionTimeTitle = detectionTimeTitle;
    this.fridayTv = fridayTv;
    this.mondayTv = mondayTv;
    this.recordType = recordType;
    this.recyclerView = recyclerView;
    this.saturdayTv = saturdayTv;
    this.sundayTv = sundayTv;
    this.switchBtn = switchBtn;
    this.thursdayTv = thursdayTv;
    this.timedRecordTvContainer = timedRecordTvContainer;
    this.tuesdayTv = tuesdayTv;
    this.wednesdayTv = wednesdayTv;
    this.weekdayContainer = weekdayContainer;
  }

  public abstract void setViewModel(@Nullable NVRRecordPlanViewModel viewModel);

  @Nullable
  public NVRRecordPlanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrRecordPlanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentNvrRecordPlanListBinding>inflateInternal(inflater, R.layout.fragment_nvr_record_plan_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNvrRecordPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentNvrRecordPlanListBinding>inflateInternal(inflater, R.layout.fragment_nvr_record_plan_list, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNvrRecordPlanListBinding bind(@NonNull View view) {
    return (FragmentNvrRecordPlanListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_nvr_record_plan_list);
  }
}
