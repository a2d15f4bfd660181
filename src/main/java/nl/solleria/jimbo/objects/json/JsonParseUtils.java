/*
 * Helpers for streaming Gson parsing: one reads an array of language/value objects into a map, one
 * an array of strings, one a string that may be JSON null. Each consumes one whole JSON value and
 * leaves the reader at the next token.
 */
package nl.solleria.jimbo.objects.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JsonParseUtils {

	/**
	 * Other members are skipped; the pair is stored only when both language and value were
	 * present, and a repeated language overwrites the earlier value.
	 */
	private static void processLocalizedContentValue(JsonReader jr,Map<String,String> localizedContent) throws IOException {
		String language = null;
		String value =  null;
		jr.beginObject();
		while(jr.hasNext()){
			String name = jr.nextName();
			if (name.equals("value")) {
				value = jr.nextString();
				continue;
			}
			if (name.equals("language")) {
				language = jr.nextString();
				continue;
			}
			jr.skipValue();

		}
		
		if (language != null && value != null) {
			localizedContent.put(language, value);
		}
		
		jr.endObject();

	}

	public static Map<String,String> processLocalizedContent(JsonReader jr) throws IOException {

		// TreeMap keeps languages sorted:
		// [{"language":"nl","value":"Hallo"},{"language":"en","value":"Hi"}] yields {en=Hi,
		// nl=Hallo}.
		Map<String,String> localizedContent = new TreeMap<String,String>();
 	
		jr.beginArray();
			while (jr.hasNext()) {
				processLocalizedContentValue(jr,localizedContent);
			}
		jr.endArray();


		return localizedContent;


	}

	public static List<String> processStringArray(JsonReader jr) throws IOException {
		List<String> stringList = new ArrayList<String>();

		jr.beginArray();
			while(jr.hasNext()){
				stringList.add(jr.nextString());
			}
		jr.endArray();
		
		return stringList;
	}
	
	public static String jrNextStringOrNull( JsonReader jr) throws IOException {
		String s;
    	// Peeking first lets a JSON null be consumed and returned as null, where nextString alone
    	// would throw.
    	if (jr.peek().equals(JsonToken.NULL)) {
    		jr.nextNull();
    		s = null;
    	}
    	else {
    		s = jr.nextString();
    		
    	}
    	return s;
	}
	
}
