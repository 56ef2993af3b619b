/*
 * Describes a published app release as a Bmob data object: version code and name, package name,
 * APK download path and description. CheckNewVersionService queries these records by packageName
 * and puts the one with the highest code into a broadcast Bundle. putSerializable accepts it
 * because it is Serializable through BmobObject.
 */
package com.selletor.dataanalyse.entity;

import cn.bmob.v3.BmobObject;

public class NewVersion extends BmobObject{ 
	/**
	 * Compared as a plain int against the installed versionCode; only a strictly greater value
	 * counts as an update.
	 */
	private int newVersionCode;
	private String newVersionName;
	private String packageName;
	private  String newApkDownLoadPath;	 
	private String newVersionDescription;
	public NewVersion(){}
	public NewVersion(int newVersionCode, String newVersionName,
			String packageName, String newApkDownLoadPath,
			String newVersionDescription) {
		this.newVersionCode = newVersionCode;
		this.newVersionName = newVersionName;
		this.packageName = packageName;
		this.newApkDownLoadPath = newApkDownLoadPath;
		this.newVersionDescription = newVersionDescription;
	}
	public String getNewApkDownLoadPath() {
		return newApkDownLoadPath;
	}
	public int getNewVersionCode() {
		return newVersionCode;
	}
	public String getNewVersionDescription() {
		return newVersionDescription;
	}
	public String getNewVersionName() {
		return newVersionName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setNewApkDownLoadPath(String newApkDownLoadPath) {
		this.newApkDownLoadPath = newApkDownLoadPath;
	}
	public void setNewVersionCode(int newVersionCode) {
		this.newVersionCode = newVersionCode;
	}
	public void setNewVersionDescription(String newVersionDescription) {
		this.newVersionDescription = newVersionDescription;
	}
	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	
}
