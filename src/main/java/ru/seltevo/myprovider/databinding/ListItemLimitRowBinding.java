/*
 * Binds the list_item_limit_row layout to typed fields: the root, exposed again as linearLayout12,
 * and eight text views. inflate builds the tree and passes its root to bind, which checks each
 * text view by id in field order and only then calls the private constructor. Since every field is
 * final, an instance keeps the views it was built with.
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

public final class ListItemLimitRowBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * The root, cast in bind rather than looked up, so it is the same object as rootView.
 */
@NonNull
public final ConstraintLayout linearLayout12;

@NonNull
public final TextView textView3;

@NonNull
public final TextView textView5;

@NonNull
public final TextView textView9;

@NonNull
public final TextView textViewDateCancel;

@NonNull
public final TextView textViewDateFrom;

@NonNull
public final TextView textViewStatus;

@NonNull
public final TextView textViewSum;

@NonNull
public final TextView textViewTitleDateCancel;

/**
 * Private, so bind is its only caller, and it has already checked each argument.
 */
private ListItemLimitRowBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout linearLayout12, @NonNull TextView textView3,
    @NonNull TextView textView5, @NonNull TextView textView9,
    @NonNull TextView textViewDateCancel, @NonNull TextView textViewDateFrom,
    @NonNull TextView textViewStatus, @NonNull TextView textViewSum,
    @NonNull TextView textViewTitleDateCancel) {
  this.rootView = rootView;
  this.linearLayout12 = linearLayout12;
  this.textView3 = textView3;
  this.textView5 = textView5;
  this.textView9 = textView9;
  this.textViewDateCancel = textViewDateCancel;
  this.textViewDateFrom = textViewDateFrom;
  this.textViewStatus = textViewStatus;
  this.textViewSum = textViewSum;
  this.textViewTitleDateCancel = textViewTitleDateCancel;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemLimitRowBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemLimitRowBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent with attach set to false lets the inflater create layout parameters for it. The
  // addView below attaches only on request and then needs a non-null parent.
  View root = inflater.inflate(R.layout.list_item_limit_row, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemLimitRowBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when every child is present.
    ConstraintLayout linearLayout12 = (ConstraintLayout) rootView;

    // Lookups run in the order of the fields, and only the first missing view is named, even if
    // later ones are missing too.
    id = R.id.textView3;
    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
    if (textView3 == null) {
      break missingId;
    }

    id = R.id.textView5;
    TextView textView5 = ViewBindings.findChildViewById(rootView, id);
    if (textView5 == null) {
      break missingId;
    }

    id = R.id.textView9;
    TextView textView9 = ViewBindings.findChildViewById(rootView, id);
    if (textView9 == null) {
      break missingId;
    }

    id = R.id.textViewDateCancel;
    TextView textViewDateCancel = ViewBindings.findChildViewById(rootView, id);
    if (textViewDateCancel == null) {
      break missingId;
    }

    id = R.id.textViewDateFrom;
    TextView textViewDateFrom = ViewBindings.findChildViewById(rootView, id);
    if (textViewDateFrom == null) {
      break missingId;
    }

    id = R.id.textViewStatus;
    TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
    if (textViewStatus == null) {
      break missingId;
    }

    id = R.id.textViewSum;
    TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
    if (textViewSum == null) {
      break missingId;
    }

    id = R.id.textViewTitleDateCancel;
    TextView textViewTitleDateCancel = ViewBindings.findChildViewById(rootView, id);
    if (textViewTitleDateCancel == null) {
      break missingId;
    }

    return new ListItemLimitRowBinding((ConstraintLayout) rootView, linearLayout12, textView3,
        textView5, textView9, textViewDateCancel, textViewDateFrom, textViewStatus, textViewSum,
        textViewTitleDateCancel);
  }
  // Example: if textView3, textView5 and textView9 are found but textViewDateCancel is not, id
  // holds R.id.textViewDateCancel, and the message ends with its full resource name.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
