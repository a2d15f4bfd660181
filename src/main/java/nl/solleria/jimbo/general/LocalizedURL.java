package nl.solleria.jimbo.general;

import java.util.Locale;

public class LocalizedURL {

	
	/**
	 * 
	 * Replaces {locale} with the language code of the given locale
	 */
	public static final String buildURL(String url, Locale locale) {
		String loc_code = locale.getLanguage();
		// The braces are escaped because they are regex metacharacters. Every occurrence is
		// replaced, for example with "en".
		return url.replaceAll("\\{locale\\}", loc_code);
	}

}
