/*
 * Draws zoom-in and zoom-out buttons in the map's bottom-right corner and turns taps on them into
 * zoom steps on the controller. Both buttons are built on the first draw, from the map size at
 * that moment. Each later draw enables each button according to whether the map can still zoom
 * that way.
 */
package nl.solleria.jimbo.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import nl.solleria.jimbo.osmdroid.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class ZoomOverlay extends Overlay {

	protected Button zoomInButton = null;
	protected Button zoomOutButton = null;	
	protected Bitmap zoomout;
	protected Bitmap zoomin;
	protected int offset;
	protected float radius;

	public ZoomOverlay(Context context) {
		super(context);		
		 zoomout = BitmapFactory.decodeResource(context.getResources(), R.drawable.zoomout);
		 zoomin = BitmapFactory.decodeResource(context.getResources(), R.drawable.zoomin);
		 offset = Button.offset(context);
		 radius = Button.cornerRadius(context);
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if(zoomInButton == null || zoomOutButton == null){
			int width = mapView.getWidth();
			int height = mapView.getHeight();
			// Zoom-out sits one offset in from the right and bottom edges, and zoom-in goes to its
			// left, one offset apart, on the same top line. With width 480, 48 px bitmaps and
			// offset 10, zoom-out's left edge is 422 and zoom-in's is 422 - 48 - 10 = 364.
			zoomOutButton = new Button(zoomout, width - zoomout.getWidth() - offset, height - zoomout.getHeight() - offset, radius);
            zoomInButton = new Button(zoomin, zoomOutButton.getRect().left - zoomin.getWidth() - offset, zoomOutButton.getRect().top, radius);
		}
		zoomInButton.enableIf(mapView.canZoomIn());
		zoomOutButton.enableIf(mapView.canZoomOut());
		zoomInButton.draw(canvas, mapView);
		zoomOutButton.draw(canvas, mapView);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event, MapView mapView){
		// The tap is consumed only when it hits a button. Taps before the first draw or outside
		// both buttons return false, so other overlays still get them.
		boolean ret = true;
		if(zoomInButton != null &&  zoomInButton.isTargetted(event)){
			mapView.getController().zoomIn();
		}
		else if(zoomOutButton != null &&  zoomOutButton.isTargetted(event)){
			mapView.getController().zoomOut();
		}else{
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean onDoubleTap(final MotionEvent e, final MapView mapView) {
		// A double tap goes through the same hit test, so a quick second tap on a button zooms
		// once more.
		return onSingleTapUp(e, mapView);
	}
}
