/*
 * Binds the activity_help_desk_new_topic layout to typed fields: two attachment image slots with
 * delete buttons, an add-attachment button and a create button, category and subcategory spinners,
 * a subject input with its layout, a message field and several layout and text views. inflate
 * builds the layout and passes it to bind, which looks up each of the seventeen required ids under
 * the root in turn. It stops at the first id it cannot find and throws a NullPointerException that
 * names it. When every view is found, the private constructor copies them into final fields, so
 * each field of a returned binding is non-null and fixed for its lifetime.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.seltevo.myprovider.R;

public final class ActivityHelpDeskNewTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addAttachButton;

  @NonNull
  public final ImageButton attachDeleteOneImageButton;

  @NonNull
  public final ImageButton attachDeleteTwoImageButton;

  @NonNull
  public final ImageView attachOneImageView;

  @NonNull
  public final ImageView attachTwoImageView;

  @NonNull
  public final Button buttonCreateTopic;

  /**
   * A nested ConstraintLayout inside the layout, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutCategory;

  @NonNull
  public final EditText editTextMessage;

  /**
   * Guideline is a ConstraintLayout helper view, bound here like any other required id.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final Spinner spinnerSubcategory;

  @NonNull
  public final TextInputEditText subjectTextInput;

  @NonNull
  public final TextInputLayout textInputLayoutSubject;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView17;

  /**
   * Reached only from bind once all seventeen views are found; the order of the parameters must
   * match the call in bind.
   */
  private ActivityHelpDeskNewTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addAttachButton, @NonNull ImageButton attachDeleteOneImageButton,
      @NonNull ImageButton attachDeleteTwoImageButton, @NonNull ImageView attachOneImageView,
      @NonNull ImageView attachTwoImageView, @NonNull Button buttonCreateTopic,
      @NonNull ConstraintLayout constraintLayoutCategory, @NonNull EditText editTextMessage,
      @NonNull Guideline guideline2, @NonNull ScrollView scrollView3,
      @NonNull Spinner spinnerCategory, @NonNull Spinner spinnerSubcategory,
      @NonNull TextInputEditText subjectTextInput, @NonNull TextInputLayout textInputLayoutSubject,
      @NonNull TextView textView11, @NonNull TextView textView13, @NonNull TextView textView17) {
    this.rootView = rootView;
    this.addAttachButton = addAttachButton;
    this.attachDeleteOneImageButton = attachDeleteOneImageButton;
    this.attachDeleteTwoImageButton = attachDeleteTwoImageButton;
    this.attachOneImageView = attachOneImageView;
    this.attachTwoImageView = attachTwoImageView;
    this.buttonCreateTopic = buttonCreateTopic;
    this.constraintLayoutCategory = constraintLayoutCategory;
    this.editTextMessage = editTextMessage;
    this.guideline2 = guideline2;
    this.scrollView3 = scrollView3;
    this.spinnerCategory = spinnerCategory;
    this.spinnerSubcategory = spinnerSubcategory;
    this.subjectTextInput = subjectTextInput;
    this.textInputLayoutSubject = textInputLayoutSubject;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer ConstraintLayout, never constraintLayoutCategory.
    return rootView;
  }

  @NonNull
  public static ActivityHelpDeskNewTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpDeskNewTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the inflated root itself; when
    // attachToParent is true, addView attaches it afterwards.
    View root = inflater.inflate(R.layout.activity_help_desk_new_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpDeskNewTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step writes its id before searching, so when a lookup fails and breaks out of the
      // labelled block, id still holds the missing view's id for the message below. If several
      // views are absent, only the first in this order is reported.
      id = R.id.addAttachButton;
      Button addAttachButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachButton == null) {
        break missingId;
      }

      id = R.id.attachDeleteOneImageButton;
      ImageButton attachDeleteOneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attachDeleteOneImageButton == null) {
        break missingId;
      }

      id = R.id.attachDeleteTwoImageButton;
      ImageButton attachDeleteTwoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (attachDeleteTwoImageButton == null) {
        break missingId;
      }

      id = R.id.attachOneImageView;
      ImageView attachOneImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachOneImageView == null) {
        break missingId;
      }

      id = R.id.attachTwoImageView;
      ImageView attachTwoImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachTwoImageView == null) {
        break missingId;
      }

      id = R.id.buttonCreateTopic;
      Button buttonCreateTopic = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateTopic == null) {
        break missingId;
      }

      // The category container is looked up from rootView like the rest, not used as a starting
      // point for other searches.
      id = R.id.constraintLayoutCategory;
      ConstraintLayout constraintLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutCategory == null) {
        break missingId;
      }

      id = R.id.editTextMessage;
      EditText editTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextMessage == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      // Both spinners are searched from rootView, so they are found wherever they sit under the
      // root, inside constraintLayoutCategory or not.
      id = R.id.spinnerCategory;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinnerSubcategory;
      Spinner spinnerSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubcategory == null) {
        break missingId;
      }

      // The input field and its TextInputLayout are two separate required ids, and each is checked
      // on its own.
      id = R.id.subjectTextInput;
      TextInputEditText subjectTextInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectTextInput == null) {
        break missingId;
      }

      id = R.id.textInputLayoutSubject;
      TextInputLayout textInputLayoutSubject = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSubject == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout. The arguments follow the constructor's parameter order.
      return new ActivityHelpDeskNewTopicBinding((ConstraintLayout) rootView, addAttachButton,
          attachDeleteOneImageButton, attachDeleteTwoImageButton, attachOneImageView,
          attachTwoImageView, buttonCreateTopic, constraintLayoutCategory, editTextMessage,
          guideline2, scrollView3, spinnerCategory, spinnerSubcategory, subjectTextInput,
          textInputLayoutSubject, textView11, textView13, textView17);
    }
    // Builds the message from the resource name of the first id that was missing, for example the
    // name of guideline2 if that lookup is the one that fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
