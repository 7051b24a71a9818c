/*
 * Builds three kinds of AlertDialog on the given context: a looping loading animation, an about
 * box with system name, version and server address, and a pull-to-refresh call records list. Each
 * show method replaces the shared dialog field, so dismiss closes only the most recently shown
 * one. Every dialog is shown before its content view is set, since AlertDialog installs its own
 * layout when first shown and would replace content set earlier.
 */
package com.yf.qinkeshinoticer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.widget.pulldownrefreshlistview.PullDownRefreshListView;

public class NormalDialog {
    /**
     * Latest dialog created by any show method; null until one has been shown.
     */
    public AlertDialog dialog;
    Context context;

    public NormalDialog(Context context) {
        this.context = context;
    }

    public void showLoadingDialog2() {
        ImageView iv = new ImageView(context);
        AnimationDrawable dra;
        try {
            iv.setBackgroundResource(R.drawable.anim_list_loading);
            dra = (AnimationDrawable) iv.getBackground();
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Uses the loading_dialog_builder theme; the animation started below comes from the
            // ImageView background set above.
            dialog = new AlertDialog.Builder(context,R.style.loading_dialog_builder).create();

            dra.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Touching outside does not close the loading dialog; the back key still cancels it, and
        // the cancel listener then dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
        dialog.setContentView(iv);
    }
    
    /**
     * 显示关于上网信息
     * 
     * @param companyName
     */
    public void showAboutDialog(String companyName) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_about, null);
        // Tapping anywhere on the about content closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        TextView versionCodeTxt = (TextView) view.findViewById(R.id.tv_about);
        TextView connectAddressTxt = (TextView) view.findViewById(R.id.tv_ip);
        TextView contentTxt = (TextView) view.findViewById(R.id.content_text);
        TextView titleTxt = (TextView) view.findViewById(R.id.title_text);

        String sysName = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString(
                "key_sys_name");
        // With no stored system name, the title and body come from QksUtils by companyName.
        // Otherwise the name becomes the title and is prefixed to the default about text, e.g.
        // name S gives S followed by about_info_default.
        if (StringUtils.isNullorWhiteSpace(sysName)) {
            titleTxt.setText(QksUtils.getTitleTextByCompany(companyName));
            contentTxt.setText(QksUtils.getAboutInfoByCompany(companyName));
        } else {
            titleTxt.setText(sysName);
            contentTxt.setText(String.format("%s%s", sysName, QinKeShiNoticerApplication.application.getResources()
                    .getString(R.string.about_info_default)));
        }

      // The server address line is hidden only when the primary IP in SysConfig equals this fixed
      // literal.
      if(SysConfig.CONNECT_SERVER_PRIMARY_IP.equals("203.0.113.1")){
          connectAddressTxt.setVisibility(View.GONE);
      }else{
          connectAddressTxt.setVisibility(View.VISIBLE);
      }
        versionCodeTxt.setText(AppUtils.getVersion(context, false));

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
    }

    public interface DialogEventListener {
        void show();
        void dismiss();
    }
    
    /**
     * Returns the list view so the caller can drive refreshing. Loading more by pulling up is
     * turned off, and the adapter and refresh listener are set only when given.
     */
    public PullDownRefreshListView showCallRecordsDialog(BaseAdapter adapter, 
        PullDownRefreshListView.PullRefreshListViewListener refreshListViewListener, final DialogEventListener dialogEventListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_records, null);
        PullDownRefreshListView lv = (PullDownRefreshListView) view.findViewById(R.id.list_view);
        if(adapter != null) {
            lv.setAdapter(adapter);
        }
        lv.setPullLoadEnable(false);
        if (refreshListViewListener != null) {
            lv.setRefreshListViewListener(refreshListViewListener);
        }

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();        
        dialog.setContentView(view);
        
        // show is reported only after the content view is in place.
        if (dialogEventListener != null) {
            dialogEventListener.show();
        }
        
        // The event listener's dismiss fires only through cancellation (back key or outside
        // touch); closing through this class's dismiss method does not call it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (dialogEventListener != null) {
                    dialogEventListener.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.dialog_normal);
        
        return lv;
    }

    /**
     * Description: 隐藏对话框
     * 
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
