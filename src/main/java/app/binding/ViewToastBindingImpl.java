/*
 * Locates the toast container and text view and keeps a one-bit dirty flag. With no variables, a
 * binding pass only clears that flag, and any text is set by callers on textView directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.syralor.global.R;

public class ViewToastBindingImpl extends ViewToastBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // view ids mapped to their index in the bindings array
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_view, 1);
  }

  private long mDirtyFlags = -1L;
  public ViewToastBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: the container at 0 and the text view at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private ViewToastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed-object slots, since nothing is watched.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        );
    // Only the container's tag is cleared, as it is the one located by tag.
    this.container.setTag(null);
    setRootTag(root);
    // mark all dirty bindings
    markDirtyAll();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is refused.
    return false;
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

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
