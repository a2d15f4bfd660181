/*
 * Contract for handling a parameter with a BaseHandler that parses the response.
 */
package nl.solleria.jimbo.client;

public interface RequestResponseHandler<ParamType, T> {

	void handle(ParamType param, BaseHandler<T> handler);
	
}
