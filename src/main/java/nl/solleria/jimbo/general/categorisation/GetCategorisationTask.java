/*
 * GetObjectTask for the Categorisation, whose Void filter can only be null. The constructor hands
 * the provider and callback straight to the superclass.
 */
package nl.solleria.jimbo.general.categorisation;

import nl.solleria.jimbo.client.GetObjectTask;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.client.ResultCallBack;

public class GetCategorisationTask extends GetObjectTask<Categorisation, Void> {

	public GetCategorisationTask(ObjectDataProvider<Categorisation, Void> dataProvider,
			ResultCallBack<Categorisation> resultCallBack) {
		super(dataProvider, resultCallBack);
	}
}
