/*
 * Maps the record-plan screen's inflated views onto its binding. The root sits at slot 0 and the
 * title view at slot 1 of a two-slot array, and the private constructor hands the title view to
 * the superclass with zero observed fields. No binding expressions run, so a requested rebind
 * finds nothing to do and hasPendingBindings stays false.
 */
package com.fenlenia.lsapp.bitdogbro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fenlenia.lsapp.bitdogbro.BR;
import com.fenlenia.lsapp.bitdogbro.R;

/**
 * Binds activity_nvr_record_plan: its views are found by id; the variables are kept for the screen that reads them.
 */
public class ActivityNvrRecordPlanBindingImpl extends ActivityNvrRecordPlanBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1 must match the index cast to TitleView in the private constructor, or the superclass
    // receives the wrong object.
    sViewsWithIds.put(R.id.title_view, 1);
  }

  public ActivityNvrRecordPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ActivityNvrRecordPlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.hs.smart.projectutils.view.TitleView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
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
  }
}
