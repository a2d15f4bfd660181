/*
 * Reads the server's version object from JSON. Only the version string is kept, every other field
 * is skipped, and a missing version leaves the field null.
 */
package nl.solleria.jimbo.meta;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * The API version that the server confirms; the server answers only for a version it supports.
 */
public class ApiVersion {

	private String version;

	public static ApiVersion fromJson(JsonReader jr) throws IOException {
		ApiVersion apiVersion = new ApiVersion();
		jr.beginObject();
		while (jr.hasNext()) {
			if (jr.nextName().equals("version")) {
				apiVersion.version = jr.nextString();
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return apiVersion;
	}
}
