/*
 * Counts the stub server's DownloadMobileAssets requests across repeated setup syncs to show when
 * the asset cache fetches again. Changing an asset file on the server is what makes a new revision
 * here. The second test checks that a bundle with a directory entry still installs its files and
 * keeps its revision.
 */
package app.sync.jobs;

import android.accounts.Account;

import app.storage.AssetsStorage;
import app.sync.SyncType;

import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mobile assets are downloaded once per server revision: the cache keeps the revision it has. */
public class AssetsRevisionTest extends AppTest {

    @Test
    public void assetsAreDownloadedAgainOnlyForANewRevision() {
        Account account = signIn();
        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals(1, server.requestCount("DownloadMobileAssets"));

        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals("same revision", 1, server.requestCount("DownloadMobileAssets"));

        // This added file is the only change between the second and third sync, so the count
        // rising to 2 comes from it.
        server.putAssetFile("css/app.css", "body { color: red; }");
        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals("new revision", 2, server.requestCount("DownloadMobileAssets"));
    }

    @Test
    public void assetsWithADirectoryEntryAreInstalled() {
        // Added before signIn, so the first setup sync already downloads a bundle that holds the
        // "img/" directory entry.
        server.putAssetFile("img/", "");
        server.putAssetFile("img/logo.svg", "<svg/>");
        Account account = signIn();
        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertTrue(new AssetsStorage(context).getFile("img/logo.svg").isFile());

        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals("revision kept", 1, server.requestCount("DownloadMobileAssets"));
    }
}
