/*
 * Shows the about screen with a toolbar set as the support action bar. The toolbar carries the app
 * name as its title, and its navigation icon closes the activity.
 */
package com.selletor.dataanalyse.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selletor.dataanalyse.R;

public class AboutActivity extends BaseActivity{
	private Toolbar mToolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);	
		mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		if (mToolbar != null) {
			setSupportActionBar(mToolbar);
		}
		getSupportActionBar().setTitle("关于 数据加密大师");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// finish() ends only this screen and passes no result back.
				AboutActivity.this.finish();				
			}
		});
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}	
  
}
