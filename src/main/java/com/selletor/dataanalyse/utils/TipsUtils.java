/*
 * Collects one-call helpers for toasts, snackbars, a list picker and a message dialog, each shown
 * at once.
 */
package com.selletor.dataanalyse.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * Toasts, snackbars and dialogs shared by every screen.
 */
public class TipsUtils {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showSnackBar(Activity activity, String message) {
		// Anchors the snackbar on the activity's content view, so the activity must have its
		// content set.
		Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * A list dialog: a tap on an item hands its position to onItem and closes the dialog; the
	 * cancel button calls onCancel and closes it.
	 */
	public static void showListDialog(Context context, String title, ListAdapter adapter, String cancelText,
			boolean cancelable, final View.OnClickListener onCancel, final AdapterView.OnItemClickListener onItem) {
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView)
				.setCancelable(cancelable).setNegativeButton(cancelText, null).create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before calling onItem, so the callback may open another dialog. onItem
				// must not be null.
				dialog.dismiss();
				onItem.onItemClick(parent, view, position, id);
			}
		});
		dialog.show();
		// getButton returns null before show, so this must come after it. A listener set this way
		// replaces the button's automatic dismiss, hence the explicit dismiss.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				if (onCancel != null) {
					onCancel.onClick(view);
				}
			}
		});
	}

	/**
	 * A message dialog; a null text leaves its button out, a null listener just closes the dialog.
	 */
	public static void showDialog(Context context, String title, String message, String positiveText,
			String negativeText, boolean cancelable, DialogInterface.OnClickListener onPositive,
			DialogInterface.OnClickListener onNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(cancelable);
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, onPositive);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, onNegative);
		}
		// Creates and shows the dialog in one step; the dialog itself is not returned.
		builder.show();
	}
}
