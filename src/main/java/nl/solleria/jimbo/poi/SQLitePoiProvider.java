/*
 * Reads POIs from a local SQLite database opened read-only, joining each POI to its subcategories
 * and their categories in the device's default language. One POI can match several subcategories,
 * so the query returns one row per pair, and the loop merges rows that share a uso_id into a
 * single POI that collects distinct category and subcategory ids. POIs appear in the nearest-first
 * order of their first row, and the LIMIT counts joined rows, not POIs.
 */
package nl.solleria.jimbo.poi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A POI provider that uses a local sqlite database.
 */
public class SQLitePoiProvider extends AbstractPOIProvider {
    protected final String databasePath;

    public SQLitePoiProvider(Context context, String databasePath, int maxPois) {
        super(maxPois);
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
            // A missing centre falls back to the middle of the box, e.g. longitude bounds 6.5 and
            // 6.6 give 6.55.
            if (lat == null && lat_min != null && lat_max != null) {
                lat = (lat_min + lat_max) / 2.;
            }
            if (lng == null && lng_min != null && lng_max != null) {
                lng = (lng_min + lng_max) / 2.;
            }

            // Only category and subcategory rows whose locale equals this language code, such as
            // en or nl, are joined; a language with no rows gives an empty list.
            String locale = Locale.getDefault().getLanguage();

            // Distance is measured from the corner (lat_min, lng_min), not the POI's midpoint, and
            // is later stored as the POI's score.
            StringBuffer query = new StringBuffer(
                    "SELECT p.uso_id, p.lat_min, p.lat_max, p.lng_min, p.lng_max, p.title, p.description, p.image_url, ");

            // square distance calculation: 110 is approximate km per lat unit.
            query.append(" (((p.lat_min - ").append(lat).append(" ) * (p.lat_min - ").append(lat).append(" ))" + " + (p.lng_min - ").append(
                    lng).append(" ) * (p.lng_min - ").append(lng).append(" )) * (110 * 110) AS dist, ");

            // In SQLite a CROSS JOIN with ON acts as an inner join, so a POI with no subcategory
            // in the matching language is left out.
            query.append(" c.id, s.id FROM pois p CROSS JOIN poi_subcategories ps ON p.uso_id=ps.uso_id CROSS JOIN ").append(
                    " subcategory s ON s.id=ps.subcategory CROSS JOIN category c ON c.id=s.category_id ").append(" WHERE c.locale='").append(
                    locale).append("'").append(" and s.locale='").append(locale).append("'");
            // The longitude clause requires both ends of the POI's extent to lie in the box; each
            // axis is filtered only when both of its bounds are set.
            if (lng_min != null && lng_max != null) {
                query.append(" and lng_min >= ").append(lng_min).append(" and lng_min <= ").append(lng_max).append(" and lng_max >= ").append(
                        lng_min).append(" and lng_max <= ").append(lng_max);
            }
            if (lat_min != null && lat_max != null) {
                query.append(" and lat_min >= ").append(lat_min).append(" and lat_max <= ").append(lat_max).append(" and lat_max >= ").append(
                        lat_min).append(" and lat_max <= ").append(lat_max);
            }

            // A POI with several subcategories uses several of the maxPois rows, so fewer than
            // maxPois POIs can come back.
            query.append(" ORDER BY dist ASC LIMIT ").append(maxPois).toString();
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            cursor = database.rawQuery(query.toString(), null);
            Log.d("jimbo.poi", "Querying database: " + query);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                // Columns follow the SELECT order: 0 uso_id through 8 dist, then 9 category id and
                // 10 subcategory id.
                int uso_id = cursor.getInt(0);
                POI poi = poiMap.get(uso_id);
                if (poi == null) {
                    poi = new POI();
                    poi.uso_id = cursor.getInt(0);
                    poi.lat_min = cursor.getDouble(1);
                    poi.lat_max = cursor.getDouble(2);
                    poi.lng_min = cursor.getDouble(3);
                    poi.lng_max = cursor.getDouble(4);
                    poi.title = cursor.getString(5);
                    poi.description = cursor.getString(6);
                    poi.image_url = cursor.getString(7);
                    poi.score = cursor.getDouble(8);
                    poi.categories = new ArrayList<String>();
                    poi.subcategories = new ArrayList<String>();
                    pois.add(poi);
                }
                String category = cursor.getString(9);
                String subcategory = cursor.getString(10);

                // The contains checks keep ids distinct; rows (1, catA, sub1) and (1, catA, sub2)
                // leave categories [catA] and subcategories [sub1, sub2].
                if (!poi.categories.contains(category)) {
                    poi.categories.add(category);
                }
                if (!poi.subcategories.contains(subcategory)) {
                    poi.subcategories.add(subcategory);
                }

                poiMap.put(uso_id, poi);

                cursor.moveToNext();
            }
            Log.d("jimbo.poi", "done querying, " + pois.size() + " POIs, " + (System.currentTimeMillis() - time) + " ms");
        } catch (Exception e) {
            // The error is logged, the partial list is returned, and the cursor and database are
            // still closed in finally.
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
