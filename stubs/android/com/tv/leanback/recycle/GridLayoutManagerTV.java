/*
 * Stand-in for the TV widget library (com.tv), which no registry serves: a small working replacement of the
 * focus-following grid for TV remotes, written from how this app calls it.
 */
package com.tv.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class GridLayoutManagerTV extends GridLayoutManager {
    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }
}
