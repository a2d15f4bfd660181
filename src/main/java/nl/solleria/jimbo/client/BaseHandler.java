/*
 * Abstract parser that turns a response body stream into a typed result.
 */
package nl.solleria.jimbo.client;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseHandler<T> {
	
	public abstract T process(InputStream is) throws IOException;

}
