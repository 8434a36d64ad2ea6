/*
 * Binds the send-date and text views of the list_item_notification_row layout, plus its root, to
 * typed fields. inflate builds the tree and passes the root to bind, which casts it and looks up
 * both text views, throwing if either is absent.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemNotificationRowBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Not a separate child: bind sets it by casting the root, so it is the same object as rootView.
 */
@NonNull
public final ConstraintLayout linearLayout15;

@NonNull
public final TextView textViewDateSendNotification;

@NonNull
public final TextView textViewNotificationText;

/**
 * Private, so only bind calls it, after both text views have been found.
 */
private ListItemNotificationRowBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout linearLayout15, @NonNull TextView textViewDateSendNotification,
    @NonNull TextView textViewNotificationText) {
  this.rootView = rootView;
  this.linearLayout15 = linearLayout15;
  this.textViewDateSendNotification = textViewDateSendNotification;
  this.textViewNotificationText = textViewNotificationText;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemNotificationRowBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemNotificationRowBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // A non-null parent is needed when attachToParent is true. Otherwise the parent only shapes the
  // layout parameters.
  View root = inflater.inflate(R.layout.list_item_notification_row, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemNotificationRowBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    ConstraintLayout linearLayout15 = (ConstraintLayout) rootView;

    // Looked up first, so if both text views are missing the message names this one.
    id = R.id.textViewDateSendNotification;
    TextView textViewDateSendNotification = ViewBindings.findChildViewById(rootView, id);
    if (textViewDateSendNotification == null) {
      break missingId;
    }

    id = R.id.textViewNotificationText;
    TextView textViewNotificationText = ViewBindings.findChildViewById(rootView, id);
    if (textViewNotificationText == null) {
      break missingId;
    }

    return new ListItemNotificationRowBinding((ConstraintLayout) rootView, linearLayout15,
        textViewDateSendNotification, textViewNotificationText);
  }
  // Example: a missing textViewNotificationText leaves id at R.id.textViewNotificationText, and
  // the message ends with that id's full resource name.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
