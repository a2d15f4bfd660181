/*
 * Helpers that run the app inside Robolectric the way Android would. They serve test data from an
 * ApiServer on port 80 and start the activities the app asks for. They advance the main looper
 * while real background threads work, and read back list rows, texts and drawn pixels. A test
 * usually calls home(), which calls serve(), launch() and next(). After that it uses next()
 * whenever a click should open a new screen. runUntil() is the one waiting loop under everything
 * else.
 */
package nl.solleria.jimbo.tourism;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;

import com.google.gson.JsonObject;

/**
 * Runs the app in Robolectric as Android runs it, against the web API stand-in on loopback.
 */
public class AppRunner {

	/** Serves the stand-in's own data. */
	public static void serve() throws Exception {
		serve(ApiServer.readData(ApiServer.DATA));
	}

	/**
	 * Serves the given data, in place of what was served before. One server serves the whole test
	 * run; it is kept in the system properties, since each Robolectric sandbox loads this class
	 * anew, and is told its data as text.
	 */
	public static void serve(JsonObject data) throws Exception {
		synchronized (System.class) {
			Object server = System.getProperties().get("api.server");
			if (server == null) {
				// The server is started only once; its exception log at
				// target/exception-reports.log is what the crash-report test reads back.
				server = ApiServer.start(80, data, Path.of("target/exception-reports.log"));
				System.getProperties().put("api.server", server);
			}
			// The server object may come from another sandbox's class loader, so a cast to this
			// sandbox's ApiServer would fail. The method is therefore found by reflection, and the
			// data is handed over as plain text.
			server.getClass().getMethod("serve", String.class).invoke(server, data.toString());
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper and the background tasks run until the condition holds (20 s at most). */
	public static void runUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round moves the main looper's fake clock on by 100 ms and runs what falls due,
			// then sleeps 20 ms of real time so that background threads can progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the main looper and the background tasks run for a while. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		// The condition is on real time, so with a 20 ms sleep per round up to about 50 rounds fit
		// in the second, and the looper's clock can move on by several seconds.
		runUntil(() -> System.currentTimeMillis() > end);
	}

	/** Starts the manifest's LAUNCHER activity, as the launcher does. */
	public static Activity launch() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		// The concrete activity class is loaded from the component name, and setup() takes it
		// through create, start and resume.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app from the launcher and returns its home screen once it shows its categories. */
	public static TourismActivity home() throws Exception {
		serve();
		launch();
		TourismActivity home = next(TourismActivity.class);
		final ListView categories = (ListView) home.findViewById(R.id.categoryList);
		runUntil(() -> categories.getChildCount() > 0);
		return home;
	}

	/** Waits for the activity of the given class that the app starts next, and starts it. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		// A one-element array lets the lambda hand the matching intent out of runUntil.
		final Intent[] started = new Intent[1];
		runUntil(() -> {
			// getNextStartedActivity removes the intent it returns, so started intents for other
			// classes are consumed and lost while this waits.
			Intent intent = shadowOf(app()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				started[0] = intent;
			}
			return started[0] != null;
		});
		return type.cast(start(started[0]));
	}

	/** Clicks the row of the list at the position. */
	public static void click(ListView list, int position) {
		// The position also serves as the item id passed to the click listener.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The text of the view with the id in each row of the list. */
	public static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Only rows that exist as child views are read, so the list must already be laid out, and
		// rows scrolled off screen are missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** A finger held on the view at (x, y) for the given time, then lifted. */
	public static void tap(View view, float x, float y, long pressed) {
		long t = SystemClock.uptimeMillis();
		// Both events share down time t, and the up event's time is t plus the press length, so
		// the gesture sees a press held for exactly that long.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pressed));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + pressed, MotionEvent.ACTION_UP, x, y, 0));
		// The 400 ms idle afterwards gives delayed touch handling the looper time it needs to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/**
	 * Draws the map's window once, as the screen does, which lays out its zoom buttons and markers,
	 * and ends a zoom animation as the view system would (Robolectric runs the animation but leaves
	 * out View.onAnimationEnd). Returns the map's part of the drawing.
	 */
	public static Bitmap draw(MapView map) throws Exception {
		View root = map.getRootView();
		// The whole window is drawn, because the zoom buttons and markers are laid out during that
		// draw pass.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		int[] at = new int[2];
		// The map's offset in the window is kept for the crop at the end, since the bitmap covers
		// the whole root view.
		map.getLocationInWindow(at);
		settle();
		// Once the animation has run but no Animation remains, the view's own end-of-animation
		// step is called through reflection so that the zoom completes.
		if (map.isAnimating() && map.getAnimation() == null) {
			Method end = MapView.class.getDeclaredMethod("onAnimationEnd");
			end.setAccessible(true);
			end.invoke(map);
		}
		return Bitmap.createBitmap(screen, at[0], at[1], map.getWidth(), map.getHeight());
	}

	/** A location fix from the provider, taken now by the location manager's clock. */
	public static Location fix(String provider, double lat, double lng, long time) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		// The elapsed-realtime stamp comes from the same SystemClock that the location manager
		// checks, so the fix counts as current.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		location.setAccuracy(5);
		return location;
	}

	/** The texts of the visible text views under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible view returns nothing, so its whole subtree is skipped, while empty text
		// views are left out individually.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
