/*
 * Turns a response stream into a Categorisation: the nested handler wraps it in a lenient
 * JsonReader, passes it to Categorisation.fromJson, and on IOException logs under TAG and rethrows
 * so the caller still sees the failure.
 */
package nl.solleria.jimbo.general.categorisation;

import android.util.Log;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nl.solleria.jimbo.client.BaseHandler;

public class CategorisationResponseJsonHandler {

    private static final String TAG = "jimbo.categorisation";

    public static class ObjectResponseJsonHandler extends BaseHandler<Categorisation>
    {
        @Override
        public Categorisation process(InputStream is) throws IOException {
            try {
                JsonReader jr = new JsonReader(new InputStreamReader(is));
                jr.setLenient(true);
                return Categorisation.fromJson(jr);
            } catch (IOException e) {
                Log.e(TAG, "error processing query", e);
                throw e;
            }
        }
    }



}
