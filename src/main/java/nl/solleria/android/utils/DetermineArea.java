/*
 * Looks up the Area that contains or matches a geographic point by running a GetObjectTask built
 * on the stored HttpAreaProvider; the task hands its outcome to the caller's ResultCallBack.
 */
package nl.solleria.android.utils;

import nl.solleria.jimbo.client.GetObjectTask;
import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.general.GeoPoint;
import nl.solleria.jimbo.services.HttpAreaProvider;
import nl.solleria.jimbo.tourism.Area;

public class DetermineArea {

	protected HttpAreaProvider areaProvider;

	public DetermineArea(final HttpAreaProvider areaProvider) {
		this.areaProvider = areaProvider;
	}

	public void getArea(final GeoPoint point, final ResultCallBack<Area> resultCallBack) {
		final GetObjectTask<Area, GeoPoint> task = new GetObjectTask<Area, GeoPoint>(areaProvider, resultCallBack);
		task.execute(point);
	}

	/**
	 * Callback base with empty start and end hooks, so subclasses need not implement those two
	 * notifications themselves.
	 */
	public static abstract class AreaResult implements ResultCallBack<Area> {

		@Override
		public void onStart() {

		}

		@Override
		public void onEnd() {

		}
	}

}
