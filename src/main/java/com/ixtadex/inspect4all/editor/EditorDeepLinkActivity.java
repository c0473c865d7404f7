/*
 * Routes an incoming launch intent. A parcelled draft opens the draft editor. Otherwise the path
 * of the data URI is split into segments and tested against two WildcardPattern routes, and a
 * missing URI or a failed match falls back to the launcher. Routes are tried in array order: only
 * the first match gets collectWildcards, the loop stops there, and this activity is not finished
 * on that path. Each route's listener is built with this activity.
 */
package com.ixtadex.inspect4all.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.model.MediaEntry;
import app.ui.LoginResult;
import app.deeplink.WildcardPattern;
import app.deeplink2.DraftNewCallback;
import app.deeplink2.DraftOpenCallback;

import b.e.a.b.e.m.o_2;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public class EditorDeepLinkActivity extends AppCompatActivity {

    public Uri dataUri;
    public WildcardPattern[] routes;

    public static final int DEFAULT_STATE = 0;

    /**
     * Requires dataUri, which onCreate stores before routing. Adds the "deeplinked" flag and the
     * full URI string, and finishAffinity closes this activity and the ones below it that share
     * its affinity.
     */
    public final void forwardWithDeepLink(Intent intent) {
        intent.putExtra("deeplinked", true);
        intent.putExtra("deep_link", dataUri.toString());
        startActivity(intent);
        finishAffinity();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent incoming = getIntent();
		MediaEntry draft = (MediaEntry)incoming.getParcelableExtra("draft");
        // A parcelled draft opens the draft editor directly when o_2.getLoginState reports
        // LoginResult.VALID; otherwise the draft extra is ignored and routing continues.
        if (null != draft && o_2.getLoginState(this) == LoginResult.VALID) {
            Intent draftEditor = DraftEditorActivity.createDraftIntent(this, draft);
            startActivity(draftEditor);
            finishAffinity();
            return;
        }

		/* is incoming action identifiable? */
        dataUri = incoming.getData();
        if (dataUri == null) {
            startActivity(new Intent(LauncherActivity.createIntent(this)));
            finish();
            return;
        }
        String dataPath = dataUri.getPath();
        // Example: "/a/app/draftrequest/7" becomes "a/app/draftrequest/7" and splits into [a, app,
        // draftrequest, 7], four segments like the draftRequest pattern; a null or empty path
        // gives a single empty segment.
        dataPath = dataPath == null || dataPath.isEmpty() ? "" : dataPath.substring(1); // drop leading slash to make a path
        WildcardPattern draftRequest = new WildcardPattern(new String[] {"?", "app", "draftrequest", "?"});
        draftRequest.listener = new DraftNewCallback(this);
        WildcardPattern newDraft = new WildcardPattern(new String[] {"?", "app", "?", "draft", "?"});
        newDraft.listener = new DraftOpenCallback(this);
        routes = new WildcardPattern[] {
                draftRequest,
                newDraft
        };

        List<String> pathSegments = Arrays.asList(dataPath.split("/"));
        boolean match = false;
        for(WildcardPattern path : routes){
            if(path.matches(pathSegments)){
                path.collectWildcards(pathSegments);
                match = true;
                break;
            }
        }

		/* on failure, simply forward to launcher and finish */
		if (!match) {
            Intent redirect = new Intent(LauncherActivity.createIntent(this));
            startActivity(redirect);
            finish();
        }
	}
}
