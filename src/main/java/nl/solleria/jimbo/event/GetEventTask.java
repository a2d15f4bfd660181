/*
 * GetObjectTask fixed to Event results with string filters. The constructor only passes the
 * provider and callback on, so all fetching behaviour is the generic task's.
 */
package nl.solleria.jimbo.event;

import nl.solleria.jimbo.client.GetObjectTask;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.client.ResultCallBack;
import nl.solleria.jimbo.objects.Event;

/**
 * Fetches one event by its URL.
 */
public class GetEventTask extends GetObjectTask<Event, String> {

	public GetEventTask(ObjectDataProvider<Event, String> dataProvider,
			ResultCallBack<Event> resultCallBack) {
		super(dataProvider, resultCallBack);
	}
}
