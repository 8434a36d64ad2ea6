/*
 * Binds the list_item_limit_header layout to typed fields: a button, an edit text, a spinner,
 * several text views and a nested ConstraintLayout. inflate builds the tree and passes its root to
 * bind, which checks eight children by id in a fixed order before calling the private constructor.
 * An instance is built only when all of them are found, and its fields never change afterwards.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemLimitHeaderBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final Button buttonLimitMove;

@NonNull
public final EditText editTextSum;

/**
 * A nested ConstraintLayout found by id, unlike linearLayout13, which is the root itself.
 */
@NonNull
public final ConstraintLayout layoutMove;

/**
 * Set in bind by casting the root, so it is the same object as rootView.
 */
@NonNull
public final ConstraintLayout linearLayout13;

@NonNull
public final Spinner spinnerDays;

@NonNull
public final TextView textView4;

@NonNull
public final TextView textView6;

@NonNull
public final TextView textViewLimitComment;

@NonNull
public final TextView textViewLimitSum;

/**
 * Private, so bind is the only caller, and it passes only views it has already found.
 */
private ListItemLimitHeaderBinding(@NonNull ConstraintLayout rootView,
    @NonNull Button buttonLimitMove, @NonNull EditText editTextSum,
    @NonNull ConstraintLayout layoutMove, @NonNull ConstraintLayout linearLayout13,
    @NonNull Spinner spinnerDays, @NonNull TextView textView4, @NonNull TextView textView6,
    @NonNull TextView textViewLimitComment, @NonNull TextView textViewLimitSum) {
  this.rootView = rootView;
  this.buttonLimitMove = buttonLimitMove;
  this.editTextSum = editTextSum;
  this.layoutMove = layoutMove;
  this.linearLayout13 = linearLayout13;
  this.spinnerDays = spinnerDays;
  this.textView4 = textView4;
  this.textView6 = textView6;
  this.textViewLimitComment = textViewLimitComment;
  this.textViewLimitSum = textViewLimitSum;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemLimitHeaderBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemLimitHeaderBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent, when given, only provides layout parameters. Attaching is left to addView, which
  // needs a non-null parent if attachToParent is true.
  View root = inflater.inflate(R.layout.list_item_limit_header, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemLimitHeaderBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  // The checks run in this order: button, edit text, layoutMove, spinner, then the four text
  // views. The first absent one ends the block.
  missingId: {
    id = R.id.buttonLimitMove;
    Button buttonLimitMove = ViewBindings.findChildViewById(rootView, id);
    if (buttonLimitMove == null) {
      break missingId;
    }

    id = R.id.editTextSum;
    EditText editTextSum = ViewBindings.findChildViewById(rootView, id);
    if (editTextSum == null) {
      break missingId;
    }

    id = R.id.layoutMove;
    ConstraintLayout layoutMove = ViewBindings.findChildViewById(rootView, id);
    if (layoutMove == null) {
      break missingId;
    }

    // Cast rather than looked up, so it cannot take the missing-view path. A root of another type
    // throws ClassCastException here.
    ConstraintLayout linearLayout13 = (ConstraintLayout) rootView;

    id = R.id.spinnerDays;
    Spinner spinnerDays = ViewBindings.findChildViewById(rootView, id);
    if (spinnerDays == null) {
      break missingId;
    }

    id = R.id.textView4;
    TextView textView4 = ViewBindings.findChildViewById(rootView, id);
    if (textView4 == null) {
      break missingId;
    }

    id = R.id.textView6;
    TextView textView6 = ViewBindings.findChildViewById(rootView, id);
    if (textView6 == null) {
      break missingId;
    }

    id = R.id.textViewLimitComment;
    TextView textViewLimitComment = ViewBindings.findChildViewById(rootView, id);
    if (textViewLimitComment == null) {
      break missingId;
    }

    id = R.id.textViewLimitSum;
    TextView textViewLimitSum = ViewBindings.findChildViewById(rootView, id);
    if (textViewLimitSum == null) {
      break missingId;
    }

    return new ListItemLimitHeaderBinding((ConstraintLayout) rootView, buttonLimitMove, editTextSum,
        layoutMove, linearLayout13, spinnerDays, textView4, textView6, textViewLimitComment,
        textViewLimitSum);
  }
  // Example: if the three lookups before spinnerDays succeed and spinnerDays is not found, id
  // holds R.id.spinnerDays, and the exception message ends with that id's full resource name.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
