/*
 * Fills the ActivityDisplayBinding fields by looking up eleven view ids once, when the binding is
 * built. The static table gives each id its slot in the array returned by mapBindings, with slot 0
 * for the root. The private constructor reads those slots back by index and casts them to the
 * field types. setVariable refuses every id and executeBindings is empty, so this class never
 * writes view content.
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
 * Binds activity_display: its views are found by id; the variables are kept for the screen that reads them.
 */
public class ActivityDisplayBindingImpl extends ActivityDisplayBinding {

  /**
   * Id-to-slot table shared by all instances. Slots run from 1 to 11, and slot 0 stays free for
   * the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.camera_position, 1);
    sViewsWithIds.put(R.id.clt_camera_name, 2);
    sViewsWithIds.put(R.id.clt_date_time, 3);
    sViewsWithIds.put(R.id.clt_img_mirror, 4);
    sViewsWithIds.put(R.id.clt_img_rotation, 5);
    sViewsWithIds.put(R.id.date_position, 6);
    sViewsWithIds.put(R.id.dp_cv1, 7);
    sViewsWithIds.put(R.id.dp_cv2, 8);
    sViewsWithIds.put(R.id.matemark_switch, 9);
    sViewsWithIds.put(R.id.mirroring_tv, 10);
    sViewsWithIds.put(R.id.rotation_tv, 11);
  }

  public ActivityDisplayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 12 covers the root plus the eleven ids above. It must be at least one more than
    // the largest slot in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  private ActivityDisplayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index matches the slot of its id in the table; for example, bindings[9] is the view
    // with id matemark_switch, cast to SwitchCompat. Changing the table means changing these
    // indexes too. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.view.View) bindings[2], (android.view.View) bindings[3], (android.view.View) bindings[4], (android.view.View) bindings[5], (android.widget.TextView) bindings[6], (android.view.View) bindings[7], (android.view.View) bindings[8], (androidx.appcompat.widget.SwitchCompat) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11]);
    ((View) bindings[0]).setTag(null);
    // Tags the root so that a later bind on the same view finds this binding instead of building
    // another.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Only schedules a rebind. No dirty state is kept, so hasPendingBindings still reports false.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This layout has no variables, so every id is refused with false.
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
