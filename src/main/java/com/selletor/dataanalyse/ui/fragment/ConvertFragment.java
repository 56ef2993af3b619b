/*
 * Runs one conversion screen chosen by the Cards argument. onCreateView shows or hides the key
 * field and the decrypt button by card type. The buttons call convert, which sets the chosen
 * charset on the shared ToshibaDEUtils instance and dispatches on the card type. The charset
 * picker only updates currentEncodePosition, which convert reads on the next press, and the copy
 * button puts the shown output on the clipboard.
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
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.entity.Cards;
import com.selletor.dataanalyse.utils.TipsUtils;
import com.selletor.dataanalyse.utils.ToshibaDEUtils;

import java.math.BigInteger;

/**
 * One screen for every text card: it encrypts, decrypts or analyses the input with the
 * ToshibaDEUtils method of the card's type.
 */
public class ConvertFragment extends Fragment implements View.OnClickListener {

	private static final String CARD = "card";

	private Cards card;
	private EditText et_input, et_key;
	private TextView tv_charset, tv_output;
	private ArrayAdapter<String> mCharsetAdapter;
	/**
	 * Order matters: currentEncodePosition indexes this array, and the picker lists it in the same
	 * order, so a tapped row's position is the array index.
	 */
	private String[] charsetArray = new String[] {"ISO-8859-1","GB2312","GBK","UTF-8","UTF-16","UTF-16BE","UTF-16LE","US-ASCII"};
	/** 当前的编码索引 默认UTF-8 **/
	private int currentEncodePosition = 3;

	/**
	 * The card travels in the arguments Bundle, so the system can rebuild the fragment with it
	 * after recreation.
	 */
	public static ConvertFragment newInstance(Cards card) {
		ConvertFragment fragment = new ConvertFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CARD, card);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_convert, null);
		card = (Cards) getArguments().getSerializable(CARD);
		mCharsetAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_dialog, charsetArray);
		et_input = (EditText) view.findViewById(R.id.et_input);
		et_key = (EditText) view.findViewById(R.id.et_key);
		tv_charset = (TextView) view.findViewById(R.id.tv_charset);
		tv_output = (TextView) view.findViewById(R.id.tv_output);
		TextView tv_encrypt = (TextView) view.findViewById(R.id.tv_encrypt);
		TextView tv_decrypt = (TextView) view.findViewById(R.id.tv_decrypt);
		// Only AES and DES make the key field visible. For every other type convert still reads
		// the field, but no case uses it.
		int type = card.getCardType();
		if (type == Cards.CARD_AES || type == Cards.CARD_DES) {
			et_key.setVisibility(View.VISIBLE);
		}
		// The code treats every type at or above CARD_ANALYSIS_CHARSET as an analysis, which
		// relies on those constants being the highest card types. Hashes and analyses keep only
		// the encrypt button.
		if (type == Cards.CARD_MD5 || type == Cards.CARD_SHA1 || type >= Cards.CARD_ANALYSIS_CHARSET) {
			tv_decrypt.setVisibility(View.GONE);
		}
		if (type >= Cards.CARD_ANALYSIS_CHARSET) {
			tv_encrypt.setText("分析");
		}
		tv_charset.setOnClickListener(this);
		tv_encrypt.setOnClickListener(this);
		tv_decrypt.setOnClickListener(this);
		view.findViewById(R.id.tv_copy).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_charset:
				TipsUtils.showListDialog(getActivity(), "请选择编码类型", mCharsetAdapter, "取消", true, null,
						new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						tv_charset.setText("字符编码: " + mCharsetAdapter.getItem(position));
						// Only the index is stored here. The charset reaches ToshibaDEUtils on the
						// next convert call.
						currentEncodePosition = position;
					}
				});
				break;
			case R.id.tv_encrypt:
				tv_output.setText(convert(true));
				break;
			case R.id.tv_decrypt:
				tv_output.setText(convert(false));
				break;
			case R.id.tv_copy:
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the shown output text, not the input.
				cmb.setText(tv_output.getText().toString());
				TipsUtils.showToast(getActivity(), "成功复制到系统粘贴板");
				break;
			default:
				break;
		}
	}

	private String convert(boolean encrypt) {
		// The instance is shared, so the charset is set on every call. The analysis case below
		// changes it too.
		ToshibaDEUtils utils = ToshibaDEUtils.getInstance();
		utils.setCharsetEncode(charsetArray[currentEncodePosition]);
		String input = et_input.getText().toString();
		// An empty key field becomes null, not an empty string, before it reaches AES or DES.
		String key = et_key.getText().length() == 0 ? null : et_key.getText().toString();
		switch (card.getCardType()) {
			// Hashes ignore the encrypt flag; their decrypt button is hidden anyway.
			case Cards.CARD_MD5:
				return utils.Md5Encrypt(input);
			case Cards.CARD_AES:
				return encrypt ? utils.AesEncrypt(key, input) : utils.AesDecrypt(key, input);
			case Cards.CARD_SHA1:
				return utils.SHA1Encrypt(input);
			case Cards.CARD_DES:
				return encrypt ? utils.DesEncrypt(key, input) : utils.DesDecrypt(key, input);
			case Cards.CARD_BASE64:
				return encrypt ? utils.Base64Encrypt(input) : utils.Base64Decrypt(input);
			case Cards.CARD_DATA_UNICODE_CONVERT:
				return encrypt ? utils.UnicodeEncrypt(input) : utils.UnicodeDecrypt(input);
			case Cards.CARD_DATA_URLENCODER_CONVERT:
				return encrypt ? utils.URLEncrypt(input) : utils.URLDecrypt(input);
			case Cards.CARD_DATA_CHARSET_CONVERT:
				return encrypt ? utils.CharsetEncrypt(input) : utils.CharsetDecrypt(input);
			// Encodes the same input once per charset, giving a line such as "UTF-8: ..." for each
			// of the eight entries and switching the shared charset each time.
			case Cards.CARD_ANALYSIS_CHARSET:
				StringBuilder charsets = new StringBuilder();
				for (String charset : charsetArray) {
					utils.setCharsetEncode(charset);
					charsets.append(charset).append(": ").append(utils.CharsetEncrypt(input)).append('\n');
				}
				// Restores the user's charset, because the loop leaves the shared instance on the
				// last entry, US-ASCII.
				utils.setCharsetEncode(charsetArray[currentEncodePosition]);
				return charsets.toString();
			case Cards.CARD_ANALYSIS_HEX_DATA:
				try {
					// Reads the trimmed input as a signed decimal integer of any size. For
					// example, "255" gives 11111111, 377, 255 and ff, and "-10" gives -1010 in
					// binary. Empty or non-decimal input throws NumberFormatException and yields
					// the error text.
					BigInteger integer = new BigInteger(input.trim());
					return "二进制: " + integer.toString(2) + "\n八进制: " + integer.toString(8)
							+ "\n十进制: " + integer.toString(10) + "\n十六进制: " + integer.toString(16);
				} catch (NumberFormatException e) {
					return "进制转换类型错误";
				}
			case Cards.CARD_ANALYSIS_DECRYPT_DATA:
				// Runs all three decoders on the same input, so each reading appears side by side.
				return "BASE64: " + utils.Base64Decrypt(input) + "\nURL: " + utils.URLDecrypt(input)
						+ "\nUnicode: " + utils.UnicodeDecrypt(input);
			default:
				return "";
		}
	}
}
