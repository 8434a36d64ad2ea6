/*
 * Keeps typed references to the views of the provider list item, so callers can reach the logo
 * image, the city text and the checkable title without looking each one up again. Both inflate
 * overloads build the layout and pass its root to bind, and bind can also be called on a view that
 * already exists. bind finds each child by id and either returns a filled holder or throws, naming
 * the first id it could not find. The root is reachable through getRoot and also through
 * linearLayout3, which holds the same view object.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewLogoProvider;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final TextView textViewCityProvider;

  @NonNull
  public final CheckedTextView textViewProviderTitle;

  private ListItemProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewLogoProvider, @NonNull ConstraintLayout linearLayout3,
      @NonNull TextView textViewCityProvider, @NonNull CheckedTextView textViewProviderTitle) {
    this.rootView = rootView;
    this.imageViewLogoProvider = imageViewLogoProvider;
    this.linearLayout3 = linearLayout3;
    this.textViewCityProvider = textViewCityProvider;
    this.textViewProviderTitle = textViewProviderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params from
    // parent without adding the view, so the value returned is always the layout's own root.
    // Adding it is left to the check below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemProviderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, leaving id holding the resource id that
    // failed. Lookups run in the order written, so if both the logo and the title are missing, the
    // error names the logo's id.
    missingId: {
      id = R.id.imageViewLogoProvider;
      ImageView imageViewLogoProvider = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogoProvider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type, so a root with the
      // wrong type fails here rather than producing a holder.
      ConstraintLayout linearLayout3 = (ConstraintLayout) rootView;

      id = R.id.textViewCityProvider;
      TextView textViewCityProvider = ViewBindings.findChildViewById(rootView, id);
      if (textViewCityProvider == null) {
        break missingId;
      }

      id = R.id.textViewProviderTitle;
      CheckedTextView textViewProviderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewProviderTitle == null) {
        break missingId;
      }

      return new ListItemProviderBinding((ConstraintLayout) rootView, imageViewLogoProvider,
          linearLayout3, textViewCityProvider, textViewProviderTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the exception message reads as the id's name and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
