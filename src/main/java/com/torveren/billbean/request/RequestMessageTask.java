/*
 * Parses the message reply into a MessageBean holding the code and the data text, plus count and
 * msg when the code is S0002. An empty body gives null. Parse errors are printed and swallowed,
 * which can leave a bean with only some fields set.
 */
package com.torveren.billbean.request;

import android.text.TextUtils;

import com.torveren.billbean.bean.MessageBean;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.BaseGetRequest;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class RequestMessageTask  extends BaseGetRequest<MessageBean>{

	
	public RequestMessageTask(String url, Map<String, String> params,
			Response.Listener<MessageBean> listener) {
		super(url, params, listener);
		Log.i(TAG, "url = " + url);
	}

	@Override
	protected MessageBean parse(String content) throws VolleyError {
		MessageBean messageBean = null;
		if (TextUtils.isEmpty(content)) {
			return messageBean;
		}
		Log.i(TAG, "content = " + content);
		try {
			JSONObject contentJSON = new JSONObject(content);
			messageBean = new MessageBean();
			String code = contentJSON.getString("code");
			messageBean.code = code;
			// data is kept as text on every code, so a refused reply still carries the server's
			// message.
			messageBean.data = contentJSON.getString("data");
			if (code.equals("S0002")) {
				JSONObject dataJSON = contentJSON.getJSONObject("data");
				messageBean.count = dataJSON.getString("count");
				messageBean.msg = dataJSON.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return messageBean;
	}


}
