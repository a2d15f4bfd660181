-- The tables that SQLitePoiProvider reads: POIs, their subcategories, and the categories per locale.
CREATE TABLE pois (uso_id INTEGER PRIMARY KEY, lat_min REAL, lat_max REAL, lng_min REAL, lng_max REAL, title TEXT, description TEXT, image_url TEXT);
CREATE TABLE poi_subcategories (uso_id INTEGER, subcategory TEXT);
CREATE TABLE subcategory (id TEXT, category_id TEXT, locale TEXT);
CREATE TABLE category (id TEXT, locale TEXT);
