/*
 * Converts text to a number string in a chosen radix and back again, through the bytes of a
 * selectable character set. The encrypt and decrypt check boxes pick the direction, the slider
 * sets the radix and the charset dialog sets the encoding. Every edit of the input, slider move,
 * charset pick or direction click runs convertData again. convertData reads the adapter and the
 * views, so onCreateView must build the views, then the adapter, before any listener is attached.
 */
package com.selletor.dataanalyse.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.ui.view.Slider;
import com.selletor.dataanalyse.utils.TipsUtils;
import com.selletor.dataanalyse.utils.ToshibaDEUtils;

import java.math.BigInteger;

public class StringHexFragment extends Fragment implements View.OnClickListener {

	private EditText et_show;
	private TextView tv_out_show;
	private Slider sliderNumber_out;
	private TextView tv_sliderNumber_out;
	private TextView tv_charset;
	private ArrayAdapter<String> mCharsetAdapter;
	/**
	 * Index into mCharsetAdapter, so the default 3 selects "UTF-8" only while initData adds the
	 * names in their current order.
	 */
	private int currentEncodePosition = 3;
	private CheckBox cb_encrypt;
	private CheckBox cb_decrypt;

	/**
	 * Set only by the long-click listener and never cleared, so after the first long press the
	 * copy hint toast stops for the life of this fragment.
	 */
	private boolean userIsLongClick;

	// 输入字符串改变的监听器
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on each keystroke, so the output follows the input live.
			String input = s.toString().trim();
			convertData(input);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private Slider.OnValueChangedListener onValueChangedListenerSliderNumberOut = new Slider.OnValueChangedListener() {
		@Override
		public void onValueChanged(int value) {
			// 数据转换并显示
			String input = et_show.getText().toString().trim();
			convertData(input);
			// The label shows the radix just applied, e.g. "转换为:16进制".
			tv_sliderNumber_out.setText("转换为:" + value + "进制");
		}
	};

	private void convertData(String input) {
		String outputString = null;
		int length = input.length();
		try {
			// Empty or all-blank input leaves the previous output on screen.
			if (length > 0) {
				if (cb_encrypt.isChecked() && !cb_decrypt.isChecked()) {
					// Signum 1 reads the bytes as an unsigned magnitude: "A" in UTF-8 is 0x41,
					// which is 65, and prints as "1000001" in radix 2.
					BigInteger bigInteger = new BigInteger(1, input.getBytes(mCharsetAdapter.getItem(currentEncodePosition)));
					outputString = bigInteger.toString(sliderNumber_out.getValue());
				} else if (!cb_encrypt.isChecked() && cb_decrypt.isChecked()) {
					// Digits outside the radix throw NumberFormatException, which the catch below
					// turns into the error text.
					BigInteger bigInteger = new BigInteger(input, sliderNumber_out.getValue());
					// toByteArray is two's complement and adds a 0x00 sign byte when the top bit
					// is set, e.g. 0xC3A9 gives {0x00, 0xC3, 0xA9}: that byte is dropped. UTF-16
					// takes back the leading 0x00 byte that encoding lost, so that its bytes pair up.
					byte[] signed = bigInteger.toByteArray();
					// A lone zero byte, from input "0", is kept so that an empty array is never
					// decoded.
					int from = signed.length > 1 && signed[0] == 0 ? 1 : 0;
					int size = signed.length - from;
					String charset = mCharsetAdapter.getItem(currentEncodePosition);
					// Example: "A" in UTF-16BE is 0x0041, which is 65 and gives {0x41}, so size is
					// 1; the array becomes length 2 and the copy lands at index 1, giving {0x00,
					// 0x41}, which decodes to "A".
					byte[] bytes = new byte[charset.startsWith("UTF-16") ? size + size % 2 : size];
					System.arraycopy(signed, from, bytes, bytes.length - size, size);
					outputString = new String(bytes, charset);
				}
				tv_out_show.setText(outputString);
			}
		} catch (Exception e) {
			// Also covers a charset name the platform cannot load.
			tv_out_show.setText("进制转换类型错误");
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null root means the layout's root parameters are not applied, which the lint
		// suppression above acknowledges.
		View view = inflater.inflate(R.layout.fragment_string_hex, null);
		initView(view);
		initData();
		initEvent();
		return view;
	}

	private void initData() {
		// Set before initEvent attaches the listener, so this does not trigger a conversion.
		sliderNumber_out.setValue(2);
		// The fragment instance can outlive its view, so an adapter already built for an earlier
		// view is reused.
		if (mCharsetAdapter == null) {
			mCharsetAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_dialog);
			mCharsetAdapter.add("ISO-8859-1");
			mCharsetAdapter.add("GB2312");
			mCharsetAdapter.add("GBK");
			mCharsetAdapter.add("UTF-8");
			mCharsetAdapter.add("UTF-16");
			mCharsetAdapter.add("UTF-16BE");
			mCharsetAdapter.add("UTF-16LE");
			mCharsetAdapter.add("US-ASCII");
		}
	}

	private void initEvent() {
		sliderNumber_out.setOnValueChangedListener(onValueChangedListenerSliderNumberOut);
		et_show.addTextChangedListener(watcher);
		tv_charset.setOnClickListener(this);
		cb_encrypt.setOnClickListener(this);
		cb_decrypt.setOnClickListener(this);
		tv_out_show.setOnClickListener(this);
		tv_out_show.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View paramView) {
				userIsLongClick = true;
				// Returning false leaves the long press unconsumed, so the TextView's own handling
				// of the press still runs.
				return false;
			}
		});
	}

	private void initView(View view) {
		et_show = (EditText) view.findViewById(R.id.et_show);
		tv_out_show = (TextView) view.findViewById(R.id.tv_out_show);
		sliderNumber_out = (Slider) view.findViewById(R.id.sliderNumber_out);
		tv_sliderNumber_out = (TextView) view.findViewById(R.id.tv_sliderNumber_out);
		tv_charset = (TextView) view.findViewById(R.id.tv_charset);

		cb_encrypt = (CheckBox) view.findViewById(R.id.cb_encrypt);
		cb_decrypt = (CheckBox) view.findViewById(R.id.cb_decrypt);
	}

	@Override
	public void onClick(View view) {
		// 设置编码集
		ToshibaDEUtils.getInstance().setCharsetEncode(mCharsetAdapter.getItem(currentEncodePosition));
		switch (view.getId()) {
			case R.id.tv_charset:
				TipsUtils.showListDialog(getActivity(), "请选择编码类型", mCharsetAdapter, "取消", true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						String charset = mCharsetAdapter.getItem(position);
						tv_charset.setText("字符编码: " + charset);
						ToshibaDEUtils.getInstance().setCharsetEncode(charset.trim());
						// Stored before converting, so convertData uses the newly picked charset.
						currentEncodePosition = position;
						// 数据转换并显示
						String input = et_show.getText().toString().trim();
						convertData(input);
					}
				});
				break;
			case R.id.tv_out_show:
				if (!userIsLongClick) {
					TipsUtils.showToast(getActivity(),"长按文本可选择复制");
				}
				break;

			case R.id.cb_encrypt:
				// 加密
				cb_encrypt.setChecked(true);
				cb_decrypt.setChecked(false);
				// 数据转换并显示
				String string = et_show.getText().toString().trim();
				convertData(string);
				break;
			case R.id.cb_decrypt:
				// 解密
				cb_encrypt.setChecked(false);
				cb_decrypt.setChecked(true);
				// 数据转换并显示
				String string2 = et_show.getText().toString().trim();
				convertData(string2);
				break;
		}
	}
}
