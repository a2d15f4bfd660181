/*
 * Reads an API version from a JSON stream: the lenient reader expects a top-level array,
 * ApiVersion.fromJson consumes its first element, and the array is then closed.
 */
package nl.solleria.jimbo.meta;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nl.solleria.jimbo.client.BaseHandler;

public class ApiVersionJsonHandler extends BaseHandler<ApiVersion> {

	@Override
	public ApiVersion process(InputStream is) throws IOException {
		JsonReader jr = new JsonReader(new InputStreamReader(is));
		jr.setLenient(true);
		jr.beginArray();
		ApiVersion apiVersion = ApiVersion.fromJson(jr);
		jr.endArray();
		return apiVersion;
	}
}
