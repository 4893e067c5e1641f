/*
 * Runs 4S offer searches for a returning user and checks the result rows. The search helper types
 * a keyword, taps the search button and checks that the loading indicator shows at once. It then
 * waits for the indicator to hide before handing back the list. The first test also checks that
 * the hot-search block is hidden once results are shown.
 */
package com.rentebex.business.search;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;

/** 4S店搜索: offers found by name. */
@RunWith(RobolectricTestRunner.class)
public class Search4SActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Screens.returningUser("315");
	}

	@Test
	public void searchShowsTheCitysOffersWithTheName() {
		Search4SActivity search = Screens.start(Search4SActivity.class, null);
		ListView results = search(search, "凯美瑞");
		// "凯美瑞" matches two offers, and row 0 shows the model, the dealer and the date.
		assertEquals(2, results.getAdapter().getCount());
		View first = results.getAdapter().getView(0, null, results);
		assertEquals("凯美瑞 2.0G 豪华版", ((TextView) first.findViewById(R.id.search_title)).getText().toString());
		assertEquals("唐山冀东丰田4S店", ((TextView) first.findViewById(R.id.search_name)).getText().toString());
		assertEquals("2015-04-03", ((TextView) first.findViewById(R.id.date)).getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.page_loading).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.hotsearch_layout).getVisibility());
	}

	@Test
	public void aKeywordWithASpaceIsSentWhole() {
		Search4SActivity search = Screens.start(Search4SActivity.class, null);
		// "320Li 时尚" returns one row, so the keyword is not split at the space. An empty keyword
		// returns five rows.
		assertEquals(1, search(search, "320Li 时尚").getAdapter().getCount());
		assertEquals(5, search(search, "").getAdapter().getCount());
	}

	/** Types the keyword, taps 搜索 and waits for the results. */
	private static ListView search(Search4SActivity search, String keyword) {
		((EditText) search.findViewById(R.id.keyWord)).setText(keyword);
		search.findViewById(R.id.btnSearch).performClick();
		// This is checked straight after the click and before any wait, so the spinner must show
		// synchronously.
		assertEquals(View.VISIBLE, search.findViewById(R.id.page_loading).getVisibility());
		ListView results = (ListView) search.findViewById(R.id.search_list);
		// The list is returned only after loading ends, so callers can count its rows at once.
		Screens.waitFor(() -> search.findViewById(R.id.page_loading).getVisibility() == View.GONE);
		return results;
	}
}
