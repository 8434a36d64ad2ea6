/*
 * Keeps typed references to a page layout made up of an app bar, a tab strip and a ViewPager. The
 * root is also exposed under the name recyclerView. Callers get an instance from inflate, which
 * builds the layout and passes its root to bind, or by calling bind on an existing view. bind
 * looks up the three children by id in a fixed order and returns the holder only if all are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package ru.seltevo.myprovider.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ru.seltevo.myprovider.R;

public final class PageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout2;

  /**
   * Holds the root layout, not a child found by id: bind stores the cast root here, so it equals
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout recyclerView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  private PageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout2,
      @NonNull ConstraintLayout recyclerView, @NonNull TabLayout tabs,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.appBarLayout2 = appBarLayout2;
    this.recyclerView = recyclerView;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params because attachToRoot is false, and the layout root is
    // always returned. Attaching in the branch below needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.page_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child breaks out of this block, leaving id set to the id that was not found. If
    // tabs and viewpager were both absent, the message would name tabs, since it is looked up
    // first.
    missingId: {
      id = R.id.appBarLayout2;
      AppBarLayout appBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout2 == null) {
        break missingId;
      }

      // The root is cast here, after the app bar check. A root that is not a ConstraintLayout
      // throws ClassCastException before tabs or viewpager are searched for.
      ConstraintLayout recyclerView = (ConstraintLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new PageLayoutBinding((ConstraintLayout) rootView, appBarLayout2, recyclerView, tabs,
          viewpager);
    }
    // Only reached through a break. The failing id is turned into its resource name so the
    // exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
