/*
 * Runs a list provider's getList off the UI thread and reports to a results callback. onStart
 * comes first, then onEnd, followed by either processError with the exception text or
 * processResults. Failures are captured in the error field rather than thrown.
 */
package nl.solleria.jimbo.client;

import android.os.AsyncTask;

public class GetListTask<Filter, ResultList> extends AsyncTask<Filter, Void, ResultList> {

	protected ResultsCallBack<ResultList> resultsCallBack = null;

	protected ListDataProvider<ResultList, Filter> dataProvider;
	protected Exception error;

	public GetListTask(
			ListDataProvider<ResultList, Filter> dataProvider,
			ResultsCallBack<ResultList> resultsCallBack) {
		this.dataProvider = dataProvider;
		this.resultsCallBack = resultsCallBack;
	}

	
	@Override
	protected ResultList doInBackground(Filter... params) {
		ResultList results = null;
		try {
			error = null;
			// Only the first filter argument is used. Executing with none throws inside the try,
			// so the callback receives processError.
			results = dataProvider.getList(params[0]);
		} catch (Exception e) {
			error = e;
		}
		return results;
	}

	@Override
	protected void onPreExecute() {
		resultsCallBack.onStart();
	}

	/**
	 * A cancelled task only signals onEnd; neither results nor errors are delivered.
	 */
	@Override
	protected void onCancelled(ResultList result) {
		resultsCallBack.onEnd();
	}

	@Override
	protected void onPostExecute(ResultList results) {
		resultsCallBack.onEnd();
		if (error != null) {
			resultsCallBack.processError(error.toString());
		} else {
			resultsCallBack.processResults(results);
		}
	}
	
}
