/*
 * Extends the splash screen so the area is only marked as known after an area image has been
 * shown. When the layout has an overlay view, areaChanged hides the loading indicator, shows the
 * area's drawable and sets hasArea two seconds later; without the view it sets hasArea at once.
 * onDestroy releases the overlay drawable the same way the parent releases the background.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class TourismSplashWithAreaOverlayActivity extends TourismSplashActivity {

	protected ImageView areaOverlay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		areaOverlay = (ImageView)findViewById(R.id.areaOverlay);
	}

	@Override
	protected void onDestroy() {
		// The overlay is looked up in onCreate and may be absent from the layout, so every use is
		// guarded against null.
		if (areaOverlay != null) {
			areaOverlay.getDrawable().setCallback(null);
			areaOverlay.setImageDrawable(null);
		}
		super.onDestroy();
	}

	@Override
	public void areaChanged(Area area) {
		if (areaOverlay != null) {
			Log.d(TAG, "Showing area overlay: "+area);
	
			findViewById(R.id.loading).setVisibility(View.INVISIBLE);
			areaOverlay.setImageResource(area.getDrawableId());
			areaOverlay.setVisibility(View.VISIBLE);
	
			// Both the total and the tick interval are 2000 ms, so onTick does no work and
			// onFinish fires after about two seconds, keeping the area image visible for that long
			// before navigation can happen.
			new CountDownTimer(2000, 2000) {
	
				public void onTick(long millisUntilFinished) {}
	
				public void onFinish() {
					hasArea = true;
					goNextActivityIfPossible();
				}
			}.start();
			
		} else {
			// With no overlay to show, the area counts as known immediately.
			hasArea = true;
			goNextActivityIfPossible();
		}
	}

}
