/*
 * Builds request URLs from a base REST URL plus controller and method names, and sends GET and
 * POST calls through OkHttpClientManager. It also uploads a file as multipart through Apache
 * HttpClient. Each request method catches its exceptions, prints the stack trace and returns null,
 * or nothing for the upload, so callers must treat null as failure.
 */
package com.yf.qinkeshinoticer.utils;

import android.content.Context;

import com.yf.qinkeshinoticer.config.SysConfig;
import com.yf.qinkeshinoticer.utils.OkHttpClientManager.Param;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebServiceCall {

	/**
	 * Only slot 0 is filled, and _index is never changed in this class, so every built URL starts
	 * with _urls[0].
	 */
	private String[] _urls;
	private int _index;
	private int _serverCount;
	private Context _context;

	public WebServiceCall(Context context) {
		_serverCount = 0;
		_urls = new String[2];
		_context = context;
		_urls[0] = SysConfig.ECS_RESTFUL_PRIMARY_URL;

		if (_urls[0].equals(_urls[1])) {
			_serverCount = 1;
		} else {
			_serverCount = 2;
		}

	}

	public String GETSYNC(String controller, String methodname,
			String parameters) {
		StringBuffer strBuffer = new StringBuffer();
		// For example, controller "user", method "login" and parameters "?id=5" give
		// base/user/login?id=5; parameters is appended as is, so it must carry its own separator.
		strBuffer.append(_urls[_index]).append("/").append(controller)
				.append("/").append(methodname).append(parameters);
		try {
			return OkHttpClientManager.getSync(_context,
					strBuffer.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
    	
	public String POSTSYNC(String controller, String methodname,
			Param... params) {

		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(_urls[_index]).append("/").append(controller)
		.append("/").append(methodname);

		try {
			return OkHttpClientManager.postSync(_context,
					strBuffer.toString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Takes a complete URL, so the configured base URL is not used here.
	 */
	public String POSTSYNC(String urlFull,Map<String, String> headers, String jsonBody)
	{

		try {
			return OkHttpClientManager.postSync(_context,
					urlFull, headers, jsonBody);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * Same URL building as POSTSYNC, but returns the raw response bytes instead of text.
	 */
	public byte[] POSTSYNCBIN(String controller, String methodname,
							  Param... params) {

		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(_urls[_index]).append("/").append(controller)
				.append("/").append(methodname);

		try {
			return OkHttpClientManager.postSyncByte(_context,
					strBuffer.toString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * readLine drops line breaks, so "a\nb" becomes "ab"; both the reader and the stream are
	 * closed, and the result is trimmed.
	 */
	public String readContent(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		StringBuffer sbBuffer = null;
		try {
			sbBuffer = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				sbBuffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sbBuffer.toString().trim();
	}

	public void UploadFile(String controller, String methodname, String uid,
			String fileName, String path) {
		// Sends the file at path/fileName as part "uploadfile" with uid as a text part; the
		// response is only printed on status 200, and nothing is returned.
		String urlstring = _urls[_index] + "/" + controller + "/" + methodname;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(urlstring);
			FileBody bin = new FileBody(
					new File(path + "/" + fileName));
			StringBody comment = new StringBody(uid);
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("uploadfile", bin);
			reqEntity.addPart("uid", comment);// uid为请求后台的普通参数
			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);
			int statuscode = response.getStatusLine().getStatusCode();
			if (statuscode == HttpStatus.SC_OK) {
				System.out.println("服务器正常响应.....");
				HttpEntity resEntity = response.getEntity();
				System.out.println(EntityUtils.toString(resEntity));// httpclient自带的工具类读取返回数据
				System.out.println(resEntity.getContent());

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Releases the client's connections whether or not the request succeeded; errors
				// during shutdown are ignored.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}

	}
}
