/*
 * Stand-in for the TV widget library (com.tv), which no registry serves: a small working replacement of the
 * focus-following grid for TV remotes, written from how this app calls it.
 */
package com.tv.bridge;

import android.view.View;

import com.tv.view.MainUpView;

/**
 * Raises and scales the focused cell; its MainUpView draws a frame round it.
 */
public class RecyclerViewBridge {
    private MainUpView upView;
    private View focusView;

    public void attach(MainUpView upView) {
        this.upView = upView;
    }

    public View getFocusView() {
        return focusView;
    }

    public void setFocusView(View view, float scale) {
        if (view == null) {
            return;
        }
        focusView = view;
        view.bringToFront();
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        if (upView != null) {
            upView.invalidate();
        }
    }

    public void setUnFocusView(View view) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        if (view == focusView) {
            focusView = null;
        }
        if (upView != null) {
            upView.invalidate();
        }
    }
}
