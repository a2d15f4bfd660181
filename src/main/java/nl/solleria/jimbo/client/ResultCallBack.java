/*
 * Callback handed the single result of an object fetch through processResult.
 */
package nl.solleria.jimbo.client;

public interface ResultCallBack<T> extends BaseResultCallBack {

	void processResult(T result);

}
