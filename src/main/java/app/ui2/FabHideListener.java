/*
 * A visibility callback that runs once a FloatingActionButton has finished hiding and changes the
 * state the button is left in.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Leaves a hidden button INVISIBLE rather than GONE, because CoordinatorLayout sends no nested
 * scroll events to a GONE child, and the behavior could then never show it again.
 */
public class FabHideListener extends FloatingActionButton.OnVisibilityChangedListener {
  public final FloatingActionButton.Behavior behavior;

  public FabHideListener(FloatingActionButton.Behavior behavior) {
    this.behavior = behavior;
  }

  @Override
  public void onHidden(FloatingActionButton fab) {
    super.onHidden(fab);
    // This runs after super, so INVISIBLE is the visibility that remains.
    fab.setVisibility(View.INVISIBLE);
  }
}
