/*
 * Bitmap button for map overlays. Its rectangle is fixed at construction from the position and the
 * bitmap's size. draw paints a white rounded backdrop with the bitmap inside it, and isTargetted
 * tests a touch against the same rectangle. enableIf switches both the faded look and whether taps
 * hit.
 */
package nl.solleria.jimbo.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

/**
 * A bitmap button drawn on the map on a rounded background; a disabled one is drawn faded.
 */
public class Button {

	private final Bitmap bitmap;
	private final Rect rect;
	private final float radius;
	private boolean enabled = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Button(Bitmap bitmap, int left, int top, float radius) {
		this.bitmap = bitmap;
		// For a 48 by 48 bitmap at left 16, top 16, the rect is (16, 16, 64, 64), and the bitmap
		// is drawn unscaled into it.
		this.rect = new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
		this.radius = radius;
	}

	// margin between buttons and the map edges: 8 dp in pixels
	public static int offset(Context context) {
		return (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public static float cornerRadius(Context context) {
		// 4 dp in pixels: at density 2 this is 8.0.
		return 4 * context.getResources().getDisplayMetrics().density;
	}

	public void enableIf(boolean enabled) {
		this.enabled = enabled;
	}

	// osmdroid hands overlays a canvas in map pixels; the button is drawn where the view's own
	// pixels, which taps use, put it.
	public void draw(Canvas canvas, MapView mapView) {
		Point origin = mapView.getProjection().fromMapPixels(0, 0, null);
		canvas.save();
		canvas.translate(origin.x, origin.y);
		// Enabled, the backdrop gets alpha 200 and the bitmap 255; disabled, both get 80.
		int alpha = enabled ? 255 : 80;
		paint.setColor(Color.WHITE);
		paint.setAlpha(enabled ? 200 : 80);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, null, rect, paint);
		canvas.restore();
	}

	// only an enabled button is hit
	public boolean isTargetted(MotionEvent event) {
		return enabled && rect.contains((int) event.getX(), (int) event.getY());
	}

	public Rect getRect() {
		return rect;
	}
}
