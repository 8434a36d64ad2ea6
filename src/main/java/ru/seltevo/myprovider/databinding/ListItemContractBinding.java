/*
 * Binds the list_item_contract layout, a checkable title and a warning text view inside a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind, which looks up both
 * children and throws if either is missing.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemContractBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * A CheckedTextView, so besides its text it also carries a checked state.
 */
@NonNull
public final CheckedTextView ContractTitleTextView;

@NonNull
public final TextView warningTextView;

private ListItemContractBinding(@NonNull ConstraintLayout rootView,
    @NonNull CheckedTextView ContractTitleTextView, @NonNull TextView warningTextView) {
  this.rootView = rootView;
  this.ContractTitleTextView = ContractTitleTextView;
  this.warningTextView = warningTextView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemContractBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemContractBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // With attachToParent true, a null parent fails at addView. With it false, the parent, if any,
  // only shapes the layout parameters.
  View root = inflater.inflate(R.layout.list_item_contract, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemContractBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    // Looked up before warningTextView, so when both are absent only this id is reported.
    id = R.id.ContractTitleTextView;
    CheckedTextView ContractTitleTextView = ViewBindings.findChildViewById(rootView, id);
    if (ContractTitleTextView == null) {
      break missingId;
    }

    id = R.id.warningTextView;
    TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
    if (warningTextView == null) {
      break missingId;
    }

    // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
    // only after both lookups succeed.
    return new ListItemContractBinding((ConstraintLayout) rootView, ContractTitleTextView,
        warningTextView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
