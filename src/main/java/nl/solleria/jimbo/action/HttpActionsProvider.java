package nl.solleria.jimbo.action;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.solleria.jimbo.client.BaseHttpClient;
import nl.solleria.jimbo.objects.Action;
import nl.solleria.jimbo.objects.json.ActionsResponseJsonHandler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpActionsProvider extends BaseHttpClient implements ActionsProvider {
	
	private String baseUri;
	
	public HttpActionsProvider(String baseUri) {
		this.baseUri = baseUri;
	}

	@Override
	public List<Action> getList(ActionFilter actionFilter) {
		HttpUriRequest request = new HttpGet("http://" + baseUri);
		List<Action> actionList = getAndProcessData(request,
				new ActionsResponseJsonHandler());
		// The id filter runs on the client over the full list. The first match becomes a
		// fixed-size one-element list; with no match the list is empty.
		if (actionFilter.getActionId() != null) {
			List<Action> fetched = actionList;
			actionList = Collections.emptyList();
			for (Action a : fetched) {
				if (a.getId() == (int)actionFilter.getActionId()) {
					actionList = Arrays.asList(a);
					break;
				}
			}
		}
		return actionList;
	}

	@Override
	public Action getObject(String uri) {
		return null;
	}
	
}
