package com.selletor.dataanalyse;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.selletor.dataanalyse.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTitleTabsAndCards() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selletor.dataanalyse");
		MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals("数据加密大师", activity.getSupportActionBar().getTitle().toString());
		assertEquals("加解密", ((TextView) activity.findViewById(R.id.tab1_title)).getText().toString());
		GridView grid = (GridView) activity.findViewById(R.id.gv_cards);
		assertEquals(5, grid.getAdapter().getCount());
	}
}
