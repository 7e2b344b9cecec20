/*
 * Makes the bottom sheet collapse on a touch outside it while it is open, checked when a touch
 * begins.
 */
package com.quamenex.baptisthymnals.helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

/**
 * Collapses the bottom sheet when a touch starts outside of it while it is expanded or half expanded.
 */
public final class AutoCloseBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

  public AutoCloseBottomSheetBehavior(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkNotNull(context);
  }

  @Override
  public boolean onInterceptTouchEvent(CoordinatorLayout parent, V view, MotionEvent event) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(event, "event");

    // Only the first touch-down is checked; moves and releases pass straight through.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      final int state = getState();
      if (state == STATE_EXPANDED || state == STATE_HALF_EXPANDED) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // getGlobalVisibleRect and getRawX/getRawY both use screen coordinates; for example, with
        // the sheet visible from y 1200 to 1920, a tap at y 400 collapses it.
        if (!rect.contains(((int) event.getRawX()), ((int) event.getRawY()))) {
          setState(STATE_COLLAPSED);
        }
      }
    }
    // The parent's result is always returned, so collapsing never consumes the touch itself.
    return super.onInterceptTouchEvent(parent, view, event);
  }
}
