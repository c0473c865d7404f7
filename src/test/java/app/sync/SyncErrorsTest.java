/*
 * Checks how sync handles changes and failures: a notification removed on the server, a document
 * flagged deleted on the device, the wifi-only preference on a mobile connection, and
 * blocked-subscription and invalid-token answers. Each test signs in, runs one or more syncs of a
 * SyncType, and then inspects the stub server's recorded requests, the local stores or the error
 * that AppHelper.getSyncProgress() reports. The failure test also registers this instance on the
 * default EventBus, so the two on() handlers collect posted failures into events in the order they
 * arrive.
 */
package app.sync;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import app.cache.entity.DocumentEntity;
import app.data.dao.DateRangeDao;
import app.data.dao.ItemLoader;
import app.helpers.AppHelper;
import app.main.core.common.service.sync.events.ResponseValidationFailure;
import app.sync.auth.AuthFailure;

import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SyncErrorsTest extends AppTest {
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(AuthFailure failure) {
        // Keeps only the reason, so the list holds the enum value that the later assertEquals
        // compares directly.
        events.add(failure.reason);
    }

    @Subscribe
    public void on(ResponseValidationFailure failure) {
        // Kept whole, because the test checks only its type.
        events.add(failure);
    }

    @Test
    public void notificationRemovedOnTheServerIsDroppedLocally() {
        Account account = signIn();
        // The first sync is needed so that ntf-1 is stored locally before the server drops it.
        // Without it, the final list could not tell dropping apart from never fetching.
        sync(account, SyncType.SYNC_NOTIFICATIONS.ordinal());
        server.deleteNotification("ntf-1");
        sync(account, SyncType.SYNC_NOTIFICATIONS.ordinal());
        assertEquals(Arrays.asList("ntf-2", "ntf-3", "ntf-4"), new DateRangeDao(context).queryAll().getIds());
    }

    @Test
    public void onlyDocumentsDeletedLocallyAreDeletedOnTheServer() {
        Account account = signIn();
        sync(account, SyncType.SYNC_DOCUMENTS.ordinal());
        ItemLoader documents = new ItemLoader(context);
        DocumentEntity document = (DocumentEntity) documents.findById("doc-2");
        // Only the flag is set and the entity is updated in place, so the second sync has to find
        // the deletion in the local store.
        document.deleted = true;
        documents.updateEntity(document);
        sync(account, SyncType.SYNC_DOCUMENTS.ordinal());
        // The two counts together show that exactly one request with an id went out, and it was
        // for doc-2. "Document?id=" matches every such request, so a count of 1 there rules out
        // one for doc-1.
        assertEquals(1, server.requestCount("Document?id=doc-2"));
        assertEquals(1, server.requestCount("Document?id="));
        assertNull(server.document("doc-2"));
        assertEquals(Arrays.asList("doc-1"), documents.queryAll().getIds());
    }

    @Test
    public void wifiOnlySyncOnAMobileNetworkReportsItsError() {
        Account account = signIn();
        // commit() writes synchronously, unlike apply(), so the preference is in place before the
        // sync below runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_wifi_only", true).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile network, which is the case the wifi-only
        // preference is meant to stop.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Drops the requests recorded during sign-in, so the empty check below sees only what this
        // sync sent.
        server.clearRequests();
        sync(account, SyncType.SYNC_ALL.ordinal());
        assertEquals(context.getString(R.string.error_sync_wifi), AppHelper.getSyncProgress().error);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void invalidSessionAndEndedSubscriptionAreReported() {
        Account account = signIn();
        // Registered after signIn, so only failures from the syncs below land in events.
        EventBus.getDefault().register(this);
        server.setSubscriptionBlocked(StubServer.DEMO_ORG_ID, true);
        sync(account, SyncType.SYNC_ALL.ordinal());
        assertEquals("The subscription of your organization has ended.", AppHelper.getSyncProgress().error);
        assertTrue(events.get(0) instanceof ResponseValidationFailure);

        // Unblocking first leaves the invalid token as the only failure on the second sync, so the
        // error and the event at index 1 come from the token alone.
        server.setSubscriptionBlocked(StubServer.DEMO_ORG_ID, false);
        server.invalidateToken(StubServer.DEMO_TOKEN);
        sync(account, SyncType.SYNC_ALL.ordinal());
        assertEquals(context.getString(R.string.error_session_invalid), AppHelper.getSyncProgress().error);
        assertEquals(AuthFailure.Reason.INVALID_TOKEN, events.get(1));
    }
}
