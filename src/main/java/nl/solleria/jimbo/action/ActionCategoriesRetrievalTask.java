/*
 * Binds the generic background list task to category retrieval, so the provider's getList runs
 * with an ActionCategoryFilter and the category list it returns goes to the callback.
 */
package nl.solleria.jimbo.action;

import java.util.List;

import nl.solleria.jimbo.client.GetListTask;
import nl.solleria.jimbo.client.ListDataProvider;
import nl.solleria.jimbo.client.ResultsCallBack;
import nl.solleria.jimbo.general.categorisation.Category;

public class ActionCategoriesRetrievalTask extends GetListTask<ActionCategoryFilter, List<Category>> {

	public ActionCategoriesRetrievalTask(
			ListDataProvider<List<Category>, ActionCategoryFilter> serverProvider,
			ResultsCallBack<List<Category>> resultsCallBack) {
		super(serverProvider, resultsCallBack);
	}
}
