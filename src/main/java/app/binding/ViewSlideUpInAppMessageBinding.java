/*
 * Typed view holder for the slide-up in-app message layout: an icon image, a message image and a
 * message text, with one bindable InAppMessageSlideup kept in mMessage. getMessage returns the
 * last value given to setMessage, and inflate builds the layout under an optional parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.braze.models.inappmessage.InAppMessageSlideup;
import com.syralor.global.R;

public abstract class ViewSlideUpInAppMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final ImageView imageViewMessage;

  @NonNull
  public final TextView textViewMessage;

  /**
   * Last value passed to setMessage; null until set.
   */
  protected InAppMessageSlideup mMessage;

  /**
   * Stores the three view references as passed; the first three arguments go to ViewDataBinding.
   */
  protected ViewSlideUpInAppMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageViewIcon, ImageView imageViewMessage,
      TextView textViewMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewIcon = imageViewIcon;
    this.imageViewMessage = imageViewMessage;
    this.textViewMessage = textViewMessage;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind.
   */
  public abstract void setMessage(@Nullable InAppMessageSlideup message);

  @Nullable
  public InAppMessageSlideup getMessage() {
    // Returns the stored value even if no binding pass has applied it to the views yet.
    return mMessage;
  }

  @NonNull
  public static ViewSlideUpInAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSlideUpInAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; the cast assumes the layout maps to this
    // binding type.
    return (ViewSlideUpInAppMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_slide_up_in_app_message, root, attachToRoot, component);
  }
}
