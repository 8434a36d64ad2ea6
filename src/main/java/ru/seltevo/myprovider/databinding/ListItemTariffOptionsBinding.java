/*
 * Keeps typed references to the views of a tariff options item: a change button, a period text, a
 * title text and a sum text. The root is also kept under the name linearLayout9. inflate builds
 * the layout and forwards its root to bind, and bind also works on a view that already exists.
 * bind resolves the four children by id in declaration order. It returns the holder when every one
 * is present and otherwise throws a NullPointerException naming the first missing id.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemTariffOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChangeTariff;

  /**
   * The root layout itself, assigned in bind from the cast root view; it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout9;

  @NonNull
  public final TextView tariffPeriod;

  @NonNull
  public final TextView tariffTitle;

  @NonNull
  public final TextView textViewSum;

  private ListItemTariffOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChangeTariff, @NonNull ConstraintLayout linearLayout9,
      @NonNull TextView tariffPeriod, @NonNull TextView tariffTitle, @NonNull TextView textViewSum) {
    this.rootView = rootView;
    this.buttonChangeTariff = buttonChangeTariff;
    this.linearLayout9 = linearLayout9;
    this.tariffPeriod = tariffPeriod;
    this.tariffTitle = tariffTitle;
    this.textViewSum = textViewSum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTariffOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTariffOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return this layout's root, using parent
    // only for layout params. Adding the view requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_tariff_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTariffOptionsBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup control leaves this block with id set to the missing view's id. For
    // example, if only textViewSum is absent, the first three lookups succeed and the message
    // names textViewSum.
    missingId: {
      id = R.id.buttonChangeTariff;
      Button buttonChangeTariff = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeTariff == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout. It happens
      // only after the button has been found.
      ConstraintLayout linearLayout9 = (ConstraintLayout) rootView;

      id = R.id.tariffPeriod;
      TextView tariffPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tariffPeriod == null) {
        break missingId;
      }

      id = R.id.tariffTitle;
      TextView tariffTitle = ViewBindings.findChildViewById(rootView, id);
      if (tariffTitle == null) {
        break missingId;
      }

      id = R.id.textViewSum;
      TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
      if (textViewSum == null) {
        break missingId;
      }

      return new ListItemTariffOptionsBinding((ConstraintLayout) rootView, buttonChangeTariff,
          linearLayout9, tariffPeriod, tariffTitle, textViewSum);
    }
    // Reached only by a break. It resolves id to its resource name so the exception identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
