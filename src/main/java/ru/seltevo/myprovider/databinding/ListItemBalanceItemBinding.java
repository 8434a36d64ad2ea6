/*
 * Binds the title and value text views of the list_item_balance_item layout, plus its root, to
 * typed fields. The inflate overloads build the view tree and defer to bind, which fails if either
 * text view is absent, so a returned instance always holds both.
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

public final class ListItemBalanceItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Set by casting the root in bind, so it is the same object that getRoot returns.
 */
@NonNull
public final ConstraintLayout linearLayout5;

@NonNull
public final TextView textViewBalanceTitleItem;

@NonNull
public final TextView textViewBalanceValueItem;

private ListItemBalanceItemBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout linearLayout5, @NonNull TextView textViewBalanceTitleItem,
    @NonNull TextView textViewBalanceValueItem) {
  this.rootView = rootView;
  this.linearLayout5 = linearLayout5;
  this.textViewBalanceTitleItem = textViewBalanceTitleItem;
  this.textViewBalanceValueItem = textViewBalanceValueItem;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemBalanceItemBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemBalanceItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent only supplies layout parameters here. Attaching happens in the addView below, which
  // requires a non-null parent when attachToParent is true.
  View root = inflater.inflate(R.layout.list_item_balance_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemBalanceItemBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    // The cast comes first and needs no id, so a root of another type throws ClassCastException
    // before any lookup.
    ConstraintLayout linearLayout5 = (ConstraintLayout) rootView;

    id = R.id.textViewBalanceTitleItem;
    TextView textViewBalanceTitleItem = ViewBindings.findChildViewById(rootView, id);
    if (textViewBalanceTitleItem == null) {
      break missingId;
    }

    id = R.id.textViewBalanceValueItem;
    TextView textViewBalanceValueItem = ViewBindings.findChildViewById(rootView, id);
    if (textViewBalanceValueItem == null) {
      break missingId;
    }

    return new ListItemBalanceItemBinding((ConstraintLayout) rootView, linearLayout5,
        textViewBalanceTitleItem, textViewBalanceValueItem);
  }
  // Example: if the title view is found but textViewBalanceValueItem is not, id holds
  // R.id.textViewBalanceValueItem, and its full resource name ends the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
