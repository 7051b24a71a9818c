/*
 * Checks a server for a newer APK, asks the user whether to update, downloads the file to external
 * storage behind a progress dialog, and then offers to launch the package installer. downloadApk()
 * starts UpgradeApk, which compares the server's version code with the installed one and returns
 * one of four result codes. Its onPostExecute turns that code into a dialog or a toast. Confirming
 * the upgrade dialog starts DownloadApk, with an extra prompt first on a mobile network.
 * DownloadApk streams the file, reports progress, and shows an install prompt that calls install()
 * once every byte has arrived. _customDialog, _file, _length and _recvApkComplete are shared
 * between these steps.
 */
package com.yf.qinkeshinoticer.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yf.qinkeshinoticer.common.ECSService;
import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.domain.ApkInfo;
import com.yf.qinkeshinoticer.global.BgsRetCode;
import com.yf.qinkeshinoticer.widget.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateApkUtils {
	/**
	 * Result codes returned by UpgradeApk.doInBackground and switched on in its onPostExecute.
	 */
	public static final int UPGRADE = 0;
	public static final int KEEP = 1;
	public static final int SERVICE_ERRO = 2;
	public static final int NET_ERRO = 3;
	/**
	 * Sent as the query key for the latest version and used as the name of the downloaded file.
	 */
	public static final String FILENAME = "QinKeShiNoticer.apk";
	/**
	 * Holds only the dialog from the latest showDialog call, so every dismiss() in the listeners
	 * closes whichever dialog was shown last.
	 */
	private CustomDialog _customDialog;
	private ProgressDialog _progressDlg;
	private Context _context;
	private ApkInfo _apkInfo;
	private DownloadApk _downloadApk;
	private File _file;
	/**
	 * Content length of the download response, and the divisor for the progress percentage;
	 * HttpEntity reports a negative value when the length is unknown.
	 */
	private long _length;
	/**
	 * Set only when the bytes written reach _length exactly, and it gates the install prompt.
	 */
	private boolean _recvApkComplete;
	public static String IP_ADRESS = SysConfig.ECS_DOWNLOAD_APK_PRIMARY_URL;

	class UpgradeApk extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			int localVCode = AppUtils.getVerCode(_context);
			int netState = InternetHelper.getNetState(_context);
			// 0: no network connection
			if (netState != 0) {
				try {
					// A blank reply, an unparseable reply or any exception gives SERVICE_ERRO,
					// while a "fail" ret code counts as no update.
					String ret = ECSService.getLatestVersion(FILENAME);
					if (StringUtils.isNullorWhiteSpace(ret)) {
						return SERVICE_ERRO;
					}

					BgsRetCode bgsRetCode = BgsRetCode.toBgsRetCode(ret);
					if (bgsRetCode == null) {
						return SERVICE_ERRO;
					}
					if ("fail".equals(bgsRetCode.getRetCode())) {
						return KEEP;
					}

					_apkInfo = ApkInfo.parse(bgsRetCode.getRetValue());

					_apkInfo.getVersionName();
					// For example, a server code of "12" against a local 11 gives UPGRADE, and an
					// equal or lower code gives KEEP. A non-numeric code throws and becomes
					// SERVICE_ERRO.
					int code = Integer.parseInt(_apkInfo.getVersionCode());
					if (code > localVCode) {
						return UPGRADE;
					} else {
						return KEEP;
					}

				} catch (Exception e) {
					return SERVICE_ERRO;
				}

			}

			return NET_ERRO;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs on the UI thread; UPGRADE reads the _apkInfo stored by doInBackground.
			switch (result) {
			case UPGRADE:
				String msg = "检测到最新版本为:" + _apkInfo.getVersionName() + "，是否更新？";
				showDialog(msg, "提示信息", listener);
				break;
			case SERVICE_ERRO:
				Toast.makeText(_context, "服务器繁忙,请稍后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case KEEP:
				// Passes no positive action, so this dialog only informs.
				showDialog("当前已经为最新版本", "提示信息", null);
				break;
			case NET_ERRO:
				Toast.makeText(_context, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
    /**
     * Attached as the neutral button of every dialog built by showDialog.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			_customDialog.dismiss();
		}
	};

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissed first because the mobile-network prompt replaces _customDialog, so the
			// inner dismiss() closes that prompt.
			_customDialog.dismiss();
			// 2: mobile network, ask before downloading
			if (InternetHelper.getNetState(_context) == 2) {
				showDialog("当前处于移动网络是否确定下载", "提示信息",new OnClickListener() {
					@Override
					public void onClick(View v) {
	                        _downloadApk = new DownloadApk();
	    					_downloadApk.execute(IP_ADRESS);
	    				_customDialog.dismiss();
					}
				});

			} else {
				_downloadApk = new DownloadApk();
				_downloadApk.execute(IP_ADRESS);
			}
		}
	};

	public UpdateApkUtils(Context context) {
		_context = context;
	}

	/**
	 * Entry point; it starts the version check, and everything else follows from the dialogs it
	 * produces.
	 */
	public void downloadApk() {
		new UpgradeApk().execute();
	}

	class DownloadApk extends AsyncTask<String, Integer, Void> {
		/**
		 * Set when the progress dialog is cancelled; the read loop checks it before writing each
		 * chunk.
		 */
		private boolean flag = false;

		@Override
		protected Void doInBackground(String... params) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = httpClient.execute(get);
				HttpEntity entity = response.getEntity();
				_length = entity.getContentLength();
				_progressDlg.setMax((int) _length);
				InputStream is = entity.getContent();
				if (is != null) {
					// Written to the root of external storage; FileOutputStream replaces any
					// earlier file of that name.
					_file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath(), FILENAME);
					try {
						if (_file.exists()) {
							_file.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(_file);
						byte[] b = new byte[1024];
						int j = 0;

						int count = -1;
						// Reads 1 KB at a time, writing and flushing each chunk and publishing the
						// running total. For a 2048-byte APK, j goes 1024 then 2048, which matches
						// _length and marks the download complete.
						while ((count = is.read(b)) != -1) {
							if (!flag) {
								fos.write(b, 0, count);
								fos.flush();
								j += count;
								if (j == _length) {
									_recvApkComplete = true;
								}
								publishProgress(j);
							} else {
								// On cancel the loop stops, the partial file stays on disk and
								// _recvApkComplete stays false.
								break;
							}
						}
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Failures are only printed; onPostExecute decides from _recvApkComplete alone.
			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onProgressUpdate(Integer... values) {

			// Ignores updates queued before the cancel so the dismissed dialog is not touched.
			if (flag) {
				return;
			}
			super.onProgressUpdate(values);
			_progressDlg.setProgress(values[0]);
				// 100L forces long arithmetic; for example, 512 bytes of 2048 gives 512*100/2048 =
				// 25%.
				_progressDlg.setMessage("正在下载:" + values[0] * 100L / _length
						+ "%");
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the last custom dialog, which is either the upgrade prompt or the
			// mobile-network prompt.
			_customDialog.dismiss();
			if (!_recvApkComplete) {
			} else {
				_progressDlg.dismiss();
				showDialog("您正在安装的程序会替换已安装应用程序。\n会保留所有用户信息。", "提示信息", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        install(); 
						_customDialog.dismiss();
					}
				});
			}
		}

		/**
		 * Shows the progress dialog on construction, so DownloadApk must be created on the UI
		 * thread; back-button cancel sets flag.
		 */
		public DownloadApk() {
			_progressDlg = new ProgressDialog(_context);
			_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			_progressDlg.setIndeterminate(false);
			_progressDlg.setTitle("下载进度");
			_progressDlg.show();
			_progressDlg.setCanceledOnTouchOutside(false);
			_progressDlg
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							flag = true;
						}
					});
		}

	}

	/**
	 * Opens the package installer on the downloaded file and relies on _file having been set by
	 * DownloadApk. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
	 */
	void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(_file.toString())),
				"application/vnd.android.package-archive");
		_context.startActivity(intent);
	}

	public void showDialog(String msg, String title,
			OnClickListener l) {
		CustomDialog.Builder builder = new CustomDialog.Builder(_context)
				.setMessage(msg).setTitle(title).setPositiveButton("确定", l)
				.setNeutralButton("取消", cancelListener);
		// Stores the dialog before builder.builder() runs, so the listeners' dismiss() calls reach
		// this one.
		_customDialog = builder.getDialog();
		builder.builder();
	}

}
