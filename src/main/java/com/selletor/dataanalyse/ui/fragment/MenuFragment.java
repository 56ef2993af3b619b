/*
 * Builds the side drawer menu: a list of five entries under a header image, with the drawer sized
 * from the screen size. initView sizes the root view and header, initData fills the adapter, and
 * initEvent attaches the listener. The listener dispatches on the row position, so the order of
 * the addItem calls and the switch cases must stay in step. The root consumes all touches so that
 * they do not reach views under the drawer.
 */
package com.selletor.dataanalyse.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.adapter.MenuAdapter;
import com.selletor.dataanalyse.entity.MenuItem;
import com.selletor.dataanalyse.service.CheckNewVersionService;
import com.selletor.dataanalyse.ui.activity.AboutActivity;
import com.selletor.dataanalyse.ui.activity.FeedBackActivity;
import com.selletor.dataanalyse.ui.activity.MainActivity;
import com.selletor.dataanalyse.utils.TipsUtils;

public class MenuFragment extends Fragment {

	private ListView lv_menu_list; // 菜单列表
	private RelativeLayout rl_h_bg; // 抽屉头部
	private MenuAdapter menuAdapter; // 菜单适配器

	private void initData() {
		menuAdapter = new MenuAdapter(getActivity());
		// The addItem order fixes each row's position, and mItemlistener switches on that
		// position, so reordering here means renumbering the cases too.
		menuAdapter.addItem(new MenuItem("意见反馈", R.drawable.ic_feedback));
		menuAdapter.addItem(new MenuItem("版本更新", R.drawable.ic_check_version_update));
		menuAdapter.addItem(new MenuItem("捐赠作者", R.drawable.ic_app_download));
		menuAdapter.addItem(new MenuItem("关于", R.drawable.ic_about));
		menuAdapter.addItem(new MenuItem("退出", R.drawable.ic_exit));

		lv_menu_list.setAdapter(menuAdapter);
	}

	private void initEvent() {
		lv_menu_list.setOnItemClickListener(mItemlistener);
	}

	/** 初始化抽屉控件 */
	private void initView(View contentView) {
		// 找控件
		lv_menu_list = (ListView) contentView.findViewById(R.id.lv_menu_list);
		rl_h_bg = (RelativeLayout) contentView.findViewById(R.id.rl_h_bg);

		// 根据手机类型获取当前屏幕分辨率
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		
		// 存放菜单栏的布局参数, 宽度为屏幕宽度减去其1/5.2,  滑动区域的高度为铺满
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams((int)(width-width/5.2f), RelativeLayout.LayoutParams.MATCH_PARENT);
		// Inflation uses a null parent, so the root gets no layout parameters from XML and its
		// size comes only from here.
		contentView.setLayoutParams(menuParams);
		
		// 上部侧边栏背景图像的布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height/3.2f));
		rl_h_bg.setLayoutParams(layoutParams);
	}

	///////////////以下方法用于监听函数---------------------------------------------------------------------------------------------
	/**
	 * 侧边栏对应子项的点击事件
	 */
	private AdapterView.OnItemClickListener mItemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

			// The position is the zero-based index of the row, matching the addItem order in
			// initData.
			switch (position) {
				case 0:// 意见反馈
					startActivity(new Intent(getActivity(),FeedBackActivity.class));
					break;
				case 1:// 版本更新
					TipsUtils.showToast(getActivity(), "正在检测是否有新版本...");

					Intent updateIntent = new Intent(getActivity(), CheckNewVersionService.class);
					// The update check runs in CheckNewVersionService; the toast only tells the
					// user it has started.
					getActivity().startService(updateIntent);
					((MainActivity) getActivity()).closeMenu();
					break;
				case 2:// 捐赠作者
					break;
				case 3:// 关于
					startActivity(new Intent(getActivity(),AboutActivity.class));
					break;
				case 4:// 退出
					// Finishing the host activity closes the whole screen, not just the drawer.
					getActivity().finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_drawer_left, null);

		initView(contentView);// 初始化控件
		initData();
		initEvent();
		
		// 防止滑动菜单穿透
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes touches that reach the drawer's root, so they do not
				// pass through to views beneath it; the list rows receive their touches first and
				// still work.
				return true;
			}
		});
		return contentView;
	}

}
