/*
 * Keeps typed references to every control in the status header item: two buttons, three nested
 * constraint layouts, a spinner, an edit field and four text views. Callers obtain an instance
 * from inflate, which builds the header layout and passes its root to bind, or by calling bind on
 * a view that already exists. bind finds all eleven children by id, in a fixed order, before it
 * builds the holder. If any of them is missing, no holder is returned, and a NullPointerException
 * names the first id that was not found. Unlike several sibling holders, none of these fields
 * refers to the root; the root is reachable only through getRoot.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

public final class ListItemStatusHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelScheduledButton;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final Button statusActionButton;

  @NonNull
  public final ConstraintLayout statusChangeLayout;

  @NonNull
  public final ConstraintLayout statusChangeScheduledLayout;

  @NonNull
  public final TextView statusCommentSheduledTextView;

  @NonNull
  public final TextView statusCommentTextView;

  @NonNull
  public final EditText statusFromEditText;

  @NonNull
  public final Spinner statusFromSpinner;

  @NonNull
  public final TextView statusTitleChangeTextView;

  @NonNull
  public final TextView statusWrongTextView;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees every argument
   * is non-null.
   */
  private ListItemStatusHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelScheduledButton, @NonNull ConstraintLayout constraintLayout2,
      @NonNull Button statusActionButton, @NonNull ConstraintLayout statusChangeLayout,
      @NonNull ConstraintLayout statusChangeScheduledLayout,
      @NonNull TextView statusCommentSheduledTextView, @NonNull TextView statusCommentTextView,
      @NonNull EditText statusFromEditText, @NonNull Spinner statusFromSpinner,
      @NonNull TextView statusTitleChangeTextView, @NonNull TextView statusWrongTextView) {
    this.rootView = rootView;
    this.cancelScheduledButton = cancelScheduledButton;
    this.constraintLayout2 = constraintLayout2;
    this.statusActionButton = statusActionButton;
    this.statusChangeLayout = statusChangeLayout;
    this.statusChangeScheduledLayout = statusChangeScheduledLayout;
    this.statusCommentSheduledTextView = statusCommentSheduledTextView;
    this.statusCommentTextView = statusCommentTextView;
    this.statusFromEditText = statusFromEditText;
    this.statusFromSpinner = statusFromSpinner;
    this.statusTitleChangeTextView = statusTitleChangeTextView;
    this.statusWrongTextView = statusWrongTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStatusHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStatusHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflate call returns the header's root. Attaching
    // is done separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_status_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStatusHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared exit for every failed lookup. Because id is reassigned
    // just before each search, after a break it still holds the id that came back null. With
    // cancelScheduledButton and statusWrongTextView both absent, for example, the message names
    // cancelScheduledButton, since that lookup runs first.
    missingId: {
      id = R.id.cancelScheduledButton;
      // findChildViewById searches the views inside rootView and returns null when nothing
      // matches, which is the signal for the break below.
      Button cancelScheduledButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelScheduledButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.statusActionButton;
      Button statusActionButton = ViewBindings.findChildViewById(rootView, id);
      if (statusActionButton == null) {
        break missingId;
      }

      id = R.id.statusChangeLayout;
      ConstraintLayout statusChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusChangeLayout == null) {
        break missingId;
      }

      id = R.id.statusChangeScheduledLayout;
      ConstraintLayout statusChangeScheduledLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusChangeScheduledLayout == null) {
        break missingId;
      }

      id = R.id.statusCommentSheduledTextView;
      TextView statusCommentSheduledTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusCommentSheduledTextView == null) {
        break missingId;
      }

      id = R.id.statusCommentTextView;
      TextView statusCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusCommentTextView == null) {
        break missingId;
      }

      id = R.id.statusFromEditText;
      EditText statusFromEditText = ViewBindings.findChildViewById(rootView, id);
      if (statusFromEditText == null) {
        break missingId;
      }

      id = R.id.statusFromSpinner;
      Spinner statusFromSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusFromSpinner == null) {
        break missingId;
      }

      id = R.id.statusTitleChangeTextView;
      TextView statusTitleChangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTitleChangeTextView == null) {
        break missingId;
      }

      id = R.id.statusWrongTextView;
      TextView statusWrongTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusWrongTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all eleven lookups, so a root of the wrong type
      // is reported as ClassCastException only once every child has been found.
      return new ListItemStatusHeaderBinding((ConstraintLayout) rootView, cancelScheduledButton,
          constraintLayout2, statusActionButton, statusChangeLayout, statusChangeScheduledLayout,
          statusCommentSheduledTextView, statusCommentTextView, statusFromEditText,
          statusFromSpinner, statusTitleChangeTextView, statusWrongTextView);
    }
    // Only reachable after a break. The numeric id is turned into its resource name, so the
    // message names the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
