/*
 * Typed view holder for the modal in-app message layout with three bindable values: an
 * InAppMessageModal supplying image, body and header, and two MessageButton values for title and
 * subtitle. Subclasses keep them in mMessage, mTitle and mSubtitle and push them into the image
 * and text views on binding passes, while inflate builds the layout under an optional parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.models.inappmessage.MessageButton;
import com.syralor.global.R;

public abstract class ViewModalInAppMessageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageViewClose;

  @NonNull
  public final ImageView imageViewMessage;

  @NonNull
  public final RelativeLayout inAppMessage;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Last value passed to setMessage; null until set.
   */
  protected InAppMessageModal mMessage;

  /**
   * Last value from setSubtitle; when null the implementation hides textViewSubtitle.
   */
  protected MessageButton mSubtitle;

  /**
   * Last value from setTitle; when null the implementation hides the view it fills.
   */
  protected MessageButton mTitle;

  /**
   * Stores the eight view references as passed; the first three arguments go to ViewDataBinding.
   */
  protected ViewModalInAppMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, ImageView imageViewClose,
      ImageView imageViewMessage, RelativeLayout inAppMessage, TextView textViewBody,
      TextView textViewMessage, TextView textViewSubtitle, TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageViewClose = imageViewClose;
    this.imageViewMessage = imageViewMessage;
    this.inAppMessage = inAppMessage;
    this.textViewBody = textViewBody;
    this.textViewMessage = textViewMessage;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
  }

  /**
   * Each setter stores its value, sets its own dirty bit and requests a rebind.
   */
  public abstract void setMessage(@Nullable InAppMessageModal message);

  public abstract void setSubtitle(@Nullable MessageButton subtitle);

  public abstract void setTitle(@Nullable MessageButton title);

  @NonNull
  public static ViewModalInAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewModalInAppMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; the cast assumes the layout maps to this
    // binding type.
    return (ViewModalInAppMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_modal_in_app_message, root, attachToRoot, component);
  }
}
