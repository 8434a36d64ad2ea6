/*
 * Wraps the row_contract layout in a holder with typed references to its root and two text views.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up each required
 * child by ID and either returns the holder or throws, naming the first ID it could not find.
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

public final class RowContractBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contractTypeTextView;

  @NonNull
  public final TextView dropTitleTextView;

  /**
   * Same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout linearLayout11;

  private RowContractBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractTypeTextView, @NonNull TextView dropTitleTextView,
      @NonNull ConstraintLayout linearLayout11) {
    this.rootView = rootView;
    this.contractTypeTextView = contractTypeTextView;
    this.dropTitleTextView = dropTitleTextView;
    this.linearLayout11 = linearLayout11;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to addView below, so the root
    // is never added twice.
    View root = inflater.inflate(R.layout.row_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContractBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id still holding the ID just tried. The message
    // therefore names the first missing view in lookup order, contractTypeTextView before
    // dropTitleTextView.
    missingId: {
      id = R.id.contractTypeTextView;
      TextView contractTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (contractTypeTextView == null) {
        break missingId;
      }

      id = R.id.dropTitleTextView;
      TextView dropTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropTitleTextView == null) {
        break missingId;
      }

      ConstraintLayout linearLayout11 = (ConstraintLayout) rootView;

      return new RowContractBinding((ConstraintLayout) rootView, contractTypeTextView,
          dropTitleTextView, linearLayout11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
