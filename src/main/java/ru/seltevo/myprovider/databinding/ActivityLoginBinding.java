/*
 * Gives the login screen typed access to its layout: inflate builds activity_login and passes the
 * root to bind. bind finds seven required children by id, in declaration order, and throws on the
 * first one missing. The binding then holds the root ConstraintLayout and those views, among them
 * the LinearLayout group layoutNewLoginPwd next to the buttons and the two text fields.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.seltevo.myprovider.R;

/**
 * Binding for activity_login: the provider button, the login and password fields and the contract buttons.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind makes a root of any other type fail with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonChangeProvider;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonOtherContracts;

  @NonNull
  public final EditText editTextLogin;

  @NonNull
  public final EditText editTextPassword;

  /**
   * The only child that is a layout rather than a widget. The lookup result is cast to
   * LinearLayout on assignment, so if the id sits on a view of another type, the code throws
   * ClassCastException instead of reporting the view as missing.
   */
  @NonNull
  public final LinearLayout layoutNewLoginPwd;

  @NonNull
  public final Button selectContractButton;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonChangeProvider, @NonNull Button buttonLogin, @NonNull Button buttonOtherContracts, @NonNull EditText editTextLogin, @NonNull EditText editTextPassword, @NonNull LinearLayout layoutNewLoginPwd, @NonNull Button selectContractButton) {
    this.rootView = rootView;
    this.buttonChangeProvider = buttonChangeProvider;
    this.buttonLogin = buttonLogin;
    this.buttonOtherContracts = buttonOtherContracts;
    this.editTextLogin = editTextLogin;
    this.editTextPassword = editTextPassword;
    this.layoutNewLoginPwd = layoutNewLoginPwd;
    this.selectContractButton = selectContractButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false in the inflater so that bind always receives the new layout's own
    // root. The parent only lends its layout params, and attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the failing id behind for the error.
    // Returning from inside the block skips the error entirely.
    missingId: {
      id = R.id.buttonChangeProvider;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and gives null when the id is absent.
      Button buttonChangeProvider = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeProvider == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonOtherContracts;
      Button buttonOtherContracts = ViewBindings.findChildViewById(rootView, id);
      if (buttonOtherContracts == null) {
        break missingId;
      }

      id = R.id.editTextLogin;
      EditText editTextLogin = ViewBindings.findChildViewById(rootView, id);
      if (editTextLogin == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.layoutNewLoginPwd;
      LinearLayout layoutNewLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewLoginPwd == null) {
        break missingId;
      }

      id = R.id.selectContractButton;
      Button selectContractButton = ViewBindings.findChildViewById(rootView, id);
      if (selectContractButton == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, buttonChangeProvider, buttonLogin, buttonOtherContracts, editTextLogin, editTextPassword, layoutNewLoginPwd, selectContractButton);
    }
    // The message carries the full resource name in package:type/entry form, such as one ending in
    // id/buttonLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
