/*
 * Tile provider module that is osmdroid's MapTileFileArchiveProvider unchanged. The register
 * receiver, tile source and archive array go straight to the superclass, which does all the
 * lookups.
 */
package nl.solleria.jimbo.osmdroid.tileprovider.modules;

import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.tilesource.ITileSource;

/**
 * Reads tiles from the given archives, such as a SqlLiteTileArchive.
 */
public class MapTileSqlLiteProvider extends MapTileFileArchiveProvider {

	public MapTileSqlLiteProvider(IRegisterReceiver registerReceiver, ITileSource tileSource, IArchiveFile[] archives) {
		super(registerReceiver, tileSource, archives);
	}
}
