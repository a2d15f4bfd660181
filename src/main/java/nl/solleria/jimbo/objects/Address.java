/*
 * Postal street and locality, read from a JSON object and joined into one line for display.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

import nl.solleria.jimbo.objects.json.JsonParseUtils;

public class Address {
	private String street;
	private String localityName;

	public String getStreet() {
		return street;
	}

	public String getLocalityName() {
		return localityName;
	}

	/**
	 * Street and locality with a space between. A null street or locality becomes an empty string.
	 * For example, with no street and a locality of Delft the text is " Delft".
	 */
	public String getStreetAndLocality() {
		return (street == null ? "" : street) + " " + (localityName == null ? "" : localityName);
	}

	/**
	 * Expects the reader at the start of an object and leaves it after that object's end. Fields
	 * other than street and localityName are skipped. An absent field stays null, which
	 * getStreetAndLocality turns into an empty string.
	 */
	public static Address fromJson(final JsonReader jr) throws IOException {
		Address address = new Address();
		jr.beginObject();
		while (jr.hasNext()) {
			final String name = jr.nextName();
			if (name.equals("street")) {
				address.street = JsonParseUtils.jrNextStringOrNull(jr);
			} else if (name.equals("localityName")) {
				address.localityName = JsonParseUtils.jrNextStringOrNull(jr);
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return address;
	}
}
