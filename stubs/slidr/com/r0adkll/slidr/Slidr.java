/*
 * Stand-in for Slidr (com.r0adkll:slidr), which no registry here serves: only the member the app
 * calls. A touch that starts at the screen's left edge slides the screen with the finger, and a
 * release past a third of its width finishes the activity; any shorter slide springs back.
 */
package com.r0adkll.slidr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class Slidr {

    private Slidr() {
    }

    public static void attach(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View screen = decor.getChildAt(0);
        decor.removeView(screen);
        SlidePanel panel = new SlidePanel(activity);
        panel.addView(screen);
        decor.addView(panel);
    }

    private static final class SlidePanel extends FrameLayout {
        private final Activity activity;
        private final float edge;
        private float downX;

        SlidePanel(Activity activity) {
            super(activity);
            this.activity = activity;
            this.edge = 24 * activity.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            downX = event.getX();
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && downX < edge;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            View screen = getChildAt(0);
            float distance = Math.max(0, event.getX() - downX);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    screen.setTranslationX(distance);
                    break;
                case MotionEvent.ACTION_UP:
                    if (distance > getWidth() / 3f) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                        break;
                    }
                    screen.setTranslationX(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    screen.setTranslationX(0);
                    break;
            }
            return true;
        }
    }
}
