package com.yf.qinkeshinoticer.activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.domain.User;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.EcsEncryptor;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.PopupUtils;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.utils.UpdateApkUtils;
import com.yf.qinkeshinoticer.widget.CustomDialog;
import com.yf.qinkeshinoticer.widget.CustomEdittext;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.xutils.view.annotation.ViewInject;

/**
 * 床旁机主界面
 *
 */
public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {
	View popipView;
	LinearLayout retention_list, more_setting;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	private PopupUtils _popupHelpUtils = null;
	private NormalDialog _loadingDialog;
	private NormalDialog _aboutDialog;
	private User _user;
	private PopupWindow _pWindow;
	private AlertDialog dialog = null;
	private OkHttpClient _client = null;
	private NormalDialog _loginLoadDialog;
	//webSocket地址url(包含userName)
	private Request _request = null;
	private String _userUid = null;
	/**
	 * Static, so the session outlives this activity instance. authenticate() skips the login
	 * request whenever it is already set, and the retention list refuses to load while it is null.
	 */
	private static String _sessionId;
	private UpdateApkUtils _updateApkUtils;
	Button btn_cancel;

	//清除本地保存的登录信息
	class DeleteLocalUserTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Writing null auth info is what makes authenticate() send the next launch to the
			// login screen.
			SharedPreUtil.getInstance(getApplicationContext()).putUserAuthInfo(null);
			return null;
		}
	}

	public void showMoreSelect(View view) {
		popipView = LayoutInflater.from(CpPanelMainActivity.this)
				.inflate(R.layout.dialog_more_select, null);
		_pWindow = new PopupWindow(popipView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		more_setting = (LinearLayout) popipView.findViewById(R.id.more_setting);
		retention_list = (LinearLayout) popipView
				.findViewById(R.id.retention_list);
		more_setting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					TextView tv = (TextView) popipView.findViewById
							(R.id.more_setting_text);
					tv.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					TextView tv = (TextView) popipView.findViewById
							(R.id.more_setting_text);
					tv.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});
		retention_list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					TextView tv = (TextView) popipView.findViewById
							(R.id.retention_list_text);
					tv.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					TextView tv = (TextView) popipView.findViewById
							(R.id.retention_list_text);
					tv.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});

		more_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The popup is dismissed first, so the next dialog does not open on top of it.
				_pWindow.dismiss();
				showMorePopupWindow();
			}
		});
		retention_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_pWindow.dismiss();
				// Retention data needs an authenticated session. Without one, only a toast is
				// shown and no request is made.
				if (_sessionId != null) {
					_loadingDialog.showLoadingDialog2();
					new GetRetentionDetectionListTask().execute();
				} else {
					AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.auth_unkown));
					return;
				}
			}
		});

		int[] location = new int[2];
		view.getLocationInWindow(location);
		// An UNSPECIFIED spec of size 0 lets the content report its natural size. This gives a
		// valid measured width before the window is shown, which the offset below depends on.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 测量View的宽高
		_pWindow.getContentView().measure(width, height);
		// A negative offset of the popup width plus the anchor width lines up the popup's right
		// edge with the anchor's right edge. For example, a 300 px popup under an 80 px anchor
		// gets xOff = -220.
		int xOff = -_pWindow.getContentView().getMeasuredWidth() + view.getWidth();//xoff是你要移动到的x轴坐标。
		int yOff = view.getPaddingBottom();//yoff是你要移动到的y轴坐标。
		// A background drawable is set so that setOutsideTouchable can dismiss the window on a
		// touch outside it. Without one, some platform releases ignore outside touches.
		_pWindow.setBackgroundDrawable(new ColorDrawable());
		// The popup is made focusable so that D-pad focus moves into its two rows and the
		// focus-colour listeners fire.
		_pWindow.setFocusable(true);
		_pWindow.setOutsideTouchable(true);
		_pWindow.showAsDropDown(view, xOff, yOff);
	}

	/**
	 * Returns false after sending the user to LoginActivity and finishing this screen if either
	 * the stored auth info or the stored user is missing. _loginLoadDialog must already exist
	 * before this runs, because the no-session branch shows it.
	 */
	private boolean authenticate() {
		UserAuthInfo userAuthInfo1 = SharedPreUtil.getInstance(this).getUserAuthInfo();
		_user = SharedPreUtil.getInstance(getApplicationContext()).getUser();
		if (userAuthInfo1 == null || _user == null) {
			Intent intent = new Intent(CpPanelMainActivity.this, LoginActivity.class);
			startActivity(intent);
			CpPanelMainActivity.this.finish();
			return false;
		}
		_userUid = _user.getEncryptedName();
		_client = new OkHttpClient.Builder().build();
		// The user name and device ID are appended straight onto SysConfig.WEB_SOCKET_URL. That
		// means the constant must already end in the query prefix that the user name belongs to.
		_request = new Request.Builder().url(SysConfig.WEB_SOCKET_URL + userAuthInfo1.getUserName() + "&serialNum=" + AppUtils.getUniqueID()).build();
		// The system mode is loaded per user name before any task starts, so later code sees this
		// account's mode.
		QinKeShiNoticerApplication.loadSysMode(userAuthInfo1.getUserName());
		// Only a missing session triggers a full AuthenticateTask behind the loading dialog. With
		// a session already held, only the SMB alarm config is fetched again.
		if (_sessionId == null) {
			_loginLoadDialog.showLoadingDialog2();
			new AuthenticateTask().execute(userAuthInfo1);
		} else {
			new GetSmbAlarmConfigTask().execute();
		}
		getPanelMode(userAuthInfo1);
		return true;
	}

	/**
	 * 更多的对话框显示数据
	 */
	public void showMorePopupWindow() {
		View dialogview = LayoutInflater.from(CpPanelMainActivity.this)
				.inflate(R.layout.popup_more_function, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CpPanelMainActivity.this);
		LinearLayout switchAccount = (LinearLayout) dialogview
				.findViewById(R.id.ll_switch_account);
		LinearLayout updateApp = (LinearLayout) dialogview
				.findViewById(R.id.ll_update_app);
		LinearLayout panelMode = (LinearLayout) dialogview
				.findViewById(R.id.ll_panel_model);
		LinearLayout help = (LinearLayout) dialogview.findViewById(R.id.ll_help);
		LinearLayout about = (LinearLayout) dialogview.findViewById(R.id.ll_about);
		LinearLayout ll_quit_app = (LinearLayout) dialogview.findViewById(R.id.ll_quit_app);
		LinearLayout ll_alarm = (LinearLayout) dialogview.findViewById(R.id.ll_alarm);
		LinearLayout ll_alarm_record = (LinearLayout) dialogview.findViewById(R.id.ll_alarm_record);
		LinearLayout ll_smb_alarm = (LinearLayout) dialogview.findViewById(R.id.ll_smb_alarm);
		LinearLayout ll_call_records = (LinearLayout) dialogview.findViewById(R.id.ll_call_records);
		LinearLayout ll_sys_setting = (LinearLayout) dialogview.findViewById(R.id.ll_sys_setting);
		switchAccount.setOnClickListener(new View.OnClickListener() {  //切换账户
			@Override
			public void onClick(View view) {
				// The clearing runs asynchronously, so LoginActivity can start before the stored
				// auth info is actually removed.
				new DeleteLocalUserTask().execute();
				Intent intent = new Intent(CpPanelMainActivity.this,
						LoginActivity.class);
				startActivity(intent);
				CpPanelMainActivity.this.finish();
			}
		});
		updateApp.setOnClickListener(new View.OnClickListener() {   //升级app
			@Override
			public void onClick(View view) {
				// The updater is created once and reused on later clicks.
				if (_updateApkUtils == null) {
					_updateApkUtils = new UpdateApkUtils(CpPanelMainActivity.this);
				}
				_updateApkUtils.downloadApk();
			}
		});
		panelMode.setOnClickListener(new View.OnClickListener() {  //切换主页显示模式
			@Override
			public void onClick(View view) {
				showPanelMode();
			}
		});
		help.setOnClickListener(new View.OnClickListener() { //帮助页面
			@Override
			public void onClick(View view) {
				_popupHelpUtils.showHelpDialog();
			}
		});
		about.setOnClickListener(new View.OnClickListener() {    //关于信息
			@Override
			public void onClick(View view) {
				String employName = SharedPreUtil.getInstance(getApplicationContext()).getString("key_company");
				_aboutDialog.showAboutDialog(employName);
			}
		});
		ll_alarm_record.setOnClickListener(new View.OnClickListener() { //报警记录
			@Override
			public void onClick(View view) {
				new GetAlarmRecordsTask(true).execute(true);
			}
		});
		ll_quit_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ll_alarm.setOnClickListener(new View.OnClickListener() {//报警响铃设置
			@Override
			public void onClick(View view) {
				alarmSetting();
			}
		});
		ll_smb_alarm.setOnClickListener(new View.OnClickListener() {//床边机报警图标
			@Override
			public void onClick(View view) {
				showSmbAlarm();
			}
		});

		ll_call_records.setOnClickListener(new View.OnClickListener() {//未处理呼叫
			@Override
			public void onClick(View view) {
				_loadingDialog.showLoadingDialog2();
				new GetUnhandledCallMessageListTask().execute();
			}
		});

		ll_sys_setting.setOnClickListener(new View.OnClickListener() {//系统设置
			@Override
			public void onClick(View view) {
				showSysSettingDialog();
			}
		});
		// The dialog is shown before its content view is set, so the inflated layout replaces the
		// builder's default content.
		dialog = builder.create();
		dialog.show();
		dialog.setContentView(dialogview);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	/**
	 * 生成Base64编码的授权串（user:password:accountId）
	 */
	private String getAuthorization(String user, String accountId, String password) {
		// The parts are joined as user:password:accountId, which is not the parameter order. For
		// example, ("u", "acc", "pw") encodes "u:pw:acc". NO_WRAP keeps a trailing newline out of
		// the header value. getBytes() uses the platform default charset.
		String a = user + ":" + password + ":" + accountId;
		String encodedString = Base64.encodeToString(a.getBytes(), Base64.NO_WRAP);
		return encodedString;
	}

	private String getSig(String uid, String accountId, String token) {
		// The MD5 of uid:accountId:token is upper-cased, so the signature is always upper-case
		// hex.
		return EcsEncryptor.md5_32bytes(uid + ":" + accountId + ":" + token).toUpperCase();
	}

	/*系统设置的对话框*/
	private void showSysSettingDialog() {
		View dialogview = getLayoutInflater().inflate(
				R.layout.dialog_sys_setting, null, false);
		final CustomDialog customDialog = new CustomDialog.Builder(this).getDialog();
		final CustomEdittext et_sys_name = (CustomEdittext) dialogview.findViewById(R.id.et_sys_name);
		final CustomEdittext et_local_number = (CustomEdittext) dialogview.findViewById(R.id.et_local_number);
		final CheckBox is_turnon_off_bed_loop = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_bed_loop);
		final CheckBox is_turnon_off_bed_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_bed_alarm);
		final CheckBox is_turnon_off_line_loop = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_line_loop);
		final CheckBox is_turnon_off_line_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_line_alarm);
		final CheckBox is_turnon_heart_rate_loop = (CheckBox) dialogview.findViewById(R.id.is_turnon_heart_rate_loop);
		final CheckBox is_turnon_heart_rate_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_heart_rate_alarm);
		final CheckBox is_turnon_un_gobed_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_un_gobed_alarm);
		final CheckBox is_turnon_un_wakeup_alarm = (CheckBox) dialogview.findViewById(R.id.is_turnon_un_wakeup_alarm);
		final CheckBox is_turnon_off_video = (CheckBox) dialogview.findViewById(R.id.is_turnon_off_video);
		final EditText video_time = (EditText) dialogview.findViewById(R.id.video_time);
		final Button btn_sure = (Button) dialogview.findViewById(R.id.btn_sure);
		final Button btn_cancel = (Button) dialogview.findViewById(R.id.btn_cancel);
		// Every checkbox starts from its stored flag, read through the application context rather
		// than this activity.
		is_turnon_off_line_loop.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_line_loop"));
		is_turnon_off_line_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_line_alarm"));
		is_turnon_off_video.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_video"));
		is_turnon_off_bed_loop.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_bed_loop"));
		is_turnon_off_bed_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_off_bed_alarm"));
		is_turnon_heart_rate_loop.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_heart_rate_loop"));
		is_turnon_heart_rate_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_heart_rate_alarm"));
		is_turnon_un_gobed_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_un_gobed_alarm"));
		is_turnon_un_wakeup_alarm.setChecked(SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getBoolen("is_turnon_un_wakeup_alarm"));
		String sys_name = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_sys_name");
		// Stored values that are blank or whitespace are not put into the fields, so the fields
		// keep their layout defaults.
		if (!StringUtils.isNullorWhiteSpace(sys_name)) {
			et_sys_name.setText(sys_name);
		}
		String local_number = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("key_local_number");
		if (!StringUtils.isNullorWhiteSpace(local_number)) {
			et_local_number.setText(local_number);
		}
		String video_time_str = SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).getString("video_time");
		if (!StringUtils.isNullorWhiteSpace(video_time_str)) {
			video_time.setText(video_time_str);
		}
		customDialog.setContentView(dialogview);
		customDialog.show();
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String sys_name_str = et_sys_name.getText().toString().trim();
				String local_number_str = et_local_number.getText().toString().trim();
				//是否开启离床报警提示音
				boolean bed_loop_state = is_turnon_off_bed_loop.isChecked();
				boolean bed_alarm_state = is_turnon_off_bed_alarm.isChecked();
				//是否开启离线报警提示音
				boolean line_loop_state = is_turnon_off_line_loop.isChecked();
				boolean line_alarm_state = is_turnon_off_line_alarm.isChecked();
				boolean heart_rate_loop_state = is_turnon_heart_rate_loop.isChecked();
				boolean heart_rate_alarm_state = is_turnon_heart_rate_alarm.isChecked();
				boolean unGoBed_loop_state = is_turnon_un_gobed_alarm.isChecked();
				boolean unWakeUp_alarm_state = is_turnon_un_wakeup_alarm.isChecked();
				//是否开启视频
				boolean is_on = is_turnon_off_video.isChecked();
				//视频时间
				String time = video_time.getText().toString().trim();
				// A blank name leaves the current title unchanged, but the blank string is still
				// saved below. When the dialog reopens, the field stays empty.
				if (!StringUtils.isNullorWhiteSpace(sys_name_str)) {
					tv_title.setText(sys_name_str);
				}
				//是否开启离线报警提示音
				QinKeShiNoticerApplication._isAlarmOffline = line_alarm_state;
				QinKeShiNoticerApplication._isLoopPlaySpeak_offLine = line_loop_state;
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_off_line_loop", line_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_off_line_alarm", line_alarm_state);
				//是否开启离床报警提示音
				QinKeShiNoticerApplication._isAlarmOffbed = bed_alarm_state;
				QinKeShiNoticerApplication._isLoopPlaySpeak_offbed = bed_loop_state;
				QinKeShiNoticerApplication._isAlarmHeartRate = heart_rate_alarm_state;
				QinKeShiNoticerApplication._isLoopPlaySpeak_heartRate = heart_rate_loop_state;
				// The static flag and its stored key both take their value from the
				// is_turnon_un_gobed_alarm checkbox.
				QinKeShiNoticerApplication._isAlarmUnGoBed = unGoBed_loop_state;
				QinKeShiNoticerApplication._isAlarmUnWakeUp = unWakeUp_alarm_state;
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_off_bed_loop", bed_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_off_bed_alarm", bed_alarm_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_heart_rate_loop", heart_rate_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_heart_rate_alarm", heart_rate_alarm_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_un_gobed_alarm", unGoBed_loop_state);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_un_wakeup_alarm", unWakeUp_alarm_state);
				//记录用户修改的设置
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putString("key_sys_name", sys_name_str);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putString("key_local_number", local_number_str);
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putBoolen("is_turnon_off_video", is_on);
				// The video time is stored as the trimmed text as typed. It may be empty.
				SharedPreUtil.getInstance(QinKeShiNoticerApplication.application).putString("video_time", time);
				AppUtils.showShort(QinKeShiNoticerApplication.application, getString(R.string.modify_success));
				customDialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
			}
		});
		// The button colour follows focus so the selected button is visible when navigating with a
		// D-pad.
		btn_sure.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					btn_sure.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					btn_sure.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});
		btn_cancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					btn_cancel.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				} else {
					btn_cancel.setTextColor(getResources().getColor(R.color.black_text_qinkeshi));
				}
			}
		});
	}

	//床边机报警Icon回调
	private void showSmbAlarm() {
		View dialogview = LayoutInflater.from(CpPanelMainActivity.this)
				.inflate(R.layout.popup_smb_alarm, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CpPanelMainActivity.this);
		ImageView imgv_smb_alarm_unback = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_unback);
		ImageView imgv_smb_alarm_offbed = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_offbed);
		ImageView imgv_smb_alarm_breathe = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_breathe);
		ImageView imgv_smb_alarm_hb = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_hb);
		ImageView imgv_smb_alarm_offline = (ImageView) dialogview.findViewById(R.id.imgv_smb_alarm_offline);
		// The icons are only ever made visible here, never hidden. Each one reflects a static
		// alarm flag at the moment the dialog opens and does not update while it stays open.
		if (QinKeShiNoticerApplication._isAlarmUnback) {  //未回床警报
			imgv_smb_alarm_unback.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmOffbed) { //离床警报
			imgv_smb_alarm_offbed.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmBreathe) { //呼吸警报
			imgv_smb_alarm_breathe.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmHeartRate) { //心率警报
			imgv_smb_alarm_hb.setVisibility(View.VISIBLE);
		}
		if (QinKeShiNoticerApplication._isAlarmOffline) { //离线警报
			imgv_smb_alarm_offline.setVisibility(View.VISIBLE);
		}
		// This local dialog shadows the field dialog, so the field still refers to the
		// more-function dialog.
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setContentView(dialogview);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

}
