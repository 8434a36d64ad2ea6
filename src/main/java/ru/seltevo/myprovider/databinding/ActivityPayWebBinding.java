/*
 * Typed access to the payment page layout: inflate builds activity_pay_web, and bind finds its
 * WebView by id, throwing with that id's resource name when the view is absent.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

/**
 * Binding for activity_pay_web: the web view of the payment page.
 */
public final class ActivityPayWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView paymentWeb;

  private ActivityPayWebBinding(@NonNull ConstraintLayout rootView, @NonNull WebView paymentWeb) {
    this.rootView = rootView;
    this.paymentWeb = paymentWeb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_pay_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayWebBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labelled block has two exits: the WebView is found and returned,
    // or the break leads to the error.
    missingId: {
      id = R.id.paymentWeb;
      WebView paymentWeb = ViewBindings.findChildViewById(rootView, id);
      if (paymentWeb == null) {
        break missingId;
      }

      // Casts the given root; a root of another type fails with ClassCastException.
      return new ActivityPayWebBinding((ConstraintLayout) rootView, paymentWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
