/*
 * Binds the row_sum_distribute_select layout, which carries the same two text views as the plain
 * sum row plus textView7 and textView8. Either inflate call creates the views and delegates to
 * bind. bind also works on a tree built elsewhere, as long as it has all four children and a
 * ConstraintLayout root.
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

public final class RowSumDistributeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contractTitleDistributeTextView;

  @NonNull
  public final ConstraintLayout linearLayout11;

  @NonNull
  public final TextView sumTextView;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  /**
   * Private, so holders come only from bind, which has already checked every field for null.
   */
  private RowSumDistributeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractTitleDistributeTextView,
      @NonNull ConstraintLayout linearLayout11, @NonNull TextView sumTextView,
      @NonNull TextView textView7, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.contractTitleDistributeTextView = contractTitleDistributeTextView;
    this.linearLayout11 = linearLayout11;
    this.sumTextView = sumTextView;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSumDistributeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSumDistributeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent and attachToParent false, as the one-argument overload passes, the root
    // gets no parent layout params.
    View root = inflater.inflate(R.layout.row_sum_distribute_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSumDistributeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in the order contractTitleDistributeTextView, sumTextView, textView7,
    // textView8, with the root cast after the first. The first null leaves the block and skips the
    // constructor.
    missingId: {
      id = R.id.contractTitleDistributeTextView;
      TextView contractTitleDistributeTextView = ViewBindings.findChildViewById(rootView, id);
      if (contractTitleDistributeTextView == null) {
        break missingId;
      }

      ConstraintLayout linearLayout11 = (ConstraintLayout) rootView;

      id = R.id.sumTextView;
      TextView sumTextView = ViewBindings.findChildViewById(rootView, id);
      if (sumTextView == null) {
        break missingId;
      }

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

      return new RowSumDistributeSelectBinding((ConstraintLayout) rootView,
          contractTitleDistributeTextView, linearLayout11, sumTextView, textView7, textView8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the full resource name, so the failing layout ID
    // shows in the stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
