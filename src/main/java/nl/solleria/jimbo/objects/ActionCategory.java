/*
 * Parses action categories from JSON into Category subclasses that also carry the numeric ids of
 * their actions. fromJson gathers name, description and ids into locals first, because the
 * constructor needs the id and description up front. listFromJson collects one category per array
 * element and returns them as List<Category>.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.solleria.jimbo.general.categorisation.Category;

public class ActionCategory extends Category {

	private List<Integer> actionIds;

	/**
	 * The single description is stored under the default locale's language code, so with a default
	 * locale of en_US it is keyed "en".
	 */
	public ActionCategory(String id, String description) {
		super();
		setId(id);
		LocalizedString descriptions = new LocalizedString();
		descriptions.values.put(Locale.getDefault().getLanguage(), description);
		setDescription(descriptions);
	}

	public List<Integer> getActionIds() {
		return actionIds;
	}

	public static ActionCategory fromJson(JsonReader jr) throws IOException {
	    String name = null;
        String description = null;
        List<Integer> actionIds = null;
        
        jr.beginObject();
        while (jr.hasNext()) {
            String fieldname = jr.nextName();
            // The JSON "name" becomes the category id passed to the constructor.
            if (fieldname.equals("name")) {
                name = jr.nextString();
            } else if (fieldname.equals("description")) {
                description = jr.nextString();
            } else if (fieldname.equals("actions")) {
            	jr.beginArray();
            	actionIds = new ArrayList<Integer>();
	            while (jr.hasNext()) {
	            	// Each action element is read as an object whose first key is expected to be
	            	// "id", since endObject follows that one value directly.
	            	jr.beginObject();
	            	if (jr.nextName().equals("id"))
	            		actionIds.add(jr.nextInt());
	            	else
	            		jr.skipValue();
	            	jr.endObject();
	            }
	            jr.endArray();
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
        ActionCategory ac = new ActionCategory(name, description);
        // Stays null when the JSON has no "actions" key, and is an empty list for an empty array.
        ac.actionIds = actionIds;
        return ac;
	}
	
    public static List<Category> listFromJson(final JsonReader jr) throws IOException {
        jr.beginArray();
        List<Category> categories = new ArrayList<Category>();
        while (jr.hasNext()) {
            ActionCategory category = fromJson(jr);
            categories.add(category);
        }
        jr.endArray();

        return categories;
    }
}
