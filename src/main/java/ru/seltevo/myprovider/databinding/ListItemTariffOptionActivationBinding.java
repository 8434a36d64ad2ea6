/*
 * Keeps typed references to the views of a tariff-option activation row: an activate button, a
 * spinner, a comment text and an option title text. The root is also exposed under the name
 * linearLayout10. Callers get an instance from inflate, which creates the layout and delegates to
 * bind, or call bind directly on a view they already have. bind looks up each child by id in a
 * fixed order and returns the holder only when all four are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

import ru.seltevo.myprovider.R;

public final class ListItemTariffOptionActivationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonActivateOption;

  /**
   * Set in bind from the root view, so it and getRoot always refer to the same layout.
   */
  @NonNull
  public final ConstraintLayout linearLayout10;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView textViewComment;

  @NonNull
  public final TextView textViewOptionTitle;

  /**
   * Private: instances exist only once bind has confirmed that each of the four child views is
   * present.
   */
  private ListItemTariffOptionActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonActivateOption, @NonNull ConstraintLayout linearLayout10,
      @NonNull Spinner spinner, @NonNull TextView textViewComment,
      @NonNull TextView textViewOptionTitle) {
    this.rootView = rootView;
    this.buttonActivateOption = buttonActivateOption;
    this.linearLayout10 = linearLayout10;
    this.spinner = spinner;
    this.textViewComment = textViewComment;
    this.textViewOptionTitle = textViewOptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTariffOptionActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTariffOptionActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row's own root. parent, if given, only
    // supplies layout params, and it must be non-null if attachToParent asks for the row to be
    // added.
    View root = inflater.inflate(R.layout.list_item_tariff_option_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTariffOptionActivationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block funnels every failed lookup to one error path. id is updated before each
    // search, so it names the view that was not found.
    missingId: {
      id = R.id.buttonActivateOption;
      Button buttonActivateOption = ViewBindings.findChildViewById(rootView, id);
      if (buttonActivateOption == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout. This happens
      // after the button check but before the spinner lookup.
      ConstraintLayout linearLayout10 = (ConstraintLayout) rootView;

      id = R.id.spinner;
      // The id searched for here is simply named spinner. If both it and textViewComment are
      // missing, the error names the spinner's id, because it is checked first.
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textViewComment;
      TextView textViewComment = ViewBindings.findChildViewById(rootView, id);
      if (textViewComment == null) {
        break missingId;
      }

      id = R.id.textViewOptionTitle;
      TextView textViewOptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewOptionTitle == null) {
        break missingId;
      }

      return new ListItemTariffOptionActivationBinding((ConstraintLayout) rootView,
          buttonActivateOption, linearLayout10, spinner, textViewComment, textViewOptionTitle);
    }
    // Only reachable through a break. The numeric id becomes its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
