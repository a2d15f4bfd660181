/*
 * Holds an event parsed from JSON through JsonReader. Names and descriptions are kept as maps
 * keyed by language code. The nested spot, images, contact info and link are parsed by their own
 * fromJson methods. fromJson consumes one object, dispatches on each key and skips unknown ones.
 * The name, description and image getters derive display values from the parsed collections.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.json.JsonParseUtils;

public class Event {

	private ContactInfo contactInfo;
	private List<Image> images;
    private Link link;
    private Map<String,String> localizedDescriptions;
    private Map<String,String> localizedNames;
	private Spot spot;
	private List<String> subCategories;
    private String usoId;

    public void setUsoId (String usoId) {
        this.usoId = usoId;
    }

    public String getUsoId () {
        return usoId;
    }

	public void setLink(Link link) {
		this.link = link;
	}
	
	public Link getLink() {
		return link;
	}
	
	public Spot getSpot() {
		return spot;
	}

	public void setSpot (Spot spot) {
		this.spot = spot;
	}
	
	/**
	 * Returns whichever name the map's iterator yields first, not a language-specific one, and an
	 * empty string when no names were parsed.
	 */
	public String getName() {
		return (localizedNames != null && localizedNames.size() > 0) ? localizedNames.values().iterator().next() : "";
	}

	public void setLocalizedNames(Map<String, String> localizedNames) {
		this.localizedNames = localizedNames;
	}
	
	public void setLocalizedDescriptions(Map<String, String> localizedDescriptions) {
		this.localizedDescriptions = localizedDescriptions;
	}
	
	public void setSubCategories (List<String> subCategories) {
		this.subCategories = subCategories;
	}

	public List<String> getSubCategories () {
		return subCategories;
	}

	/**
	 * Follows the same rule as getName: the first value in iteration order, or an empty string.
	 */
	public String getDescription() {
		return (localizedDescriptions != null && localizedDescriptions.size() > 0) ? localizedDescriptions.values().iterator().next() : "";
	}

	public void setImages(final List<Image> images) {
		this.images = images;
	}
	
    public List<Image> getImages() {
		return images;
	}

	/**
	 * Both image getters use only the first image and return null when the list is missing or
	 * empty.
	 */
	public String getThumbNailImageUrl() {
        return (images != null && images.size() > 0) ? images.get(0).getThumbnail_url(): null;
    }

	public String getImageUrl() {
		return (images != null && images.size() > 0) ? images.get(0).getImage_url(): null;
	}

	public ContactInfo getContactInfo() {
		return contactInfo;
	}
	
	public void setContactInfo(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	public static Event fromJson(final JsonReader jr) throws IOException {
    	jr.beginObject();

		Event event = new Event();

    	// Each key is handled as it appears, so key order in the JSON does not matter, and a
    	// repeated key replaces the earlier value.
    	while (jr.hasNext()) {
    		String name = jr.nextName();
    		if (name.equals("name")) {
    			event.setLocalizedNames(JsonParseUtils.processLocalizedContent(jr));
    		} else if (name.equals("description")) {
    			event.setLocalizedDescriptions(JsonParseUtils.processLocalizedContent(jr));
    		} else if (name.equals("spot")) {
    			event.setSpot(Spot.fromJson(jr));
    		} else if (name.equals("images")) {
    			event.setImages(Image.listFromJson(jr));
    		} else if (name.equals("subcategories")) {
    			event.setSubCategories(JsonParseUtils.processStringArray(jr));
            } else if (name.equals("usoId")) {
                // usoId may arrive as a number or a string. A number such as 42 is stored as "42",
                // and it must be integral and fit an int because nextInt reads it.
                if (jr.peek() == JsonToken.NUMBER) {
                    event.setUsoId("" + jr.nextInt());
                } else if (jr.peek() == JsonToken.STRING) {
                    event.setUsoId(jr.nextString());
                } else {
                    // Any other token, such as JSON null, is skipped and usoId stays null.
                    jr.skipValue();
                }
            } else if (name.equals("contactInfo")) {
                event.setContactInfo(ContactInfo.fromJson(jr));
            } else if (name.equals("link")) {
                event.setLink(Link.fromJson(jr));
			} else {
				jr.skipValue();
			}
		}
    	jr.endObject();

    	return event;
    }
	
}
