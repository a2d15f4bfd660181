-- The table that SQLiteMoiProvider reads: media items (type: 0 image, 1 video, 2 audio, as MOI.Type),
-- each with its file relative to the provider's files location.
CREATE TABLE mois (id INTEGER PRIMARY KEY, type INTEGER, lat REAL, lng REAL, title TEXT, description TEXT, location TEXT);
