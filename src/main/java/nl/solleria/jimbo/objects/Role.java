/*
 * Parses roles from JSON. listFromJson reads an array and calls fromJson per element, and fromJson
 * keeps only the "_clazz" key as the role's class string, skipping every other key.
 */
package nl.solleria.jimbo.objects;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Role {
	
	private String clazz;
	
	public String getClazz() {
		return clazz;
	}

	public void setClazz(final String clazz) {
		this.clazz = clazz;
	}

    public static Role fromJson(final JsonReader jr) throws IOException {
        Role role = new Role();
    	jr.beginObject();
        while (jr.hasNext()) {
            final String name = jr.nextName();
            // When "_clazz" is absent, clazz stays null.
            if (name.equals("_clazz")) {
            	role.setClazz(jr.nextString());
            } else {
                jr.skipValue();
            }
        }
        jr.endObject();
        
        return role;
    }

    public static List<Role> listFromJson(final JsonReader jr) throws IOException {
        jr.beginArray();
        List<Role> roles = new ArrayList<Role>();
        while (jr.hasNext()) {
        	// An empty array returns an empty list.
        	roles.add(fromJson(jr));
            }
        jr.endArray();

        return roles;
    }

}
