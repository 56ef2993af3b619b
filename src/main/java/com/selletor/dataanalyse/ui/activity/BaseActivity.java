package com.selletor.dataanalyse.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's activities; each one sets its own Toolbar as the action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
