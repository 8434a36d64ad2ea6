/*
 * Wraps the row_sum_distribute layout with references to its root and the
 * contractTitleDistributeTextView and sumTextView text views. inflate builds the tree and passes
 * it to bind. bind checks the children in that order and throws on the first missing one instead
 * of returning a partial holder.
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

public final class RowSumDistributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contractTitleDistributeTextView;

  /**
   * Not a separate child: bind fills this field with the root view itself.
   */
  @NonNull
  public final ConstraintLayout linearLayout11;

  @NonNull
  public final TextView sumTextView;

  private RowSumDistributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractTitleDistributeTextView,
      @NonNull ConstraintLayout linearLayout11, @NonNull TextView sumTextView) {
    this.rootView = rootView;
    this.contractTitleDistributeTextView = contractTitleDistributeTextView;
    this.linearLayout11 = linearLayout11;
    this.sumTextView = sumTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSumDistributeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSumDistributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_sum_distribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSumDistributeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contractTitleDistributeTextView;
      TextView contractTitleDistributeTextView = ViewBindings.findChildViewById(rootView, id);
      if (contractTitleDistributeTextView == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a wrong root type is caught only after
      // contractTitleDistributeTextView was found. A missing title is still reported first.
      ConstraintLayout linearLayout11 = (ConstraintLayout) rootView;

      id = R.id.sumTextView;
      TextView sumTextView = ViewBindings.findChildViewById(rootView, id);
      if (sumTextView == null) {
        break missingId;
      }

      return new RowSumDistributeBinding((ConstraintLayout) rootView,
          contractTitleDistributeTextView, linearLayout11, sumTextView);
    }
    // With only sumTextView absent, id holds R.id.sumTextView here. The message then reads Missing
    // required view with ID: ru.seltevo.myprovider:id/sumTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
