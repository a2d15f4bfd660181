/*
 * Checks three ways start-up ends: the launcher's splash going on to home, the simple splash going
 * on to home, and a splash that closes without going on. Each test serves API data before it
 * starts anything. The last test serves a copy of the data with supportedVersions emptied.
 */
package nl.solleria.jimbo.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The app starts as Android starts it and opens its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeWithServedCategories() throws Exception {
		AppRunner.serve();
		Activity splash = AppRunner.launch();
		assertTrue(splash instanceof TourismSplashWithAreaOverlayActivity);

		TourismActivity home = AppRunner.next(TourismActivity.class);
		final ListView categories = (ListView) home.findViewById(R.id.categoryList);
		AppRunner.runUntil(() -> categories.getChildCount() > 0);
		assertEquals(Arrays.asList("Ontdek Drenthe", "Culture", "Nature", "Food and drink", "Agenda", "Aanbiedingen", "Regio", "Over"),
				AppRunner.texts(home.getWindow().getDecorView()));
		// By now the splash has finished itself, since home has opened.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void simpleSplashOpensHomeToo() throws Exception {
		AppRunner.serve();
		AppRunner.start(new android.content.Intent(AppRunner.app(), TourismSimpleSplashActivity.class));
		AppRunner.next(TourismActivity.class);
	}

	@Test
	public void unsupportedVersionClosesSplash() throws Exception {
		JsonObject data = ApiServer.readData(ApiServer.DATA);
		data.add("supportedVersions", new JsonArray());
		AppRunner.serve(data);
		final Activity splash = AppRunner.launch();

		AppRunner.runUntil(() -> splash.isFinishing());
		assertEquals(AppRunner.app().getString(R.string.invalid_version), ShadowToast.getTextOfLatestToast());
		// No activity was started, so home never opened.
		assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
	}
}
