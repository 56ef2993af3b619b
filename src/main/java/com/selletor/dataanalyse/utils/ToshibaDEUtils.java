package com.selletor.dataanalyse.utils;

import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class ToshibaDEUtils {
	
	private String charsetName="UTF-8";
	
	 
	/**
	 * Volatile is what lets the double-checked locking below hand other threads a fully
	 * constructed instance.
	 */
	private volatile static ToshibaDEUtils singleton =null;
	private ToshibaDEUtils(){}
	public static ToshibaDEUtils getInstance(){
		if(singleton==null){
			synchronized (ToshibaDEUtils.class) {
				// This second check is needed because another thread may have created the instance
				// between the first check and taking the lock.
				if (singleton==null) {
					singleton = new ToshibaDEUtils();
				}
			}
		}
		return singleton;
	}
	private String getURLHeadString(String url){
		int pos=url.indexOf("://");
		if (pos!=-1&&pos+3<url.length()) {
			return url.substring(0,pos+3);
		}else{
		return "URL错误,请输入正确的网址";}
		
	}
	/**
	 * 转换URL为qqdl,支持简单协议的URL
	 */
	public String URLConvertToQQdl(String url){
		try{
			String urlHead=getURLHeadString(url);
			if (urlHead.equalsIgnoreCase("qqdl://")) {	//如果url已经是qqdl
				// The whole input, scheme included, is Base64-encoded as it stands.
				return "qqdl://"+Base64Encrypt(url);
			}else{
				// Other inputs are first unwrapped by URLConvertToHttp, so a Thunder or Flashget
				// link is re-wrapped from its plain URL.
				return "qqdl://"+Base64Encrypt(URLConvertToHttp(url));
			}
		}catch (Exception e) {
			return "转换失败";
		}
	}
	/**
	 * 转换URL为flashget,支持简单协议的URL
	 */
	public String URLConvertToFlashget(String url){
		try{
			String urlHead=getURLHeadString(url);
			if (urlHead.equalsIgnoreCase("Flashget://")) {	//如果url已经是Flashget
				// The payload is framed by [FLASHGET] markers and suffixed with "&something";
				// URLConvertToHttp strips both.
				return "Flashget://"+Base64Encrypt("[FLASHGET]"+url+"[FLASHGET]")+"&something";
			}else{
				return "Flashget://"+Base64Encrypt("[FLASHGET]"+URLConvertToHttp(url)+"[FLASHGET]")+"&something";
			}
		}catch (Exception e) {
			return "转换失败";
		}
	}
	
	/**
	 * 转换URL为Thunder,只支持简单协议的URL
	 */
	public String URLConvertToThunder(String url){
		try{
			String urlHead=getURLHeadString(url);
			if (urlHead.equalsIgnoreCase("Thunder://")) {	//如果url已经是Thunder
				// The AA and ZZ frame is what URLConvertToHttp removes by dropping the first two
				// and last two decoded characters.
				return "Thunder://"+Base64Encrypt("AA"+url+"ZZ");
			}else{
				return "Thunder://"+Base64Encrypt("AA"+URLConvertToHttp(url)+"ZZ");
			}
		}catch (Exception e) {
			return "转换失败";
		}
	}
	/**
	 * 将qq,Flashget,Thunder链接,转换为http链接,不支持复杂协议
	 */
	public String URLConvertToHttp(String url){
		try{
			String urlHead=getURLHeadString(url);
			if (urlHead.equalsIgnoreCase("qqdl://")) {	//如果url已经是qqdl
				// replaceAll reads urlHead as a regex, but a scheme of letters plus "://" has no
				// special characters. urlHead is cut from url itself, so its case matches.
				return Base64Decrypt(url.replaceAll(urlHead,""));
			}else if (urlHead.equalsIgnoreCase("Flashget://")){
				return Base64Decrypt(url.replaceAll(urlHead,"").replaceAll("&something","")).replaceAll("\\[FLASHGET\\]","");
			}else if (urlHead.equalsIgnoreCase("Thunder://")){
				String temp= Base64Decrypt(url.replaceAll(urlHead,""));
				return temp.substring(2, temp.length()-2);
			}else{
				return url;
			}
		}catch (Exception e) {
			return "转换失败";
		}
		
	}

	/**
	 * Encodes with the shared charsetName; an unsupported charset falls through to the error text.
	 */
	public String URLEncrypt(String url){
		try {
			return URLEncoder.encode(url,charsetName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "文本类型错误";
	}	
	public String URLDecrypt(String encode){
		try {
			return URLDecoder.decode(encode, charsetName);
		} catch (Exception e) {
			e.printStackTrace();
			return "内容不是URL编码";
		}
	}	
	/**
	 * CharsetEncrypt runs first, then the platform default bytes are encoded. NO_WRAP keeps line
	 * breaks out of the result, which is appended into single-line links.
	 */
	public String Base64Encrypt(String str){
		str=CharsetEncrypt(str);
		return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));
	}
	
	/**
	 * Unlike the one-argument form, DEFAULT lets the encoder insert line breaks into long output.
	 */
	public String Base64Encrypt(String str,String charsetName){
		try {
			return new String(Base64.encode(str.getBytes(charsetName), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "数据类型错误";
	}
	/**
	 * 默认使用当前编码类型,UTF-8.
	 */
	public String Base64Decrypt(String base64){
		return Base64Decrypt(base64,charsetName);
	}
	/**
	 * Decoded bytes are turned into text with the given charset; bad Base64 or an unknown charset
	 * returns the error text.
	 */
	public String Base64Decrypt(String base64,String ch){
		try {
			return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT),ch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "参数类型错误";
	}
	
	/**
	 * Encodes with the platform default charset and decodes with charsetName, so the text comes
	 * back unchanged when both are UTF-8. CharsetDecrypt below does the reverse.
	 */
	public String CharsetEncrypt(String normal){		
		try {
			return new String(normal.getBytes(),charsetName);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "编码类型出错";
	}
	public String CharsetDecrypt(String charset){		
		try {
			return new String(charset.getBytes(charsetName));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "编码类型出错";
	}
	/**
	 * Signed bytes are shifted into 0–255 and padded to two hex digits, so -1 becomes "ff" and 10
	 * becomes "0a". The result is always 32 characters.
	 */
	public String Md5Encrypt(String str){
		str=CharsetEncrypt(str);
		try {
			MessageDigest md5=MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			byte b[]=md5.digest();
			int i;
			StringBuffer buf=new StringBuffer("");
			for (int j = 0; j < b.length; j++) {
				i=b[j];
				if (i<0) {
					i+=256;
				}
				if (i<16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (Exception e) {
			
		}
		return "MD5加密失败";
	}
	/**
	 * Here b&0xFF does the sign fix, giving 40 hex characters. On failure this returns an empty
	 * string rather than a message.
	 */
	public String SHA1Encrypt(String str){
		str=CharsetEncrypt(str);
		try {
			MessageDigest digest=MessageDigest.getInstance("SHA-1");
			digest.update(str.getBytes());
			byte b[]=digest.digest();
			StringBuffer buf=new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				int k=b[i]&0xFF;
				String hex=Integer.toHexString(k);
				if (hex.length()<2) {
					buf.append(0);
				}
				buf.append(hex);
			}
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}	
	public String UnicodeEncrypt(String str){
		str=CharsetEncrypt(str);
		String unicode="";
		for (int i = 0; i < str.length(); i++) {
			char c=str.charAt(i);
			if (c>0x7F) {
				unicode+="\\u"+String.format("%04x",(int)c);
				continue;
			}
			unicode+=str.charAt(i);
		}
		return unicode;		
	}
	/**
	 * After a backslash, 'u' must be followed by exactly four hex digits, or the method returns
	 * the error text. t, r, n and f become control characters, and any other character is kept
	 * without its backslash. A lone trailing backslash is kept.
	 */
	public String UnicodeDecrypt(String str) {  
		int len=str.length();
		StringBuffer buf=new StringBuffer(len);
		for (int i = 0; i < len;) {
			char c=str.charAt(i++);
			if (c=='\\'&&i<len) {
				c=str.charAt(i++);
				if (c=='u') {
					int value=0;
					for (int j = 0; j < 4; j++) {
						if (i<str.length()) {
							c=str.charAt(i++);
						}else {//如果超过了字符串范围,为了能够跳出Switch语句,手动设置了一个不存在的字符
							c='!';
						}
						switch (c) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Each digit shifts the value by four bits: "00e9" builds 0, 0, 0xE,
							// then 0xE9 (233).
							value=(value<<4)+c-'0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value=(value<<4)+10+c-'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value=(value<<4)+10+c-'A';
							break;
						default:
							return "这个不是Unicode码,或者Unicode码不完整";
						}
					}
					buf.append((char)value);
				}else{
					if (c=='t') {
						c='\t';
					}else if (c=='r') {
						c='\r';
					}else if (c=='n') {
						c='\n';
					}else if (c=='f') {
						c='\f';
					}					
					buf.append(c);
				}
			}else {
				buf.append(c);
			}
		}		
		// The rebuilt text goes through CharsetDecrypt, the reverse of the CharsetEncrypt done on
		// encoding.
		return CharsetDecrypt(buf.toString());
	}

	/**
	 * data passes through CharsetEncrypt before the key check; any exception from Aes.encrypt
	 * gives the key-error text.
	 */
	public String AesEncrypt(String key,String data){
		data=CharsetEncrypt(data);
		if (key==null) {
			return "请输入密钥";
		}
		try {
			return Aes.encrypt(key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "密钥错误";
	}
		
	public String AesDecrypt(String key,String data){
		String result="";
		if (key==null) {
			return "请输入密钥";
		}
		try {
			result=Aes.decrypt(key, data);
			// The decrypted text is re-encoded to mirror the CharsetEncrypt applied in AesEncrypt.
			result=CharsetDecrypt(result);
		} catch (Exception e) {
			e.printStackTrace();
			return "密钥不正确";
		}
		return result;
	}

	public String DesEncrypt(String key,String data){
		data=CharsetEncrypt(data);
		if (key==null) {
			return "请输入密钥";
		}
		try {
			// A new Des is built from the key on every call, so a key rejected by its constructor
			// gives the key-format error text.
			Des des=new Des(key);
			return des.encrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
			return "密钥规范错误";
		}
		
	}

	public String DesDecrypt(String key,String data){
		String result="";
		if (key==null) {
			return "请输入密钥";
		}
		try {
			Des des=new Des(key);
			result=des.decrypt(data);
			result=CharsetDecrypt(result);
			return result;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "密钥不正确";
		
	}

	/**
	 * The instance is shared, so this changes the charset for every caller from then on.
	 */
	public void setCharsetEncode(String charsetName){
		this.charsetName = charsetName;
	}
}
