/*
 * Connects the help desk topic layout to typed fields: inflate builds the view tree from
 * R.layout.activity_help_desk_topic and passes its root to bind. bind looks up each required child
 * by id and fails on the first one it cannot find. The binding then holds the root
 * ConstraintLayout and five child views, which the screen uses directly instead of calling
 * findViewById.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

/**
 * Binding for activity_help_desk_topic: the message field, the send and attach buttons and the attached image.
 */
public final class ActivityHelpDeskTopicBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given root to ConstraintLayout, so a
   * layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachedImageView;

  @NonNull
  public final ImageButton buttonAttach;

  @NonNull
  public final Button buttonChatboxSend;

  @NonNull
  public final ImageButton deleteAttachImageButton;

  @NonNull
  public final EditText edittextChatbox;

  private ActivityHelpDeskTopicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView attachedImageView, @NonNull ImageButton buttonAttach, @NonNull Button buttonChatboxSend, @NonNull ImageButton deleteAttachImageButton, @NonNull EditText edittextChatbox) {
    this.rootView = rootView;
    this.attachedImageView = attachedImageView;
    this.buttonAttach = buttonAttach;
    this.buttonChatboxSend = buttonChatboxSend;
    this.deleteAttachImageButton = deleteAttachImageButton;
    this.edittextChatbox = edittextChatbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpDeskTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with no parent, the inflater gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpDeskTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to supply layout params, and attaching is left to the
    // next step. For that reason, attachToParent true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.activity_help_desk_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpDeskTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so breaking out of this labelled block leaves the id
    // of the first missing view for the message below. The checks run in declaration order,
    // starting with attachedImageView.
    missingId: {
      id = R.id.attachedImageView;
      ImageView attachedImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachedImageView == null) {
        break missingId;
      }

      id = R.id.button_attach;
      ImageButton buttonAttach = ViewBindings.findChildViewById(rootView, id);
      if (buttonAttach == null) {
        break missingId;
      }

      id = R.id.button_chatbox_send;
      Button buttonChatboxSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatboxSend == null) {
        break missingId;
      }

      id = R.id.deleteAttachImageButton;
      ImageButton deleteAttachImageButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttachImageButton == null) {
        break missingId;
      }

      id = R.id.edittext_chatbox;
      EditText edittextChatbox = ViewBindings.findChildViewById(rootView, id);
      if (edittextChatbox == null) {
        break missingId;
      }

      return new ActivityHelpDeskTopicBinding((ConstraintLayout) rootView, attachedImageView, buttonAttach, buttonChatboxSend, deleteAttachImageButton, edittextChatbox);
    }
    // getResourceName gives the full package:type/entry name, so a missing send button is reported
    // by its button_chatbox_send entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
