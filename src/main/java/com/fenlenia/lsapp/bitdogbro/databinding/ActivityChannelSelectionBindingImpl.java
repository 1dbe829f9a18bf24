/*
 * Builds the binding for activity_channel_selection by collecting views by id into slots and
 * handing them to the base class. It has no expressions: setVariable and onFieldChange report
 * nothing handled and executeBindings does no work, so a rebind changes no view.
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
 * Binds activity_channel_selection: its views are found by id; the variables are kept for the screen that reads them.
 */
public class ActivityChannelSelectionBindingImpl extends ActivityChannelSelectionBinding {

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers index the array mapBindings fills; slot 0 is the root, so three ids need an
    // array of 4.
    sViewsWithIds.put(R.id.home_name_tv, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.share, 3);
  }

  public ActivityChannelSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ActivityChannelSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2], (android.view.View) bindings[3]);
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
    // Always false, as there are no dirty flags to track.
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
