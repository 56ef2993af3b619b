/*
 * Robolectric tests of MainActivity's shell: the app title and tab labels, how tapping and swiping
 * move between the three pages and the indicator under the titles, opening a card and backing out
 * of it, and the side menu's About and exit rows. Each test starts a fresh activity through App
 * and checks views by id.
 */
package com.selletor.dataanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selletor.dataanalyse.adapter.ListBaseAdapter;
import com.selletor.dataanalyse.ui.activity.AboutActivity;
import com.selletor.dataanalyse.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static String title(MainActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	@Test
	public void startsWithTitleTabsAndCards() {
		MainActivity activity = App.start();
		assertEquals("数据加密大师", title(activity));
		assertEquals("加解密", ((TextView) activity.findViewById(R.id.tab1_title)).getText().toString());
		assertEquals("转换", ((TextView) activity.findViewById(R.id.tab2_title)).getText().toString());
		assertEquals("检验", ((TextView) activity.findViewById(R.id.tab3_title)).getText().toString());
		// Page 0 holds 5 cards.
		assertEquals(5, App.grid(activity, 0).getAdapter().getCount());
	}

	@Test
	public void tabTapAndSwipeSwitchPagesAndMoveTheIndicator() {
		MainActivity activity = App.start();
		// Visiting page 2 and then page 1 leaves page 1 current before the drag; pages 2 and 1
		// hold 3 and 6 cards.
		assertEquals(3, App.grid(activity, 2).getAdapter().getCount());
		assertEquals(6, App.grid(activity, 1).getAdapter().getCount());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		LinearLayout.LayoutParams indicator = (LinearLayout.LayoutParams) activity.findViewById(R.id.titleImg).getLayoutParams();
		App.frame(activity);
		// The indicator's left margin is one third of the pager width per page index, so page 1
		// gives width/3; the delta of 1 absorbs integer rounding.
		assertEquals(pager.getWidth() / 3, indicator.leftMargin, 1);

		pager.beginFakeDrag();
		// Dragging left by 70% of a page heads for page 2 without settling, so the page
		// transformer is caught mid-swipe.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		float smallest = 1;
		for (int i = 0; i < pager.getChildCount(); i++) {
			smallest = Math.min(smallest, pager.getChildAt(i).getScaleX());
		}
		// smallest starts at 1, so some page child must actually be shrunk to 0.95 while the drag
		// is held.
		assertEquals(0.95f, smallest, 0.001);
		pager.endFakeDrag();
		// frame() lets the settle animation finish; a 900-pixel pager would then put the indicator
		// at 600, on page 2.
		App.frame(activity);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2 * pager.getWidth() / 3, indicator.leftMargin, 1);
	}

	@Test
	public void cardOpensItsToolAndBackReturnsToTheTabs() {
		MainActivity activity = App.openCard(0, "MD5 加解密");
		assertEquals("MD5 加解密", title(activity));
		assertTrue(activity.findViewById(R.id.et_input).isShown());
		assertFalse(activity.findViewById(R.id.viewpager).isShown());

		// Back from a card restores the app title and shows page 0's grid again, with all 5 cards
		// laid out.
		activity.onBackPressed();
		App.idle();
		assertEquals("数据加密大师", title(activity));
		assertTrue(App.grid(activity, 0).isShown());
		assertEquals(5, App.grid(activity, 0).getChildCount());
		((ListBaseAdapter<?>) App.grid(activity, 0).getAdapter()).setList(null);
		// After setList(null), the adapter must report no items rather than fail, and drawing a
		// frame lets the grid drop all 5 children.
		App.frame(activity);
		assertEquals(0, App.grid(activity, 0).getChildCount());
	}

	@Test
	public void menuAboutOpensAndItsBackArrowClosesIt() {
		MainActivity activity = App.start();
		App.menu(activity, 3);
		// The start is only recorded, so AboutActivity is built by hand from that intent below.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals("关于 数据加密大师", about.getSupportActionBar().getTitle().toString());
		Toolbar toolbar = (Toolbar) about.findViewById(R.id.toolbar);
		// The toolbar's navigation arrow is its ImageButton child; tapping it must finish
		// AboutActivity.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(about.isFinishing());
	}

	@Test
	public void menuExitClosesTheApp() {
		MainActivity activity = App.start();
		// Menu row 4 finishes MainActivity, just as row 3 starts AboutActivity above.
		App.menu(activity, 4);
		assertTrue(activity.isFinishing());
	}
}
