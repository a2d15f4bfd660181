/*
 * Holds app-wide selection state (day, date, area, categories, spot, event, view mode) that
 * activities share, and lazily builds HTTP providers whose URLs come from string resources with
 * the host filled in. onCreate runs in a fixed order: preferences load, the instance id is read or
 * created, the uncaught-exception handler is installed with that id, and then location tracking
 * starts and the stored area and GPS choice are applied. Location fixes arrive through the proxy
 * in onLocationChanged, which may call retrieveArea. A found area goes through setSelectedArea,
 * which stores it, fetches its visuals and then notifies area listeners. Each fetch method starts
 * its async task only if the task field it checks is null or FINISHED; otherwise the request is
 * dropped and its callback is never called.
 */
package nl.solleria.jimbo.tourism;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import nl.solleria.android.utils.CustomExceptionHandler;
import nl.solleria.android.utils.DetermineArea;
import nl.solleria.android.utils.DetermineArea.AreaResult;
import nl.solleria.android.utils.DetermineVisuals;
import nl.solleria.android.utils.LocationListenerProxy;
import nl.solleria.jimbo.ImageDownloader;
import nl.solleria.jimbo.action.ActionCategoriesProvider;
import nl.solleria.jimbo.action.ActionCategoriesRetrievalTask;
import nl.solleria.jimbo.action.ActionCategoryFilter;
import nl.solleria.jimbo.action.ActionFilter;
import nl.solleria.jimbo.action.ActionsProvider;
import nl.solleria.jimbo.action.ActionsRetrievalTask;
import nl.solleria.jimbo.action.HttpActionCategoriesProvider;
import nl.solleria.jimbo.action.HttpActionsProvider;
import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.event.EventsFilter;
import nl.solleria.jimbo.event.EventsProvider;
import nl.solleria.jimbo.event.GetEventTask;
import nl.solleria.jimbo.event.GetEventsTask;
import nl.solleria.jimbo.event.HttpEventsProvider;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.general.categorisation.Categorisation;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.objects.Action;
import nl.solleria.jimbo.objects.ActionCategory;
import nl.solleria.jimbo.objects.Event;
import nl.solleria.jimbo.objects.EventResult;
import nl.solleria.jimbo.objects.Spot;
import nl.solleria.jimbo.objects.SpotResult;
import nl.solleria.jimbo.services.HttpAreaProvider;
import nl.solleria.jimbo.services.HttpVisualsProvider;
import nl.solleria.jimbo.services.VisualFilter;
import nl.solleria.jimbo.services.VisualsProvider;
import nl.solleria.jimbo.spot.GetSpotsTask;
import nl.solleria.jimbo.spot.HttpSpotProvider;
import nl.solleria.jimbo.spot.SpotRetrievalTask;
import nl.solleria.jimbo.spot.SpotsFilter;
import nl.solleria.jimbo.spot.SpotsProvider;
import nl.solleria.jimbo.tourism.Area.AreaListener;

public class TourismApplication extends Application implements LocationListener {

	private static String TAG = "TourismApp";	
	
	public static enum MapOrList {
		MAP, LIST
	}
	
	// unique identifier for a freshly installed application instance
	private String applicationInstance;	
	
	/**
	 * Private preferences file named by R.string.PREFS_FILE; it keeps the instance id, the
	 * selected area name and the GPS flag across restarts.
	 */
	private SharedPreferences prefs;	
	
	// Selected items
	private DayType selectedDayType = DayType.TODAY;
	/**
	 * Only read by updateEventList, and only when the day type is OTHER.
	 */
	private Date selectedDate = null; // default no date, thus results will be today
	/**
	 * Replaced in initLocationManager when the stored or default area name resolves through
	 * Area.byName.
	 */
	private Area selectedArea = Area.DRENTHE; // default area
	private Category selectedCategory;
	private Spot selectedSpot;
	private EventResult selectedEventResult;
	
	// Location
	private boolean GPS = false;
	/**
	 * Latest fix from the proxy, null until the first update; getGeoLocation falls back to the
	 * area centre while it is null.
	 */
	private Location location;
	private LocationListenerProxy locationListenerProxy;
	/**
	 * Milliseconds of the last successful area lookup. Starting at 0 lets the first fix pass the
	 * throttle in onLocationChanged.
	 */
	private long lastLocationUpdate = 0;
	
	private MapOrList choosenViewType = MapOrList.LIST;		
	
	/**
	 * Created in initLocationManager before the stored area is applied, because the visuals
	 * callback of setSelectedArea iterates this list.
	 */
	private List<AreaListener> areaListeners;		
	
	/**
	 * Task references are kept so each update method can check whether its previous request is
	 * still running.
	 */
	protected GetEventsTask eventRetrievelTask;
	protected GetEventTask getEventTask;
	protected GetSpotsTask getSpotsTask;
	protected SpotRetrievalTask spotRetrievelTask;
	protected ActionCategoriesRetrievalTask actionCategoriesRetrievalTask;
	protected ActionsRetrievalTask actionsRetrievalTask;
	
	/**
	 * Providers are built on first use by their getters; code inside this class reaches them
	 * through those getters.
	 */
	protected EventsProvider eventProvider = null;
	protected HttpAreaProvider areaProvider = null;	
	protected ActionsProvider actionsProvider = null;
	protected ActionCategoriesProvider actionCategoriesProvider = null;	
	private SpotsProvider spotsProvider = null;
	protected VisualsProvider visualsProvider = null;
	
	protected ImageDownloader imageDownloader = new ImageDownloader();
	
	private boolean agendaSelected = false;
	protected Categorisation eventCategorisation; // categorisation used by
													// parent activity phones

	protected Categorisation mainCategorisation; // parent categorisation

	/**
	 * Filled by the second stage of updateActionCategories and null until that stage delivers
	 * results, so getActionCategories and getActions depend on it having run.
	 */
	protected HashMap<ActionCategory, List<Action>> actions;

	private Category selectedActionCategory;	
	
	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first, because initInstanceIdentifier, setSelectedArea and setGPS all read or
		// write prefs.
		prefs = getSharedPreferences(
				getString(R.string.PREFS_FILE),
				Context.MODE_PRIVATE);			
		
		// Init ApplicationUtils
		ApplicationUtils.init(getApplicationContext());
		// Create a application instance id if not present.
		initInstanceIdentifier();
		// Send uncaught exceptions to the server log.
		initExceptionLogging();
		
		initLocationManager();
	}

	/**
	 * On first run a random UUID is generated and committed synchronously; later runs reuse the
	 * stored value, so the id stays stable until app data is cleared. It must run before
	 * initExceptionLogging, which passes this id to the handler.
	 */
	protected void initInstanceIdentifier(){
		String appInstanceKey = getString(R.string.APP_INSTANCE_KEY);
		if(!prefs.contains(appInstanceKey)){
			UUID uuid = UUID.randomUUID();
			applicationInstance = uuid.toString();
			Editor editor = prefs.edit();
			editor.putString(appInstanceKey, applicationInstance);
			editor.commit();
		}else{
			applicationInstance = prefs.getString(appInstanceKey, "");
		}		
	}
	
	protected void initExceptionLogging(){
		// Stays "unknown" if the package lookup fails, so the handler always receives a version
		// string.
		String version = "unknown";
		try {
		    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    version = pInfo.versionName;
		}catch(NameNotFoundException e){		    
		}
		// EXCEPTION_LOG_URL is a format string whose argument is the host resource; the scheme is
		// prepended here.
		String logUrl = "http://" + getResources().getString(R.string.EXCEPTION_LOG_URL, getResources().getString(R.string.host));		
		
		// Setup handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getPackageName(), applicationInstance, version, null, logUrl));
    }
	
	protected void initLocationManager(){
		LocationManager locationManager = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// The proxy wraps the system LocationManager, and registering this object means fixes
		// arrive in onLocationChanged.
		locationListenerProxy = new LocationListenerProxy(locationManager);
		// Set a location listener on the proxy (for this app)
		locationListenerProxy.addLocationListener(this);
		
		areaListeners = new ArrayList<AreaListener>();		
		
		// Set the selected area to the stored area, or the default area
		String areaName = prefs.getString(getString(R.string.PREFS_AREA), getResources().getString(R.string.DEFAULT_AREA));
		if(Area.byName(areaName) != null){
			setSelectedArea(Area.byName(areaName));
		}
		
		// Use GPS based on stored preferred value
		setGPS(prefs.getBoolean(getString(R.string.PREFS_GPS), true)); // Use GPS by default
	}

	public void setChoosenViewType(MapOrList choosenViewType) {
		this.choosenViewType = choosenViewType;
	}

	public MapOrList getChoosenViewType() {
		return choosenViewType;
	}

	public long getLastLocationUpdate() {
		return lastLocationUpdate;
	}

	public void setLastLocationUpdate(long lastLocationUpdate) {
		this.lastLocationUpdate = lastLocationUpdate;
	}

	/**
	 * With GPS on and a fix, the fix coordinates are returned; with GPS off or no fix yet, the
	 * selected area centre is returned. Either way a non-null point results.
	 */
	public GeoPoint getGeoLocation() {
		GeoPoint geoPoint;
		if (isGPS() && location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			geoPoint = new GeoPoint(lat, lng);
		} else {
			geoPoint = new GeoPoint(getSelectedArea().getCenter_lat(),
					getSelectedArea().getCenter_lng());
		}
		return geoPoint;
	}

	public void setSelectedDayType(DayType selectedDay) {
		this.selectedDayType = selectedDay;
	}

	public DayType getSelectedDayType() {
		return this.selectedDayType;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	public Area getSelectedArea() {
		return this.selectedArea;
	}

	/**
	 * Persists the area name at once, then fetches visuals asynchronously. Listeners are notified
	 * only after visuals arrive; on error the failure is only logged and listeners hear nothing.
	 */
	public void setSelectedArea(final Area selectedArea) {
		this.selectedArea = selectedArea;
		
		Editor editor = prefs.edit();
		editor.putString(getString(R.string.PREFS_AREA), selectedArea.name());
		editor.commit();
		
		DetermineVisuals determineVisuals = new DetermineVisuals(getVisualsProvider(), new ResultsCallBack<List<Visual>>(){
			@Override
			public void processError(String result) {
				Log.d(TAG, "error retrieving visuals");
				Log.d(TAG, result);			
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onEnd() {
				
			}

			@Override
			public void processResults(List<Visual> result) {
				// Visuals are attached to the area object before notification, so listeners
				// receiving it can read them.
				selectedArea.setVisuals(result);
				
				// Notify listeners
				notifyAreaListeners(selectedArea);	
			}			
		});
		determineVisuals.execute(new VisualFilter(selectedArea));
	}

	public boolean isGPS() {
		return GPS;
	}

	/**
	 * Passes the LOCATION_UPDATE_TIME resource and 1.0F to the proxy when enabling, stops it when
	 * disabling, and persists the choice.
	 */
	public void setGPS(boolean gPS) {
		GPS = gPS;
		if(gPS){
			locationListenerProxy.startListening(getApplicationContext().getResources().getInteger(R.integer.LOCATION_UPDATE_TIME), 1.0F);
		}else{
			locationListenerProxy.stopListening();
		}
		Editor editor = prefs.edit();
		editor.putBoolean(getString(R.string.PREFS_GPS), gPS);
		editor.commit();		
	}
	
	/**
	 * To enable the service when the app may be paused.
	 */
	public void enableGPS(){
		// Only restarts listening when the GPS flag is on. Together with disableGPS, which neither
		// clears the flag nor writes prefs, a pause and resume keeps the user's choice.
		if(GPS){
			locationListenerProxy.startListening(getApplicationContext().getResources().getInteger(R.integer.LOCATION_UPDATE_TIME), 1.0F);
		}
	}
	
	public void disableGPS(){
		locationListenerProxy.stopListening();
	}	

	public ImageDownloader getImageDownloader() {
		return imageDownloader;
	}

	public void setSelectedCategory(Category selectedCategory) {
		this.selectedCategory = selectedCategory;
	}

	public Category getSelectedCategory() {
		return this.selectedCategory;
	}

	public void setSelectedSpot(Spot selectedSpot) {
		this.selectedSpot = selectedSpot;
	}

	public Spot getSelectedSpot() {
		return this.selectedSpot;
	}

	public void setSelectedEventResult(EventResult selectedEventResult) {
		this.selectedEventResult = selectedEventResult;
	}

	public EventResult getSelectedEventResult() {
		return this.selectedEventResult;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// isConnected.
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public void onTerminate() {
		// Listening is stopped before the superclass call so the proxy delivers no more fixes.
		locationListenerProxy.stopListening();		
		super.onTerminate();
	}
	
	public HttpAreaProvider getAreaProvider() {
		// Built once with AREA_API_URL formatted with the host; later calls return the same
		// instance.
		if (areaProvider == null) {
			areaProvider = new HttpAreaProvider(getResources().getString(R.string.AREA_API_URL, getResources().getString(R.string.host)));
		}
		return areaProvider;
	}	

	/**
	 * Get the events provider
	 */
	public EventsProvider getEventProvider() {
		if (eventProvider == null) {

			eventProvider = new HttpEventsProvider(getResources().getString(R.string.EVENTS_API_URL, getResources().getString(R.string.host)));
		}
		return eventProvider;
	}

	/**
	 * Retrieve the events for the requested filter settings
	 * 
	 * @param resultCallback
	 */
	public void updateEventList(ResultsCallBack<List<EventResult>> resultCallback) {

		// A call made while the previous task is still running is ignored, and its callback is
		// never invoked.
		if (eventRetrievelTask == null
				|| eventRetrievelTask.getStatus() == Status.FINISHED) {

			GeoPoint location = getGeoLocation();

			// Determine date
			Calendar calendarDay = GregorianCalendar.getInstance();
			Date day = calendarDay.getTime();
			if (getSelectedDayType().equals(DayType.TOMORROW)) {
				calendarDay.add(Calendar.DATE, 1);
				day = calendarDay.getTime();
			} else if (getSelectedDayType().equals(DayType.OTHER)) {
				day = getSelectedDate();
			}

			// Determine categories
			List<Category> categoryList = null;
			// A selected category yields a one-element list; with none the filter gets an empty
			// list.
			if (getSelectedCategory() != null) {
				categoryList = Arrays.asList(getSelectedCategory());
			} else {
				categoryList = new ArrayList<Category>();
			}

			// Extra query parameters come from the EVENT_API_EXTRA_PARAMS string array.
			EventsFilter eventFilter = new EventsFilter(day, location,
					categoryList, getResources().getStringArray(
							R.array.EVENT_API_EXTRA_PARAMS));

			eventRetrievelTask = new GetEventsTask(getEventProvider(),
					resultCallback);
			eventRetrievelTask.execute(eventFilter);
		}
	}	
	
	private SpotsProvider getSpotsProvider(){
		if(spotsProvider == null){			
			spotsProvider = new HttpSpotProvider(getResources().getString(R.string.SPOTS_API_URL, getResources().getString(R.string.host)));
		}
		return spotsProvider;
	}
	
	public void updateSpotList(ResultsCallBack<List<SpotResult>> resultsCallBack, SpotsFilter spotsFilter){
		// Same guard as the event list: the filter of an ignored call is never sent.
		if(getSpotsTask == null || getSpotsTask.getStatus() == Status.FINISHED){
			getSpotsTask = new GetSpotsTask(getSpotsProvider(), resultsCallBack);
			getSpotsTask.execute(spotsFilter);
		}
	}	

	/**
	 * Update a Poi based on the uri
	 */
	public void updateSpot(String poiUri, ResultCallBack<Spot> resultCallback) {
		// Unlike the other guards, a skipped request is logged.
		if (spotRetrievelTask == null
				|| spotRetrievelTask.getStatus() == Status.FINISHED) {

			spotRetrievelTask = new SpotRetrievalTask(getSpotsProvider(), resultCallback);
			spotRetrievelTask.execute(poiUri);
		} else {
			Log.d(TAG, "Existing poiRetrieval task");
		}
	}

	public void updateEvent(String eventUri,
			ResultCallBack<Event> resultCallback) {
		if (getEventTask == null
				|| getEventTask.getStatus().equals(Status.FINISHED)) {
			getEventTask = new GetEventTask(getEventProvider(), resultCallback);
			getEventTask.execute(eventUri);
		}
	}	
	
	public ActionsProvider getActionsProvider(){
		if(actionsProvider == null){
			actionsProvider = new HttpActionsProvider(getResources().getString(R.string.ACTION_URL, getResources().getString(R.string.host)));
		}
		return actionsProvider;
	}
	
	public ActionCategoriesProvider getActionCategoriesProvider(){
		if(actionCategoriesProvider == null){
			actionCategoriesProvider = new HttpActionCategoriesProvider(getResources().getString(R.string.ACTION_CATEGORY_URL, getResources().getString(R.string.host)));			
		}
		return actionCategoriesProvider;
	}
	
	/**
	 * Two chained stages: categories are fetched first, and their results start an actions fetch
	 * with ActionFilter(null). Both stages forward onStart, onEnd and processError to the same
	 * caller callback. The guard tests the actions task, which is created only in the second
	 * stage.
	 */
	public void updateActionCategories(String actionUrl, final ResultsCallBack<List<Category>> resultCallback){
		if(actionsRetrievalTask == null || actionsRetrievalTask.getStatus() == Status.FINISHED){
					
			actionCategoriesRetrievalTask = new ActionCategoriesRetrievalTask(getActionCategoriesProvider(), 
					new ResultsCallBack<List<Category>>() {
			
			@Override
			public void processError(String result) {
				resultCallback.processError(result);
			}
			
			@Override
			public void onStart() {
				resultCallback.onStart();
			}
			
			@Override
			public void onEnd() {
				resultCallback.onEnd();				
			}
			
			@Override
			public void processResults(final List<Category>  categoriesResult) {
				actionsRetrievalTask = new ActionsRetrievalTask(getActionsProvider(), new ResultsCallBack<List<Action>>(){

					@Override
					public void processError(String result) {
						resultCallback.processError(result);						
					}

					@Override
					public void onStart() {
						resultCallback.onStart();						
					}

					@Override
					public void onEnd() {
						resultCallback.onEnd();						
					}

					@Override
					public void processResults(final List<Action> actionResults) {
						// Store actions in category HashMap
						actions = new HashMap<ActionCategory, List<Action>>();
						// Each category is cast to ActionCategory and its action ids are matched
						// against every fetched action. For example, ids [3, 7] with fetched
						// actions 3, 5 and 7 give the list [3, 7]. Ids with no matching action are
						// skipped, and a repeated id adds its action twice.
						if(categoriesResult.size() > 0){
							for(Category category : categoriesResult){
								List<Action> actions = new ArrayList<Action>();
								for(Integer actionId : ((ActionCategory)category).getActionIds()){
									for(Action action : actionResults){
										if(action.getId().equals(actionId)){
											actions.add(action);
										}
									}
								}
								TourismApplication.this.actions.put((ActionCategory)category, actions);
							}	
						}else{
							// With no categories, every fetched action is stored under a single
							// "all" category.
							TourismApplication.this.actions.put(new ActionCategory("all", "all"), actionResults);
						}
						
						// Call to main activity
						resultCallback.processResults(categoriesResult);
					}
					
				});
				actionsRetrievalTask.execute(new ActionFilter(null));
			}			
		});
		
		actionCategoriesRetrievalTask.execute(new ActionCategoryFilter());
		}		
	}
	
	public VisualsProvider getVisualsProvider(){
		if(visualsProvider == null){
			visualsProvider = new HttpVisualsProvider(getResources().getString(R.string.VISUALS_URL, getResources().getString(R.string.host)));	
		}
		return visualsProvider;
	}
	
	public void addAreaListener(AreaListener areaListener){
		areaListeners.add(areaListener);
	}
	
	public void removeAreaListener(AreaListener areaListener){
		areaListeners.remove(areaListener);
	}
	
	/**
	 * Call all listeners
	 * @param area - area that is selected
	 */
	public void notifyAreaListeners(Area area){
		// Listeners are called in registration order on the calling thread.
		for(AreaListener areaListener : areaListeners){
			areaListener.areaChanged(area);
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		// Area lookup runs only when the RETRIEVE_AREA resource is true and more than
		// LOCATION_UPDATE_TIME milliseconds have passed since the last successful lookup. With a
		// value of 60000, a fix 10 seconds after a success does nothing. Because the timestamp is
		// only set on success, failures retry on the next fix.
		if (getApplicationContext().getResources().getBoolean(R.bool.RETRIEVE_AREA)) {
			long t = System.currentTimeMillis();
			if((t - lastLocationUpdate) > getApplicationContext().getResources().getInteger(R.integer.LOCATION_UPDATE_TIME)){
				// Retrieve Area from Service				
				retrieveArea();				
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {		
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {		
	}
	
	protected void retrieveArea(){
		DetermineArea determineArea = new DetermineArea(getAreaProvider());
		// getGeoLocation is called after the new fix is stored, so with GPS on the lookup uses
		// that fix.
		determineArea.getArea(getGeoLocation(), new AreaResult(){

			@Override
			public void processResult(Area area) {
				// A null area is ignored and leaves the timestamp unchanged, so the next fix tries
				// again.
				if(area != null){
					Log.d(TAG, "Got area: " + area);
					// The timestamp is set before setSelectedArea so the throttle applies from
					// this success.
					setLastLocationUpdate(System.currentTimeMillis());
					setSelectedArea(area);
				}
			}

			@Override
			public void processError(String result) {
				Log.d(TAG, "Error retrieving area" + result);
				// Each failed lookup shows its own long toast.
				Toast areaFail = Toast.makeText(getApplicationContext(), R.string.cannot_determine_area, Toast.LENGTH_LONG);
			    areaFail.show();
			}			
		});
	}

	public Category getSelectedActionCategory() {
		return selectedActionCategory;
	}

	public void setSelectedActionCategory(Category selectedActionCategory) {
		this.selectedActionCategory = selectedActionCategory;
	}	
	
	public ActionCategory[] getActionCategories(){
		// Array order follows HashMap iteration, not the order in which the server returned the
		// categories.
		return actions.keySet().toArray(new ActionCategory[actions.size()]);
	}
	
	public HashMap<ActionCategory, List<Action>> getActions(){
		return actions;
	}	

	public Categorisation getEventCategorisation() {
		return eventCategorisation;
	}
	public void setEventCategorisation(Categorisation eventCategorisation) {
		this.eventCategorisation = eventCategorisation;
	}
	
	public Categorisation getMainCategorisation() {
		return mainCategorisation;
	}
	public void setMainCategorisation(Categorisation mainCategorisation) {
		this.mainCategorisation = mainCategorisation;
	}
	public boolean isAgendaSelected() {
		return agendaSelected;
	}
	public void setAgendaSelected(boolean agendaSelected) {
		this.agendaSelected = agendaSelected;
	
	}
}
