/*
 * Reads media points from a local SQLite database opened read-only and turns each row into a
 * video, audio or image POI whose media path sits under filesLocation. retrievePOIs fills in a
 * missing centre from the middle of the box, builds one SQL string with a squared-distance column,
 * limits rows to the box when all bounds are given, sorts nearest first and caps the count at
 * maxPois. The database is opened and closed within each call, and any error is logged while the
 * POIs read so far are returned.
 */
package nl.solleria.jimbo.poi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A POI provider that uses a local sqlite database with moi data.
 */
public class SQLiteMoiProvider extends AbstractPOIProvider {
    /**
     * Directory prefix, joined with a slash to each row's location column to form the media path.
     */
    protected final String filesLocation;
    protected final String databasePath;


    public SQLiteMoiProvider(Context context, String databasePath, int maxPois, String filesLocation) {
        super(maxPois);
        this.filesLocation = filesLocation;
        this.databasePath = databasePath;

    }

    @Override
    public List<POI> retrievePOIs(Double lat_min, Double lat_max, Double lng_min, Double lng_max, Double lat, Double lng) {
        HashMap<Integer, POI> poiMap = new HashMap<Integer, POI>();
        List<POI> pois = new ArrayList<POI>();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            long time = System.currentTimeMillis();
            // A missing centre falls back to the middle of the box, e.g. 53.2 and 53.3 give 53.25;
            // if the centre and the bounds are all null, the text null goes into the SQL and every
            // dist becomes NULL.
            if (lat == null && lat_min != null && lat_max != null) {
                lat = (lat_min + lat_max) / 2.;
            }
            if (lng == null && lng_min != null && lng_max != null) {
                lng = (lng_min + lng_max) / 2.;
            }


            // dist is (dlat² + dlng²) × 110², a squared distance in km² used only for ordering; a
            // row 0.01 degrees north of the centre gets 0.0001 × 12100 = 1.21.
            StringBuffer query = new StringBuffer("SELECT p.id, p.type, p.lat, p.lng, p.title, p.description, p.location, ");

            // square distance calculation: 110 is approximate km per lat unit.
            query.append(" (((p.lat - ").append(lat).append(" ) * (p.lat - ").append(lat).append(" ))" + " + (p.lng - ").append(lng).
                    append(" ) * (p.lng - ").append(lng).append(" )) * (110 * 110) AS dist ");


            query.append(" FROM mois p ");


            // Without all four bounds the whole table is searched, and only the LIMIT caps the
            // result.
            if (lng_min != null && lng_max != null && lat_min != null && lat_max != null) {
                query.append(" WHERE lng >= ").append(lng_min).append(" and lng <= ").append(lng_max).append(" and lat >= ").append(
                        lat_min).append(" and lat <= ").append(lat_max);
            }

            query.append(" ORDER BY dist ASC LIMIT ").append(maxPois).toString();
            // Opened read-only on each call and closed again in the finally block.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            cursor = database.rawQuery(query.toString(), null);
            Log.d("jimbo.poi", "Querying database: " + query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // poiMap stops a repeated id from producing a second object; a later row with the
                // same id adds nothing to the list.
                int id = cursor.getInt(0);
                POI poi = poiMap.get(id);
                if (poi == null) {
                    // The type column indexes MOI.Type in declaration order, so reordering that
                    // enum changes how stored rows are read; an out-of-range value throws and ends
                    // the loop through the catch.
                    MOI.Type type = MOI.Type.values()[cursor.getInt(1)];
                    Double lt = cursor.getDouble(2);
                    Double ln = cursor.getDouble(3);
                    String title = cursor.getString(4);
                    String description = cursor.getString(5);
                    String location = cursor.getString(6);
                    switch (type) {
                        case VIDEO:
                            poi = new VideoMOI(title, description, lt, ln, filesLocation + "/" + location);
                            break;
                        case AUDIO:
                            poi = new AudioMOI(title, description, lt, ln, filesLocation + "/" + location);
                            break;
                        case IMAGE:
                            poi = new ImageMOI(title, description, lt, ln, filesLocation + "/" + location);
                            break;
                        default:
                            // should never happen.
                            break;
                    }

                    poi.uso_id = id;

                    pois.add(poi);
                }
                poiMap.put(id, poi);

                cursor.moveToNext();
            }
            Log.d("jimbo.poi", "done querying, " + pois.size() + " POIs, " + (System.currentTimeMillis() - time) + " ms");
        } catch (Exception e) {
            // Errors are only logged; the caller gets the POIs read before the failure, possibly
            // none.
            Log.e("jimbo.poi", "Error processing database query", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return pois;
    }
}
