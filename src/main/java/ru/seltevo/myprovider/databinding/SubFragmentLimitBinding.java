/*
 * Gives typed references into the sub_fragment_limit layout: a FrameLayout root, an empty-state
 * text view, the listLimitActive RecyclerView and the refreshLimit SwipeRefreshLayout. inflate
 * creates the tree and hands it to bind. bind succeeds only if all three children are present.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class SubFragmentLimitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by android.R.id.empty, the platform ID, so its error name uses the android package.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView listLimitActive;

  @NonNull
  public final SwipeRefreshLayout refreshLimit;

  private SubFragmentLimitBinding(@NonNull FrameLayout rootView, @NonNull TextView empty,
      @NonNull RecyclerView listLimitActive, @NonNull SwipeRefreshLayout refreshLimit) {
    this.rootView = rootView;
    this.empty = empty;
    this.listLimitActive = listLimitActive;
    this.refreshLimit = refreshLimit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubFragmentLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFragmentLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_fragment_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFragmentLimitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run empty, listLimitActive, refreshLimit. If both the list and the refresh view are
    // absent, only R.id.listLimitActive is named, since the first null ends the block.
    missingId: {
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.listLimitActive;
      RecyclerView listLimitActive = ViewBindings.findChildViewById(rootView, id);
      if (listLimitActive == null) {
        break missingId;
      }

      id = R.id.refreshLimit;
      SwipeRefreshLayout refreshLimit = ViewBindings.findChildViewById(rootView, id);
      if (refreshLimit == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A wrong root type therefore surfaces as
      // ClassCastException, not as a missing ID.
      return new SubFragmentLimitBinding((FrameLayout) rootView, empty, listLimitActive,
          refreshLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
