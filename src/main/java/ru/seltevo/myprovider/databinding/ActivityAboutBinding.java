/*
 * Holds typed references to the views of the activity_about layout. Callers get an instance either
 * from inflate, which builds the layout, or from bind, which looks up each required view id under
 * an existing root. The private constructor then stores the views in public final fields that
 * never change afterwards. A missing id makes bind throw, so any binding it returns has every
 * field set.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textViewBill;

  @NonNull
  public final TextView textViewCopyright;

  @NonNull
  public final TextView textViewOrg;

  @NonNull
  public final TextView textViewVer;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull ImageView imageView4, @NonNull TextView textViewBill,
      @NonNull TextView textViewCopyright, @NonNull TextView textViewOrg,
      @NonNull TextView textViewVer) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.imageView4 = imageView4;
    this.textViewBill = textViewBill;
    this.textViewCopyright = textViewCopyright;
    this.textViewOrg = textViewOrg;
    this.textViewVer = textViewVer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container resolves the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout params, and addView below
    // attaches the view when the caller asks.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the missing view. The
    // checks run in field order: if textViewBill and textViewVer were both absent, the error would
    // name textViewBill.
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.textViewBill;
      TextView textViewBill = ViewBindings.findChildViewById(rootView, id);
      if (textViewBill == null) {
        break missingId;
      }

      id = R.id.textViewCopyright;
      TextView textViewCopyright = ViewBindings.findChildViewById(rootView, id);
      if (textViewCopyright == null) {
        break missingId;
      }

      id = R.id.textViewOrg;
      TextView textViewOrg = ViewBindings.findChildViewById(rootView, id);
      if (textViewOrg == null) {
        break missingId;
      }

      id = R.id.textViewVer;
      TextView textViewVer = ViewBindings.findChildViewById(rootView, id);
      if (textViewVer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, divider1, divider2, imageView4,
          textViewBill, textViewCopyright, textViewOrg, textViewVer);
    }
    // getResourceName turns the numeric id into its "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
