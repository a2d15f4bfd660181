/*
 * Models a categorisation tree read from JSON. fromJson reads the id, site, name and root
 * categories, and setRootCategories also indexes the root categories by the value of each filter
 * named "roles". getCategoryForSpot uses that index to find the root category for a spot's first
 * role class, and contains searches the whole tree by category id.
 */
package nl.solleria.jimbo.general.categorisation;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import nl.solleria.jimbo.objects.Spot;

public class Categorisation {

    protected String id=null;
    protected String site=null;
    protected String name=null;
    protected Category[] rootCategories=null;
    /**
     * Built only by setRootCategories, from root-level filters only; it stays null until that has
     * run, so getCategoryForSpot needs it first.
     */
    protected HashMap<String, Category> roleMapping;

    public Category[] getRootCategories() {
        return rootCategories;
    }

    public void setRootCategories(Category[] rootCategories) {
        this.rootCategories = rootCategories;
        this.roleMapping = new HashMap<String, Category>();
        for (Category category : rootCategories) {
            if (category.filters!=null) {
                for (CategoryFilter filter : category.filters) {
                    if ("roles".equals(filter.getName())) {
                        // If two root categories share a role value, the later one in the array
                        // wins.
                        roleMapping.put(filter.getValue(), category);
                    }
                }
            }
        }
    }

    public void setRootCategories(List<Category> list) {
        setRootCategories(list.toArray(new Category[list.size()]));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public static Categorisation fromJson(JsonReader jr) throws IOException {
        Categorisation categorisation= new Categorisation();
        jr.beginObject();
        while (jr.hasNext())
        {
            String name=jr.nextName();
            // The peek check sends a JSON null to the else branch, where skipValue consumes it, so
            // nextString never sees null and the field keeps its default null.
            if( name.equals("site") && jr.peek() != JsonToken.NULL )
            {
                categorisation.setSite(jr.nextString());
            }
            else if( name.equals("name") && jr.peek() != JsonToken.NULL  )
            {
                categorisation.setName(jr.nextString());
            }
            else if( name.equals("id") && jr.peek() != JsonToken.NULL  )
            {
                categorisation.setId(jr.nextString());
            }
            else if( name.equals("rootCategories"))
            {
                categorisation.setRootCategories(Category.listFromJson(jr));
            }
            else
            {
                jr.skipValue();
            }
        }
        jr.endObject();

        return categorisation;
    }

    public boolean contains(Category category) {
        return Category.contains(this.rootCategories, category);
    }

    public Category getCategoryForSpot(Spot spot) {
        // Only the first role counts; a role class with no mapping gives null.
        String roleClass = spot.getRoles().get(0).getClazz();
        return roleMapping.get(roleClass);
    }
}
