/*
 * Shows one of three card grids, chosen by the type that newInstance stores in the arguments. A
 * tap on a card picks a screen from that card's type, sets the action bar title from the card name
 * and hands the screen to the hosting MainActivity. The fragment must be made through newInstance,
 * because initData reads the type from getArguments().
 */
package com.selletor.dataanalyse.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.adapter.CardAdapter;
import com.selletor.dataanalyse.entity.Cards;
import com.selletor.dataanalyse.ui.activity.MainActivity;

public class TabFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String FRAGMENT_TYPE = "fragment_type";
	public static final int TYPE_DATA = 0;
	public static final int TYPE_HEX = 1;
	public static final int TYPE_CHECK = 2;

	/**
	 * One of the three TYPE_ constants, read from the arguments in initData.
	 */
	private int fragment_type;

	private GridView gv_cards;
	private CardAdapter mCardAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab, container, false);
		initUI(view);
		initData();
		initEvent();
		System.out.println("--------------TabFragment>onCreateView");
		return view;
	}

	private void initData() {
		// Any other value falls through to the default branch and leaves the grid empty.
		fragment_type = getArguments().getInt(FRAGMENT_TYPE);
		mCardAdapter = new CardAdapter(getActivity());
		switch (fragment_type) {
		case TYPE_DATA:
			// 加解密
			mCardAdapter.addItem(new Cards("MD5 加解密", Cards.CARD_MD5,
					R.drawable.ic_card_md5));
			// onItemClick reads the card type, not the grid position, so the types
			// need not follow display order.
			mCardAdapter.addItem(new Cards("SHA-1 加解密", Cards.CARD_SHA1,
					R.drawable.ic_card_sha));
			mCardAdapter.addItem(new Cards("AES 加解密", Cards.CARD_AES,
					R.drawable.ic_card_aes));
			mCardAdapter.addItem(new Cards("DES 加解密", Cards.CARD_DES,
					R.drawable.ic_card_des));
			mCardAdapter.addItem(new Cards("BASE64 加解密",
					Cards.CARD_BASE64, R.drawable.ic_card_base64));
			break;
		case TYPE_HEX:
			// 转换
			mCardAdapter.addItem(new Cards("多进制转换",
					Cards.CARD_DATA_INTEGER_CONVERT, R.drawable.ic_card_more_hex));
			mCardAdapter.addItem(new Cards("字符串与进制转换",
					Cards.CARD_DATA_STRING_CONVERT, R.drawable.ic_card_hex_str));
			mCardAdapter.addItem(new Cards("Unicode与中文转换",
					Cards.CARD_DATA_UNICODE_CONVERT, R.drawable.ic_card_unicode));
			mCardAdapter.addItem(new Cards("字符串与URL转换",
					Cards.CARD_DATA_URLENCODER_CONVERT, R.drawable.ic_card_urlencode));
			mCardAdapter.addItem(new Cards("字符编码转换",
					Cards.CARD_DATA_CHARSET_CONVERT, R.drawable.ic_card_charset));
			mCardAdapter.addItem(new Cards("下载地址转换",
					Cards.CARD_DATA_URL_CONVERT, R.drawable.ic_card_downloadlink));
			break;
		case TYPE_CHECK:
			// 检验
			mCardAdapter.addItem(new Cards("编码分析", Cards.CARD_ANALYSIS_CHARSET,
					R.drawable.ic_card_encode));
			mCardAdapter.addItem(new Cards("进制分析", Cards.CARD_ANALYSIS_HEX_DATA,
					R.drawable.ic_card_fxhex));
			mCardAdapter.addItem(new Cards("解密分析", Cards.CARD_ANALYSIS_DECRYPT_DATA,
					R.drawable.ic_card_jiemi));
			break;
		default:
			break;
		}
		// The adapter is attached only after every card is added, so the grid first appears with
		// all of its cards.
		gv_cards.setAdapter(mCardAdapter);
	}

	private void initEvent() {
		// The listener is given to CardAdapter rather than set on gv_cards, so taps reach
		// onItemClick through the adapter.
		mCardAdapter.setOnItemClickListener(this);
	}

	private void initUI(View view) {
		gv_cards = (GridView) view.findViewById(R.id.gv_cards);
	}

	public static TabFragment newInstance(int index) {
		TabFragment newFragment = new TabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(FRAGMENT_TYPE, index);
		// Arguments are kept with the fragment, so the type remains readable by initData whenever
		// onCreateView runs.
		newFragment.setArguments(bundle);
		return newFragment;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's own list, which holds the cards in the order initData
		// added them.
		Cards card = mCardAdapter.getItem(position);
		Fragment fragment;
		if(card.getCardType() == Cards.CARD_DATA_INTEGER_CONVERT){
			fragment = new IntegerFragment();
		}else if (card.getCardType() == Cards.CARD_DATA_STRING_CONVERT) {
			fragment = new StringHexFragment();
		}else if(card.getCardType() == Cards.CARD_DATA_URL_CONVERT){
			fragment = new HttpConvertFragment();
		} else {
			// Any card type not matched above, including the cipher cards and the Unicode,
			// URL-encoding and charset cards, opens ConvertFragment built from the card.
			fragment = ConvertFragment.newInstance(card);
		}
		// The cast fails with ClassCastException if this fragment is hosted by any other activity.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.getSupportActionBar().setTitle(card.getCardName());
		mainActivity.showFragment(fragment);
	}
}
