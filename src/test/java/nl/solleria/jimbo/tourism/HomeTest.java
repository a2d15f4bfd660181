/*
 * Runs the home screen through Robolectric. It covers the area colour, categories and turning
 * visuals; choosing a region, and its storage in shared preferences across onCreate; the area
 * chosen from location fixes and how often that happens; the toast when the area lookup fails; the
 * about screen; and crash handling. Tests change the served data through AppRunner.serve and then
 * switch area so that the app reloads it. Several reach private state by reflection, or install an
 * uncaught-exception handler before the app wraps it.
 */
package nl.solleria.jimbo.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The home screen, the region choice, the area from the location, about and the crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The background must be a ColorDrawable; any other drawable makes the cast throw.
	 */
	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void homeShowsAreaCategoriesAndTurningVisuals() throws Exception {
		TourismActivity home = AppRunner.home();
		assertEquals(home.getResources().getColor(R.color.drenthe_base), background(home.findViewById(R.id.maincontentholder)));
		ListView categories = (ListView) home.findViewById(R.id.categoryList);
		assertNotNull(((ImageView) categories.getChildAt(0).findViewById(R.id.categoryicon)).getDrawable());

		final ViewPager pager = (ViewPager) home.findViewById(R.id.imagePager);
		AppRunner.runUntil(() -> pager.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, home.findViewById(R.id.pageIndicator).getVisibility());
		final ImageView first = (ImageView) pager.getChildAt(0);
		AppRunner.runUntil(() -> first.getDrawable() != null);
		// Reaching item 1 with no swipe shows that the pager turns on its own.
		AppRunner.runUntil(() -> pager.getCurrentItem() == 1);
	}

	@Test
	public void tapOnVisualOpensItsAction() throws Exception {
		TourismActivity home = AppRunner.home();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.imagePager);
		AppRunner.runUntil(() -> pager.getAdapter().getCount() == 2);
		// A short 10 ms press near the top-left corner counts as a tap on the current visual.
		AppRunner.tap(pager, 10, 10, 10);
		ActionsActivity actions = AppRunner.next(ActionsActivity.class);
		assertEquals("http://127.0.0.2/api/actions/200", actions.getIntent().getStringExtra("url"));
	}

	@Test
	public void areaWithoutVisualsDropsTheTapOfTheOldOnes() throws Exception {
		TourismActivity home = AppRunner.home();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.imagePager);
		AppRunner.runUntil(() -> pager.getAdapter().getCount() == 2);
		JsonObject data = ApiServer.readData(ApiServer.DATA);
		// The area gets an empty visuals array, and the switch to that area then loads it.
		data.getAsJsonObject("visuals").add("zuid_west_drenthe", new JsonArray());
		AppRunner.serve(data);
		home.getTourismApp().setSelectedArea(Area.ZUID_WEST_DRENTHE);
		AppRunner.runUntil(() -> Area.ZUID_WEST_DRENTHE.getVisuals().isEmpty());
		AppRunner.settle();
		// Intents queued earlier are cleared, so the null check sees only what the tap starts.
		shadowOf(AppRunner.app()).clearNextStartedActivities();
		AppRunner.tap(pager, 10, 10, 10);
		AppRunner.settle();
		assertNull(shadowOf(AppRunner.app()).getNextStartedActivity());
	}

	@Test
	public void closedHomeStopsTurningAndHandsCrashesOn() throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		// This handler is set before the activity is built, so it is the one the app's handler
		// hands crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		TourismActivity home = AppRunner.home();
		// a visual whose image can't be had
		JsonObject data = ApiServer.readData(ApiServer.DATA);
		// The second visual's image URL is replaced, so its image load fails.
		data.getAsJsonObject("visuals").getAsJsonArray("drenthe").get(1).getAsJsonObject().getAsJsonObject("image")
				.addProperty("imageUrl", "http://{host}/images/missing");
		AppRunner.serve(data);
		home.getTourismApp().setSelectedArea(Area.DRENTHE);
		AppRunner.runUntil(() -> Area.DRENTHE.getVisuals().size() == 2
				&& Area.DRENTHE.getVisuals().get(1).getImage().getImage_url().endsWith("missing"));
		// A second TourismActivity is built and torn down, so the home from AppRunner.home() keeps
		// running.
		ActivityController<TourismActivity> controller = Robolectric.buildActivity(TourismActivity.class).setup();
		AppRunner.settle();
		controller.pause().stop().destroy();
		Field field = TourismActivity.class.getDeclaredField("timer");
		field.setAccessible(true);
		final Timer timer = (Timer) field.get(controller.get());
		// a cancelled timer takes no more tasks
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {}
		}, 1));

		RuntimeException crash = new RuntimeException("crash");
		// A crash given to the current default handler must reach the handler set at the start.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
	}

	@Test
	public void regionChoiceIsStoredAndRecoloursHome() throws Exception {
		TourismActivity home = AppRunner.home();
		home.findViewById(R.id.regiobtn).performClick();
		RegionSelectActivity regions = AppRunner.next(RegionSelectActivity.class);
		final TourismApplication app = home.getTourismApp();
		ListView subregions = (ListView) regions.findViewById(R.id.subregionList);
		// Row 1 of the subregions is the Drentsche Aa area; picking it turns GPS off and closes
		// the chooser.
		AppRunner.click(subregions, 1);
		assertTrue(regions.isFinishing());
		assertSame(Area.DRENTSCHE_AA, app.getSelectedArea());
		assertTrue(!app.isGPS());
		AppRunner.runUntil(() -> Area.DRENTSCHE_AA.getVisuals() != null && Area.DRENTSCHE_AA.getVisuals().size() == 2);
		assertEquals(home.getResources().getColor(R.color.drentseaa_base), background(home.findViewById(R.id.maincontentholder)));

		// the stored choice is there again when the app starts anew
		app.onCreate();
		assertSame(Area.DRENTSCHE_AA, app.getSelectedArea());
		assertTrue(!app.isGPS());

		home.findViewById(R.id.regiobtn).performClick();
		regions = AppRunner.next(RegionSelectActivity.class);
		ListView all = (ListView) regions.findViewById(R.id.allregionList);
		subregions = (ListView) regions.findViewById(R.id.subregionList);
		assertEquals(View.VISIBLE, subregions.getChildAt(1).findViewById(R.id.areachecked).getVisibility());
		// Row 0 of the full list turns GPS back on, and row 1 selects Drenthe.
		AppRunner.click(all, 0);
		assertTrue(app.isGPS());
		AppRunner.click(all, 1);
		assertSame(Area.DRENTHE, app.getSelectedArea());
	}

	@Test
	public void unknownStoredAreaLeavesDrenthe() throws Exception {
		TourismApplication app = (TourismApplication) AppRunner.app();
		// commit() writes at once, so the onCreate below sees the unknown area name and falls back
		// to Drenthe.
		app.getSharedPreferences(app.getString(R.string.PREFS_FILE), Context.MODE_PRIVATE).edit()
				.putString(app.getString(R.string.PREFS_AREA), "atlantis").commit();
		app.onCreate();
		assertSame(Area.DRENTHE, app.getSelectedArea());
	}

	@Test
	public void locationFixSelectsItsAreaOnceAWhile() throws Exception {
		TourismActivity home = AppRunner.home();
		final TourismApplication app = home.getTourismApp();
		assertTrue(app.isGPS());
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is on by default, so a fix at 52.92, 6.79 makes the app look up its area and
		// recolour home.
		shadowOf(locationManager).simulateLocation(AppRunner.fix(LocationManager.GPS_PROVIDER, 52.92, 6.79, SystemClock.elapsedRealtime()));
		AppRunner.runUntil(() -> app.getSelectedArea() == Area.HONDSRUG_EN_HUNZE_VALLEI);
		AppRunner.runUntil(() -> background(home.findViewById(R.id.maincontentholder)) == home.getResources().getColor(R.color.hondsrug_base));

		// a second fix within LOCATION_UPDATE_TIME of the app's clock does not ask again (the
		// location manager's own clock is moved on, so that it hands the fix on)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Location second = AppRunner.fix(LocationManager.GPS_PROVIDER, 53.14, 6.43, SystemClock.elapsedRealtime());
		shadowOf(locationManager).simulateLocation(second);
		AppRunner.settle();
		// The stored latitude is in micro-degrees: 53140000 / 1E6 gives 53.14. So the fix itself
		// was taken, but the area was not looked up again.
		assertEquals(53.14, app.getGeoLocation().getLat() / 1E6, 1e-6);
		assertSame(Area.HONDSRUG_EN_HUNZE_VALLEI, app.getSelectedArea());
		// Zeroing the last update time clears the throttle, so the next fix asks for its area
		// again.
		app.setLastLocationUpdate(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		shadowOf(locationManager).simulateLocation(AppRunner.fix(LocationManager.GPS_PROVIDER, 53.15, 6.44, SystemClock.elapsedRealtime()));
		AppRunner.runUntil(() -> app.getSelectedArea() == Area.KOP_VAN_DRENTHE);
	}

	@Test
	public void failedAreaAnswerShowsToast() throws Exception {
		TourismActivity home = AppRunner.home();
		JsonObject data = ApiServer.readData(ApiServer.DATA);
		// With no areas in the served data, the area request fails, the toast appears and the area
		// stays Drenthe.
		data.remove("areas");
		AppRunner.serve(data);
		LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(AppRunner.fix(LocationManager.GPS_PROVIDER, 52.92, 6.79, SystemClock.elapsedRealtime()));
		final String message = home.getString(R.string.cannot_determine_area);
		AppRunner.runUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
		assertSame(Area.DRENTHE, home.getTourismApp().getSelectedArea());
	}

	@Test
	public void aboutButtonOpensAbout() throws Exception {
		TourismActivity home = AppRunner.home();
		home.findViewById(R.id.aboutbtn).performClick();
		AboutActivity about = AppRunner.next(AboutActivity.class);
		List<String> texts = AppRunner.texts(about.getWindow().getDecorView());
		// texts() walks the decor view depth first, so the screen title is the first text found.
		assertEquals(about.getString(R.string.about), texts.get(0));
		assertTrue(texts.contains(about.getString(R.string.about_text1)));
		assertEquals(about.getResources().getColor(R.color.drenthe_base), background(about.findViewById(R.id.navigation_header)));
	}

	@Test
	public void crashReportReachesServerThenReplacedHandler() throws Exception {
		AppRunner.serve();
		TourismApplication app = (TourismApplication) AppRunner.app();
		final Throwable[] handedOn = new Throwable[1];
		// The previous handler is set first, so initExceptionLogging wraps it and passes the crash
		// on after reporting.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		app.initExceptionLogging();

		// The nanoTime suffix makes the message unique, so the last log line can only be this
		// crash's report.
		RuntimeException crash = new RuntimeException("crash " + System.nanoTime());
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
		List<String> reports = java.nio.file.Files.readAllLines(java.nio.file.Path.of("target/exception-reports.log"));
		String report = reports.get(reports.size() - 1);
		assertTrue(report.contains(crash.getMessage()));
		String instance = app.getSharedPreferences(app.getString(R.string.PREFS_FILE), Context.MODE_PRIVATE)
				.getString(app.getString(R.string.APP_INSTANCE_KEY), null);
		// The report carries the instance id stored in the preferences, quoted as JSON.
		assertTrue(report.contains("\"instance\":\"" + instance + "\""));
		assertTrue(report.contains("\"version\":\"1.0\""));
	}
}
