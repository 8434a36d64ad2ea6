/*
 * Binds the sub_fragment_tariff_options layout: a FrameLayout root with an empty-state TextView, a
 * FloatingActionButton and a RecyclerView. Both inflate overloads delegate to bind, which finds
 * the three children in a fixed order (empty first, then the button, then the list). At the first
 * one that is absent it throws a NullPointerException carrying that ID's resource name.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.seltevo.myprovider.R;

public final class SubFragmentTariffOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final RecyclerView list;

  private SubFragmentTariffOptionsBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
      @NonNull FloatingActionButton floatingActionButton, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.floatingActionButton = floatingActionButton;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubFragmentTariffOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFragmentTariffOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params; the optional
    // addView follows, so attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sub_fragment_tariff_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFragmentTariffOptionsBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, so a missing one can be reported by name.
    int id;
    missingId: {
      // The empty view uses the platform ID android.R.id.empty rather than an app ID, so the
      // layout has to declare it as @android:id/empty.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.floatingActionButton;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a FrameLayout, as getRoot's return type does.
      return new SubFragmentTariffOptionsBinding((FrameLayout) rootView, empty, floatingActionButton,
          list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
