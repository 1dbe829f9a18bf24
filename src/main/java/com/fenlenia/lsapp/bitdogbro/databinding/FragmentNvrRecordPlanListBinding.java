/*
 * Declares the typed holder for fragment_nvr_record_plan_list. It has a record switch, a type
 * label, a title, seven weekday texts, a recycler view, two card containers and a bindable view
 * model. Instances come from inflate or bind using the default binding component. The abstract
 * setViewModel leaves storing and observing the model to the implementation, and getViewModel
 * returns the last stored model or null.
 */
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
 * Holds the views of fragment_nvr_record_plan_list: the record switch, the weekday row and the time segments of one day.
 */
public abstract class FragmentNvrRecordPlanListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView detectionTimeTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView fridayTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView mondayTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView recordType;

  /**
   * This binding sets no adapter or layout manager on the list; that is left to the code that
   * holds the field.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView saturdayTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView sundayTv;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchBtn;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView thursdayTv;

  @NonNull
  public final androidx.cardview.widget.CardView timedRecordTvContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tuesdayTv;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView wednesdayTv;

  @NonNull
  public final androidx.cardview.widget.CardView weekdayContainer;

  @Bindable
  protected com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel mViewModel;

  /**
   * The thirteen views are passed positionally, in alphabetical order of field name rather than
   * weekday order: fridayTv comes before mondayTv, and saturdayTv before sundayTv. Nine of them
   * are AppCompatTextView, so a caller that swaps two of those still compiles and runs but shows
   * the title or day data in the wrong view.
   */
  protected FragmentNvrRecordPlanListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView detectionTimeTitle, androidx.appcompat.widget.AppCompatTextView fridayTv, androidx.appcompat.widget.AppCompatTextView mondayTv, androidx.appcompat.widget.AppCompatTextView recordType, androidx.recyclerview.widget.RecyclerView recyclerView, androidx.appcompat.widget.AppCompatTextView saturdayTv, androidx.appcompat.widget.AppCompatTextView sundayTv, androidx.appcompat.widget.SwitchCompat switchBtn, androidx.appcompat.widget.AppCompatTextView thursdayTv, androidx.cardview.widget.CardView timedRecordTvContainer, androidx.appcompat.widget.AppCompatTextView tuesdayTv, androidx.appcompat.widget.AppCompatTextView wednesdayTv, androidx.cardview.widget.CardView weekdayContainer) {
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
    // Every field is final and set only here, so a binding keeps the same views for its whole
    // life.
    this.weekdayContainer = weekdayContainer;
  }

  public abstract void setViewModel(@Nullable com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel viewModel);

  @Nullable
  public com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.recordplan.NVRRecordPlanViewModel getViewModel() {
    // Returns the protected field directly; nothing in this class sets it.
    return mViewModel;
  }

  @NonNull
  public static FragmentNvrRecordPlanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentNvrRecordPlanListBinding>inflateInternal(inflater, R.layout.fragment_nvr_record_plan_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNvrRecordPlanListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument inflate with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  public static FragmentNvrRecordPlanListBinding bind(@NonNull View view) {
    // The cast assumes the view's binding was created from this layout id.
    return (FragmentNvrRecordPlanListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_nvr_record_plan_list);
  }
}
