/*
 * Background service that asks the Bmob backend for release records matching this app's package
 * and picks the one with the highest version code. If that code beats the installed one read in
 * onCreate, it sends a NEW_VERSION broadcast carrying the record. onStartCommand reads whether
 * toasts are suppressed, then calls checkVersion. Its listener stops the service on every outcome.
 */
package com.selletor.dataanalyse.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selletor.dataanalyse.entity.NewVersion;
import com.selletor.dataanalyse.utils.TipsUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CheckNewVersionService extends Service {
	/**
	 * Blocks a second checkVersion while a query is pending; the query callbacks clear it.
	 */
	private volatile boolean isChecking;
	private BmobQuery<NewVersion> bmobQuery;
	private int currentVersionCode;
	/**
	 * True when the start intent carried startCheckNewVersion=true; toast then shows nothing, so
	 * only a found update is reported, through the broadcast.
	 */
	private boolean startCheckNewVersion;

	private void toast(String msg) {
		if (!startCheckNewVersion) {
			TipsUtils.showToast(getApplicationContext(), msg);
		}
	}

	public void checkVersion() {
		if(isChecking){
			return;
		}
		isChecking=true;
		bmobQuery = new BmobQuery<NewVersion>();
		bmobQuery.addWhereEqualTo("packageName", getPackageName());
		bmobQuery.findObjects(this, new FindListener<NewVersion>() {

			@Override
			public void onError(int code, String msg) {
				switch (code) {
				// Error code 9016 gets the no-network toast; any other code gets the generic
				// failure toast.
				case 9016:
					toast("无网络连接,请检查手机网络!");
					break;

				default:
					toast("检测更新失败!");
					break;
				}
				stopSelf();
				isChecking=false;
			}

			@Override
			public void onSuccess(List<NewVersion> versions) {
				if (versions == null || versions.size() == 0) {
					toast("已经是最新版本");
					stopSelf();
					return;
				}

				// Newest version first
				Collections.sort(versions, new Comparator<NewVersion>() {

					// Orders by descending version code when package names match and returns 0
					// otherwise; codes 3, 7, 5 become 7, 5, 3, so index 0 is the newest.
					@Override
					public int compare(NewVersion version1, NewVersion version2) {
						int result = 0;
						if (version1.getPackageName().equals(
								version2.getPackageName())) {
							if (version2.getNewVersionCode() > version1
									.getNewVersionCode())
								result = 1;
							else if (version2.getNewVersionCode() < version1
									.getNewVersionCode()) {
								result = -1;
							}
						}
						return result;
					}

				});
				NewVersion newest = versions.get(0);
				// With an installed code of 5 and newest 7 the record is broadcast; with newest 5
				// the up-to-date toast shows instead.
				if (newest.getNewVersionCode() > currentVersionCode) {
					Bundle extras = new Bundle();
					extras.putSerializable("newVersion", newest);
					sendBroadcast(new Intent(
							"com.selletor.dataanalyse.receiver.NEW_VERSION")
							.putExtras(extras));
					stopSelf();
				} else {
					toast("已经是最新版本");
					stopSelf();
				}
				isChecking=false;
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			currentVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			stopSelf();
			e.printStackTrace();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (bmobQuery != null) {
			BmobQuery.clearAllCachedResults(this);
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (intent == null) {
				stopSelf();
			}
			startCheckNewVersion = intent.getBooleanExtra(
					"startCheckNewVersion", false);
			checkVersion();
		} catch (Exception e) {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
