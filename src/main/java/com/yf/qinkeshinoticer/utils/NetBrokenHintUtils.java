/*
 * Shows and hides a no-network hint held in a ViewStub with id net_broken_hint, found either in an
 * Activity or under a given view. The stub is inflated once, on the first showNetHint; later calls
 * only toggle visibility, and tapping the hint opens the system Settings screen.
 */
package com.yf.qinkeshinoticer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;

import com.yf.qinkeshinoticer.R;

/**
 * Description: 无网时界面提示语
 * 
 */
public class NetBrokenHintUtils implements View.OnClickListener {
    private Activity activity;
    private View _StubContent;
    private ViewStub _Stub;
    private Context _context;
    private View _parentView;

    public NetBrokenHintUtils(Activity activity) {
        _Stub = (ViewStub) activity.findViewById(R.id.net_broken_hint);
        _context = activity;
        this.activity = activity;
    }

    public NetBrokenHintUtils(View view) {
        _Stub = (ViewStub) view.findViewById(R.id.net_broken_hint);
        _context = view.getContext();
        _parentView = view;
    }

    public void showNetHint() {
        if (_Stub == null && _StubContent == null) {
            return;
        }

        // A stub with no parent has already been replaced in the hierarchy, so it is looked up
        // again from whichever root the constructor stored.
        if (_Stub != null && _Stub.getParent() == null) {
            // activity is set only by the Activity constructor; otherwise the view constructor
            // stored _parentView.
            if (activity == null) {
                _Stub = (ViewStub) _parentView.findViewById(R.id.net_broken_hint);
            } else {
                _Stub = (ViewStub) activity.findViewById(R.id.net_broken_hint);
            }
        }

        // Inflates only once, and the inflated view keeps this object as its click listener.
        if (_StubContent == null) {
            _StubContent = _Stub.inflate();
            _StubContent.setOnClickListener(this);
        }

        _StubContent.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing before the first showNetHint, since no content exists yet.
     */
    public void hideNetHint() {
        if (_StubContent != null) {
            _StubContent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
        _context.startActivity(mIntent);
    }

    public ViewStub get_Stub() {
        return _Stub;
    }

    public void set_Stub(ViewStub _Stub) {
        this._Stub = _Stub;
    }

}
