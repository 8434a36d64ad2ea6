/*
 * Gives typed access to the row_option_mode_select layout: its ConstraintLayout root, exposed
 * again as linearLayout11, and four text views. inflate creates the view tree, optionally adds it
 * to the given parent, and calls bind. bind finds the four children one at a time and builds the
 * holder only once all are present.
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

public final class RowOptionModeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayout11;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewSum;

  @NonNull
  public final TextView textViewTitle;

  private RowOptionModeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout11, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textViewSum, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.linearLayout11 = linearLayout11;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textViewSum = textViewSum;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOptionModeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOptionModeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root for that parent
    // without attaching it. addView then attaches it only on request.
    View root = inflater.inflate(R.layout.row_option_mode_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOptionModeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run textView7, textView8, textViewSum, textViewTitle. If, say, textView8 and
    // textViewTitle are both absent, the block is left at textView8 and only that ID is reported.
    missingId: {
      ConstraintLayout linearLayout11 = (ConstraintLayout) rootView;

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textViewSum;
      TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
      if (textViewSum == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new RowOptionModeSelectBinding((ConstraintLayout) rootView, linearLayout11, textView7,
          textView8, textViewSum, textViewTitle);
    }
    // Reached only through a break, so id always names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
