/*
 * Shows a three-page ViewPager under three title tabs, with an image strip that slides beneath the
 * titles. initView sets the pager's adapter and page transformer, initData sizes the strip to a
 * third of the screen width, and initEvent registers the page listener and the title taps. A tap
 * on a title selects page 0, 1 or 2. While a page scrolls, the listener moves the strip by
 * changing the left margin of the params object that initData created, so initData must run before
 * any scroll.
 */
package com.selletor.dataanalyse.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.adapter.ViewPagerAdapter;
import com.selletor.dataanalyse.control.ZoomOutPageTransformer;

public class MainFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager; // android-support-v4中的滑动组件
    private ImageView titleImg; // 动画图片
    private TextView tab1_title, tab2_title, tab3_title; // 页卡头标
    /**
     * One shared object: created in initData and changed on every scroll callback, so the strip
     * keeps the same width and height while only its left margin moves.
     */
    private LinearLayout.LayoutParams params; // 存放图片布局

    /** 初始化数据 */
	private void initData() {
        // 根据手机类型获取当前屏幕分辨率
        int width = this.getResources().getDisplayMetrics().widthPixels;

        // 存放动画图片的布局参数
        params = new LinearLayout.LayoutParams(width / 3, 5);
        // The strip is one third of the screen wide and 5 px tall; a 1080 px wide screen gives 360
        // px.
        titleImg.setLayoutParams(params);
    }

    /** 初始化事件 */
    private void initEvent() {
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        tab1_title.setOnClickListener(this);
        tab2_title.setOnClickListener(this);
        tab3_title.setOnClickListener(this);
    }

    /** 初始化控件 */
    private void initView(View contentView) {
        // 找控件
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // 设置适配器
        viewPager.setAdapter(new ViewPagerAdapter(getActivity().getSupportFragmentManager()));
        // The true argument draws the pages in reverse order while ZoomOutPageTransformer animates
        // them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        titleImg = (ImageView) contentView.findViewById(R.id.titleImg); // 滑动条
        tab1_title = (TextView) contentView.findViewById(R.id.tab1_title);
        tab2_title = (TextView) contentView.findViewById(R.id.tab2_title);
        tab3_title = (TextView) contentView.findViewById(R.id.tab3_title);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main, null);

        initView(contentView);// 初始化view
        initData();// 初始化数据
        initEvent();// 初始化事件

        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1_title:
                // The tab indices 0 to 2 match the positions the pager's adapter serves.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2_title:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab3_title:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * 页卡切换监听
     * 
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * 当当前页面被滑动时调用
         * position :当前页面，及你点击滑动的页面
         * offset:当前页面偏移的百分比
         * offsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // 获取动画布局左边距
            params.leftMargin = (int) (titleImg.getWidth() * (position + offset));
            titleImg.setLayoutParams(params);
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
        }
    }
}
