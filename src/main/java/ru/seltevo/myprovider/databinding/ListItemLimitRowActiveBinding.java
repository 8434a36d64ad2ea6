/*
 * Binds the list_item_limit_row_active layout to typed fields: a nested ConstraintLayout, the root
 * as linearLayout13, and five text views. inflate builds the tree and passes its root to bind,
 * which looks up each child by id and throws on the first one missing. A constructed instance
 * therefore always has every field set.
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

public final class ListItemLimitRowActiveBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * A child found by id, a different object from the root held in rootView and linearLayout13.
 */
@NonNull
public final ConstraintLayout constraintLayout;

/**
 * Filled by casting the root in bind, so it refers to the same object as rootView.
 */
@NonNull
public final ConstraintLayout linearLayout13;

@NonNull
public final TextView textView10;

@NonNull
public final TextView textView3;

@NonNull
public final TextView textViewDateCancel;

@NonNull
public final TextView textViewSum;

@NonNull
public final TextView textViewTitleDateCancel;

/**
 * Private, so only bind calls it, with views already checked for null.
 */
private ListItemLimitRowActiveBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout linearLayout13,
    @NonNull TextView textView10, @NonNull TextView textView3,
    @NonNull TextView textViewDateCancel, @NonNull TextView textViewSum,
    @NonNull TextView textViewTitleDateCancel) {
  this.rootView = rootView;
  this.constraintLayout = constraintLayout;
  this.linearLayout13 = linearLayout13;
  this.textView10 = textView10;
  this.textView3 = textView3;
  this.textViewDateCancel = textViewDateCancel;
  this.textViewSum = textViewSum;
  this.textViewTitleDateCancel = textViewTitleDateCancel;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemLimitRowActiveBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemLimitRowActiveBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // When attachToParent is false, the parent, if any, only supplies layout parameters. When it is
  // true, the parent must be non-null for addView.
  View root = inflater.inflate(R.layout.list_item_limit_row_active, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemLimitRowActiveBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    // The only ConstraintLayout looked up by id. If it is absent, bind fails before the root cast
    // below.
    id = R.id.constraintLayout;
    ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
    if (constraintLayout == null) {
      break missingId;
    }

    // A root that is not a ConstraintLayout throws ClassCastException here rather than the
    // missing-view exception.
    ConstraintLayout linearLayout13 = (ConstraintLayout) rootView;

    id = R.id.textView10;
    TextView textView10 = ViewBindings.findChildViewById(rootView, id);
    if (textView10 == null) {
      break missingId;
    }

    id = R.id.textView3;
    TextView textView3 = ViewBindings.findChildViewById(rootView, id);
    if (textView3 == null) {
      break missingId;
    }

    id = R.id.textViewDateCancel;
    TextView textViewDateCancel = ViewBindings.findChildViewById(rootView, id);
    if (textViewDateCancel == null) {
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

    return new ListItemLimitRowActiveBinding((ConstraintLayout) rootView, constraintLayout,
        linearLayout13, textView10, textView3, textViewDateCancel, textViewSum,
        textViewTitleDateCancel);
  }
  // Example: with textView10 and textView3 found but textViewDateCancel missing, id holds
  // R.id.textViewDateCancel, and its full resource name closes the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
