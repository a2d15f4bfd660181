/*
 * GetObjectTask that fetches the ApiVersion with no filter argument. Its constructor passes the
 * provider and callback unchanged to the superclass.
 */
package nl.solleria.jimbo.meta;

import nl.solleria.jimbo.client.GetObjectTask;
import nl.solleria.jimbo.client.ObjectDataProvider;
import nl.solleria.jimbo.client.ResultCallBack;

public class GetApiVersion extends GetObjectTask<ApiVersion, Void> {

	public GetApiVersion(ObjectDataProvider<ApiVersion, Void> dataProvider,
			ResultCallBack<ApiVersion> resultCallBack) {
		super(dataProvider, resultCallBack);
	}
}
