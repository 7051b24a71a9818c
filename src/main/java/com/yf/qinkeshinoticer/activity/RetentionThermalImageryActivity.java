/*
 * Shows one retention-detection device, identified by the session id and devId passed in the
 * Intent, along with its name and MAC, and lets its three detection parameters be read and
 * changed. GetConfigTask fetches the current values on creation and fills the fields. The confirm
 * button sends the trimmed field texts through UpdateConfigTask. Both tasks parse the reply into a
 * RetTemplate and report the outcome with a toast.
 */
package com.yf.qinkeshinoticer.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.global.RetTemplate;
import com.yf.qinkeshinoticer.utils.AppUtils;
import com.yf.qinkeshinoticer.widget.CustomEdittext;

import java.util.Map;

/**
 * 滞留检测设备: 显示设备名称与 MAC，读取并修改其检测参数(ampNum, humanPara, agcFlag)
 */
public class RetentionThermalImageryActivity extends Activity {

	private String _sessionId;
	private String _devId;
	private CustomEdittext et_amp_num, et_human_para, et_agc_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retention_thermal_imagery);
		_sessionId = getIntent().getStringExtra("session_id");
		_devId = getIntent().getStringExtra("devId");
		((TextView) findViewById(R.id.tv_dev_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.tv_dev_mac)).setText(getIntent().getStringExtra("mac"));
		et_amp_num = (CustomEdittext) findViewById(R.id.et_amp_num);
		et_human_para = (CustomEdittext) findViewById(R.id.et_human_para);
		et_agc_flag = (CustomEdittext) findViewById(R.id.et_agc_flag);
		((Button) findViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values go in the fixed order ampNum, humanPara, agcFlag, which doInBackground
				// forwards by position; empty fields are sent as empty strings.
				new UpdateConfigTask().execute(et_amp_num.getText().toString().trim(),
						et_human_para.getText().toString().trim(), et_agc_flag.getText().toString().trim());
			}
		});
		new GetConfigTask().execute();
	}

	class GetConfigTask extends AsyncTask<Void, Void, RetTemplate> {
		@Override
		protected RetTemplate doInBackground(Void... params) {
			return RetTemplate.jacksonToRetTemplate(ECSService.getRetentionDetectionConfig(_sessionId, _devId));
		}

		@Override
		protected void onPostExecute(RetTemplate ret) {
			// Only a success reply whose value decoded as a Map fills the fields; anything else,
			// including a null parse result, shows no_data and leaves the fields as they were.
			if (ret == null || !"success".equals(ret.getRetCode()) || !(ret.getRetValue() instanceof Map)) {
				AppUtils.showShort(getApplicationContext(), getString(R.string.no_data));
				return;
			}
			Map config = (Map) ret.getRetValue();
			// String.valueOf turns a number such as 3 into "3" and a missing key into the text
			// "null".
			et_amp_num.setText(String.valueOf(config.get("ampNum")));
			et_human_para.setText(String.valueOf(config.get("humanPara")));
			et_agc_flag.setText(String.valueOf(config.get("agcFlag")));
		}
	}

	class UpdateConfigTask extends AsyncTask<String, Void, RetTemplate> {
		@Override
		protected RetTemplate doInBackground(String... params) {
			return RetTemplate.jacksonToRetTemplate(
					ECSService.updateRetentionDetectionConfig(_sessionId, _devId, params[0], params[1], params[2]));
		}

		@Override
		protected void onPostExecute(RetTemplate ret) {
			if (ret != null && "success".equals(ret.getRetCode())) {
				AppUtils.showShort(getApplicationContext(), getString(R.string.modify_success));
				// RESULT_OK tells the calling screen that a change was saved; the activity stays
				// open for further edits.
				setResult(RESULT_OK);
			} else {
				AppUtils.showShort(getApplicationContext(), getString(R.string.err_server));
			}
		}
	}
}
