/*
 * Binds GetListTask to visuals: it takes a provider that answers a VisualFilter with a list of
 * Visual, and the resulting list goes to the given results callback.
 */
package nl.solleria.android.utils;

import java.util.List;

import nl.solleria.jimbo.client.GetListTask;
import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.services.VisualFilter;
import nl.solleria.jimbo.tourism.Visual;

public class DetermineVisuals extends GetListTask<VisualFilter, List<Visual>> {

	public DetermineVisuals(final ListDataProvider<List<Visual>, VisualFilter> serverProvider,
			final ResultsCallBack<List<Visual>> resultsCallBack) {
		super(serverProvider, resultsCallBack);
	}
}
