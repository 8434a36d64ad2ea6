/*
 * Wraps the sub_fragment_status layout, a FrameLayout root holding the listStatus RecyclerView and
 * the refreshStatus SwipeRefreshLayout. inflate creates the tree and passes it to bind. bind
 * requires both children and throws on the first missing one.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class SubFragmentStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listStatus;

  @NonNull
  public final SwipeRefreshLayout refreshStatus;

  private SubFragmentStatusBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listStatus,
      @NonNull SwipeRefreshLayout refreshStatus) {
    this.rootView = rootView;
    this.listStatus = listStatus;
    this.refreshStatus = refreshStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubFragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubFragmentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_fragment_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubFragmentStatusBinding bind(@NonNull View rootView) {
    int id;
    // listStatus is checked before refreshStatus. If both are absent, only R.id.listStatus appears
    // in the message.
    missingId: {
      id = R.id.listStatus;
      RecyclerView listStatus = ViewBindings.findChildViewById(rootView, id);
      if (listStatus == null) {
        break missingId;
      }

      id = R.id.refreshStatus;
      SwipeRefreshLayout refreshStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshStatus == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // passed.
      return new SubFragmentStatusBinding((FrameLayout) rootView, listStatus, refreshStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
