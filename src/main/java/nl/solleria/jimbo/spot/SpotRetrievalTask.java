/*
 * GetObjectTask fixed to Spot results with string filters. The constructor only passes the
 * provider and callback on, so all fetching is the generic task's.
 */
package nl.solleria.jimbo.spot;

import nl.solleria.jimbo.client.GetObjectTask;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.objects.Spot;

/**
 * Fetches one spot by its URL.
 */
public class SpotRetrievalTask extends GetObjectTask<Spot, String> {

	public SpotRetrievalTask(ObjectDataProvider<Spot, String> dataProvider,
			ResultCallBack<Spot> resultCallBack) {
		super(dataProvider, resultCallBack);
	}
}
