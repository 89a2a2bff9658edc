/*
 * Fills the modal in-app message views from three variables, each with its own dirty bit: message
 * 0x1, subtitle 0x2, title 0x4, plus 0x8 for a full refresh. Setters and setVariable only store
 * values and set bits, then request a rebind. executeBindings takes the bits, computes texts and
 * visibilities into locals, and writes only the view groups whose mask matches. The message drives
 * the image, body and header views, while the title and subtitle buttons fill their own text views
 * and hide them when null.
 */
package app.binding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.braze.models.inappmessage.InAppMessageModal;
import com.braze.models.inappmessage.MessageButton;
import com.syralor.global.R;
import com.syralor.global.common.ViewUtilsKt;

public class ViewModalInAppMessageBindingImpl extends ViewModalInAppMessageBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // view ids mapped to their index in the bindings array
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.constraint_layout, 6);
    sViewsWithIds.put(R.id.image_view_close, 7);
  }

  private long mDirtyFlags = -1L;
  public ViewModalInAppMessageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root at 0, the bound views at 1 to 5 and the id-only views at 6 and 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private ViewModalInAppMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed-object slots: no variable is watched from inside, so changes within a message
    // appear only after its setter or invalidateAll is called again.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[1]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        );
    // Clears the tags that mapBindings used to locate the bound views.
    this.imageViewMessage.setTag(null);
    this.inAppMessage.setTag(null);
    this.textViewBody.setTag(null);
    this.textViewMessage.setTag(null);
    this.textViewSubtitle.setTag(null);
    this.textViewTitle.setTag(null);
    setRootTag(root);
    // mark all dirty bindings
    markDirtyAll();
  }

  @Override
  public void setMessage(@Nullable InAppMessageModal Message) {
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property id 1 matches case 1 in setVariable; title and subtitle use ids 2 and 3.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setTitle(@Nullable MessageButton Title) {
    this.mTitle = Title;
    synchronized(this) {
      // Title owns bit 0x4 and subtitle 0x2, the reverse of their property ids 2 and 3, so the
      // masks in executeBindings must stay paired with these bits, not with the ids.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setSubtitle(@Nullable MessageButton Subtitle) {
    this.mSubtitle = Subtitle;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    switch (variableId) {
      // Unknown ids return false; a value of the wrong type makes the cast throw
      // ClassCastException.
      case 1: setMessage((InAppMessageModal) variable); return true;
      case 2: setTitle((MessageButton) variable); return true;
      case 3: setSubtitle((MessageButton) variable); return true;
      default: return false;
    }
  }

  @Override
  public void invalidateAll() {
    markDirtyAll();
  }

  public void markDirtyAll() {
    synchronized(this) {
        // 0x8 lies in all three masks (0x9, 0xa, 0xc), so every view group is rewritten on the
        // next pass.
        mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    String messageGetImageUrl = null;
    String messageGetMessage = null;
    String messageGetHeader = null;
    int messageGetMessageVisibility = 0;
    int messageGetHeaderVisibility = 0;
    String subtitleGetText = null;
    int subtitleVisibility = 0;
    String titleGetText = null;
    int titleVisibility = 0;
    synchronized(this) {
      // Taking and clearing under one lock lets a setter called mid-pass set fresh bits for
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    InAppMessageModal message = mMessage;
    MessageButton subtitle = mSubtitle;
    MessageButton title = mTitle;

    // 0x9 is the message bit 0x1 plus the refresh bit 0x8; with a null message all three strings
    // stay null, so the image gets a null url and both texts are cleared yet stay visible.
    if ((dirtyFlags & 0x9L) != 0) {
        if (message != null) {
            messageGetImageUrl = message.getImageUrl();
            messageGetMessage = message.getMessage();
            messageGetHeader = message.getHeader();
        }

        // blank texts hide their view, missing ones do not
        boolean messageGetMessageBlank = false;
        if (messageGetMessage != null) {
            messageGetMessageBlank = messageGetMessage.isBlank();
        }
        // The bits ORed here and below (0x10 to 0x800) only go into the local copy, and no later
        // check tests them.
        dirtyFlags |= messageGetMessageBlank ? 0x800L : 0x400L;

        boolean messageGetHeaderBlank = false;
        if (messageGetHeader != null) {
            messageGetHeaderBlank = messageGetHeader.isBlank();
        }
        dirtyFlags |= messageGetHeaderBlank ? 0x20L : 0x10L;

        messageGetHeaderVisibility = messageGetHeaderBlank ? View.GONE : View.VISIBLE;
        messageGetMessageVisibility = messageGetMessageBlank ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // A null subtitle hides textViewSubtitle. A non-null subtitle whose text is null stays
        // visible with null text.
        boolean subtitleJavaLangObjectNull = (subtitle) == (null);
        dirtyFlags |= subtitleJavaLangObjectNull ? 0x200L : 0x100L;
        if (subtitle != null) {
            subtitleGetText = subtitle.getText();
        }
        subtitleVisibility = subtitleJavaLangObjectNull ? View.GONE : View.VISIBLE;
    }
    if ((dirtyFlags & 0xcL) != 0) {
        boolean titleJavaLangObjectNull = (title) == (null);
        dirtyFlags |= titleJavaLangObjectNull ? 0x80L : 0x40L;
        if (title != null) {
            titleGetText = title.getText();
        }
        titleVisibility = titleJavaLangObjectNull ? View.GONE : View.VISIBLE;
    }

    if ((dirtyFlags & 0x9L) != 0) {
        // The url may be null; what loadImage does then is up to ViewUtilsKt.
        ViewUtilsKt.loadImage(this.imageViewMessage, messageGetImageUrl);
        TextViewBindingAdapter.setText(this.textViewBody, messageGetMessage);
        this.textViewBody.setVisibility(messageGetMessageVisibility);
        // The message's header goes into textViewTitle, while the title variable fills
        // textViewMessage.
        TextViewBindingAdapter.setText(this.textViewTitle, messageGetHeader);
        this.textViewTitle.setVisibility(messageGetHeaderVisibility);
    }
    // Example: setTitle(null) sets 0x4, 0x4 & 0xc is nonzero, titleGetText stays null and
    // textViewMessage becomes GONE.
    if ((dirtyFlags & 0xcL) != 0) {
        TextViewBindingAdapter.setText(this.textViewMessage, titleGetText);
        this.textViewMessage.setVisibility(titleVisibility);
    }
    // 0xa is the subtitle bit 0x2 plus the refresh bit 0x8.
    if ((dirtyFlags & 0xaL) != 0) {
        TextViewBindingAdapter.setText(this.textViewSubtitle, subtitleGetText);
        this.textViewSubtitle.setVisibility(subtitleVisibility);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True until executeBindings clears the flags, including right after construction.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No objects are observed, so there is no field change to handle.
    switch (localFieldId) {
    }
    return false;
  }
}
