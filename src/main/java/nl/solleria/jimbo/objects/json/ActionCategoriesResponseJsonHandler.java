/*
 * Turns a response stream into a list of categories by wrapping it in a Gson reader and handing
 * the whole document to ActionCategory.listFromJson, which decides the expected JSON shape.
 */
package nl.solleria.jimbo.objects.json;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import nl.solleria.jimbo.client.BaseHandler;
import nl.solleria.jimbo.general.categorisation.Category;
import nl.solleria.jimbo.objects.ActionCategory;

public class ActionCategoriesResponseJsonHandler extends
        BaseHandler<List<Category>> {
    @Override
    public List<Category> process(InputStream is) throws IOException {

        JsonReader jr = new JsonReader(new InputStreamReader(is));
        // Lenient mode lets the reader accept loosely formed JSON instead of failing on it.
        jr.setLenient(true);

        return ActionCategory.listFromJson(jr);
    }
}
