/*
 * Declares the typed view holder for the web activity layout, where each final field keeps one
 * view found at inflation and the one bindable value is an ObservableInt progress kept in
 * mProgress. Callers get an instance through inflate, which inflates R.layout.activity_web with no
 * parent and casts whatever ViewDataBinding.inflateInternal builds to this type. The concrete
 * subclass fills the fields through the protected constructor and applies progress on later
 * binding passes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.syralor.global.R;
import com.syralor.global.ui.home.web.ExceptionView;
import com.syralor.global.ui.home.web.GlobalNavigationBarView;
import com.syralor.global.ui.home.web.LoadingView;
import com.syralor.global.ui.home.web.SyralorWebView;
import com.syralor.global.ui.home.web.PullToRefreshView;

public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LoginButton loginButtonFacebook;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final SignInButton signInButtonGoogle;

  @NonNull
  public final TextView textViewDebug;

  @NonNull
  public final GlobalNavigationBarView viewGlobalNavigationBar;

  @NonNull
  public final LoadingView viewLoading;

  @NonNull
  public final ExceptionView viewNetworkException;

  @NonNull
  public final PullToRefreshView viewRefreshLayout;

  @NonNull
  public final SyralorWebView webView;

  /**
   * Last value passed to setProgress; null until set, and read by subclasses on each binding pass.
   */
  protected ObservableInt mProgress;

  /**
   * Stores each view reference as passed; the first three arguments go unchanged to
   * ViewDataBinding, where _localFieldCount sizes the slots for observed objects.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, LoginButton loginButtonFacebook, ProgressBar progressLoading,
      SignInButton signInButtonGoogle, TextView textViewDebug,
      GlobalNavigationBarView viewGlobalNavigationBar, LoadingView viewLoading,
      ExceptionView viewNetworkException, PullToRefreshView viewRefreshLayout,
      SyralorWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loginButtonFacebook = loginButtonFacebook;
    this.progressLoading = progressLoading;
    this.signInButtonGoogle = signInButtonGoogle;
    this.textViewDebug = textViewDebug;
    this.viewGlobalNavigationBar = viewGlobalNavigationBar;
    this.viewLoading = viewLoading;
    this.viewNetworkException = viewNetworkException;
    this.viewRefreshLayout = viewRefreshLayout;
    this.webView = webView;
  }

  /**
   * Implementations store the value, start observing it and schedule a rebind.
   */
  public abstract void setProgress(@Nullable ObservableInt progress);

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component, so no custom component is supplied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the root view unattached, so the caller must
    // place it, for example with setContentView(binding.getRoot()); the cast holds only if the
    // layout maps to a subclass of this type.
    return (ActivityWebBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }
}
