/*
 * Callback handed the list-typed results of a list fetch through processResults.
 */
package nl.solleria.jimbo.client;

public interface ResultsCallBack<T> extends BaseResultCallBack {

	void processResults(T results);

}
