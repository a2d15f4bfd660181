/*
 * Builds Action objects from a Gson JsonReader stream. listFromJson opens an array and calls
 * fromJson for each element. fromJson fills one Action from the keys it recognises and skips all
 * others. The reader must sit at the start of an array or object respectively, and each method
 * consumes exactly that value. Image and Link parse the images and spot link, and the image list
 * feeds getThumbNailImageUrl.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Action {
    private String description;
    private String discount;
    private Integer id;
    private List<Image> images;
    private String name;
    private Link spotUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Link getSpotUrl() {
        return spotUrl;
    }

    public void setSpotUrl(final Link spotUrl) {
        this.spotUrl = spotUrl;
    }


    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(final List<Image> images) {
        this.images = images;
    }

    /**
     * Returns the first image's thumbnail URL, or null when no images were parsed or the list is
     * empty.
     */
    public String getThumbNailImageUrl() {
        return (images != null && images.size() > 0) ? images.get(0).getThumbnail_url(): null;
    }

    /**
     * The rel comparison is exact and case-sensitive, so "Event" does not count.
     */
    public boolean hasEventLink() {
    	return spotUrl.getRel().equals("event");
    }

    public boolean hasSpotLink() {
    	return spotUrl.getRel().equals("spot");
    }

    public static Action fromJson(JsonReader jr) throws IOException {
    	Action action = new Action();

    	// Keys may come in any order. A repeated key overwrites the earlier value, and keys absent
    	// from the JSON leave their field null.
    	jr.beginObject();
    	while (jr.hasNext()) {
    		String name = jr.nextName();
    		if (name.equals("name")) {
    			action.setName(jr.nextString());
    		} else if (name.equals("description")) {
    			action.setDescription(jr.nextString());
    		} else if (name.equals("spotLink")) {
    			action.setSpotUrl(Link.fromJson(jr));
    		} else if (name.equals("images")) {
    			action.setImages(Image.listFromJson(jr));
    		} else if (name.equals("discount")) {
    			action.setDiscount(jr.nextString());
    		} else if (name.equals("id")) {
    			// nextInt needs an integral number that fits an int; Gson also parses a numeric
    			// string here.
    			action.setId(jr.nextInt());
    		} else {
    			jr.skipValue();
    		}
    	}
    	jr.endObject();

    	return action;
    }

    public static List<Action> listFromJson(final JsonReader jr) throws IOException {
        jr.beginArray();
        List<Action> actions = new ArrayList<Action>();
        while (jr.hasNext()) {
        	Action action = fromJson(jr);
            actions.add(action);
        }
        jr.endArray();

        return actions;
    }
}
