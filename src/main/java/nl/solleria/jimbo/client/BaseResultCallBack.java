/*
 * Lifecycle hooks a caller receives around an asynchronous request.
 */
package nl.solleria.jimbo.client;

public interface BaseResultCallBack {

	void onStart();
	void onEnd();
	void processError(String message);
	
}
