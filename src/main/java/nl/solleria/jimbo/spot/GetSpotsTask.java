/*
 * GetListTask fixed to spot searches: a SpotsFilter goes to the provider, and the List of
 * SpotResult goes to the results callback. The constructor adds nothing.
 */
package nl.solleria.jimbo.spot;

import java.util.List;

import nl.solleria.jimbo.client.GetListTask;
import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.objects.SpotResult;

public class GetSpotsTask extends GetListTask<SpotsFilter, List<SpotResult>> {

	public GetSpotsTask(ListDataProvider<List<SpotResult>, SpotsFilter> dataProvider,
			ResultsCallBack<List<SpotResult>> resultsCallBack) {
		super(dataProvider, resultsCallBack);
	}
}
