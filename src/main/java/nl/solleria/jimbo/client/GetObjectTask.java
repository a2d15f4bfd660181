/*
 * Single-object counterpart of the list task. The provider's getObject runs in the background with
 * the first argument, and the callback receives onStart, then onEnd plus either processError or
 * processResult. Its type parameters put the result first, unlike the list task.
 */
package nl.solleria.jimbo.client;

import android.os.AsyncTask;

public class GetObjectTask<Result, ObjectFilter> extends AsyncTask<ObjectFilter, Void, Result> {

	protected ResultCallBack<Result> resultCallBack = null;

	protected ObjectDataProvider<Result, ObjectFilter> dataProvider;
	protected Exception error;

	public GetObjectTask(
			ObjectDataProvider<Result, ObjectFilter> dataProvider,
			ResultCallBack<Result> resultCallBack) {
		this.dataProvider = dataProvider;
		this.resultCallBack = resultCallBack;
	}

	
	@Override
	protected Result doInBackground(ObjectFilter... params) {
		Result result = null;
		try {
			error = null;
			result = dataProvider.getObject(params[0]);
		} catch (Exception e) {
			error = e;
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		resultCallBack.onStart();
	}

	@Override
	protected void onCancelled(Result result) {
		resultCallBack.onEnd();
	}

	@Override
	protected void onPostExecute(Result result) {
		resultCallBack.onEnd();
		// The error field alone decides the branch, so a null result with no error still goes to
		// processResult.
		if (error != null) {
			resultCallBack.processError(error.toString());
		} else {
			resultCallBack.processResult(result);
		}
	}
	
}
