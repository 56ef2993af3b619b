/*
 * Wraps SeekBar so callers deal in a value and a one-method listener. getValue and setValue map
 * straight onto progress.
 */
package com.selletor.dataanalyse.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that reports its value through OnValueChangedListener; the range comes from the layout.
 */
public class Slider extends SeekBar {

	public interface OnValueChangedListener {
		void onValueChanged(int value);
	}

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getValue() {
		return getProgress();
	}

	public void setValue(int value) {
		setProgress(value);
	}

	public void setOnValueChangedListener(final OnValueChangedListener listener) {
		// Replaces any OnSeekBarChangeListener set before. Changes from the user and from setValue
		// both reach the listener, because fromUser is ignored.
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A null listener would throw here on the first change.
				listener.onValueChanged(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}
}
