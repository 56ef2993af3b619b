/*
 * Converts a URL typed by the user into four forms through the ToshibaDEUtils singleton, using a
 * character encoding picked from a list dialog. onCreateView runs initView, initData and initEvent
 * in that order, because initData sizes et_input and hides rows of ll_out, which only exist once
 * initView has bound them. Tapping tv_charset updates the label, the singleton's charset and
 * currentEncodePosition. Tapping tv_encrypt checks the input, sets the singleton's charset again,
 * fills the four output views and then shows them. Each copy control trims its output text and
 * places it on the clipboard.
 */
package com.selletor.dataanalyse.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.utils.TipsUtils;
import com.selletor.dataanalyse.utils.ToshibaDEUtils;

/**
 * 网址URL编码,多线程批量下载地址转化器
 */

public class HttpConvertFragment extends Fragment implements View.OnClickListener {

	/**
	 * The output container; showOutPutLayout only toggles its children from index 2 onward, so its
	 * first two children stay visible.
	 */
	private LinearLayout ll_out;
	private EditText et_input;

	private TextView tv_charset, tv_encrypt;
	private TextView tv_output_qqdl; // 输出结果
	private TextView tv_output_flashget; // 输出结果
	private TextView tv_output_thunder; // 输出结果
	private TextView tv_output_http; // 输出结果

	private TextView tv_copy_thunder; // 复制文本
	private TextView tv_copy_flashget; // 复制文本
	private TextView tv_copy_qqdl; // 复制文本
	private TextView tv_copy_http; // 复制文本

	private ArrayAdapter<String> mCharsetAdapter; // 字符编码列表 以下为数组
	/**
	 * The dialog lists entries in this array's order, and currentEncodePosition indexes into it.
	 * Index 3 is "UTF-8", so moving entries changes the default encoding.
	 */
	private String[] charsetArray = new String[] {"ISO-8859-1","GB2312","GBK","UTF-8","UTF-16","UTF-16BE","UTF-16LE","US-ASCII"};

	/** 当前的编码索引 默认UTF-8  **/
	private int currentEncodePosition = 3;

	/**
	 * 检测输入的url是否为空
	 * 
	 * @return String 不为空 返回url,为空 返回null
	 */
	private String checkInputIsOk() {
		// The text is not trimmed, so input made only of spaces passes this check and is
		// converted.
		String url = et_input.getText().toString();
		if (url.length() == 0) {
			TipsUtils.showSnackBar(getActivity(), "请输入要转换的网址链接");
			// A null return tells onClick to skip the conversion; the snackbar has already told
			// the user why.
			return null;
		}
		return url;
	}

	private void initData() {
		// 初始化时默认隐藏
		showOutPutLayout(false);
		
		// 准备适配器
		if(mCharsetAdapter == null) {
			// Created only once per fragment instance, so a later onCreateView reuses the existing
			// adapter instead of building a new one.
			mCharsetAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_dialog, charsetArray);
		}

		// 根据手机类型获取当前屏幕分辨率
		int height = getResources().getDisplayMetrics().heightPixels;

		// 存放输入框的布局参数, 输入框为手机高度的30%
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height*0.3f));
		// The input box is 30% of the screen height; for example, 1920 px tall gives (int)(1920 *
		// 0.3f) = 576 px.
		et_input.setLayoutParams(layoutParams);
	}

	private void initEvent() {
		tv_charset.setOnClickListener(this);
		tv_encrypt.setOnClickListener(this);

		tv_copy_thunder.setOnClickListener(this);
		tv_copy_flashget.setOnClickListener(this);
		tv_copy_qqdl.setOnClickListener(this);
		tv_copy_http.setOnClickListener(this);
	}

	private void initView(View contentView) {

		ll_out = (LinearLayout) contentView.findViewById(R.id.ll_out);
		et_input = (EditText) contentView.findViewById(R.id.et_input);

		tv_charset = (TextView) contentView.findViewById(R.id.tv_charset);
		tv_encrypt = (TextView) contentView.findViewById(R.id.tv_encrypt);

		tv_output_qqdl = (TextView) contentView.findViewById(R.id.tv_output_qqdl);
		tv_output_flashget = (TextView) contentView.findViewById(R.id.tv_output_flashget);
		tv_output_thunder = (TextView) contentView.findViewById(R.id.tv_output_thunder);
		tv_output_http = (TextView) contentView.findViewById(R.id.tv_output_http);

		tv_copy_thunder = (TextView) contentView.findViewById(R.id.tv_copy_thunder);
		tv_copy_flashget = (TextView) contentView.findViewById(R.id.tv_copy_flashget);
		tv_copy_qqdl = (TextView) contentView.findViewById(R.id.tv_copy_qqdl);
		tv_copy_http = (TextView) contentView.findViewById(R.id.tv_copy_http);
	}

	/**
	 * 剪切板复制转化后的地址
	 * 
	 */
	private void setTextToClipBoard(String text) {
		// Any exception from looking up the clipboard service or setting the text is caught and
		// reported as a failure toast, so a copy never crashes the fragment.
		try {
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(text);
			TipsUtils.showToast(getActivity(), "成功复制到系统粘贴板");
		} catch (Exception e) {
			TipsUtils.showToast(getActivity(), "复制失败!");
		}
	}

	/**
	 * 设置输出布局是否可见
	 * 
	 */
	private void showOutPutLayout(boolean flag) {
		int num = ll_out.getChildCount();
		// The loop starts at child 2, so the first two children are never hidden; INVISIBLE keeps
		// their space reserved, so the layout does not jump when results appear.
		for (int i = 2; i < num; i++) {
			if (flag) {
				ll_out.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				ll_out.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 字符编码选择 **/
			case R.id.tv_charset:
				// The cancel handler is empty, so dismissing the dialog leaves the label, the
				// singleton charset and currentEncodePosition unchanged.
				TipsUtils.showListDialog(getActivity(), "请选择编码类型", mCharsetAdapter, "取消",
						true, new View.OnClickListener() {
					@Override
					public void onClick(View v) { }
				}, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The position indexes charsetArray through the adapter; storing it in
						// currentEncodePosition lets the next conversion reapply the same choice.
						String charsetStr = mCharsetAdapter.getItem(position);
						tv_charset.setText("字符编码: " + charsetStr);
						// 记录到单例类中
						ToshibaDEUtils.getInstance().setCharsetEncode(charsetStr.trim());
						currentEncodePosition = position;
					}
				});
				break;

			/** 开始转码 **/
			case R.id.tv_encrypt:
				// Returns null on empty input, and in that case no output view is touched and the
				// rows stay as they were.
				String originUrl = checkInputIsOk();			// 获取输入框的url
				// The singleton's charset is set from currentEncodePosition before each conversion.
				// This way the default UTF-8 entry applies even if the dialog was never used, and
				// all four results share one encoding.
				if (originUrl != null) {						// 不为空执行
					// 重新设置当前字符编码
					ToshibaDEUtils.getInstance().setCharsetEncode(mCharsetAdapter.getItem(currentEncodePosition));
					// All four calls read the singleton charset set just above, so the four
					// results use the same encoding.
					String qqdl_convert = ToshibaDEUtils.getInstance().URLConvertToQQdl(originUrl);
					String flashget_convert = ToshibaDEUtils.getInstance().URLConvertToFlashget(originUrl);
					String thunder_convert = ToshibaDEUtils.getInstance().URLConvertToThunder(originUrl);
					String http_convert = ToshibaDEUtils.getInstance().URLConvertToHttp(originUrl);

					// 将转化后的地址显示出来
					tv_output_qqdl.setText(qqdl_convert);
					tv_output_flashget.setText(flashget_convert);
					tv_output_thunder.setText(thunder_convert);
					tv_output_http.setText(http_convert);

					// 设置输出布局是可见的
					showOutPutLayout(true);
				}
				break;

			/** 复制 **/
			case R.id.tv_copy_qqdl:
				// The output is trimmed before copying, so leading or trailing whitespace in the
				// shown text is not copied.
				setTextToClipBoard(tv_output_qqdl.getText().toString().trim());
				break;
			case R.id.tv_copy_flashget:
				setTextToClipBoard(tv_output_flashget.getText().toString().trim());
				break;
			case R.id.tv_copy_thunder:
				setTextToClipBoard(tv_output_thunder.getText().toString().trim());
				break;
			case R.id.tv_copy_http:
				setTextToClipBoard(tv_output_http.getText().toString().trim());
				break;
			default:
				break;
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the XML root's layout attributes are ignored; SuppressLint only
		// silences the lint warning about this.
		View contentView = inflater.inflate(R.layout.fragment_httpconvert, null);
		
		initView(contentView);// 初始化view
		initData();// 初始化数据
		initEvent();// 初始化事件
		
		return contentView;
	}
	
}
