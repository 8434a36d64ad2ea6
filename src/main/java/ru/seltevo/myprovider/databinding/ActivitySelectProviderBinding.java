/*
 * Typed access to the provider selection layout: inflate builds activity_select_provider, and bind
 * finds its ListView by id, returning the binding or throwing with the id's resource name.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

/**
 * Binding for activity_select_provider: the list of providers.
 */
public final class ActivitySelectProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listProvider;

  private ActivitySelectProviderBinding(@NonNull ConstraintLayout rootView, @NonNull ListView listProvider) {
    this.rootView = rootView;
    this.listProvider = listProvider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the inflater returns the new root rather than the parent. The
    // parent gives layout params only, and attaching afterwards needs it non-null.
    View root = inflater.inflate(R.layout.activity_select_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listProvider;
      // Looks among the root's descendants, not the root itself; the result is null when the id is
      // absent.
      ListView listProvider = ViewBindings.findChildViewById(rootView, id);
      if (listProvider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ActivitySelectProviderBinding((ConstraintLayout) rootView, listProvider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
