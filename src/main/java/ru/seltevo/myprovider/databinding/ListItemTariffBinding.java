/*
 * Keeps typed references to the views of a tariff list item: a change button, a period text and a
 * title text, plus the root under the extra name linearLayout7. inflate creates the layout and
 * passes its root to bind, and bind can also wrap an existing view. bind checks the three children
 * by id in turn. It returns a holder when all three are present, and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class ListItemTariffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChangeTariff;

  /**
   * Holds the root view itself, not a child: bind assigns the cast root here, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout7;

  @NonNull
  public final TextView tariffPeriod;

  @NonNull
  public final TextView tariffTitle;

  private ListItemTariffBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonChangeTariff, @NonNull ConstraintLayout linearLayout7,
      @NonNull TextView tariffPeriod, @NonNull TextView tariffTitle) {
    this.rootView = rootView;
    this.buttonChangeTariff = buttonChangeTariff;
    this.linearLayout7 = linearLayout7;
    this.tariffPeriod = tariffPeriod;
    this.tariffTitle = tariffTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTariffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTariffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params, because attachToRoot is false. Attaching
    // happens in the branch below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_tariff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTariffBinding bind(@NonNull View rootView) {
    int id;
    // Every missing child jumps to the code after this block, with id still holding the id whose
    // lookup returned null.
    missingId: {
      id = R.id.buttonChangeTariff;
      Button buttonChangeTariff = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeTariff == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a ConstraintLayout. It runs
      // after the button lookup, so a missing button is reported first.
      ConstraintLayout linearLayout7 = (ConstraintLayout) rootView;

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

      return new ListItemTariffBinding((ConstraintLayout) rootView, buttonChangeTariff, linearLayout7,
          tariffPeriod, tariffTitle);
    }
    // Only reached after a break. The message carries the full resource name of the id that was
    // missing, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
