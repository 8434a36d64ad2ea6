/*
 * Binds the sub_fragment_notification layout: a FrameLayout root with an empty-state text view and
 * the listPushNotification RecyclerView, and no refresh container. inflate builds the views and
 * calls bind, which checks the two children in order.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class SubFragmentNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView listPushNotification;

  private SubFragmentNotificationBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
      @NonNull RecyclerView listPushNotification) {
    this.rootView = rootView;
    this.empty = empty;
    this.listPushNotification = listPushNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubFragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, the root is added by
    // addView, never by the inflater.
    View root = inflater.inflate(R.layout.sub_fragment_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFragmentNotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the platform ID, so a missing view is reported as android:id/empty.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.listPushNotification;
      RecyclerView listPushNotification = ViewBindings.findChildViewById(rootView, id);
      if (listPushNotification == null) {
        break missingId;
      }

      return new SubFragmentNotificationBinding((FrameLayout) rootView, empty,
          listPushNotification);
    }
    // Reached only via a break, so id holds whichever of the two IDs returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
