/*
 * Starts the app as a phone launcher would and prints what the first screen offers, without
 * asserting anything. It resolves the launcher activity inside the app's own package, builds that
 * activity and walks its view tree depth first. Clickable text is printed in brackets and marked
 * when disabled.
 */
package com.talleno.AirControl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher does, from the manifest's launcher activity, and prints
 * what that screen offers. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// If no launcher activity resolves, info is null and the test fails on the next line.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, main).setup().get();
		System.out.println(type.getSimpleName() + " offers:");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible view ends the walk for its whole subtree, so its children are never
		// printed, visible or not.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && view.isClickable())
			System.out.println("  [" + ((TextView) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)"));
		else if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
