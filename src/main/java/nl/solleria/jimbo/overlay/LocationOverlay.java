/*
 * Adds a recenter button to the osmdroid my-location overlay, drawn in the bottom-left corner only
 * while follow mode is off. A tap on the button moves the map to the current fix and turns
 * following back on. The button is built lazily on the first draw that needs it, so until then
 * every tap goes straight to the superclass.
 */
package nl.solleria.jimbo.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

/**
 * Use case
 * -Center on current location
 * */
public class LocationOverlay extends MyLocationOverlay {
	
	protected Bitmap location;
	protected Button locationButton = null;
	protected int offset;
	protected float radius;

	public LocationOverlay(Context context, MapView mapView,
			ResourceProxy resourceProxy) {
		super(context, mapView, resourceProxy);
		
		 location = 
				BitmapFactory.decodeResource(context.getResources(), 
						android.R.drawable.ic_menu_mylocation);
		 // The margin is twice the shared Button offset, so this button sits further in from the
		 // edges than the zoom buttons.
		 offset = Button.offset(context)*2;
		 radius = Button.cornerRadius(context);
	}

	@Override
	public void draw (Canvas canvas, MapView mapView, boolean shadow){
		super.draw(canvas, mapView, shadow);
		if(!isFollowLocationEnabled()){
			if(locationButton == null){
				int height = mapView.getHeight();
				// x is the margin and y puts the bitmap's bottom edge one margin above the view's
				// bottom. The height is read only once, so a later change in view size does not
				// move the button.
				locationButton =  new Button(location, offset, height - location.getHeight() - offset, radius);
			}
			locationButton.enableIf(isEnabled());
			locationButton.draw(canvas, mapView);
		}
	}
	
	
	@Override
	public boolean onSingleTapUp(MotionEvent event, MapView mapView){
		boolean ret;
		// A known location fix is required as well; without one, a tap on the button falls through
		// to the superclass.
		if(locationButton!= null &&  locationButton.isTargetted(event) && getMyLocation() != null){
			mapView.getController().animateTo(getMyLocation());
			enableFollowLocation();
			ret = true;
		}	
		else{
			ret  = super.onSingleTapUp(event, mapView);
		}
		return ret;
	}
	
	@Override
	public boolean onDoubleTap(final MotionEvent e, final MapView mapView) {
		// A double tap goes through the same hit test, so a quick second tap on the button counts
		// as another press.
		return onSingleTapUp(e, mapView);
	}

}
