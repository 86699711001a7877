/*
 * Runs one HTTP call as a Runnable, for example through ThreadExecutor.doAsync, and reports the
 * outcome through onSuccess or onFailure, which subclasses override. The constructor decides the
 * method: the list form makes a POST and the others a GET. The JSON reply counts as success only
 * when the field named by codeKey holds "0". Its "data" string is then passed on under the key
 * "data".
 */
package com.obvaria.gbao.http;

import com.obvaria.gbao.utils.LogDebugger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理http请求
 *
 */
public class HttpRequest implements Runnable {

	private static final String TAG = HttpRequest.class.getSimpleName();

	public static final String GET = "get";

	public static final String POST = "post";

	private String url;

	private String codeKey = "return_code";

	private String method = "get";

	private List<NameValuePair> formparams = new ArrayList<NameValuePair>();

	public HttpRequest(String url) {
		this.url = url;
	}

	/**
	 * The method stays GET; only the name of the result-code field changes.
	 */
	public HttpRequest(String url, String codeKey) {
		this.url = url;
		this.codeKey = codeKey;
	}

	/**
	 * codeKey keeps its default "return_code" for POST requests.
	 */
	public HttpRequest(String url, List<NameValuePair> formparams) {
		this.url = url;
		this.method = POST;
		this.formparams = formparams;
	}

	protected void onSuccess(Map<?, ?> map) {
	}

	protected void onFailure(Map<?, ?> map) {
	}

	@Override
	public void run() {
		String response = null;
		try {
			if (method.equals(GET)) {
				response = HttpConnecter.get(url);
			} else if (method.equals(POST)) {
				response = HttpConnecter.post(url, formparams);
			}
		} catch (Exception ioe) {
			// Network exceptions and a null response both end with onFailure(null), so overrides
			// must accept a null map.
			LogDebugger.exception(ioe.getMessage(), ioe);
			onFailure(null);
			return;
		}
		if (response == null) {
			LogDebugger.error(TAG, "response data is null.");
			onFailure(null);
		} else {
			Map<String, String> map;
			JSONObject mjosn;
			map = new HashMap<String, String>();
			try {
				mjosn = new JSONObject(response);
				String code = mjosn.getString(this.codeKey);
				// Example: {"return_code":"0","data":"x"} gives onSuccess with data=x. Any other
				// code, or a missing code or data field, gives onFailure with an empty map.
				if ("0".equals(code)) {
					map.put("data", mjosn.getString("data"));
					onSuccess(map);
				} else {
					onFailure(map);
				}
			} catch (JSONException e) {
				LogDebugger.exception(e.getMessage());
				onFailure(map);
			}
		}
	}

}
