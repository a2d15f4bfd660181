/*
 * Generic one-method callback that receives a single value of type T.
 */
package nl.solleria.jimbo.general;

/**
 * Receives a result, such as the response of a request, while it is still open.
 */
public interface Handler<T> {

	void handle(T t);

}
