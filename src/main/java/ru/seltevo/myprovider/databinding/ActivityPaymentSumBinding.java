/*
 * Typed access to the payment sum layout: inflate builds activity_payment_sum, and bind looks up
 * the pay button and then the sum field by id, throwing on the first one missing. The result holds
 * these two views and the root ConstraintLayout.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

/**
 * Binding for activity_payment_sum: the sum field and the pay button.
 */
public final class ActivityPaymentSumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonToPay;

  @NonNull
  public final EditText paymentSumText;

  private ActivityPaymentSumBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonToPay, @NonNull EditText paymentSumText) {
    this.rootView = rootView;
    this.buttonToPay = buttonToPay;
    this.paymentSumText = paymentSumText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent's layout params. With attachToParent true, the root is
    // added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_sum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSumBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id currently being looked up. If the button is missing, the error names it and
    // the field is never searched.
    missingId: {
      id = R.id.buttonToPay;
      Button buttonToPay = ViewBindings.findChildViewById(rootView, id);
      if (buttonToPay == null) {
        break missingId;
      }

      id = R.id.paymentSumText;
      EditText paymentSumText = ViewBindings.findChildViewById(rootView, id);
      if (paymentSumText == null) {
        break missingId;
      }

      return new ActivityPaymentSumBinding((ConstraintLayout) rootView, buttonToPay, paymentSumText);
    }
    // getResourceName yields the package:type/entry form, such as a name ending in
    // id/paymentSumText when only the field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
