/*
 * A CoordinatorLayout behavior that hides the floating action button while content scrolls down
 * and shows it again when content scrolls up.
 */
package com.ixtadex.inspect4all.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui2.FabHideListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

  /**
   * The context and attributes are ignored. This constructor signature is what lets
   * CoordinatorLayout create the behavior when it is named in layout XML.
   */
  public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    super();
  }

  // Start of a nested scroll: only react to the vertical axis (2)
  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                   View directTargetChild, View target, int nestedScrollAxes) {
    return nestedScrollAxes == 2;
  }

  // Nested scroll: hide the button when scrolling down, show it when scrolling up
  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target,
                int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    FloatingActionButton fab = (FloatingActionButton) child;
    // The direction comes from the vertical distance the scrolling view consumed, and a positive
    // value means scrolling down. A value of zero, e.g. at the end of a list, changes nothing. The
    // visibility checks skip hide or show when the button is already in that state.
    if (dyConsumed > 0) {
      if (fab.getVisibility() == View.VISIBLE) {
        fab.hide(new FabHideListener(this));
      }
    } else if (dyConsumed < 0) {
      if (fab.getVisibility() != View.VISIBLE) {
        fab.show();
      }
    }
  }

}
