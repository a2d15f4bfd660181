/*
 * Wraps a map from language code to text and picks one entry by language: it tries the requested
 * code, then the fallback, then the first entry in map order, and returns null for an empty map.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import nl.solleria.jimbo.objects.json.JsonParseUtils;

public class LocalizedString {

	protected Map<String,String> values = null;
	
	public LocalizedString() {
		values = new TreeMap<String,String>();
	}

	public LocalizedString(Map<String,String> values) {
		this.values = values;
	}
	
	public String getLocalizedValue (String languageCode, String fallbackLanguageCode) {
		String value = null;
		if (values.containsKey(languageCode))
			value = values.get(languageCode);
		else if (values.containsKey(fallbackLanguageCode))
			value = values.get(fallbackLanguageCode);
		else if (values.size() > 0)
			value = values.values().iterator().next();
		return value;
	}
	
	/**
	 * Uses the default locale's language with "nl" as fallback. With a default TreeMap holding
	 * "de" and "en" and a French locale, "de" wins by key order.
	 */
	public String getLocalizedValue () {
		String languageCode = Locale.getDefault().getLanguage();
		return getLocalizedValue(languageCode, "nl");
	}
	
	public static LocalizedString fromJson(JsonReader jr) throws IOException {
		return new LocalizedString(JsonParseUtils.processLocalizedContent(jr));
	}
	
}
