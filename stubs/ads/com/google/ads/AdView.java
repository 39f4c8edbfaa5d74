/*
 * Stand-in for the old AdMob banner, com.google.ads.AdView, which no registry here serves.
 * It is a plain view that a layout holds and that shows and hides; it loads and shows no ads.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
