/*
 * Keeps typed references to the navigation slide header, which has one looked-up child: a logo
 * image. The root layout is also stored under the name linearLayout. inflate builds the header and
 * hands its root to bind, or bind can be called on an existing view. bind returns the holder when
 * the logo image is found. Otherwise it throws a NullPointerException naming the logo's id.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class NavHeaderNavigationSlideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself, cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ImageView slideLogoImageView;

  private NavHeaderNavigationSlideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull ImageView slideLogoImageView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.slideLogoImageView = slideLogoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderNavigationSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderNavigationSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the header root and parent only shapes its layout
    // params. The branch below adds the view and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.nav_header_navigation_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderNavigationSlideBinding bind(@NonNull View rootView) {
    // The cast comes before any child lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException even when the logo image is present.
    ConstraintLayout linearLayout = (ConstraintLayout) rootView;

    int id;
    // The single lookup still uses the labeled-block pattern, so a missing logo reaches the shared
    // error path with id set to its id.
    missingId: {
      id = R.id.slideLogoImageView;
      ImageView slideLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (slideLogoImageView == null) {
        break missingId;
      }

      return new NavHeaderNavigationSlideBinding((ConstraintLayout) rootView, linearLayout,
          slideLogoImageView);
    }
    // Only reached after a break. It turns id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
