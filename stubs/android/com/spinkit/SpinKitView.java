/*
 * Stand-in for the SpinKit loading spinner (com.spinkit), which no registry serves under this package: a
 * small working replacement written from how this app calls it.
 */
package com.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        setIndeterminateDrawable(SpriteFactory.create(Style.CIRCLE));
    }
}
