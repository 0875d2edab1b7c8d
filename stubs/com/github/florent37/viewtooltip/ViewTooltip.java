/*
 * Stand-in for the ViewTooltip library (com.github.florent37:viewtooltip), which no registry here
 * serves. It holds only the members the app calls: it shows the text in a rounded bubble beside the
 * view and hides it after the given delay.
 */
package com.github.florent37.viewtooltip;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class ViewTooltip {

    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    private final View view;
    private final TextView bubble;
    private final GradientDrawable background = new GradientDrawable();
    private Position position = Position.TOP;
    private boolean autoHide = true;
    private long duration = 4000L;

    private ViewTooltip(View view) {
        this.view = view;
        bubble = new TextView(view.getContext());
        bubble.setTextColor(Color.WHITE);
        bubble.setPadding(24, 16, 24, 16);
        background.setColor(0xFF1565C0);
        bubble.setBackground(background);
    }

    /**
     * The fragment is ignored here; the bubble takes its context from the view, and it is shown in
     * a PopupWindow anchored to that view.
     */
    public static ViewTooltip on(Fragment fragment, View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        background.setCornerRadius(corner);
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(int text) {
        bubble.setText(text);
        return this;
    }

    /** Shows the bubble once the view is laid out; returns the window that holds it. */
    public PopupWindow show() {
        final PopupWindow window = new PopupWindow(bubble, -2, -2);
        view.post(() -> {
            bubble.measure(0, 0);
            int x = 0;
            int y = 0;
            if (position == Position.TOP) {
                y = -view.getHeight() - bubble.getMeasuredHeight();
            } else if (position == Position.LEFT) {
                x = -bubble.getMeasuredWidth();
                y = -view.getHeight();
            } else if (position == Position.RIGHT) {
                x = view.getWidth();
                y = -view.getHeight();
            }
            window.showAsDropDown(view, x, y);
            if (autoHide) {
                view.postDelayed(window::dismiss, duration);
            }
        });
        return window;
    }
}
