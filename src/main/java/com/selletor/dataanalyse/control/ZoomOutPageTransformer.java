/*
 * Animates ViewPager pages during scrolling. position is the page's offset from center in page
 * widths. Within one page of center, a page shrinks slightly, fades and shifts toward the center.
 * Pages further out are hidden with zero alpha.
 */
package com.selletor.dataanalyse.control;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ZoomOutPageTransformer  implements ViewPager.PageTransformer{
	
	private static final float MIN_SCALE = 0.95f;
    private static final float MIN_ALPHA = 0.8f;


	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        Log.e("TAG", view + "," + position);

        if (position < -1) {
        	 view.setAlpha(0);

        } else if (position <= 1) {
            // Scale bottoms out at MIN_SCALE: at position 0.02 it is 0.98, so alpha is 0.8 + 0.6 *
            // 0.2 = 0.92; from 0.05 onward scale stays 0.95 and alpha 0.8.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);

            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Fade the page relative to its size (between MIN_ALPHA and 1)
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) /(1 - MIN_SCALE) * (1 - MIN_ALPHA));
        } else {
            
            view.setAlpha(0);
        }

	}

}
