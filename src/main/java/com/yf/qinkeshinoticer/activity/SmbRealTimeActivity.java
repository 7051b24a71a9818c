/*
 * Shows live data for one monitored person's mattress. A waveform chart is fed from the UDP
 * waveform server at the configured host and port, and a per-minute state panel polls the server.
 * The person arrives as a serialized ConcernPersonMsg extra: its cid selects the state data, and
 * its mattressId, read as hex MAC text, addresses the waveform stream. Both fragments are
 * committed before the chart is initialised and started, and onRestart starts the chart again.
 */
package com.yf.qinkeshinoticer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.domain.ConcernPersonMsg;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.JacksonUtil;
import com.yf.smblib.domain.SMBPerMinuteRecord;
import com.yf.smblib.fragment.CardioChartFragment;
import com.yf.smblib.fragment.SmbRealTimeStateFragment;
import com.yf.smblib.listener.SmbRealTimeStateRequestListener;

import org.codehaus.jackson.type.TypeReference;

import rx.functions.Func1;

/**
 * 床垫实时波形与实时状态: 上方为心冲击波形(UDP 波形服务器)，下方为每分钟的在床/体动状态(服务器 getRtData)
 */
public class SmbRealTimeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smb_real_time);
		final ConcernPersonMsg concernPerson = (ConcernPersonMsg) getIntent().getSerializableExtra("ConcernPersonMsg");
		((TextView) findViewById(R.id.tv_cp_name)).setText(concernPerson.getConcernPersonName());

		CardioChartFragment cardioChartFragment = CardioChartFragment.newInstance(getResources().getColor(R.color.white));
		SmbRealTimeStateFragment stateFragment = SmbRealTimeStateFragment.newInstance();
		// The state fragment calls this on each tick; it fetches the raw state JSON using the
		// panel's current session id at that moment.
		stateFragment.setFunc1(new Func1<Long, String>() {
			@Override
			public String call(Long tick) {
				return ECSService.getRtData(CpPanelMainActivity.getSessionId(), concernPerson.getCid());
			}
		}, concernPerson.getMattressId());
		stateFragment.setSmbRealTimeStateRequestListener(new SmbRealTimeStateRequestListener() {
			@Override
			public SMBPerMinuteRecord convert(String rawData) {
				// A reply that fails to parse, or whose code is not success, becomes null instead
				// of an exception.
				try {
					RetTemplate<SMBPerMinuteRecord> ret = JacksonUtil.getObjMapperInst().readValue(rawData,
							new TypeReference<RetTemplate<SMBPerMinuteRecord>>() {
							});
					return "success".equals(ret.getRetCode()) ? ret.getRetValue() : null;
				} catch (Exception e) {
					return null;
				}
			}
		});
		// commitNow attaches both fragments synchronously, so init and startRequest below act on
		// attached fragments.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_cardio, cardioChartFragment)
				.add(R.id.fl_state, stateFragment).commitNow();

		byte[] mac = macBytes(concernPerson.getMattressId());
		cardioChartFragment.init(mac, SysConfig.WAVEFORM_SERVER_HOST, SysConfig.WAVEFORM_SERVER_PORT);
		// An id with no hex digits gives an empty MAC; the chart is then initialised but never
		// asked for data.
		if (mac.length > 0) {
			cardioChartFragment.startRequest();
		}
	}

	// 波形碎片在 onStop 时停止请求，回到前台时重新开始
	@Override
	protected void onRestart() {
		super.onRestart();
		ConcernPersonMsg concernPerson = (ConcernPersonMsg) getIntent().getSerializableExtra("ConcernPersonMsg");
		if (macBytes(concernPerson.getMattressId()).length > 0) {
			((CardioChartFragment) getSupportFragmentManager().findFragmentById(R.id.fl_cardio)).startRequest();
		}
	}

	/** 床垫 ID 为其 MAC 的十六进制文本(可带 ':')，每两位一个字节 */
	private static byte[] macBytes(String mattressId) {
		// Non-hex characters are stripped, and digit pairs become bytes: "AA:BB:CC:01:02:03"
		// becomes "AABBCC010203" and then six bytes 0xAA, 0xBB, 0xCC, 0x01, 0x02, 0x03. With an
		// odd digit count, length/2 rounds down and the last digit is dropped.
		String hex = mattressId.replaceAll("[^0-9A-Fa-f]", "");
		byte[] mac = new byte[hex.length() / 2];
		for (int i = 0; i < mac.length; i++) {
			mac[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return mac;
	}
}
