/*
 * Parses the visuals JSON reply by wrapping the stream in a lenient JsonReader and handing it to
 * Visual.listFromJson.
 */
package nl.solleria.jimbo.services;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.tourism.Visual;

public class VisualsResponseJsonHandler extends BaseHandler<List<Visual>> {
	
	@Override
	public List<Visual> process(InputStream is) throws IOException {
		// The stream is not closed here, and InputStreamReader decodes it with the platform
		// default charset.
		JsonReader jr = new JsonReader(new InputStreamReader(is));
		jr.setLenient(true);
		
		return Visual.listFromJson(jr);
	}
	

}
