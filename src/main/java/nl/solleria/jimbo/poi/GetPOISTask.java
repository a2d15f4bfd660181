/*
 * Specialises GetListTask to queries that take a POIFilter and return a list of POI, using the
 * given data provider and results callback.
 */
package nl.solleria.jimbo.poi;

import java.util.List;

import nl.solleria.jimbo.client.GetListTask;
import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ResultsCallBack;

/**
 * Async task for retrieving POI.
 *
 */
public class GetPOISTask extends GetListTask<POIFilter, List<POI>>{

	/**
	 * @param serverProvider
	 * @param resultsCallBack
	 */
	public GetPOISTask(ListDataProvider<List<POI>, POIFilter> serverProvider,
			ResultsCallBack<List<POI>> resultsCallBack) {
		super(serverProvider, resultsCallBack);
	}
	
}
