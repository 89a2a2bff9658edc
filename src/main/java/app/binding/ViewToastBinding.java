/*
 * Holds the toast layout's LinearLayout container and TextView and inflates R.layout.view_toast
 * through ViewDataBinding.inflateInternal under an optional parent. No variables are declared, so
 * callers set the text directly on textView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syralor.global.R;

public abstract class ViewToastBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textView;

  /**
   * Stores both view references as passed; the first three arguments go to ViewDataBinding.
   */
  protected ViewToastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.textView = textView;
  }

  @NonNull
  public static ViewToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; the cast assumes the layout maps to this
    // binding type.
    return (ViewToastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_toast, root, attachToRoot, component);
  }
}
