/*
 * Builds an osmdroid tile provider chain that serves tiles from one SQLite tile archive at
 * tilesPath, then the filesystem cache, then standard file archives, and finally the network. The
 * shorter constructors supply the default tile source and a SimpleRegisterReceiver and delegate to
 * the full one. The archive is kept in a field so closeSources can close it when the map is done
 * with it.
 */
package nl.solleria.jimbo.osmdroid.tileprovider;

import android.content.Context;

import java.io.File;

import nl.solleria.jimbo.osmdroid.tileprovider.modules.MapTileSqlLiteProvider;
import nl.solleria.jimbo.osmdroid.tileprovider.modules.SqlLiteTileArchive;

import org.osmdroid.tileprovider.IMapTileProviderCallback;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MapTileDownloader;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileFilesystemProvider;
import org.osmdroid.tileprovider.modules.NetworkAvailabliltyCheck;
import org.osmdroid.tileprovider.modules.TileWriter;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

public class MapArchiveTileProviderBasic 
    extends MapTileProviderArray 
    implements IMapTileProviderCallback {

    /**
     * Held so closeSources can release the database; it is also the only entry of the archive
     * array given to the SQLite provider.
     */
    private SqlLiteTileArchive sqlLiteArchive;

    
    public MapArchiveTileProviderBasic(final Context pContext, final String tilesPath) {
        this(pContext, TileSourceFactory.DEFAULT_TILE_SOURCE, tilesPath);
    }

    public MapArchiveTileProviderBasic(final Context pContext, final ITileSource pTileSource, final String tilesPath) {
        this(pContext, new SimpleRegisterReceiver(pContext), pTileSource, tilesPath);
    }

    public MapArchiveTileProviderBasic(final Context pContext, final IRegisterReceiver pRegisterReceiver, final ITileSource pTileSource, final String tilesPath) {
        super(pTileSource, pRegisterReceiver);

        sqlLiteArchive = SqlLiteTileArchive.getDatabaseFileArchive(new File(tilesPath));
        IArchiveFile[] archives = new IArchiveFile[1];
        archives[0] = sqlLiteArchive;
        final MapTileSqlLiteProvider archiveProvider = 
            new MapTileSqlLiteProvider(pRegisterReceiver, pTileSource, archives);

        // List order is lookup order: MapTileProviderArray tries each provider in turn, so tiles
        // found in the SQLite archive win over cached or downloaded ones.
        mTileProviderList.add(archiveProvider);
        
        // The downloader writes fetched tiles through this TileWriter into the filesystem cache,
        // which fileSystemProvider reads on later requests.
        final TileWriter tileWriter = new TileWriter();

        final MapTileFilesystemProvider fileSystemProvider = new MapTileFilesystemProvider(pRegisterReceiver, pTileSource);
        mTileProviderList.add(fileSystemProvider);
        
        final MapTileFileArchiveProvider fileArchiveProvider = new MapTileFileArchiveProvider(pRegisterReceiver, pTileSource);
        mTileProviderList.add(fileArchiveProvider);

        // The availability check lets the downloader skip requests while the device has no
        // network.
        final MapTileDownloader downloaderProvider = new MapTileDownloader(pTileSource, tileWriter,  new NetworkAvailabliltyCheck(pContext));
        mTileProviderList.add(downloaderProvider);

    }

    public void closeSources() {
        sqlLiteArchive.close();
    }

}
