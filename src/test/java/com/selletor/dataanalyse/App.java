/*
 * Test helper that starts MainActivity as the launcher would and then acts like a user: tapping a
 * tab title, a card in that tab's grid, or a side-menu row. Each action ends in idle(), so
 * whatever the click queued on the main looper has run before the caller checks the screen.
 * frame() also advances simulated time and draws, for checks that need finished animations or a
 * fresh layout.
 */
package com.selletor.dataanalyse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selletor.dataanalyse.entity.Cards;
import com.selletor.dataanalyse.ui.activity.MainActivity;
import com.selletor.dataanalyse.ui.fragment.TabFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** Drives the app as a user does: started from the launcher entry, tapping cards and menu entries. */
public class App {

	public static MainActivity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.selletor.dataanalyse");
		// setup() runs create, start, postCreate, resume and visible in turn, so the returned
		// activity is already showing its tabs.
		return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** The card grid of the given tab page (0 to 2), after the tab title is tapped. */
	public static GridView grid(MainActivity activity, int tab) {
		// The tab index picks one of the three title ids, so a value outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException before anything is clicked.
		activity.findViewById(new int[] {R.id.tab1_title, R.id.tab2_title, R.id.tab3_title}[tab]).performClick();
		idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// Only pages whose view exists count, and the fragment_type argument must equal the
			// tab index; for example, tab 1 matches the fragment created with fragment_type 1.
			if (fragment instanceof TabFragment && fragment.getView() != null
					&& fragment.getArguments().getInt("fragment_type") == tab) {
				return (GridView) fragment.getView().findViewById(R.id.gv_cards);
			}
		}
		throw new AssertionError("no page " + tab);
	}

	/** Starts the app and taps the card with this name on that tab. */
	public static MainActivity openCard(int tab, String name) {
		MainActivity activity = start();
		GridView grid = grid(activity, tab);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Cards) grid.getAdapter().getItem(i)).getCardName())) {
				// Child i is taken as the view of adapter item i, which holds while the grid shows
				// from its first item, as it does right after the page opens.
				grid.getChildAt(i).performClick();
				idle();
				return activity;
			}
		}
		throw new AssertionError("no card " + name);
	}

	public static void menu(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.lv_menu_list);
		// The row's position doubles as its id.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** Lets animations finish and draws a frame, which the host does not do by itself. */
	public static void frame(Activity activity) {
		// Runs the tasks and animations due within one simulated second, then draws; createBitmap
		// throws if the decor has not been laid out to a non-zero size.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		View decor = activity.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	public static void idle() {
		// Runs only what is already due on the main looper; unlike frame(), it does not move the
		// clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
