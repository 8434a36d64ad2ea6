/*
 * Holds typed references into the row_contract_select layout: the root, which also serves as
 * linearLayout11, and the dropTitleTextView and typeContract text views. inflate builds the tree
 * and defers to bind. bind returns a holder only when every required child is found, and otherwise
 * throws.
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

public final class RowContractSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dropTitleTextView;

  @NonNull
  public final ConstraintLayout linearLayout11;

  @NonNull
  public final TextView typeContract;

  private RowContractSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dropTitleTextView, @NonNull ConstraintLayout linearLayout11,
      @NonNull TextView typeContract) {
    this.rootView = rootView;
    this.dropTitleTextView = dropTitleTextView;
    this.linearLayout11 = linearLayout11;
    this.typeContract = typeContract;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContractSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContractSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_contract_select, parent, false);
    // Only with attachToParent true is the root added to parent. With false the root stays
    // detached and the caller places it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContractSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dropTitleTextView;
      TextView dropTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropTitleTextView == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup. A root of another type fails here with
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout linearLayout11 = (ConstraintLayout) rootView;

      id = R.id.typeContract;
      TextView typeContract = ViewBindings.findChildViewById(rootView, id);
      if (typeContract == null) {
        break missingId;
      }

      return new RowContractSelectBinding((ConstraintLayout) rootView, dropTitleTextView,
          linearLayout11, typeContract);
    }
    // getResourceName turns the stored int ID into a package:type/entry name. For example, it
    // gives ru.seltevo.myprovider:id/typeContract when dropTitleTextView was found but
    // typeContract was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
