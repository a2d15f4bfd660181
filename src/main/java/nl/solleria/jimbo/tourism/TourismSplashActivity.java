/*
 * Runs the splash screen that blocks entry to the app until several independent startup checks
 * have succeeded. onCreate starts an API version check, a main categorisation download and, if the
 * HAS_EVENTS resource is true, an event categorisation download, one after another and without
 * waiting for any of them. Each success callback sets its own flag and calls
 * goNextActivityIfPossible. Whichever call finds every flag set while the activity is resumed
 * starts the main activity. Any failure shows a toast and finishes the splash.
 */
package nl.solleria.jimbo.tourism;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.general.categorisation.Categorisation;
import nl.solleria.jimbo.general.categorisation.CategorisationProvider;
import nl.solleria.jimbo.general.categorisation.GetCategorisationTask;
import nl.solleria.jimbo.general.categorisation.HttpCategorisationProvider;
import nl.solleria.jimbo.meta.ApiVersion;
import nl.solleria.jimbo.meta.ApiVersionProvider;
import nl.solleria.jimbo.meta.GetApiVersion;
import nl.solleria.jimbo.meta.HttpApiVersionProvider;

/**
 * Abstract, so a subclass decides when the area is known; nothing in this class sets hasArea, and
 * the overlay subclass sets it from areaChanged.
 */
public abstract class TourismSplashActivity extends BaseActivity {
	protected static final String TAG = "jimbo.tourism";

	/**
	 * Readiness flags, each flipped once to true by its own callback and read together in
	 * goNextActivityIfPossible; they are never reset to false.
	 */
	protected boolean hasCategorisation = false;
	protected boolean hasEventCategorisation = false;
	protected boolean hasSupportedVersion = false;

	protected boolean hasArea = false;

	/**
	 * Tracks whether the activity is between onResume and onPause, so navigation is only started
	 * from the foreground.
	 */
	protected boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.splash);

		// version
		String apiVersionUrl = getResources().getString(R.string.API_VERSION_URL, getResources().getString(R.string.host), getResources().getString(R.string.API_VERSION));
		ApiVersionProvider apiVersionProvider = new HttpApiVersionProvider(apiVersionUrl);

		// A null result is handled like a download error, so the version flag is only set when a
		// version object actually arrives.
		new GetApiVersion(apiVersionProvider, new ResultCallBack<ApiVersion>() {
			public void processError(String result) {				
				Log.d(TAG, "Error retrieving API version");
				
				Toast versionFail = Toast.makeText(getApplicationContext(), R.string.invalid_version, Toast.LENGTH_LONG);
				versionFail.show();

				finish();
			}

			@Override
			public void onStart() {}

			@Override
			public void processResult(ApiVersion result) {
				if (result == null) {
					processError("");
				} else {
					hasSupportedVersion = true;
					
					Log.i(TAG, "This API version is supported, OK");
					goNextActivityIfPossible();
				}
			}
			
			@Override
			public void onEnd() {}
		}).execute((Void)null);
				
		// categorisation
		String categorisationUrl = getResources().getString(R.string.CATEGORISATION_URL, getResources().getString(R.string.host), getResources().getString(R.string.CATEGORISATION_NAME));
		CategorisationProvider categorisationProvider = new HttpCategorisationProvider(categorisationUrl);
		
		// On success the categorisation is stored on the application object before the flag is
		// set, so the main activity can read it as soon as it starts.
		new GetCategorisationTask(categorisationProvider, new ResultCallBack<Categorisation>() {
			public void processError(String result) {				
				Log.d(TAG, "Error retrieving categorisation");
				
				Toast categoryFail = Toast.makeText(getApplicationContext(), R.string.cannot_retrieve_categories, Toast.LENGTH_LONG);
				categoryFail.show();

				finish();
			}
			
			@Override
			public void onStart() {}

			@Override
			public void processResult(Categorisation categorisation) {
				TourismApplication app = (TourismApplication)TourismSplashActivity.this.getApplication();
				app.setMainCategorisation(categorisation);

				hasCategorisation = true;
				goNextActivityIfPossible();
			}

			@Override
			public void onEnd() {}
		}).execute((Void)null);

		// event categorisation, optional
		if (getResources().getBoolean(R.bool.HAS_EVENTS)) {
			// Reuses the same URL pattern as the main categorisation with the event categorisation
			// name, and stores the result in a separate application slot.
			categorisationUrl = getResources().getString(R.string.CATEGORISATION_URL, getResources().getString(R.string.host), getResources().getString(R.string.EVENT_CATEGORISATION_NAME));
			categorisationProvider = new HttpCategorisationProvider(categorisationUrl);
			
			new GetCategorisationTask(categorisationProvider, new ResultCallBack<Categorisation>() {
				public void processError(String result) {				
					Log.d(TAG, "Error retrieving event categorisation");
					
					Toast categoryFail = Toast.makeText(getApplicationContext(), R.string.cannot_retrieve_categories, Toast.LENGTH_LONG);
					categoryFail.show();

					finish();
				}
				
				@Override
				public void onStart() {}

				@Override
				public void processResult(Categorisation categorisation) {
					TourismApplication app = (TourismApplication)TourismSplashActivity.this.getApplication();
					app.setEventCategorisation(categorisation);

					hasEventCategorisation = true;
					goNextActivityIfPossible();
				}

				@Override
				public void onEnd() {}
			}).execute((Void)null);
		} else {
			// Without events this check counts as passed at once, so only the version, the main
			// categorisation and the area have to arrive before navigation.
			hasEventCategorisation = true;
		}
	}

	@Override
	protected void onResume() {
		// The flag is set before super.onResume so it is already true for anything the base class
		// triggers during resume.
		this.isActive = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		this.isActive = false;
		super.onPause();
	}

	/**
	 * Starts the main activity and then finishes the splash, so back navigation does not return
	 * here; repeated calls after navigation have no further effect on the flags.
	 */
	protected void goNextActivityIfPossible() {
		if (isActive && hasArea && hasCategorisation && hasEventCategorisation && hasSupportedVersion) {			
			ApplicationUtils.startMainActivity(this);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy called; setting drawable callbacks to null");
		
		// release the background drawable so it no longer references this activity
		ImageView background = (ImageView) findViewById(R.id.backgroundImage);
		// Detaching the drawable callback breaks the drawable's link back to the view and so to
		// this activity, letting the activity be reclaimed.
		background.getDrawable().setCallback(null);
		background.setImageDrawable(null);
		
		// Only requests a collection; the runtime may ignore it.
		System.gc();
		
		super.onDestroy();
	}
}
