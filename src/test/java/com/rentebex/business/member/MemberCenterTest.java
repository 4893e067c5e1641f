/*
 * Checks the member centre's grid: four tiles and an ad image that opens NewsWebActivity with
 * Global.ADURL. Tiles 2 and 3 go to MemberLoginActivity with flags "4" and "5" while no phone
 * number is stored, and go straight to JianCheMainActivity2 and PoliceActivity once one is. tap
 * builds a tile's view, clicks it and returns the intent the centre started.
 */
package com.rentebex.business.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.jianche.JianCheMainActivity2;
import com.rentebex.business.news.NewsWebActivity;
import com.rentebex.business.police.PoliceActivity;
import com.rentebex.common.Global;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Screens.returningUser("311");
	}

	/**
	 * getView with a null convertView builds a fresh tile view for performItemClick, and the
	 * position is passed as the id too. getNextStartedActivity takes the intent off Robolectric's
	 * queue, so each tap returns only the screen it started.
	 */
	private static Intent tap(MemberCenterActivity centre, int position) {
		GridView grid = (GridView) centre.findViewById(R.id.tabtwo_gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(centre).getNextStartedActivity();
	}

	@Test
	public void fourTilesAndTheAd() {
		MemberCenterActivity centre = Screens.start(MemberCenterActivity.class, null);
		GridView grid = (GridView) centre.findViewById(R.id.tabtwo_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		// Index 3 is the fourth and last tile.
		assertEquals("交警在线", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.ItemText)).getText()
				.toString());
		centre.findViewById(R.id.adimage9).performClick();
		Intent ad = shadowOf(centre).getNextStartedActivity();
		assertEquals(NewsWebActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(Global.ADURL, ad.getStringExtra("url"));
	}

	@Test
	public void gatedTilesGoThroughLoginWithTheirFlag() {
		MemberCenterActivity centre = Screens.start(MemberCenterActivity.class, null);
		Intent login = tap(centre, 2);
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("4", login.getStringExtra(Global.MEMEBERFLAG));
		assertEquals("5", tap(centre, 3).getStringExtra(Global.MEMEBERFLAG));
		// Storing Global.SJHM in "MY_PRE" is what makes the gated tiles skip the login. The same
		// centre is tapped again without a restart, so the stored phone is read when the tile is
		// tapped.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit()
				.putString(Global.SJHM, "13800000001").commit();
		assertEquals(JianCheMainActivity2.class.getName(), tap(centre, 2).getComponent().getClassName());
		assertEquals(PoliceActivity.class.getName(), tap(centre, 3).getComponent().getClassName());
	}
}
