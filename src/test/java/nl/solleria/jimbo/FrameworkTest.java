/*
 * Robolectric tests for the app's framework classes, run with native graphics so that pixels drawn
 * by tiles, buttons and markers can be read back. AppRunner supplies the shared plumbing: it
 * serves local files, waits on conditions, taps views and renders them to bitmaps. The map helper
 * gives each map test a fresh activity with a MapViewWithOverlay that has been drawn once. Within
 * a test the steps build on each other. Provider switches, files under external storage and
 * osmdroid's folder carry over from step to step, so the order of the steps matters.
 */
package nl.solleria.jimbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.solleria.android.utils.BitmapUtils;
import nl.solleria.android.utils.DetermineLocation;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.LocalizedURL;
import nl.solleria.jimbo.osmdroid.tileprovider.MapArchiveTileProviderBasic;
import nl.solleria.jimbo.osmdroid.tileprovider.modules.SqlLiteTileArchive;
import nl.solleria.jimbo.overlay.LocationOverlay;
import nl.solleria.jimbo.overlay.POIOverlayListener;
import nl.solleria.jimbo.poi.POI;
import nl.solleria.jimbo.tourism.AppRunner;
import nl.solleria.jimbo.util.FormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Downloads, offline tiles, the GPS prompt, one-shot location, map overlays and
 * markers, helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

	@Test
	public void downloaderFetchesFilesAndReportsAMissingOne() throws Exception {
		AppRunner.serve();
		Downloader downloader = new Downloader();
		// Records each source name as progress arrives, then "finished" or "failed", so the list
		// captures the order of events.
		final List<String> heard = new ArrayList<String>();
		downloader.addDownloadListener(new Downloader.DownloadListener() {
			public void updateProgress(String sourceName, String destinationName) {
				heard.add(sourceName);
			}

			public void downloadFinished() {
				heard.add("finished");
			}

			public void downloadFailed() {
				heard.add("failed");
			}
		});
		// a.png comes first, the three missing files next and c.png last, so the run must pass
		// over the failures to reach c.png.
		downloader.addFile("http://127.0.0.2/images/a.png", "downloads/a.png");
		// three unread failures in a row must not use up the connections
		for (String name : new String[] { "missing", "missing2", "missing3" }) {
			downloader.addFile("http://127.0.0.2/images/" + name, "downloads/" + name);
		}
		downloader.addFile("http://127.0.0.2/images/c.png", "downloads/c.png");
		downloader.startDownloading();
		AppRunner.runUntil(() -> heard.contains("failed") || heard.contains("finished"));
		// The missing files add no entry and c.png still follows them. The run then ends with one
		// "failed" and no "finished".
		assertEquals(List.of("http://127.0.0.2/images/a.png", "http://127.0.0.2/images/c.png", "failed"), heard);
		File downloads = new File(Environment.getExternalStorageDirectory(), "downloads");
		assertTrue(new File(downloads, "c.png").length() > 0);
		// A failed download leaves no file behind.
		assertFalse(new File(downloads, "missing").exists());

		// a listener that answers false stops the run
		SynchronousDownloader stopping = new SynchronousDownloader(0, 0);
		stopping.addProgressListener((source, destination, done, length, total) -> false);
		for (String name : new String[] { "d.png", "e.png" }) {
			SynchronousDownloader.Request request = new SynchronousDownloader.Request(Uri.parse("http://127.0.0.2/images/" + name));
			stopping.enqueue(request.setDestinationUri(Uri.fromFile(new File(downloads, name))));
		}
		// With a listener that always answers false, d.png is still written and e.png never is,
		// and tryDownload returns false.
		assertFalse(stopping.tryDownload());
		assertTrue(new File(downloads, "d.png").exists());
		assertFalse(new File(downloads, "e.png").exists());
	}

	@Test
	public void gpsPromptAndOfflineTilesCopiedToOsmdroid() throws Exception {
		LocationManager locations = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
		// With GPS in its starting state no alert appears; only after GPS is switched off does a
		// new activity show the prompt.
		GPSActivity withGps = Robolectric.buildActivity(GPSActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		GPSActivity prompt = Robolectric.buildActivity(GPSActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(prompt.getString(R.string.gps_disabled), shadowOf(dialog).getMessage().toString());
		assertEquals(prompt.getString(R.string.disable_gps), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Clicks the positive button, then idles the main looper so the click's work runs; the
		// next started activity must be the location settings screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());

		// the archive in assets/to_sdcard goes to osmdroid's folder; a file already there stays
		File archive = new File(OpenStreetMapTileProviderConstants.OSMDROID_PATH, "tiles.sqlite");
		archive.delete();
		// Removed storage copies nothing. Mounted storage copies the archive, and its size is
		// kept. A file changed to "mine" is left alone. Once that file is deleted, the copy comes
		// back with the original size.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		withGps.copyFilesToSdCard();
		assertFalse(archive.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		withGps.copyFilesToSdCard();
		long size = archive.length();
		assertTrue(size > 0);
		Files.writeString(archive.toPath(), "mine");
		withGps.copyFilesToSdCard();
		assertEquals("mine", Files.readString(archive.toPath()));
		archive.delete();
		withGps.copyFilesToSdCard();
		assertEquals(size, archive.length());

		// its tile, and none where it has none; the map's provider reads it before other sources
		SqlLiteTileArchive tiles = SqlLiteTileArchive.getDatabaseFileArchive(archive);
		// The zoom-0 world tile is in the archive, while the zoom-1 tile at x 0, y 1 is not and
		// gives null rather than an exception.
		assertNotNull(tiles.getInputStream(TileSourceFactory.DEFAULT_TILE_SOURCE, new MapTile(0, 0, 0)));
		assertNull(tiles.getInputStream(TileSourceFactory.DEFAULT_TILE_SOURCE, new MapTile(1, 0, 1)));
		tiles.close();
		final MapArchiveTileProviderBasic provider = new MapArchiveTileProviderBasic(AppRunner.app(), archive.getPath());
		final MapTile world = new MapTile(0, 0, 0);
		// The first request only queues the load, so the test polls until the provider returns a
		// drawable.
		provider.getMapTile(world);
		AppRunner.runUntil(() -> provider.getMapTile(world) != null);
		Drawable tile = provider.getMapTile(world);
		Bitmap drawn = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		// Drawn into a 256 by 256 bitmap, the centre pixel must have the archive tile's colour,
		// which shows that the archive was read.
		tile.setBounds(0, 0, 256, 256);
		tile.draw(new Canvas(drawn));
		assertEquals(0xffa5d6a7, drawn.getPixel(128, 128));
		provider.closeSources();
	}

	@Test
	public void oneShotLocation() throws Exception {
		LocationManager locations = (LocationManager) AppRunner.app().getSystemService(Context.LOCATION_SERVICE);
		final List<Location> got = new ArrayList<Location>();
		DetermineLocation.LocationResult result = new DetermineLocation.LocationResult() {
			public void gotLocation(Location l) {
				got.add(l);
			}
		};
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With both providers off, getLocation returns false and never calls back.
		assertFalse(new DetermineLocation().getLocation(AppRunner.app(), 100, result));

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With GPS on and a long timeout, the simulated fix at 52.9 arrives as the first result.
		assertTrue(new DetermineLocation().getLocation(AppRunner.app(), 60000, result));
		shadowOf(locations).simulateLocation(AppRunner.fix(LocationManager.GPS_PROVIDER, 52.9, 6.6, 1000));
		AppRunner.runUntil(() -> got.size() == 1);
		assertEquals(52.9, got.get(0).getLatitude(), 1e-9);

		// after the timeout, the newer of the last known fixes
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, AppRunner.fix(LocationManager.GPS_PROVIDER, 53.0, 6.6, 1000));
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, AppRunner.fix(LocationManager.NETWORK_PROVIDER, 53.1, 6.6, 2000));
		// Both providers are on with no live fix and a timeout of 100. The network fix has the
		// larger last argument, 2000 against 1000, so the result at index 1 is its 53.1.
		assertTrue(new DetermineLocation().getLocation(AppRunner.app(), 100, result));
		AppRunner.runUntil(() -> got.size() == 2);
		assertEquals(53.1, got.get(1).getLatitude(), 1e-9);
	}

	/** A map on the screen of a new activity, at the zoom level, drawn once. */
	private static MapViewWithOverlay map(int zoom) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapViewWithOverlay map = new MapViewWithOverlay(activity, null);
		map.setPOIOverlayListener(new POIOverlayListener() {
			public void onPOISelection(POI item) {}
			public void onPOIInformation(POI item) {}
			public void update() {}
		});
		activity.setContentView(map);
		// A negative zoom counts down from the maximum: -1 gives the maximum and -2 one level
		// below it, so with a maximum of 18, -2 gives 17.
		map.getController().setZoom(zoom < 0 ? map.getMaxZoomLevel() + zoom + 1 : zoom);
		// The map is settled and drawn once before it is returned, so the tests read a map that
		// has been laid out.
		AppRunner.settle();
		AppRunner.draw(map);
		return map;
	}

	@Test
	public void zoomAndLocationButtonsOnTheMap() throws Exception {
		// zoom-in sits left of zoom-out in the bottom-right corner; at the top level it does nothing
		MapViewWithOverlay map = map(-2);
		int offset = nl.solleria.jimbo.overlay.Button.offset(map.getContext());
		// For the tap points, y is 10 px above the bottom margin, and zoom-in is 60 px left of a
		// right margin of two offsets; with a width of 480 and an offset of 8, zoom-in sits at x
		// 404.
		float y = map.getHeight() - offset - 10;
		float zoomIn = map.getWidth() - 2 * offset - 60;
		// each shows where a tap hits it, read above its word: zoom-in green, zoom-out orange
		Bitmap drawn = AppRunner.draw(map);
		assertEquals(0xff388e3c, drawn.getPixel((int) zoomIn, (int) y - 26));
		assertEquals(0xfff57c00, drawn.getPixel(map.getWidth() - offset - 20, (int) y - 26));
		// From one level below the maximum, zoom-in reaches the maximum. The next map starts at
		// the maximum, where zoom-in changes nothing and zoom-out drops one level.
		AppRunner.tap(map, zoomIn, y, 50);
		assertEquals(map.getMaxZoomLevel(), map.getZoomLevel());
		map = map(-1);
		AppRunner.tap(map, zoomIn, y, 50);
		assertEquals(map.getMaxZoomLevel(), map.getZoomLevel());
		AppRunner.tap(map, map.getWidth() - offset - 10, y, 50);
		assertEquals(map.getMaxZoomLevel() - 1, map.getZoomLevel());

		Activity activity = (Activity) map.getContext();
		// A location overlay is added to the same map and fed a simulated GPS fix, and the test
		// waits until the overlay has the location.
		LocationOverlay me = new LocationOverlay(activity, map, new ResourceProxyImpl(activity));
		map.getOverlays().add(me);
		me.enableMyLocation();
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(AppRunner.fix(LocationManager.GPS_PROVIDER, 52.9, 6.6, 1000));
		AppRunner.runUntil(() -> me.getMyLocation() != null);
		// the location button (white) shows bottom-left, where a tap hits it
		drawn = AppRunner.draw(map);
		assertEquals(0xffffffff, drawn.getPixel(offset * 2 + 16, map.getHeight() - offset * 2 - 16));
		assertFalse(me.isFollowLocationEnabled());
		// A tap near the bottom-left corner, inside the location button, turns follow-location on.
		AppRunner.tap(map, offset * 2 + 5, map.getHeight() - offset * 2 - 5, 50);
		assertTrue(me.isFollowLocationEnabled());
	}

	@Test
	public void markersAndResourceProxy() throws Exception {
		Context context = AppRunner.app();
		Bitmap museum = MarkerFactory.getIconForRole("museum", context);
		// The museum icon is 43 dp wide in pixels, within 1 px, and an unknown role gives no icon.
		assertEquals(43 * context.getResources().getDisplayMetrics().density, museum.getWidth(), 1);
		assertNull(MarkerFactory.getIconForRole("unknown-role", context));

		File photo = new File(Environment.getExternalStorageDirectory(), "media/big.png");
		photo.getParentFile().mkdirs();
		// A 400 by 300 PNG is written under external storage, and its thumbnail must come out
		// narrower; a missing file still gives a marker of DEFAULT_WIDTH.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(MarkerFactory.getThumbnailMarker(context.getResources(), "media/big.png").getWidth() < 400);
		assertEquals(MarkerFactory.DEFAULT_WIDTH, MarkerFactory.getThumbnailMarker(context.getResources(), "media/none.png").getWidth());

		ResourceProxyImpl proxy = new ResourceProxyImpl(context);
		// the app's own person icon, its dot on osmdroid's hotspot (24, 39)
		float density = context.getResources().getDisplayMetrics().density;
		// The hotspot pixel, scaled by density, must show the app's own icon, and strings the
		// proxy does not override must equal those of osmdroid's default proxy.
		assertEquals(0xff1976d2, proxy.getBitmap(ResourceProxy.bitmap.person).getPixel((int) (24 * density), (int) (39 * density)));
		assertEquals(new org.osmdroid.DefaultResourceProxyImpl(context).getString(ResourceProxy.string.unknown),
				proxy.getString(ResourceProxy.string.unknown));
	}

	@Test
	public void helpers() {
		// The output of decodePoly is compared point for point with the three expected GeoPoints.
		List<GeoPoint> line = GeoPoint.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		assertEquals(List.of(new GeoPoint(38500000, -120200000), new GeoPoint(40700000, -120950000), new GeoPoint(43252000, -126453000)), line);
		// Every {locale} placeholder is replaced, not only the first.
		assertEquals("http://h/nl/poi/1/nl", LocalizedURL.buildURL("http://h/{locale}/poi/1/{locale}", new Locale("nl")));

		Bitmap red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// Converting red gives equal red, green and blue channels, while the source bitmap keeps
		// its red, so the conversion works on a copy.
		int grey = BitmapUtils.convertToBlackAndWhite(red).getPixel(0, 0);
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.green(grey), Color.blue(grey));
		assertEquals(Color.RED, red.getPixel(0, 0));
		// One image host's URL becomes a thumbnail request carrying the width, the height and the
		// URL-encoded original, while the local URL comes back unchanged.
		assertEquals("http://www.gids2.nl/index.php?cmd=thumb&width=480&height=200&url=http%3A%2F%2Fwww.gids2.nl%2Fa.jpg",
				BitmapUtils.getImageUrl("http://www.gids2.nl/a.jpg", 480, 200));
		assertEquals("http://127.0.0.2/images/a.png", BitmapUtils.getImageUrl("http://127.0.0.2/images/a.png", 480, 200));

		// Distances are in km: 0.25 shows as 250 m, 1 still shows as 1000 m, and 3.456 shows as
		// 3.5 km with one decimal.
		assertEquals("250 m", FormatUtils.formatDistance(0.25));
		assertEquals("1000 m", FormatUtils.formatDistance(1));
		assertEquals("3.5 km", FormatUtils.formatDistance(3.456));
	}
}
