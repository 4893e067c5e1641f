/*
 * Checks HttpHelper against a locally started Backend. A form POST to "/rest/app/online" must
 * return a reply that Gson maps onto ResXrt. Once the server is stopped, a GET must return an
 * empty string and a POST the text "IOException".
 */
package com.rentebex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;
import com.rentebex.backend.Backend;
import com.rentebex.common.Global;
import com.rentebex.model.ResXrt;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void encodedPostReachesTheServerAndComesBack() throws Exception {
		Backend.start();
		String reply = HttpHelper.sendMIPost("/rest/app/online", "cityid=311&uid=1&version=1.0&type=1", "311");
		ResXrt res = new Gson().fromJson(reply, ResXrt.class);
		assertEquals("2.0", res.getMsg().getId());
		assertEquals(5, res.getSlideImageList().size());
		// Slide image paths must come back prefixed with the server address held in the
		// Global.SERVER system property.
		assertTrue(res.getSlideImageList().get(0).getPicPath().startsWith(System.getProperty(Global.SERVER)));
		assertEquals("1", res.getMsgList().get(0).getId());
	}

	@Test
	public void serverDownGivesEmptyGetAndIOExceptionPost() throws Exception {
		Backend.start().stop();
		assertEquals("", HttpHelper.sendGet("/rest/news/list/311/1/0/10", "311"));
		assertEquals("IOException", HttpHelper.sendMIPost("/rest/app/online", "cityid=311", "311"));
	}
}
