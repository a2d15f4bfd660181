/*
 * Phone number and website URL of a place, read from a JSON object by fromJson.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

import nl.solleria.jimbo.objects.json.JsonParseUtils;

public class ContactInfo {
	private String phone;
	private String websiteUrl;

	public String getPhone() {
		return phone;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	/**
	 * Consumes one whole object. Unknown fields are skipped, and an absent phone or websiteUrl
	 * stays null.
	 */
	public static ContactInfo fromJson(final JsonReader jr) throws IOException {
		ContactInfo contactInfo = new ContactInfo();
		jr.beginObject();
		while (jr.hasNext()) {
			final String name = jr.nextName();
			if (name.equals("phone")) {
				contactInfo.phone = JsonParseUtils.jrNextStringOrNull(jr);
			} else if (name.equals("websiteUrl")) {
				contactInfo.websiteUrl = JsonParseUtils.jrNextStringOrNull(jr);
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return contactInfo;
	}
}
