/*
 * Binds the row_option_mode layout, exposing its ConstraintLayout root and the textViewSum and
 * textViewTitle text views. The one-argument inflate passes no parent, so the root is built
 * without parent layout params. Both inflate paths end in bind, which checks the two children in
 * order.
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

public final class RowOptionModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout linearLayout11;

  @NonNull
  public final TextView textViewSum;

  @NonNull
  public final TextView textViewTitle;

  private RowOptionModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout11, @NonNull TextView textViewSum,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.linearLayout11 = linearLayout11;
    this.textViewSum = textViewSum;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOptionModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOptionModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_option_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOptionModeBinding bind(@NonNull View rootView) {
    int id;
    // Here the root cast comes first, so a wrong root type throws ClassCastException before any
    // child is searched. After that, textViewSum is checked before textViewTitle.
    missingId: {
      ConstraintLayout linearLayout11 = (ConstraintLayout) rootView;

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

      return new RowOptionModeBinding((ConstraintLayout) rootView, linearLayout11, textViewSum,
          textViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported by throwing a NullPointerException rather than by returning
    // null. A caller that does not catch it will crash on a layout that lacks either ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
