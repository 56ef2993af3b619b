/*
 * Converts an integer between bases chosen on two sliders. Keypad buttons append their labels to
 * et_show, and each text change runs convertData. convertData parses the input in the base of
 * sliderNumber and writes it in the base of sliderNumber_out to tv_out_show. Moving either slider
 * reconverts the current input and updates that slider's label. initData sets the default bases
 * before initEvent registers any listener, so those first setValue calls reach no listener and do
 * not update the labels.
 */
package com.selletor.dataanalyse.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.ui.view.Slider;
import com.selletor.dataanalyse.utils.TipsUtils;

import java.math.BigInteger;

public class IntegerFragment extends Fragment implements View.OnClickListener {

	private Button bt_0, bt_1, bt_2, bt_3, bt_4, bt_5, bt_6, bt_7, bt_8, bt_9, bt_a, bt_b, bt_c, bt_d, bt_e, bt_f;
	private Button bt_denyu, bt_clear, bt_delete, bt_copy;
	private EditText et_show;
	private TextView tv_out_show;
	private Slider sliderNumber;
	private Slider sliderNumber_out;
	private TextView tv_sliderNumber_in;
	private TextView tv_sliderNumber_out;

	/**
	 * Only ever set to true, by the long-click listener; after the first long press, a tap on the
	 * output no longer shows the hint toast.
	 */
	private boolean userIsLongClick;

	private void initView(View contentView) {

		bt_0 = (Button) contentView.findViewById(R.id.bt_0);
		bt_1 = (Button) contentView.findViewById(R.id.bt_1);
		bt_2 = (Button) contentView.findViewById(R.id.bt_2);
		bt_3 = (Button) contentView.findViewById(R.id.bt_3);
		bt_4 = (Button) contentView.findViewById(R.id.bt_4);
		bt_5 = (Button) contentView.findViewById(R.id.bt_5);
		bt_6 = (Button) contentView.findViewById(R.id.bt_6);
		bt_7 = (Button) contentView.findViewById(R.id.bt_7);
		bt_8 = (Button) contentView.findViewById(R.id.bt_8);
		bt_9 = (Button) contentView.findViewById(R.id.bt_9);
		bt_a = (Button) contentView.findViewById(R.id.bt_a);
		bt_b = (Button) contentView.findViewById(R.id.bt_b);
		bt_c = (Button) contentView.findViewById(R.id.bt_c);
		bt_d = (Button) contentView.findViewById(R.id.bt_d);
		bt_e = (Button) contentView.findViewById(R.id.bt_e);
		bt_f = (Button) contentView.findViewById(R.id.bt_f);

		bt_clear = (Button) contentView.findViewById(R.id.bt_clear);
		bt_delete = (Button) contentView.findViewById(R.id.bt_delete);
		bt_copy = (Button) contentView.findViewById(R.id.bt_copy);
		bt_denyu = (Button) contentView.findViewById(R.id.bt_denyu);

		et_show = (EditText) contentView.findViewById(R.id.et_show);
		tv_out_show = (TextView) contentView.findViewById(R.id.tv_out_show);
		sliderNumber = (Slider) contentView.findViewById(R.id.sliderNumber);
		sliderNumber_out = (Slider) contentView.findViewById(R.id.sliderNumber_out);

		tv_sliderNumber_in = (TextView) contentView.findViewById(R.id.tv_sliderNumber_in);
		tv_sliderNumber_out = (TextView) contentView.findViewById(R.id.tv_sliderNumber_out);
	}

	/**
	 * 转换数据
	 * 
	 */
	private void convertData(String input) {
		// Empty input is skipped without clearing tv_out_show, so deleting the last digit leaves
		// the previous result on screen.
		if (input.length() > 0) {
			try {
				// 按转换前的进制解析输入, 再按转换后的进制输出
				BigInteger integer = new BigInteger(input, sliderNumber.getValue());
				String out = integer.toString(sliderNumber_out.getValue());

				tv_out_show.setText(out);
			} catch (Exception e) {
				// Catches both a parse failure and any other error, and shows one fixed message in
				// place of a result.
				tv_out_show.setText("进制转换类型错误");
			} 
		}
	}

	private void initData() {
		// 默认十进制转二进制
		sliderNumber.setValue(10);
		sliderNumber_out.setValue(2);
	}

	/**
	 * onTextChanged also fires for the setText calls in onClick, so each keypad press, delete and
	 * clear reconverts without a separate call.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			String input = s.toString().trim();
			convertData(input);
		}
	};

	private Slider.OnValueChangedListener onValueChangedListenerSliderNumber = new Slider.OnValueChangedListener() {

		@Override
		public void onValueChanged(int value) {
			// Reads the input again so that a base change immediately re-parses the same digits;
			// for example, "11" reads as 3 in base 2 and as 17 in base 16.
			String input = et_show.getText().toString().trim();
			convertData(input);

			tv_sliderNumber_in.setText("转换前:" + value + "进制");
		}
	};

	/**
	 * 转换后进制的Slider数值变化监听
	 * 
	 */
	private Slider.OnValueChangedListener onValueChangedListenerSliderNumberOut = new Slider.OnValueChangedListener() {
		@Override
		public void onValueChanged(int value) {
			String input = et_show.getText().toString().trim();
			convertData(input);

			tv_sliderNumber_out.setText("转换后:" + value + "进制");
		}
	};

	private void initEvent() {

		bt_0.setOnClickListener(this);
		bt_1.setOnClickListener(this);
		bt_2.setOnClickListener(this);
		bt_3.setOnClickListener(this);
		bt_4.setOnClickListener(this);
		bt_5.setOnClickListener(this);
		bt_6.setOnClickListener(this);
		bt_7.setOnClickListener(this);
		bt_8.setOnClickListener(this);
		bt_9.setOnClickListener(this);
		bt_a.setOnClickListener(this);
		bt_b.setOnClickListener(this);
		bt_c.setOnClickListener(this);
		bt_d.setOnClickListener(this);
		bt_e.setOnClickListener(this);
		bt_f.setOnClickListener(this);

		bt_denyu.setOnClickListener(this);
		bt_clear.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		bt_copy.setOnClickListener(this);
		tv_out_show.setOnClickListener(this);

		sliderNumber.setOnValueChangedListener(onValueChangedListenerSliderNumber);
		sliderNumber_out.setOnValueChangedListener(onValueChangedListenerSliderNumberOut);
		et_show.addTextChangedListener(watcher);

		tv_out_show.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				userIsLongClick = true;
				// Returning false leaves the long press unconsumed, so the TextView can still run
				// its own text-selection behaviour.
				return false;
			}
		});

		/**
		 * PS:此方法可以避免文本框在ListView或者ScrollView产生滑动事件的冲突.
		 */
		tv_out_show.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (v instanceof TextView) {
					// While a finger is down on the output, the parent is asked not to take the
					// gesture as a scroll; ACTION_UP hands scrolling back. Returning false lets
					// the TextView still process the touch.
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (action == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_out_show:
				if (!userIsLongClick) {
					TipsUtils.showToast(getActivity(), "长按文本可选择复制");
				}

				break;
			case R.id.bt_clear:
				// Clearing et_show fires the watcher with empty input, which does nothing, so the
				// output has to be cleared here explicitly.
				et_show.setText("");
				tv_out_show.setText("");

				break;
			case R.id.bt_delete:
				// Drops the trimmed text's last character; setting the result fires the watcher,
				// which reconverts the shorter input.
				String str = et_show.getText().toString().trim();
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);// 删除最后一个字符
				}
				et_show.setText(str);
				break;
			case R.id.bt_copy:
				try {
					// 得到剪贴板管理器
					ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the shown text as it is, including the error message if that is what
					// is shown.
					cmb.setText(tv_out_show.getText().toString());
					TipsUtils.showToast(getActivity(), "成功复制到系统粘贴板");
				} catch (Exception e) {
					TipsUtils.showToast(getActivity(), "复制失败!");
				}
				break;
			case R.id.bt_denyu:
				String input = et_show.getText().toString().trim();
				// Runs the same conversion as the watcher, so this button only repeats the result
				// for the current input and bases.
				convertData(input);
				break;
			default:
				// Any Button not handled above is treated as a digit key, and its trimmed label is
				// appended; for example, pressing "1" then "f" gives "1f". tv_out_show is matched
				// earlier, so it never reaches this branch.
				if (v instanceof Button) {
					Button bt = (Button) v;
					String digit = bt.getText().toString().trim();
					et_show.setText(et_show.getText().toString() + digit);
				}
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData must come after initView, which binds the sliders, and before initEvent, so the
		// default base values fire no listener.
		View contentView = inflater.inflate(R.layout.fragment_integer, null);
		
		initView(contentView);// 初始化view
		initData();// 初始化数据
		initEvent();// 初始化事件
		
		return contentView;
	}
	
}
