/*
 * Runs the full start-up once and leaves output for a person to look at. The location and phone
 * permissions are granted before launch, so the app finds them already held. Three waits follow in
 * order: the category rows, the selected area's visuals, then settle(). This way the screen is
 * complete before its texts are printed and it is drawn.
 */
package nl.solleria.jimbo.tourism;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: brings up the web API stand-in, starts the app as Android starts it
 * until its home screen opens, prints what that screen shows and writes target/home.png. It asserts
 * nothing and is not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner.serve();
		shadowOf(AppRunner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
		Activity splash = AppRunner.launch();
		System.out.println("started " + splash.getClass().getName());
		final TourismActivity home = AppRunner.next(TourismActivity.class);
		final ListView categories = (ListView) home.findViewById(R.id.categoryList);
		AppRunner.runUntil(() -> categories.getChildCount() > 0);
		// time for the visuals to arrive
		AppRunner.runUntil(() -> home.getTourismApp().getSelectedArea().getVisuals() != null);
		AppRunner.settle();
		View root = home.getWindow().getDecorView();
		System.out.println("home screen (" + home.getClass().getName() + ") shows:");
		for (String text : AppRunner.texts(root)) {
			System.out.println("  " + text);
		}
		// NATIVE graphics mode makes draw() render real pixels. The bitmap takes the decor view's
		// size, so the window must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Fails if the target directory does not exist. PNG is lossless, so the quality of 100 has
		// no effect.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}
}
