/*
 * Covers the map list and help screens. The map list draws one row per map from the score store
 * and, when a map is tapped, clears any save and starts GameActivity with that map number. Back
 * from either screen opens the menu and finishes the screen.
 */
package com.talleno.AirControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapsAndHelpTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertBackGoesToMenu(Activity a) {
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void mapListShowsFiveMapsWithBestScoresAndStartsTheTappedOne() {
		ScoreClass.setMapScore(context, 2, 7, "Jana");
		// A save already exists before the list opens, so the empty save asserted after the tap
		// shows that tapping cleared it.
		IO.saveData("1|4|3|1280|720", context);
		MapsActivity a = Robolectric.buildActivity(MapsActivity.class).setup().get();
		LinearLayout list = a.findViewById(R.id.ListViewAkoze);
		assertEquals(5, list.getChildCount());
		String[] names = {"Forest", "Island", "Desert", "River", "Ship"};
		for (int m = 1; m <= 5; m++) {
			View row = list.getChildAt(m - 1);
			assertEquals(names[m - 1], text(row, R.id.list_mapName));
			ImageView image = row.findViewById(R.id.list_imageMap);
			// Each row's preview is the drawable named map<m>preview, for example map3preview for
			// the third row.
			assertEquals(a.getResources().getIdentifier("map" + m + "preview", "drawable", a.getPackageName()),
					shadowOf(image.getDrawable()).getCreatedFromResId());
			// Only map 2 has a stored score; the other rows show an empty name and date and "0"
			// landed.
			assertEquals(m == 2 ? "Jana" : "", text(row, R.id.list_Name));
			assertEquals(m == 2 ? ScoreClass.getMapScoreDate(context, 2) : "", text(row, R.id.list_Date));
			assertEquals(m == 2 ? "7" : "0", text(row, R.id.list_Landed));
		}
		assertTrue(ScoreClass.getMapScoreDate(context, 2).length() > 0);

		// Row index 2 is map 3, which is the number passed in the intent.
		list.getChildAt(2).findViewById(R.id.list_imageMap).performClick();
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra(GameActivity.INTEND_MAP, 0));
		assertEquals("", IO.loadData(context));
		assertTrue(a.isFinishing());

		// A new list is built because the first one is already finishing.
		assertBackGoesToMenu(Robolectric.buildActivity(MapsActivity.class).setup().get());
	}

	@Test
	public void helpShowsItsTextAndBackGoesToTheMenu() {
		HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals(a.getString(R.string.Help), ((TextView) a.findViewById(R.id.txtHelpHeader)).getText().toString());
		assertEquals(a.getString(R.string.HelpLine1), ((TextView) a.findViewById(R.id.textHelp1)).getText().toString());
		assertBackGoesToMenu(a);
	}
}
