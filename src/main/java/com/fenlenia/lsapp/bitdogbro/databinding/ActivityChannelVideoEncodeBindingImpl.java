/*
 * Builds the binding for activity_channel_video_encode by finding eight views by id into a
 * nine-slot array and passing slots 1 to 8 to the base class. No view has an expression: there is
 * no dirty state, setVariable accepts nothing, and executeBindings is empty, so a requested rebind
 * leaves the views as they are.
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
 * Binds activity_channel_video_encode: its views are found by id; the variables are kept for the screen that reads them.
 */
public class ActivityChannelVideoEncodeBindingImpl extends ActivityChannelVideoEncodeBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These slot numbers match the base constructor's parameter order, so bindings[1] to
    // bindings[8] go through in sequence.
    sViewsWithIds.put(R.id.main_bit_rate, 1);
    sViewsWithIds.put(R.id.main_frame_rate, 2);
    sViewsWithIds.put(R.id.main_resolution, 3);
    sViewsWithIds.put(R.id.sub_bit_rate, 4);
    sViewsWithIds.put(R.id.sub_frame_rate, 5);
    sViewsWithIds.put(R.id.sub_resolution, 6);
    sViewsWithIds.put(R.id.video_encoding, 7);
    sViewsWithIds.put(R.id.video_encoding_ll, 8);
  }

  public ActivityChannelVideoEncodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ActivityChannelVideoEncodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.view.View) bindings[8]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Requests one rebind at construction, which here only runs the empty executeBindings.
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
    // Returns false for every id, so a variable set on this binding is not kept.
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
