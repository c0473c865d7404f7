package app.sync.jobs;

import android.accounts.Account;

import app.sync.SyncType;

import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/** The mobile assets are downloaded once per server revision: the cache keeps the revision it has. */
public class AssetsRevisionTest extends AppTest {

    @Test
    public void assetsAreDownloadedAgainOnlyForANewRevision() {
        Account account = signIn();
        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals(1, server.requestCount("DownloadMobileAssets"));

        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals("same revision", 1, server.requestCount("DownloadMobileAssets"));

        server.putAssetFile("css/app.css", "body { color: red; }");
        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals("new revision", 2, server.requestCount("DownloadMobileAssets"));
    }
}
