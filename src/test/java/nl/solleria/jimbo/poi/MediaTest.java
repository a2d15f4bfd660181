/*
 * Reads media items from a local SQLite file, then checks their preview bitmaps and the screens
 * their intents open, including tap-to-pause playback. Only the photo file is written to the media
 * folder; the film and audio items have no files on disk. The provider is given that folder name
 * and a result limit of 10.
 */
package nl.solleria.jimbo.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import nl.solleria.jimbo.AudioMOIActivity;
import nl.solleria.jimbo.ImageMOIActivity;
import nl.solleria.jimbo.R;
import nl.solleria.jimbo.VideoMOIActivity;
import nl.solleria.jimbo.tourism.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Media items from the local database, their previews and their screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

	/**
	 * Each row gives id, a type code, position, title, description and file name. Types 0, 1 and 2
	 * come back as image, video and audio items. The row with type 7 is fourth by distance from
	 * the query point, so the fifth row lies beyond it.
	 */
	private static String database() throws Exception {
		SQLiteDatabase db = PoiFrameworkTest.fromSchema("mois.sql");
		Object[][] mois = { { 1, 0, 52.99, 6.56, "Brink", "Foto van de brink", "brink.png" },
				{ 2, 1, 53.00, 6.56, "Film", "Een film", "film.mp4" }, { 3, 2, 53.01, 6.56, "Verhaal", "Een verhaal", "verhaal.mp3" },
				{ 4, 7, 53.50, 6.56, "Onbekend", "Een onbekend soort", "x" }, { 5, 0, 53.60, 6.56, "Na de fout", "Niet gelezen", "y.png" } };
		for (Object[] moi : mois) {
			db.execSQL("INSERT INTO mois VALUES (?, ?, ?, ?, ?, ?, ?)", moi);
		}
		String path = db.getPath();
		db.close();
		return path;
	}

	@Test
	public void itemsPreviewsAndScreens() throws Exception {
		// The files go in the external-storage folder "media", the same name passed to the
		// provider.
		File files = new File(Environment.getExternalStorageDirectory(), "media");
		files.mkdirs();
		// A real 300 by 150 PNG gives the photo preview something to decode and scale.
		Bitmap image = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff2e7d32);
		try (FileOutputStream out = new FileOutputStream(new File(files, "brink.png"))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// the unknown type stops the read with the items before it
		List<POI> items = new SQLiteMoiProvider(AppRunner.app(), database(), 10, "media").retrievePOIs(null, null, null, null, 52.98, 6.56);
		// Only the three rows nearer than the unknown type are returned, nearest first from
		// latitude 52.98.
		assertEquals(3, items.size());
		ImageMOI photo = (ImageMOI) items.get(0);
		VideoMOI film = (VideoMOI) items.get(1);
		AudioMOI story = (AudioMOI) items.get(2);

		// 300 px over 68 gives sample size 4
		assertEquals(75, photo.getPreview(AppRunner.app()).getWidth());
		// The film and story previews are 68 pixels in width and height respectively, even though
		// their files do not exist.
		assertEquals(68, film.getPreview(AppRunner.app()).getWidth());
		assertEquals(68, story.getPreview(AppRunner.app()).getHeight());

		// A plain started activity serves as the context each item builds its intent from.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		ImageMOIActivity photoScreen = Robolectric.buildActivity(ImageMOIActivity.class, photo.getIntent(caller)).setup().get();
		assertEquals("Brink", ((TextView) photoScreen.findViewById(R.id.title)).getText().toString());
		assertEquals("Foto van de brink", ((TextView) photoScreen.findViewById(R.id.description)).getText().toString());
		assertNotNull(((ImageView) photoScreen.findViewById(R.id.image)).getDrawable());

		AudioMOIActivity storyScreen = Robolectric.buildActivity(AudioMOIActivity.class, story.getIntent(caller)).setup().get();
		assertEquals("Verhaal", ((TextView) storyScreen.findViewById(R.id.title)).getText().toString());
		VideoView player = (VideoView) storyScreen.findViewById(R.id.audioView);
		assertEquals("file://" + new File(files, "verhaal.mp3").getAbsolutePath(), shadowOf(player).getVideoPath());
		// The audio screen is already playing once setup finishes.
		assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
		// a tap pauses, the next one plays on
		AppRunner.tap(player, 5, 5, 50);
		assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
		AppRunner.tap(player, 5, 5, 50);
		assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

		VideoMOIActivity filmScreen = Robolectric.buildActivity(VideoMOIActivity.class, film.getIntent(caller)).setup().get();
		VideoView video = (VideoView) filmScreen.findViewById(R.id.videoView);
		assertEquals("file://" + new File(files, "film.mp4").getAbsolutePath(), shadowOf(video).getVideoPath());
		// The video screen toggles on tap the same way as the audio screen.
		AppRunner.tap(video, 5, 5, 50);
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		AppRunner.tap(video, 5, 5, 50);
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
