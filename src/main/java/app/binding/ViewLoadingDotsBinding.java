/*
 * Exposes the single ProgressBar of the loading dots layout and inflates
 * R.layout.view_loading_dots through ViewDataBinding.inflateInternal, letting the caller pick the
 * parent and whether to attach to it.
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

public abstract class ViewLoadingDotsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingDots;

  /**
   * Keeps the progress bar reference as passed; the leading arguments go unchanged to
   * ViewDataBinding.
   */
  protected ViewLoadingDotsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingDots) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingDots = loadingDots;
  }

  @NonNull
  public static ViewLoadingDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLoadingDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; the cast assumes the layout maps
    // to this binding type.
    return (ViewLoadingDotsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_loading_dots, root, attachToRoot, component);
  }
}
