/*
 * Lets the user type feedback and a contact, then saves both with device details to the Bmob
 * backend as an MXDataEncrypt record. The send button checks the text and gathers the device id,
 * model, SDK level and app versionName. It then shows a progress toast and calls save.
 * insertListener reports the asynchronous result with a toast on failure or a dialog on success.
 */
package com.selletor.dataanalyse.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.listener.SaveListener;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.entity.MXDataEncrypt;
import com.selletor.dataanalyse.utils.TipsUtils;

public class FeedBackActivity extends BaseActivity {
	private Toolbar mToolbar;
	private EditText et_content;
	private EditText et_contact;
	private TelephonyManager telephonyManager;
	/**
	 * One listener serves every send, so repeated taps each start their own save and each result
	 * comes back here.
	 */
	private SaveListener insertListener = new SaveListener() {

		@Override
		public void onFailure(int code, String msg) {
			TipsUtils.showToast(getApplicationContext(), "提交失败,请重试!");
		}

		@Override
		public void onSuccess() {
			TipsUtils.showDialog(FeedBackActivity.this, "反馈提示","已成功提交反馈内容,感谢您对本软件的支持!", "确定", null, true,null,null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feekback);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
		}
		getSupportActionBar().setTitle("意见反馈");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FeedBackActivity.this.finish();
			}
		});

		et_content = (EditText) findViewById(R.id.et_content);
		et_contact = (EditText) findViewById(R.id.et_contact);

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String content = et_content.getText().toString();
				String contact = et_contact.getText().toString();

				// trim() makes whitespace-only text count as empty; the contact field is never
				// checked and may be sent empty.
				if (content.trim().length() == 0) {
					TipsUtils.showToast(getApplicationContext(), "请填写反馈内容!");
				} else {
					// The TelephonyManager is fetched on the first send only and reused
					// afterwards.
					if (telephonyManager == null) {
						telephonyManager = (TelephonyManager) getSystemService(
								Context.TELEPHONY_SERVICE);
					}
					// A refused device id, e.g. without the phone-state permission, is left out
					// and the feedback is still sent.
					String deviceId = null;
					try {
						deviceId = telephonyManager.getDeviceId();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
					// Any other exception, such as one from getPackageInfo, shows the failure toast.
					try {
						// The device id may be null here, and the send time is the epoch
						// milliseconds at the moment of the tap.
						MXDataEncrypt mxData = new MXDataEncrypt(
								contact,
								content,
								System.currentTimeMillis(),
								deviceId,
								Build.MODEL,
								Build.VERSION.SDK_INT,
								getPackageManager().getPackageInfo(
										getPackageName(), 0).versionName
								);

						TipsUtils.showToast(getApplicationContext(),
								"正在提交反馈内容...");
						mxData.save(FeedBackActivity.this, insertListener);
					} catch (Exception e) {
						e.printStackTrace();
						TipsUtils.showToast(getApplicationContext(), "提交失败,请重试!");
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (insertListener != null) {
			insertListener = null;
		}
		if (telephonyManager != null) {
			telephonyManager = null;
		}
		super.onDestroy();
	}
}
