package com.yf.qinkeshinoticer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.tv.leanback.recycle.RecyclerViewTV;
import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.adapter.AlarmRecordsAdapter;
import com.yf.qinkeshinoticer.adapter.IpcAlarmSettingAdapter;
import com.yf.qinkeshinoticer.common.service.SoundService;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.domain.IpCamera;
import com.yf.qinkeshinoticer.domain.UserAuthInfo;
import com.yf.qinkeshinoticer.event.AlarmEvent;
import com.yf.qinkeshinoticer.global.NpcCommon;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.utils.DBManagerUtil;
import com.yf.qinkeshinoticer.utils.NormalDialog;
import com.yf.qinkeshinoticer.utils.SharedPreUtil;
import com.yf.qinkeshinoticer.utils.StringUtils;
import com.yf.qinkeshinoticer.widget.CustomTextView;
import com.yf.qinkeshinoticer.widget.anim.SwingAnimation;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.xutils.ex.DbException;

public class CpPanelMainActivity extends FragmentActivity implements RecyclerViewTV.OnItemListener, AdapterView.OnItemSelectedListener {

	private NormalDialog _loadingDialog;
	Button btn_cancel;
	Button btn_alarm;
	ImageView imgv_alarm;
	TextView tv_alarm_type;
	TextView tv_alarm_time;
	TextView tv_area;
	TextView tv_channel;
	TextView tv_devId;
	TextView tv_unchecked_alarm;
	TextView tv_unchecked_alarm_record;
	TextView tv_all_alarm_record;
	CustomTextView tv_cp_name;
	TextView tv_alarm_title;
	private ArrayList<ConcernPersonMsg> _cpMsg = null;
	private AlertDialog alarmDailog = null;
	private AlertDialog _alarmSettingDialog = null;
	private NormalDialog _alarmSwitchDialog = null;
	LinearLayout ll_unchecked_alarm_record;
	private SwingAnimation _swingAnimation = null;
	private ArrayList<IpCamera> ipCameraList = new ArrayList<IpCamera>();
	private IpcAlarmSettingAdapter adapter = null;
	private IpCamera _ipCamera = null;
	/**
	 * Set while a camera alarm-info reply is awaited after an item is chosen in the camera dialog.
	 */
	private boolean _isWaitAlarmInfoCallBack = false;
	private Button btn_alarm_close;
	private Button btn_alarm_open;
	private AlertDialog alarmRecordsDailog;
	/**
	 * Number of unchecked alarms shown in the popups; decremented each time an alarm popup is
	 * dismissed.
	 */
	private int _uncheckAlarmRecords = 0;
	/**
	 * Current panel mode; showPanelMode recognises 5, 8 and 10.
	 */
	private int _panelMode = 8;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Marks every event in the first list argument as checked and saves it; a DbException stops
	 * the loop, leaving later events unsaved.
	 */
	class UpdateAlarmRecordsTask extends AsyncTask<List<AlarmEvent>, Void, Void> {
		@Override
		@SafeVarargs
		protected final Void doInBackground(List<AlarmEvent>... params) {
			try {
				for (int i = 0; i < params[0].size(); i++) {
					params[0].get(i).setChecked(true);
					DBManagerUtil.getDBInstance().saveOrUpdate(params[0].get(i));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Stores the chosen panel mode as an int under the user's encrypted name in shared
	 * preferences, off the UI thread.
	 */
	class SavePanelModeTask extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			UserAuthInfo userAuthInfo = SharedPreUtil.getInstance(CpPanelMainActivity.this).getUserAuthInfo();
			SharedPreUtil.getInstance(CpPanelMainActivity.this).putInt(userAuthInfo.getEncryptedName(), params[0]);
			return null;
		}

	}

	/**
	 * 切换面板显示模式
	 */
	private void showPanelMode() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_panel_mode_setting, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final ImageView imgv_big_mode = (ImageView) view.findViewById(R.id.imgv_big_mode);
		final TextView tv_big_mode = (TextView) view.findViewById(R.id.tv_big_mode);
		final ImageView imgv_normal_mode = (ImageView) view.findViewById(R.id.imgv_normal_mode);
		final TextView tv_normal_mode = (TextView) view.findViewById(R.id.tv_normal_mode);
		final ImageView imgv_small_mode = (ImageView) view.findViewById(R.id.imgv_small_mode);
		final TextView tv_small_mode = (TextView) view.findViewById(R.id.tv_small_mode);
		// Panel modes are 5 (small), 8 (normal, the default) and 10 (big); any other value leaves
		// all marks hidden and focus unset.
		switch (_panelMode) {
		case 5:
			imgv_small_mode.setVisibility(View.VISIBLE);
			tv_small_mode.requestFocus();
			break;
		case 8:
			imgv_normal_mode.setVisibility(View.VISIBLE);
			tv_normal_mode.requestFocus();
			break;
		case 10:
			imgv_big_mode.setVisibility(View.VISIBLE);
			tv_big_mode.requestFocus();
			break;

		default:
			break;
		}
		tv_big_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgv_big_mode.setVisibility(View.VISIBLE);
				imgv_normal_mode.setVisibility(View.INVISIBLE);
				imgv_small_mode.setVisibility(View.INVISIBLE);
				// The mode is saved only when it differs from _panelMode; _panelMode itself is not
				// updated here.
				if (_panelMode != 10) {
					new SavePanelModeTask().execute(10);
				}
			}
		});
		tv_normal_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgv_big_mode.setVisibility(View.INVISIBLE);
				imgv_normal_mode.setVisibility(View.VISIBLE);
				imgv_small_mode.setVisibility(View.INVISIBLE);
				if (_panelMode != 8) {
					new SavePanelModeTask().execute(8);
				}
			}
		});
		tv_small_mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgv_big_mode.setVisibility(View.INVISIBLE);
				imgv_normal_mode.setVisibility(View.INVISIBLE);
				imgv_small_mode.setVisibility(View.VISIBLE);
				if (_panelMode != 5) {
					new SavePanelModeTask().execute(5);
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		// setContentView is called after show, which replaces the whole dialog window content with
		// the inflated layout.
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	/**
	 * 查看报警记录
	 * 
	 */
	private void showAlarmRecordsDialog(boolean isAllRecords, List<AlarmEvent> alarmEvents) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_alarm_records, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		LinearLayout ll_unchecked_alarm = (LinearLayout) view.findViewById(R.id.ll_unchecked_alarm);
		tv_unchecked_alarm = (TextView) view.findViewById(R.id.tv_unchecked_alarm);
		tv_unchecked_alarm
				.setText(getResources().getString(R.string.unchecked_record) + "：" + String.valueOf(_uncheckAlarmRecords));
		tv_alarm_title = (TextView) view.findViewById(R.id.tv_alarm_title);
		AlarmRecordsAdapter adapter = null;
		if (isAllRecords) {
			ll_unchecked_alarm.setVisibility(View.VISIBLE);
			tv_alarm_title.setText(getResources().getString(R.string.all_record));
			adapter = new AlarmRecordsAdapter(alarmEvents, this);
		} else {
			ll_unchecked_alarm.setVisibility(View.INVISIBLE);
			tv_alarm_title.setText(getResources().getString(R.string.unchecked_record));
			adapter = new AlarmRecordsAdapter(alarmEvents, this);
		}
		listView.setAdapter(adapter);
		alarmRecordsDailog = builder.create();
		alarmRecordsDailog.show();
		ll_unchecked_alarm.setOnClickListener(clickListener);
		// Final copy so the dismiss listener can pass the same list to the update task.
		final List<AlarmEvent> alarmEvent = alarmEvents;
		alarmRecordsDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (tv_unchecked_alarm_record != null) {
					tv_unchecked_alarm_record.setText(getResources().getString(R.string.unchecked_record) + "："
							+ String.valueOf(_uncheckAlarmRecords));
				}
				// Only the unchecked-records view marks its events as checked on close; viewing
				// all records changes nothing in the database.
				if (!isAllRecords) {
					new UpdateAlarmRecordsTask().execute(alarmEvent);
				}
			}
		});
		alarmRecordsDailog.setContentView(view);
		alarmRecordsDailog.setCanceledOnTouchOutside(true);
		alarmRecordsDailog.setCancelable(true);
	}

	/**
	 * 警告弹框
	 */
	private void showAlarmDialog(final AlarmEvent alarmEvent, final int devId, final boolean isLeave, final int alarmType, final int channelId, final int areaId,
			final String timeMillis) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_alarm_warming, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		imgv_alarm = (ImageView) view.findViewById(R.id.imgv_alarm);
		tv_alarm_type = (TextView) view.findViewById(R.id.tv_alarm_type);
		tv_area = (TextView) view.findViewById(R.id.tv_area);
		tv_channel = (TextView) view.findViewById(R.id.tv_channel);
		tv_devId = (TextView) view.findViewById(R.id.tv_devId);
		tv_alarm_time = (TextView) view.findViewById(R.id.tv_alarm_time);
		tv_all_alarm_record = (TextView) view.findViewById(R.id.tv_all_alarm_record);
		tv_unchecked_alarm_record = (TextView) view.findViewById(R.id.tv_unchecked_alarm_record);
		tv_cp_name = (CustomTextView) view.findViewById(R.id.tv_cp_name);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_alarm = (Button) view.findViewById(R.id.btn_alarm);
		ll_unchecked_alarm_record = (LinearLayout) view.findViewById(R.id.ll_unchecked_alarm_record);
		tv_alarm_title = (TextView) view.findViewById(R.id.tv_alarm_title);
		setAlarmDialogWidget(devId, isLeave, alarmType, channelId, areaId, timeMillis);
		tv_all_alarm_record.setOnClickListener(clickListener);
		ll_unchecked_alarm_record.setOnClickListener(clickListener);
		btn_cancel.setOnClickListener(clickListener);
		btn_alarm.setOnClickListener(clickListener);
		btn_cancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_cancel.setBackgroundResource(R.drawable.btn_fill_background);
					btn_cancel.setTextColor(Color.WHITE);
				} else {
					btn_cancel.setBackgroundResource(R.drawable.btn_frame_background);
					btn_cancel.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				}
			}
		});
		btn_alarm.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_alarm.setBackgroundResource(R.drawable.btn_fill_background);
					btn_alarm.setTextColor(Color.WHITE);
				} else {
					btn_alarm.setBackgroundResource(R.drawable.btn_frame_background);
					btn_alarm.setTextColor(getResources().getColor(R.color.actionbar_res_color));
				}
			}
		});
		imgv_alarm.startAnimation(_swingAnimation);
		try {
			alarmDailog = builder.create();
			alarmDailog.show();
			alarmDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Dismissing again from inside onDismiss is harmless because the dialog is
					// already dismissed.
					alarmDailog.dismiss();
					// The unchecked counter never goes below zero, even when alarms are dismissed
					// more often than they were counted.
					if (_uncheckAlarmRecords > 0) {
						_uncheckAlarmRecords--;
					}
					// Closing the alarm popup marks this one event as checked in the database and
					// tells SoundService to stop playing.
					List<AlarmEvent> alarmEvents = new ArrayList<>();
					alarmEvents.add(alarmEvent);
					new UpdateAlarmRecordsTask().execute(alarmEvents);
					Intent intent = new Intent(CpPanelMainActivity.this, SoundService.class);
					intent.putExtra("playing", false);
					startService(intent);
				}
			});
			alarmDailog.setContentView(view);
			alarmDailog.setCanceledOnTouchOutside(true);
			alarmDailog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
			if (alarmDailog != null) {
				alarmDailog.dismiss();
			}
		}

	}

	/**
	 * 弹窗控件赋值
	 */
	private void setAlarmDialogWidget(int devId, boolean isLeave, int alarmType, int channelId, int areaId, String timeMillis) {
		tv_cp_name.setText(getBindIpcCpName(String.valueOf(devId)));
		// timeMillis must be a decimal epoch-millisecond string; Long.parseLong throws
		// NumberFormatException otherwise, and it is not caught here.
		tv_alarm_time.setText(sdf.format(new Date(Long.parseLong(timeMillis))));
		tv_devId.setText(String.valueOf(devId));
		tv_unchecked_alarm_record
				.setText(getResources().getString(R.string.unchecked_record) + "：" + String.valueOf(_uncheckAlarmRecords));
		tv_alarm_type.setText(String.valueOf(alarmType));
	}

	/**
	 * IPC设置报警
	 * 
	 */
	private void alarmSetting() {
		ipCameraList.clear();
		boolean isExistCarmera = false;
		_loadingDialog.showLoadingDialog2();
		for (ConcernPersonMsg concernPersonMsg : _cpMsg) {
			String ipCameraId = concernPersonMsg.getCameraId();
			String ipCameraPwd = concernPersonMsg.getCameraPwd();
			// Persons with a blank camera id or password are skipped, so a camera is listed only
			// when both are present.
			if (!StringUtils.isNullorWhiteSpace(ipCameraId, ipCameraPwd)) {
				isExistCarmera = true;
				IpCamera ipCamera = new IpCamera();
				ipCamera.setIpCameraId(ipCameraId);
				ipCamera.setIpCameraPwd(ipCameraPwd);
				ipCamera.setLockSwitch(-1);
				// contains relies on IpCamera equality; the loop below then matches by camera id
				// alone, so several concern persons sharing one camera end up in a single entry
				// whose name map gains one cid-to-name pair per person.
				if (ipCameraList.contains(ipCamera)) {
					for (IpCamera ipcamera : ipCameraList) {
						if (ipcamera.getIpCameraId().equals(ipCamera.getIpCameraId())) {
							ipcamera.getCpNameMap().put(concernPersonMsg.getCid(), concernPersonMsg.getConcernPersonName());
						}
					}
				} else {
					// A fresh IpCamera is built just above, so its map is normally empty or null;
					// the null check avoids putting into a missing map.
					HashMap<String, String> cpMap = null;
					if (ipCamera.getCpNameMap() == null) {
						cpMap = new HashMap<>();
					} else {
						cpMap = ipCamera.getCpNameMap();
					}
					cpMap.put(concernPersonMsg.getCid(), concernPersonMsg.getConcernPersonName());
					ipCamera.setCpNameMap(cpMap);
					ipCameraList.add(ipCamera);
				}
			}
		}
		_loadingDialog.dismiss();
		// If no person had a usable camera, a short notice is shown instead of the camera dialog.
		if (!isExistCarmera) {
			AppUtils.showShort(getApplicationContext(), getResources().getString(R.string.have_no_bound_camera));
		} else {
			showCarmeraDialog();
		}
	}

	/**
	 * ipc报警设置弹框
	 */
	private void showCarmeraDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_ipc_alarm_setting, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ListView listView = (ListView) view.findViewById(R.id.lst_ipc_alarm);
		adapter = new IpcAlarmSettingAdapter(this, ipCameraList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					_loadingDialog.showLoadingDialog2();
					// The list position indexes ipCameraList directly, so the adapter must show
					// that list in the same order.
					CpPanelMainActivity.this.sendBindAlarmIdMethod(ipCameraList.get(position));
				}
			}
		});
		alarmDailog = builder.create();
		alarmDailog.show();
		alarmDailog.setContentView(view);
		alarmDailog.setCanceledOnTouchOutside(true);
		alarmDailog.setCancelable(true);
	}

	/**
	 * 设置ipc绑定成功后的报警开关状态
	 */
	private void showIpcAlarmSwitchWidget(String retString[], String cameraId) {
		// Only acts when the reply belongs to the camera currently being configured (_ipCamera,
		// set in sendBindAlarmIdMethod); replies for any other camera are ignored and leave the
		// waiting dialog and its timeout message in place.
		if (_ipCamera.getIpCameraId().equals(cameraId)) {
			int carmeraState = retString.length;
			// 每一个摄像机（不管是否绑定成功），收到状态一次性设置成功之后要关闭dismiss之前弹出的设置中的弹框，否则需要等待超时
			btn_alarm_open.setBackgroundResource(R.drawable.btn_frame_background);
			btn_alarm_open.setTextColor(getResources().getColor(R.color.actionbar_res_color));
			btn_alarm_close.setBackgroundResource(R.drawable.btn_fill_background);
			btn_alarm_close.setTextColor(getResources().getColor(R.color.white));
			int i = 0;
			while (i < carmeraState) {
				if (retString[i].equals(NpcCommon.mThreeNum)) {
					btn_alarm_close.setBackgroundResource(R.drawable.btn_frame_background);
					btn_alarm_close.setTextColor(getResources().getColor(R.color.actionbar_res_color));
					btn_alarm_open.setBackgroundResource(R.drawable.btn_fill_background);
					btn_alarm_open.setTextColor(getResources().getColor(R.color.white));
				}
				i++;
			}
			// Cancelling message 12 and dismissing the waiting dialog here ends the wait as soon
			// as a matching reply arrives; without it the dialog stays up until the 6000 ms
			// message fires.
			handler.removeMessages(12);
			_alarmSwitchDialog.dismiss();
		}

	}

	/**
	 * ipc报警信息弹框
	 */
	private void showIpcAlarmInfoDialog(final IpCamera ipCamera, final String cameraId) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popup_ipc_alarm_receive_state, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		btn_alarm_close = (Button) view.findViewById(R.id.btn_alarm_close);
		btn_alarm_open = (Button) view.findViewById(R.id.btn_alarm_open);
		LinearLayout ll_alarm_switch = (LinearLayout) view.findViewById(R.id.ll_alarm_switch);
		// Fills the switch buttons from the camera's data before the listeners are attached; the
		// camera id must match _ipCamera or nothing is set.
		showIpcAlarmSwitchWidget(ipCamera.getData(), cameraId);
		btn_alarm_close.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_alarm_close.setScaleX(1.2f);
					btn_alarm_close.setScaleY(1.2f);
				} else {
					btn_alarm_close.setScaleX(1f);
					btn_alarm_close.setScaleY(1f);
				}
			}
		});
		btn_alarm_open.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_alarm_open.setScaleX(1.2f);
					btn_alarm_open.setScaleY(1.2f);
				} else {
					btn_alarm_open.setScaleX(1f);
					btn_alarm_open.setScaleY(1f);
				}
			}
		});
		btn_alarm_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_alarmSwitchDialog.showLoadingDialog2();
				// Each press shows the waiting dialog and queues another 6-second timeout message
				// 12.
				handler.sendEmptyMessageDelayed(12, 6000);
			}
		});
		btn_alarm_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_alarmSwitchDialog.showLoadingDialog2();
				handler.sendEmptyMessageDelayed(12, 6000);
			}
		});
		_alarmSettingDialog = builder.create();
		_alarmSettingDialog.show();
		_alarmSettingDialog.setContentView(view);
		_alarmSettingDialog.setCanceledOnTouchOutside(true);
		_alarmSettingDialog.setCancelable(true);
	}

	/**
	 * 显示等待框并等待ipc报警信息回调
	 */
	private void sendBindAlarmIdMethod(final IpCamera ipCamera) {
		_loadingDialog.dismiss();
		_ipCamera = ipCamera;
		_alarmSwitchDialog.showLoadingDialog2();
		// Message 12 acts as the 6-second timeout for the camera reply; showIpcAlarmSwitchWidget
		// removes it when the matching reply comes in.
		handler.sendEmptyMessageDelayed(12, 6000);
		// Set after the timeout is queued; marks that a camera alarm-info reply is now expected.
		_isWaitAlarmInfoCallBack = true;
	}

	/**
	 * 获取ipc绑定的cp姓名(用逗号隔开)
	 */
	private String getBindIpcCpName(String ipcId) {
		StringBuilder cpName = new StringBuilder();
		for (ConcernPersonMsg concernPersonMsg : _cpMsg) {
			String cameraId = concernPersonMsg.getCameraId();
			// Persons with a blank camera id never match, even when ipcId is also blank.
			if (!StringUtils.isNullorWhiteSpace(cameraId) && cameraId.equals(ipcId)) {
				cpName.append(concernPersonMsg.getConcernPersonName());
				cpName.append(",");
			}
		}
		if (cpName.length() > 0) {
			// Removes the trailing comma, e.g. "A,B," becomes "A,B"; with no matches the builder
			// stays empty and an empty string is returned.
			cpName.deleteCharAt(cpName.lastIndexOf(","));
		}
		return cpName.toString();
	}
}
