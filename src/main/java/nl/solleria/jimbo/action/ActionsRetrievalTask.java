/*
 * Specialises the background list task for actions: the ActionFilter passed to execute reaches the
 * provider, and the fetched action list reaches the callback.
 */
package nl.solleria.jimbo.action;

import java.util.List;

import nl.solleria.jimbo.client.GetListTask;
import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.objects.Action;

public class ActionsRetrievalTask extends
		GetListTask<ActionFilter, List<Action>> {

	public ActionsRetrievalTask(
			ListDataProvider<List<Action>, ActionFilter> serverProvider,
			ResultsCallBack<List<Action>> resultsCallBack) {
		super(serverProvider, resultsCallBack);
	}

}
