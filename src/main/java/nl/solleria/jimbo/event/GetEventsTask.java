/*
 * GetListTask fixed to event searches: an EventsFilter goes to the provider, and the List of
 * EventResult it returns goes to the results callback. The constructor adds nothing.
 */
package nl.solleria.jimbo.event;

import java.util.List;

import nl.solleria.jimbo.client.GetListTask;
import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.objects.EventResult;

public class GetEventsTask extends GetListTask<EventsFilter, List<EventResult>> {

	public GetEventsTask(ListDataProvider<List<EventResult>, EventsFilter> dataProvider,
			ResultsCallBack<List<EventResult>> resultsCallBack) {
		super(dataProvider, resultsCallBack);
	}
}
