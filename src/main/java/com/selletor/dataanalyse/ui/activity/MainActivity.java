/*
 * Builds the launcher activity. The toolbar is tied to the drawer toggle, and on first creation
 * MainFragment goes in the content frame and MenuFragment in the drawer. showFragment pushes a
 * tool over the hidden MainFragment onto the back stack, and a back-stack listener restores the
 * app title once everything is popped. A receiver registered in onCreate and removed in onDestroy
 * turns a new-version broadcast into a download dialog.
 */
package com.selletor.dataanalyse.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

import com.selletor.dataanalyse.R;
import com.selletor.dataanalyse.entity.NewVersion;
import com.selletor.dataanalyse.ui.fragment.MainFragment;
import com.selletor.dataanalyse.ui.fragment.MenuFragment;
import com.selletor.dataanalyse.utils.TipsUtils;

/**
 * The launcher screen: the tabs of cards in the content, the side menu in the drawer. A card's
 * tool is shown over the tabs on the back stack.
 */
public class MainActivity extends BaseActivity {
	/**
	 * Tag that MainFragment is added under, so showFragment can find it again, also after
	 * recreation.
	 */
	private static final String TAG_MAIN = "main";
	private DrawerLayout mDrawerLayout;

	/** Shows the row that CheckNewVersionService broadcasts as NEW_VERSION. */
	private BroadcastReceiver newVersionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The sender puts a NewVersion under "newVersion". Its name goes into the title and
			// its download path into the button.
			final NewVersion version = (NewVersion) intent.getSerializableExtra("newVersion");
			TipsUtils.showDialog(MainActivity.this, "发现新版本 " + version.getNewVersionName(),
					version.getNewVersionDescription(), "下载", "取消", true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getNewApkDownLoadPath())));
				}
			}, null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle puts the drawer icon on the toolbar and opens or closes the drawer from it.
		// syncState then matches the icon to the drawer's current state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
		mDrawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		final FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState == null) {
			// This runs only on first creation. After recreation the FragmentManager restores both
			// fragments itself, and adding them again would stack duplicates.
			fm.beginTransaction().add(R.id.fl_content, new MainFragment(), TAG_MAIN)
					.add(R.id.fl_menu, new MenuFragment()).commit();
		}
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// When the last entry is popped the tabs are visible again, so the title returns
				// to the app name.
				if (fm.getBackStackEntryCount() == 0) {
					getSupportActionBar().setTitle(R.string.app_name);
				}
			}
		});
		registerReceiver(newVersionReceiver, new IntentFilter("com.selletor.dataanalyse.receiver.NEW_VERSION"));
	}

	/** Shows a tool over the tabs; back hides it again and the tabs keep their pages. */
	public void showFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// Hiding rather than replacing keeps MainFragment and its pages alive. The back-stack
		// entry lets back undo both the hide and the add.
		fm.beginTransaction().hide(fm.findFragmentByTag(TAG_MAIN)).add(R.id.fl_content, fragment)
				.addToBackStack(null).commit();
	}

	public void closeMenu() {
		mDrawerLayout.closeDrawer(GravityCompat.START);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Without it the receiver would outlive this
		// activity.
		unregisterReceiver(newVersionReceiver);
		super.onDestroy();
	}
}
