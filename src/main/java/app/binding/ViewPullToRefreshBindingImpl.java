/*
 * Holds the refresh indicator with no bindable variables, so a binding pass only clears the dirty
 * flag. The roots-array constructor accepts several top-level views and passes the first on as the
 * root, while mapBindings fills one slot, the indicator.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ViewPullToRefreshBindingImpl extends ViewPullToRefreshBinding {
  /**
   * No view is found by id alone; the indicator is located through its tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;
  public ViewPullToRefreshBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // 1 slot: the indicator at index 0.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 1, null, sViewsWithIds));
  }
  private ViewPullToRefreshBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // 0 observed-object slots, since nothing is watched.
    super(bindingComponent, roots[0]
        , 0
        , (ProgressBar) bindings[0]
        );
    this.refreshIndicator.setTag(null);
    // Tags each root so any of them leads back to this binding.
    setRootTag(roots);
    // mark all dirty bindings
    markDirtyAll();
  }

  @Override public void invalidateAll() { markDirtyAll(); }
  /**
   * No variables exist, so every id is refused.
   */
  @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }

  public void markDirtyAll() {
    synchronized(this) {
        // One bit keeps hasPendingBindings true until the first pass.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is written to the views; clearing the flag is the whole pass.
      mDirtyFlags = 0;
    }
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }
}
