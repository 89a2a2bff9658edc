/*
 * Exposes the single refresh indicator ProgressBar of the pull-to-refresh layout and inflates
 * R.layout.view_pull_to_refresh through ViewDataBinding.inflateInternal, with the caller choosing
 * the parent and whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syralor.global.R;

public abstract class ViewPullToRefreshBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar refreshIndicator;

  /**
   * Keeps the indicator reference as passed; the leading arguments go unchanged to
   * ViewDataBinding.
   */
  protected ViewPullToRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar refreshIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshIndicator = refreshIndicator;
  }

  @NonNull
  public static ViewPullToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPullToRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; the cast assumes the layout maps to this
    // binding type.
    return (ViewPullToRefreshBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_pull_to_refresh, root, attachToRoot, component);
  }
}
