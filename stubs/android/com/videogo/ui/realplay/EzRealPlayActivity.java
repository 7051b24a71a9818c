/*
 * Stand-in for the EZ camera SDK (com.videogo), which no registry serves: a plain stand-in for a camera
 * cloud and video player. Written from how this app calls it.
 */
package com.videogo.ui.realplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;

/**
 * Shows which device and camera it would play.
 */
public class EzRealPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZCameraInfo camera = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        // Text only; the real activity plays live video.
        TextView text = new TextView(this);
        text.setTextSize(28);
        text.setText("视频预览: 设备 " + getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID")
                + " 通道 " + (camera == null ? "-" : String.valueOf(camera.getCameraNo())));
        setContentView(text);
    }
}
