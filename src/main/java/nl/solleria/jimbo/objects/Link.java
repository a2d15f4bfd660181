/*
 * Link read from a JSON object; only rel and href are kept and other fields are skipped.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A link to another resource of the API: rel names its kind (spot, event, action, ...), href its
 * URL.
 */
public class Link {
	private String rel;
	private String href;

	public String getRel() {
		return rel;
	}

	public String getHref() {
		return href;
	}

	public static Link fromJson(final JsonReader jr) throws IOException {
		Link link = new Link();
		jr.beginObject();
		while (jr.hasNext()) {
			final String name = jr.nextName();
			if (name.equals("rel")) {
				// Both fields are read with nextString, so a JSON null for rel or href makes the
				// parse throw instead of leaving the field null.
				link.rel = jr.nextString();
			} else if (name.equals("href")) {
				link.href = jr.nextString();
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return link;
	}
}
