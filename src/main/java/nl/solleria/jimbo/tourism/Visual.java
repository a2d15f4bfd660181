/*
 * Home-screen visual read from JSON: an Image and an optional Link, each parsed by its own
 * fromJson.
 */
package nl.solleria.jimbo.tourism;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.solleria.jimbo.objects.Image;
import nl.solleria.jimbo.objects.Link;

/**
 * An image shown on the home screen for an area, optionally linked to an action.
 */
public class Visual {
	private Image image;
	private Link link;

	public Image getImage() {
		return image;
	}

	public Link getLink() {
		return link;
	}

	/**
	 * Reads one object; a missing image or link stays null, and unknown fields are skipped.
	 */
	public static Visual fromJson(JsonReader jr) throws IOException {
		Visual visual = new Visual();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (name.equals("image")) {
				visual.image = Image.fromJson(jr);
			} else if (name.equals("link")) {
				visual.link = Link.fromJson(jr);
			} else {
				jr.skipValue();
			}
		}
		jr.endObject();
		return visual;
	}

	/**
	 * Reads an array of visual objects in order; an empty array gives an empty list.
	 */
	public static List<Visual> listFromJson(final JsonReader jr) throws IOException {
		jr.beginArray();
		List<Visual> visuals = new ArrayList<Visual>();
		while (jr.hasNext()) {
			visuals.add(fromJson(jr));
		}
		jr.endArray();
		return visuals;
	}
}
