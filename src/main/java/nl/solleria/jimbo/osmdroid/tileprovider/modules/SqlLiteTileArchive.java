package nl.solleria.jimbo.osmdroid.tileprovider.modules;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MBTilesFileArchive;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tile archive backed by an SQLite database with a <code>tiles</code> table
 * holding the columns <code>col</code>, <code>row</code>, <code>zoom</code> and <code>image</code>.
 */
public class SqlLiteTileArchive implements IArchiveFile {

	public static final String TABLE_TILES = "tiles";

	public static final String COL_TILES_TILE_COLUMN = "col";
	public static final String COL_TILES_TILE_ROW = "row";
	public static final String COL_TILES_ZOOM_LEVEL = "zoom";
	public static final String COL_TILES_TILE_DATA = "image";

	private static final Logger logger = LoggerFactory.getLogger(MBTilesFileArchive.class);
	private final SQLiteDatabase mDatabase;

	private SqlLiteTileArchive(final SQLiteDatabase pDatabase) {
		mDatabase = pDatabase;
	}

	/**
	 * Creates a database based {@link org.osmdroid.tileprovider.modules.IArchiveFile} from the given archive file.
	 *
	 * @param pFile which might be a <code>*.sqlitedb</code> file
	 * @throws SQLiteException if the database cannot be opened
	 */
	public static SqlLiteTileArchive getDatabaseFileArchive(final File pFile) throws SQLiteException {
		// Opened read-only. NO_LOCALIZED_COLLATORS skips locale setup, so the file does not need
		// Android's locale metadata table.
		return new SqlLiteTileArchive(SQLiteDatabase.openDatabase(pFile.getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS));
	}

	@Override
	public InputStream getInputStream(final ITileSource pTileSource, final MapTile pTile) {
		try {
			InputStream ret = null;
			final String[] tile = new String[]{COL_TILES_TILE_DATA};

			// Bind values follow the placeholder order col, row, zoom. For example, tile x=3, y=5
			// at zoom 4 binds "3", "5", "4".
			final String[] xyz = new String[]{Integer.toString(pTile.getX()), Integer.toString(pTile.getY()),
					Integer.toString(pTile.getZoomLevel())};
			final Cursor cur = mDatabase.query(TABLE_TILES, // table
					tile, // columns
										// col=? and row=? and zoom=?
					COL_TILES_TILE_COLUMN + "=? and " + COL_TILES_TILE_ROW + "=? and " + COL_TILES_ZOOM_LEVEL + "=?",
					// selection   args
					xyz,
					null, // groupBy
					null, // having
					null// order
			);

			try {
				// If no row matches, the result stays null. If several rows match, only the first
				// blob is read.
				if (cur.getCount() != 0) {
					cur.moveToFirst();
					ret = new ByteArrayInputStream(cur.getBlob(0));
				}
			} finally {
				// Closed in finally so the cursor is released even when reading the blob fails.
				cur.close();
			}

			if (ret != null) {
				return ret;
			}
		} catch (final Throwable e) {
			logger.warn("Error getting db stream: " + pTile, e);
		}
		return null;
	}

	@Override
	public String toString() {
		return "DatabaseFileArchive [mDatabase=" + mDatabase.getPath() + "]";
	}

	public void close() {
		if (mDatabase != null) {
			mDatabase.close();
		}
	}

}
