/*
 * Collects free-text feedback and submits it for the logged-in user. Tapping OK checks the text,
 * posts a "saveAdvise" command as the "json" form parameter, and shows the server's resultNote.
 * The screen closes only when the result code is "0", so a rejected or failed submit keeps the
 * text for another try.
 */
package com.lx.cmg.home4;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "FeedbackActivity";
	private EditText edit1;
	private TextView okID;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.feedback_activity);
		init();
	}

	private void init() {
		ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
		TextView titleName = (TextView) findViewById(R.id.titleName);
		//返回
		finishBack.setVisibility(View.VISIBLE);
		finishBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleName.setText("反馈");
		edit1 = (EditText) findViewById(R.id.edit1);
		okID = (TextView) findViewById(R.id.okID);
		//确定
		okID.setOnClickListener(this);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okID) {//确定
			// Trimmed first, so whitespace-only text counts as empty and no request is sent.
			if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
				ToastFactory.getToast(v.getContext(), "多少输点内容吧~~").show();
				return;
			}

			// uid is read from the session at tap time; the trimmed text is what the server
			// receives.
			feedMethod("saveAdvise", SPTool.getSessionValue("UID"), edit1.getText().toString().trim());

		}
	}

	//反馈
	private void feedMethod(String saveAdvise, String uid, String content) {
		// The loading indicator is dismissed at the top of both callbacks, so it clears on network
		// error and on any reply.
		showLoading();
		Map<String, String> m = new HashMap<>();
		m.put("cmd", saveAdvise);
		m.put("uid", uid);
		m.put("content", content);
		String string = new JSONObject(m).toString();
		Log.i(TAG, "反馈: " + string + "----" + NetClass.BASE_URL + "----");
		OkHttpUtils.post().url(NetClass.BASE_URL)
				.addParams("json", string)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				dismissLoading();
				Log.i(TAG, "onError: 反馈" + e.toString());
				ToastFactory.getToast(FeedbackActivity.this, "网络错误,请稍后重试").show();
			}

			@Override
			public void onResponse(String response, int id) {
				dismissLoading();
				Log.i(TAG, "onResponse: 反馈--------" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing result or resultNote throws JSONException, which is only printed;
					// the loading view is already gone and no toast appears.
					String result = jsonObject.getString("result");
					String resultNote = jsonObject.getString("resultNote");
					if (!result.equals("0")) {
						ToastFactory.getToast(FeedbackActivity.this, resultNote).show();
						return;
					}
					// The success note is shown, then finish() returns to the previous screen.
					ToastFactory.getToast(FeedbackActivity.this, resultNote).show();
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
