/*
 * Binds the progress ObservableInt to the height of the pull-to-refresh view and wires up the web
 * activity's views. The constructor resolves ten view slots, hands them to the base class and
 * marks everything dirty. setProgress, changes inside the observed ObservableInt and invalidateAll
 * each set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the lock and, when a relevant bit is set, writes the current progress value, or 0
 * when progress is null, as the height.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.syralor.global.R;
import com.syralor.global.common.ViewUtilsKt;
import com.syralor.global.ui.home.web.ExceptionView;
import com.syralor.global.ui.home.web.GlobalNavigationBarView;
import com.syralor.global.ui.home.web.LoadingView;
import com.syralor.global.ui.home.web.SyralorWebView;
import com.syralor.global.ui.home.web.PullToRefreshView;

public class ActivityWebBindingImpl extends ActivityWebBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // view ids mapped to their index in the bindings array
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.login_button_facebook, 2);
    sViewsWithIds.put(R.id.sign_in_button_google, 3);
    sViewsWithIds.put(R.id.web_view, 4);
    sViewsWithIds.put(R.id.view_network_exception, 5);
    sViewsWithIds.put(R.id.progress_loading, 6);
    sViewsWithIds.put(R.id.view_loading, 7);
    sViewsWithIds.put(R.id.text_view_debug, 8);
    sViewsWithIds.put(R.id.view_global_navigation_bar, 9);
  }

  /**
   * The -1 start value is replaced by markDirtyAll before the constructor returns, so no caller
   * ever sees it.
   */
  private long mDirtyFlags = -1L;
  public ActivityWebBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: the root at 0, the refresh layout at 1 and the id-only views at 2 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  private ActivityWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed-object slot, the one setProgress registers at index 0.
    super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (LoginButton) bindings[2]
        , (ProgressBar) bindings[6]
        , (SignInButton) bindings[3]
        , (TextView) bindings[8]
        , (GlobalNavigationBarView) bindings[9]
        , (LoadingView) bindings[7]
        , (ExceptionView) bindings[5]
        , (PullToRefreshView) bindings[1]
        , (SyralorWebView) bindings[4]
        );
    // Clears the binding tags that mapBindings used to locate these two views.
    this.container.setTag(null);
    this.viewRefreshLayout.setTag(null);
    // Tags the root so the binding can be fetched back from the view, for example with
    // DataBindingUtil.getBinding.
    setRootTag(root);
    // mark all dirty bindings
    markDirtyAll();
  }

  /**
   * Reached through onFieldChange when the observed ObservableInt reports a change; only fieldId 0
   * sets bit 0x1 and returns true so a rebind follows, and any other fieldId is ignored.
   */
  private boolean onChangeProgress(ObservableInt Progress, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setProgress(@Nullable ObservableInt Progress) {
    // Registers the new object in observed slot 0 before storing it, so later changes inside it
    // reach onFieldChange.
    updateRegistration(0, Progress);
    this.mProgress = Progress;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property id 4 is the same id setVariable accepts for progress.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override public void invalidateAll() { markDirtyAll(); }
  @Override public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 4 is accepted; a value that is not an ObservableInt makes the cast throw
    // ClassCastException.
    if (4 == variableId) { setProgress((ObservableInt) variable); return true; }
    return false;
  }

  public void markDirtyAll() {
    synchronized(this) {
        // Bit 0x2 is a full refresh: it falls inside the 0x3 mask in executeBindings, so the
        // height is written even if progress never changed.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    int androidxDatabindingViewDataBindingSafeUnboxProgressGet = 0;
    synchronized(this) {
      // Reading and clearing under one lock means a change arriving mid-pass sets fresh bits and
      // leads to another pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // progress != null
    boolean progressJavaLangObjectNull = false;
    // progress
    ObservableInt progress = null;

    progress = mProgress;

    // 0x3 joins 0x1 (progress set or changed) and 0x2 (full refresh); after only markDirtyAll,
    // dirtyFlags is 2 and 2 & 3 = 2, so the height becomes progress.get() or 0 when progress is
    // null.
    if ((dirtyFlags & 0x3L) != 0) {
        progressJavaLangObjectNull = (progress) != (null);
        if (progressJavaLangObjectNull) {
            androidxDatabindingViewDataBindingSafeUnboxProgressGet = progress.get();
        }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // The raw int from progress is passed on unchanged; its meaning as a size is decided by
        // ViewUtilsKt.setHeight.
        ViewUtilsKt.setHeight(this.viewRefreshLayout, androidxDatabindingViewDataBindingSafeUnboxProgressGet);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // True until the first pass runs, since the constructor leaves bit 0x2 set.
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
      case 0: {
        return onChangeProgress((ObservableInt) object, fieldId);
      }
    }
    return false;
  }
}
