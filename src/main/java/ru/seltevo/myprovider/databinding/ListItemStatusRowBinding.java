/*
 * Keeps typed references to the four text views in a status row: a chapter label, a comment, a
 * period and a value. inflate builds the row layout and hands its root to bind, and bind also
 * accepts a view that was built elsewhere. bind looks up each text view by id, in the order the
 * fields are declared. It returns the holder only if all four are found; otherwise it throws a
 * NullPointerException carrying the resource name of the first id missing. The root layout has no
 * field of its own and is reachable only through getRoot.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemStatusRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chapterStatusTextView;

  @NonNull
  public final TextView statusCommentTextView;

  @NonNull
  public final TextView statusPeriodTextView;

  @NonNull
  public final TextView statusValueTextView;

  /**
   * Only called from bind, after every lookup has succeeded.
   */
  private ListItemStatusRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chapterStatusTextView, @NonNull TextView statusCommentTextView,
      @NonNull TextView statusPeriodTextView, @NonNull TextView statusValueTextView) {
    this.rootView = rootView;
    this.chapterStatusTextView = chapterStatusTextView;
    this.statusCommentTextView = statusCommentTextView;
    this.statusPeriodTextView = statusPeriodTextView;
    this.statusValueTextView = statusValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStatusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStatusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still gives the row layout params sized for that
    // parent. The row is added to parent only in the branch below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_status_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStatusRowBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block, and id keeps the id that was last searched for. If
    // statusPeriodTextView and statusValueTextView were both missing, the message would name
    // statusPeriodTextView, because it is checked first.
    missingId: {
      id = R.id.chapterStatusTextView;
      TextView chapterStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (chapterStatusTextView == null) {
        break missingId;
      }

      id = R.id.statusCommentTextView;
      TextView statusCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusCommentTextView == null) {
        break missingId;
      }

      id = R.id.statusPeriodTextView;
      TextView statusPeriodTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusPeriodTextView == null) {
        break missingId;
      }

      id = R.id.statusValueTextView;
      TextView statusValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusValueTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException after the children have been found.
      return new ListItemStatusRowBinding((ConstraintLayout) rootView, chapterStatusTextView,
          statusCommentTextView, statusPeriodTextView, statusValueTextView);
    }
    // Runs only after a break. getResourceName turns id into the resource's full name, so the
    // message identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
