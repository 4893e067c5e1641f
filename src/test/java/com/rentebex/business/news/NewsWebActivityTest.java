/*
 * Drives the article page through its entry shapes with a test backend started before each test. A
 * slide intent with url, title and image loads the url and hides the spinner once the page
 * finishes. Its share button opens a dialog whose own share button sends the title and url through
 * a chooser and then closes. The search icon opens the brand list and back closes the page. An
 * intent with only a url gets no tool bar, and with no active network the WebView loads a bundled
 * asset page instead of the url.
 */
package com.rentebex.business.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentebex.R;
import com.rentebex.Screens;
import com.rentebex.backend.Backend;
import com.rentebex.business.brand.BrandMainActivity;
import com.rentebex.common.Global;
import com.rentebex.common.ToolBarShareDialogActivity;

/** The article page that the splash, home and exit screens open, and its share dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewsWebActivityTest {

	private String url;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Screens.returningUser("311");
		// The url is built from the server address in the system property named by Global.SERVER,
		// so the same string can be compared with what the WebView loaded and what the share
		// dialog shows.
		url = System.getProperty(Global.SERVER) + "/slide/2.html";
	}

	/** What a home slide's tap passes. */
	private Intent slide() {
		return new Intent().putExtra("url", url).putExtra("title", "驾考新规解读").putExtra("image", "/upfile/slide/2.png");
	}

	@Test
	public void loadsTheUrlAndSharesIt() {
		NewsWebActivity page = Screens.start(NewsWebActivity.class, slide());
		WebView web = (WebView) page.findViewById(R.id.wv);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The finish callback is called by hand on the client the page installed, and the next
		// assertion checks that this is what hides page_loading.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, page.findViewById(R.id.page_loading).getVisibility());
		page.findViewById(R.id.action_share).performClick();
		// The share dialog takes its title from the intent's title extra and its info line from
		// the url.
		ToolBarShareDialogActivity share = (ToolBarShareDialogActivity) Screens.next(page);
		assertEquals("驾考新规解读", ((TextView) share.findViewById(R.id.title)).getText().toString());
		assertEquals(url, ((TextView) share.findViewById(R.id.txvInfo)).getText().toString());
		share.findViewById(R.id.action_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, one space, then the url, so a slide titled 驾考新规解读 shares
		// that title followed by the slide address.
		assertEquals("驾考新规解读 " + url, send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());
	}

	@Test
	public void searchOpensTheBrandsAndBackCloses() {
		NewsWebActivity page = Screens.start(NewsWebActivity.class, slide());
		page.findViewById(R.id.search).performClick();
		assertEquals(BrandMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.toolbar_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void adPageHasNoShareBarAndOfflineShowsTheNoticePage() {
		// Clearing the active network info before the page starts makes it open offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// No title or image extra is passed, which is the shape that hides tool_bar_layout.
		NewsWebActivity page = Screens.start(NewsWebActivity.class, new Intent().putExtra("url", url));
		assertEquals(View.GONE, page.findViewById(R.id.tool_bar_layout).getVisibility());
		assertEquals("file:///android_asset/weilianjie.html",
				shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
	}
}
