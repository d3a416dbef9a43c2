/*
 * Robolectric tests check that info pages load from the share host StubHosts configures: each
 * activity is built, the last URL its WebView loaded is read through a shadow, and loaded reduces
 * it to the base plus its final query parameter for comparison.
 */
package com.veldalin.clock.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.veldalin.clock.StubHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StubHosts.point(app);
	}

	private static String loaded(android.app.Activity a, int webId) {
		String url = Shadows.shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
		// Keeps everything up to and including '?' and only what follows the last '&', so
		// base?a=1&page=introduce becomes base?page=introduce; with no '&' the whole URL is
		// appended again.
		return url.substring(0, url.indexOf('?') + 1) + url.substring(url.lastIndexOf('&') + 1);
	}

	@Test
	public void pagesLoadFromTheConfiguredShareHost() {
		String base = "http://" + StubHosts.HOST + ":" + StubHosts.HTTP_PORT + "/wxshare/?";
		// A banner intent with type "3" and no "7" must load a page whose last parameter is no=7.
		Intent banner = new Intent(app, WebActivity.class).putExtra("type", "3").putExtra("no", "7");
		assertEquals(base + "no=7", loaded(Robolectric.buildActivity(WebActivity.class, banner).setup().get(), R.id.web_activity_web));
		assertEquals(base + "page=introduce", loaded(Robolectric.buildActivity(IntroduceActivity.class).setup().get(), R.id.introduce_webview));
		assertEquals(base + "page=recommend", loaded(Robolectric.buildActivity(RecommendActivity.class).setup().get(), R.id.recommend_webview));
	}
}
