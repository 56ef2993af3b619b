/*
 * Holds one feedback submission as a Bmob data object: message text, contact, device details and
 * send time. FeedBackActivity fills it through the seven-argument constructor and calls save on
 * it.
 */
package com.selletor.dataanalyse.entity;

import cn.bmob.v3.BmobObject;

public class MXDataEncrypt  extends BmobObject {
  private String content;
  private String contact;
  private String imei;
  private String phone;
  private Integer sdkVersion;
  private String appVersion;
  private Long send_time;
  public MXDataEncrypt(){}
  /**
   * Arguments come in a different order from the fields, with contact before content and send time
   * third; FeedBackActivity passes the telephony device id as imei, Build.MODEL as phone,
   * Build.VERSION.SDK_INT as sdkVersion and the package versionName as appVersion.
   */
  public MXDataEncrypt(String contact, String content, Long send_time,
		String imei, String phone, Integer sdkVersion, String appVersion) {
	
	this.contact = contact;
	this.content = content;
	this.send_time = send_time;
	this.imei = imei;
	this.phone = phone;
	this.sdkVersion = sdkVersion;
	this.appVersion = appVersion;
  }
public String getAppVersion() {
     return appVersion;
  }
  public String getContact() {
     return contact;
  }
  public String getContent() {
     return content;
  }
  public String getImei() {
     return imei;
  }
  public String getPhone() {
     return phone;
  }
  public Integer getSdkVersion() {
     return sdkVersion;
  }
  public Long getSendTime() {
     return send_time;
  }
  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }
  public void setContact(String contact) {
    this.contact = contact;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public void setImei(String imei) {
    this.imei = imei;
  }
  public void setPhone(String phone) {
    this.phone = phone;
  }
  public void setSdkVersion(Integer sdkVersion) {
    this.sdkVersion = sdkVersion;
  }
  public void setSendTime(Long sendTime) {
    this.send_time = sendTime;
  }

}
