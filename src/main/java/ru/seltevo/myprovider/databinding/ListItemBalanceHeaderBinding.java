/*
 * Binds the views of the list_item_balance_header layout to typed fields. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id and
 * hands them to the private constructor, and it can also be called alone on a root inflated
 * elsewhere. All fields are final, so an instance is a fixed snapshot of one inflated view tree.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemBalanceHeaderBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final Spinner contractSpinner;

@NonNull
public final ImageButton imageButtonBalanceDetail;

@NonNull
public final ImageView imageViewProviderLogo;

/**
 * Filled in bind by casting the root rather than by a child lookup, so it is the same object as
 * rootView.
 */
@NonNull
public final ConstraintLayout linearLayout8;

@NonNull
public final TextView textViewBalanc;

@NonNull
public final TextView textViewBalanceDate;

@NonNull
public final TextView textViewTariffPeriod;

@NonNull
public final TextView textViewTariffTitle;

/**
 * Private, so instances come only from bind, after every view has been found.
 */
private ListItemBalanceHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner contractSpinner,
    @NonNull ImageButton imageButtonBalanceDetail, @NonNull ImageView imageViewProviderLogo,
    @NonNull ConstraintLayout linearLayout8, @NonNull TextView textViewBalanc,
    @NonNull TextView textViewBalanceDate, @NonNull TextView textViewTariffPeriod,
    @NonNull TextView textViewTariffTitle) {
  this.rootView = rootView;
  this.contractSpinner = contractSpinner;
  this.imageButtonBalanceDetail = imageButtonBalanceDetail;
  this.imageViewProviderLogo = imageViewProviderLogo;
  this.linearLayout8 = linearLayout8;
  this.textViewBalanc = textViewBalanc;
  this.textViewBalanceDate = textViewBalanceDate;
  this.textViewTariffPeriod = textViewTariffPeriod;
  this.textViewTariffTitle = textViewTariffTitle;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static ListItemBalanceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ListItemBalanceHeaderBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent with attach set to false lets the inflater take layout parameters from the
  // parent. The addView below attaches only when asked, and it then needs a non-null parent.
  View root = inflater.inflate(R.layout.list_item_balance_header, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ListItemBalanceHeaderBinding bind(@NonNull View rootView) {
  // Leaves the block with id set to the first missing view.
  int id;
  missingId: {
    // Setting id before each lookup lets the code after the block name the view that was not
    // found.
    id = R.id.contractSpinner;
    Spinner contractSpinner = ViewBindings.findChildViewById(rootView, id);
    if (contractSpinner == null) {
      break missingId;
    }

    id = R.id.imageButtonBalanceDetail;
    ImageButton imageButtonBalanceDetail = ViewBindings.findChildViewById(rootView, id);
    if (imageButtonBalanceDetail == null) {
      break missingId;
    }

    id = R.id.imageViewProviderLogo;
    ImageView imageViewProviderLogo = ViewBindings.findChildViewById(rootView, id);
    if (imageViewProviderLogo == null) {
      break missingId;
    }

    ConstraintLayout linearLayout8 = (ConstraintLayout) rootView;

    id = R.id.textViewBalanc;
    TextView textViewBalanc = ViewBindings.findChildViewById(rootView, id);
    if (textViewBalanc == null) {
      break missingId;
    }

    id = R.id.textViewBalanceDate;
    TextView textViewBalanceDate = ViewBindings.findChildViewById(rootView, id);
    if (textViewBalanceDate == null) {
      break missingId;
    }

    id = R.id.textViewTariffPeriod;
    TextView textViewTariffPeriod = ViewBindings.findChildViewById(rootView, id);
    if (textViewTariffPeriod == null) {
      break missingId;
    }

    id = R.id.textViewTariffTitle;
    TextView textViewTariffTitle = ViewBindings.findChildViewById(rootView, id);
    if (textViewTariffTitle == null) {
      break missingId;
    }

    return new ListItemBalanceHeaderBinding((ConstraintLayout) rootView, contractSpinner,
        imageButtonBalanceDetail, imageViewProviderLogo, linearLayout8, textViewBalanc,
        textViewBalanceDate, textViewTariffPeriod, textViewTariffTitle);
  }
  // Reached only by a break. Example: if imageViewProviderLogo is absent but the two views before
  // it were found, id holds R.id.imageViewProviderLogo, and the message ends with its full name in
  // package:id/imageViewProviderLogo form.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
