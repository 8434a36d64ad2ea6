/*
 * Binds the date, text and title views of the list_item_news layout, and its root, to typed
 * fields. inflate builds the tree and passes its root to bind, which requires all three text views
 * and throws an exception naming the first missing one.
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

public final class ListItemNewsBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * The root itself, set by a cast in bind, so it is the same object as rootView.
 */
@NonNull
public final ConstraintLayout linearLayout4;

@NonNull
public final TextView textViewNewsDate;

@NonNull
public final TextView textViewNewsText;

@NonNull
public final TextView textViewNewsTitle;

private ListItemNewsBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout linearLayout4, @NonNull TextView textViewNewsDate,
    @NonNull TextView textViewNewsText, @NonNull TextView textViewNewsTitle) {
  this.rootView = rootView;
  this.linearLayout4 = linearLayout4;
  this.textViewNewsDate = textViewNewsDate;
  this.textViewNewsText = textViewNewsText;
  this.textViewNewsTitle = textViewNewsTitle;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemNewsBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToParent true needs a non-null parent for addView. Otherwise the parent, if given, only
  // supplies layout parameters.
  View root = inflater.inflate(R.layout.list_item_news, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemNewsBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup.
    ConstraintLayout linearLayout4 = (ConstraintLayout) rootView;

    // Checked in the order date, text, title, and only the first absent one is reported.
    id = R.id.textViewNewsDate;
    TextView textViewNewsDate = ViewBindings.findChildViewById(rootView, id);
    if (textViewNewsDate == null) {
      break missingId;
    }

    id = R.id.textViewNewsText;
    TextView textViewNewsText = ViewBindings.findChildViewById(rootView, id);
    if (textViewNewsText == null) {
      break missingId;
    }

    id = R.id.textViewNewsTitle;
    TextView textViewNewsTitle = ViewBindings.findChildViewById(rootView, id);
    if (textViewNewsTitle == null) {
      break missingId;
    }

    return new ListItemNewsBinding((ConstraintLayout) rootView, linearLayout4, textViewNewsDate,
        textViewNewsText, textViewNewsTitle);
  }
  // Example: if textViewNewsDate is found but textViewNewsText is not, id holds
  // R.id.textViewNewsText, and its full resource name, such as package:id/textViewNewsText, ends
  // the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
