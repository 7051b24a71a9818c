/*
 * Stand-in for the TV widget library (com.tv), which no registry serves: a small working replacement of the
 * focus-following grid for TV remotes, written from how this app calls it.
 */
package com.tv.leanback.mode;

import android.view.View;
import android.view.ViewGroup;

/**
 * Everything a GeneralAdapter is asked is answered here.
 */
public abstract class OpenPresenter {

    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public void onViewAttachedToWindow(ViewHolder holder) {
    }

    public void onViewDetachedFromWindow(ViewHolder holder) {
    }
}
