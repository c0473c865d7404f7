package app.ui.colorize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewColorizer {

  public View view;

  /**
   * Creates a new colorizer for the given view. Throws if the current GradientDrawable
   * implementation has no GradientState class.
   */
  public ViewColorizer(View view) {
    this.view = view;
    for (Class <?> innerClass : GradientDrawable.class.getDeclaredClasses()) {
      if (innerClass.getSimpleName().equals("GradientState")) {
        return;
      }
    }
    throw new RuntimeException("GradientState could not be found in current "
      + "GradientDrawable implementation");
  }

  /**
   * Sets the color of the view's GradientDrawable and applies it as the new background of the
   * view. This only has an effect if a GradientDrawable is found for the background.
   */
  public ViewColorizer setBackgroundColor(int color) {
    GradientDrawable gd = getGradientDrawable();
    if (gd != null) {
      // Gives this drawable its own state, so the colour change does not reach other drawables
      // sharing the same constant state.
      gd.mutate();
      gd.setColor(color);
      view.setBackground(gd);
    }
    return this;
  }

  /**
   * This will try to find the GradientDrawable to modify based on the background
   * drawable of the view.
   */
  public final GradientDrawable getGradientDrawable() {
    // The view must have a background; a null one throws here.
    Drawable.ConstantState state = view.getBackground().getConstantState();
    if (state != null) {
      // A new drawable from the constant state, so the view's current background changes only
      // through setBackground.
      Drawable content = state.newDrawable();
      if (content instanceof GradientDrawable) {
        return (GradientDrawable) content;
      }
      if (content instanceof StateListDrawable) {
        // the backgound drawable has multiple states, use current
        // to retrieve the correct GradientDrawable.
        int[] state1 = view.getDrawableState();
        StateListDrawable list = (StateListDrawable) content;
        // the current drawable of the state list is looked up by reflection
        Method getStateDrawableIndex = findMethod(StateListDrawable.class, "getStateDrawableIndex",
          int[].class);
        Method getStateDrawable = findMethod(StateListDrawable.class, "getStateDrawable",
          int.class);
        if (getStateDrawableIndex != null && getStateDrawable != null) {
          // Stays at this value if the index lookup fails; the second call then still runs with
          // it.
          int index = Integer.MIN_VALUE;
          try {
            index = (Integer) getStateDrawableIndex.invoke(list, state1);
          } catch (IllegalAccessException | InvocationTargetException ex) {
            Log.e("Colorize", "Failed to find current drawable index", ex);
          }
          try {
            // The drawable for the current state must be a GradientDrawable for this cast.
            return (GradientDrawable) getStateDrawable.invoke(list, index);
          } catch (IllegalAccessException | InvocationTargetException ex) {
            Log.e("Colorize", "Failed to find current drawable", ex);
          }
        }
      }
    }
    return null;
  }

  /**
   * Logs and returns null when no public method of that name and signature exists, so callers must
   * check for null.
   */
  public final Method findMethod(Class<?> clazz, String name, Class<?>... params) {
    Method method = null;
    try {
      method = clazz.getMethod(name, params);
    } catch (NoSuchMethodException e) {
      Log.e("Colorize", "Unable to resolve method " + name, e);
    }
    return method;
  }

}
