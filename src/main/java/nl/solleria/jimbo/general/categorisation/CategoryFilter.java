/*
 * A name/value pair attached to a category, read from JSON by fromJson and listFromJson;
 * Categorisation uses the values of filters named "roles" as role-class keys.
 */
package nl.solleria.jimbo.general.categorisation;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CategoryFilter {

	protected String name;
	protected String value;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public static CategoryFilter fromJson(JsonReader jr) throws IOException {
		CategoryFilter filter=new CategoryFilter();
		jr.beginObject();
        while (jr.hasNext())
    	{
        	String name=jr.nextName();

            // A _clazz of "uso.db.categorization.RoleFilter" swaps in a CategoryRoleFilter built
            // from the filter read so far. A name or value that follows _clazz is set on the
            // replacement, and any other _clazz keeps a plain CategoryFilter.
            if( name.equals("_clazz") && jr.peek() != JsonToken.NULL )
            {
                String clazz=jr.nextString();
                if ("uso.db.categorization.RoleFilter".equals(clazz)) {
                    filter = new CategoryRoleFilter(filter);
                }
            }
            else if( name.equals("name") && jr.peek() != JsonToken.NULL )
            {
            	filter.setName(jr.nextString());
            }
            else if( name.equals("value") && jr.peek() != JsonToken.NULL )
            {
            	filter.setValue(jr.nextString());
            }
            else
            {
            	jr.skipValue();
            }
    	}
    	jr.endObject();

		return filter;
	}

	public static List<CategoryFilter> listFromJson(JsonReader jr)  throws IOException {
	    jr.beginArray();
	    List<CategoryFilter> filters=new ArrayList<CategoryFilter>();
	    // Each array element becomes one filter, kept in array order.
	    while (jr.hasNext()) {
	    	filters.add(CategoryFilter.fromJson(jr));
	    }
	    jr.endArray();
		return filters;
	}
	
}
