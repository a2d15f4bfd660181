/*
 * Result contract: onSuccess receives the value, while onError reports a failure without any
 * detail.
 */
package nl.solleria.jimbo.services;

public interface CallBack<T> {
	public void onSuccess(T result);

	public void onError();
}
