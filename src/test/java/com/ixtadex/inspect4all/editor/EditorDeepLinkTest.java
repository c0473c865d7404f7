/*
 * Starts the deep-link activity with view intents for two link shapes and checks the launcher
 * intent that start(...) and next(...) from the Launch base return. The draft request link must
 * carry only its request id. The draft link must carry its token, the draft id and the deeplinked
 * flag.
 */
package com.ixtadex.inspect4all.editor;

import android.content.Intent;
import android.net.Uri;

import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import org.junit.Test;

import testing.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class EditorDeepLinkTest extends Launch {

    private Intent open(String path) {
        return next(start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.service.example" + path))));
    }

    @Test
    public void draftRequestAndDraftOpenLinksGoToTheLauncherWithTheirIds() {
        Intent request = open("/nl/app/draftrequest/req-token");
        assertEquals(LauncherActivity.class.getName(), screenOf(request));
        assertEquals("req-token", request.getStringExtra("draft_request"));
        // A draft request link has no token segment, so login_token must be absent and not an
        // empty string.
        assertNull(request.getStringExtra("login_token"));

        Intent draft = open("/nl/app/login-token/draft/draft-1");
        assertEquals("login-token", draft.getStringExtra("login_token"));
        assertEquals("draft-1", draft.getStringExtra("draft_open"));
        assertEquals(true, draft.getBooleanExtra("deeplinked", false));
    }
}
