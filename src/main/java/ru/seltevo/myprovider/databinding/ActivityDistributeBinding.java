/*
 * Gives typed access to the five required views of the activity_distribute layout and to its
 * ConstraintLayout root. Both inflate overloads end in bind, which finds each view by id under the
 * root, stops at the first that is absent and throws with that id's resource name. Only after
 * every lookup succeeds does the private constructor fill the final fields, so callers never see a
 * partly bound instance.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.seltevo.myprovider.R;

public final class ActivityDistributeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDistribute;

  @NonNull
  public final Spinner spinnerDistribute;

  @NonNull
  public final TextView sumAvailableForDistribute;

  @NonNull
  public final TextInputEditText sumForDistributeEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private ActivityDistributeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDistribute, @NonNull Spinner spinnerDistribute,
      @NonNull TextView sumAvailableForDistribute,
      @NonNull TextInputEditText sumForDistributeEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.buttonDistribute = buttonDistribute;
    this.spinnerDistribute = spinnerDistribute;
    this.sumAvailableForDistribute = sumAvailableForDistribute;
    this.sumForDistributeEditText = sumForDistributeEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is the same view passed to bind, cast once there.
    return rootView;
  }

  @NonNull
  public static ActivityDistributeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, which also keeps the two-argument call from touching a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDistributeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater build layout params from it
    // without adding the view; the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_distribute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDistributeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and id always holds the most recent one. If both
    // spinnerDistribute and textInputLayout were absent, the break would happen at
    // spinnerDistribute, and that is the name reported.
    missingId: {
      id = R.id.buttonDistribute;
      Button buttonDistribute = ViewBindings.findChildViewById(rootView, id);
      if (buttonDistribute == null) {
        break missingId;
      }

      id = R.id.spinnerDistribute;
      Spinner spinnerDistribute = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDistribute == null) {
        break missingId;
      }

      id = R.id.sumAvailableForDistribute;
      TextView sumAvailableForDistribute = ViewBindings.findChildViewById(rootView, id);
      if (sumAvailableForDistribute == null) {
        break missingId;
      }

      id = R.id.sumForDistributeEditText;
      TextInputEditText sumForDistributeEditText = ViewBindings.findChildViewById(rootView, id);
      if (sumForDistributeEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Runs only when all five lookups succeeded; the cast fails if the layout's root is another
      // view type.
      return new ActivityDistributeBinding((ConstraintLayout) rootView, buttonDistribute,
          spinnerDistribute, sumAvailableForDistribute, sumForDistributeEditText, textInputLayout);
    }
    // The numeric id is turned into its resource name, so the exception text says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
