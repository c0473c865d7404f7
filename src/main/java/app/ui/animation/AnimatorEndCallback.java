/*
 * Turns a Consumer into an Animator listener that reacts only to the end of an animation; start,
 * cancel and repeat do nothing. The public callback may be null, which makes the end a no-op.
 * Android also calls onAnimationEnd after a cancel, so cancelled animations still run it.
 */
package app.ui.animation;

import android.animation.Animator;

public class AnimatorEndCallback implements Animator.AnimatorListener {
  public java.util.function.Consumer<? super Animator> callback;

  public AnimatorEndCallback(java.util.function.Consumer<? super Animator> callback) {
    this.callback = callback;
  }

  @Override
  public void onAnimationStart(Animator animator) {}

  @Override
  public void onAnimationEnd(Animator animator) {
    if (callback != null) {
      callback.accept(animator);
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {}

  @Override
  public void onAnimationRepeat(Animator animator) {}
}
