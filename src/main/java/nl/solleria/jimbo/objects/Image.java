/*
 * Parses image entries from JSON. listFromJson reads an array and calls fromJson per element.
 * fromJson maps the "imageUrl" and "thumbnailUrl" keys onto the two URL fields and skips any other
 * key.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Image {
	private String image_url;
	private String thumbnail_url;

	public String getImage_url () {
		return image_url;
	}

	public void setImage_url (final String image_url) {
		this.image_url = image_url;
	}

	public String getThumbnail_url () {
		return thumbnail_url;
	}

	public void setThumbnail_url (final String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

    public static Image fromJson(final JsonReader jr) throws IOException {
        Image image = new Image();
    	jr.beginObject();
        // A URL key missing from the object leaves its field null, and the thumbnail and image
        // getters of Action, Event and Spot then return that null.
        while (jr.hasNext()) {
            final String name = jr.nextName();
            if (name.equals("imageUrl")) {
            	image.setImage_url(jr.nextString());
            } else if (name.equals("thumbnailUrl")) {
            	image.setThumbnail_url(jr.nextString());
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
        
        return image;
    }

    public static List<Image> listFromJson(final JsonReader jr) throws IOException {
        // An empty JSON array yields an empty list, not null.
        final List<Image> images = new ArrayList<Image>();
        jr.beginArray();
        while (jr.hasNext()) {
        	images.add(fromJson(jr));
            }
        jr.endArray();

        return images;
    }

}
