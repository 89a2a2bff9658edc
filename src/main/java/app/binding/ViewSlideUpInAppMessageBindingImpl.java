/*
 * Shows a slide-up message: its image url goes to imageViewMessage, its text to textViewMessage,
 * and the icon is visible only when its click action is URI. setMessage sets bit 0x1 and
 * markDirtyAll sets 0x2, and executeBindings treats both with one 0x3 mask, so any change rewrites
 * all three views. Each pass reads mMessage once into a local after taking and clearing the flags
 * under the lock.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.braze.models.inappmessage.InAppMessageSlideup;
import com.syralor.global.common.ViewUtilsKt;

import com.braze.enums.inappmessage.ClickAction;

public class ViewSlideUpInAppMessageBindingImpl extends ViewSlideUpInAppMessageBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;
  public ViewSlideUpInAppMessageBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    // 4 slots: the root at 0, message image at 1, text at 2 and icon at 3, all found by tag, so
    // there is no id map.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
  }
  private ViewSlideUpInAppMessageBindingImpl(DataBindingComponent bindingComponent, View[] roots,
      Object[] bindings) {
    super(bindingComponent, roots[0]
        , 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.imageViewIcon.setTag(null);
    this.imageViewMessage.setTag(null);
    // Assigned after super because the base class has no field for the root.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textViewMessage.setTag(null);
    setRootTag(roots);
    // mark all dirty bindings
    markDirtyAll();
  }

  @Override
  public void setMessage(@Nullable InAppMessageSlideup Message) {
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property id 1 is the only id setVariable accepts.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other id returns false; a value of the wrong type makes the cast throw
    // ClassCastException.
    if (variableId != 1) return false;
    setMessage((InAppMessageSlideup) variable);
    return true;
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
        // Bit 0x2 falls inside the 0x3 mask, forcing all three views to be written on the next
        // pass.
        mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String messageGetImageUrl = null;
    String messageGetMessage = null;
    ClickAction messageGetClickAction = null;
    boolean messageGetClickActionUri = false;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    InAppMessageSlideup message = mMessage;
    boolean messageJavaLangObjectNull = false;
    // the icon shows only for URI links
    int messageGetClickActionUriViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        // True here means a message is present, and only then are its getters called.
        messageJavaLangObjectNull = (message) != (null);
        if (messageJavaLangObjectNull) {
            messageGetImageUrl = message.getImageUrl();
            messageGetClickAction = message.getClickAction();
            messageGetMessage = message.getMessage();
        }

        // A null message leaves the click action null, which is not URI, so the icon is hidden.
        messageGetClickActionUri = (messageGetClickAction) == (ClickAction.URI);
        // Bits 0x4 and 0x8 go only into the local copy, and no later check tests them.
        dirtyFlags |= messageGetClickActionUri ? 0x8L : 0x4L;

        messageGetClickActionUriViewVISIBLEViewGONE = ((messageGetClickActionUri) ? (View.VISIBLE) : (View.GONE));
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // Example: a message whose click action is URI makes the icon VISIBLE, while any other
        // action, or no message, makes it GONE.
        this.imageViewIcon.setVisibility(messageGetClickActionUriViewVISIBLEViewGONE);
        ViewUtilsKt.loadImage(this.imageViewMessage, messageGetImageUrl);
        TextViewBindingAdapter.setText(this.textViewMessage, messageGetMessage);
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
