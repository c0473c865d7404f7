/*
 * Receives a link URI, splits its path into segments and hands them to the first of two route
 * patterns that matches, each pattern carrying its own consumer. When no pattern matches, control
 * passes to SplashActivity and this activity finishes. A missing URI or path returns without
 * starting anything.
 */
package com.ixtadex.inspect4all.installed.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.deeplink.WildcardPattern;
import app.deeplink3.CaseOpenDeepLinkConsumer;
import app.deeplink3.DeepLinkConsumer;

import java.util.Arrays;
import java.util.List;

public class DeepLinkActivity extends AppCompatActivity {

    public static final int DEFAULT_ROUTE_INDEX = 0;

    public WildcardPattern[] routes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null || uri.getPath() == null) {
            return;
        }
        // The leading slash is dropped before splitting, so the path /a/case/7/b yields the four
        // segments a, case, 7 and b. An empty path yields one empty segment, and split discards
        // trailing empty segments, so a trailing slash adds none.
        String deepLink = uri.getPath().isEmpty() ? "" : uri.getPath().substring(1);

        WildcardPattern userLoginRoute = new WildcardPattern(new String[] {"?", "app", "userlogin", "?"});
        userLoginRoute.listener = new DeepLinkConsumer(this);
        WildcardPattern caseRoute = new WildcardPattern(new String[] {"?", "case", "?", "?"});
        caseRoute.listener = new CaseOpenDeepLinkConsumer(this);
        routes = new WildcardPattern[] {
            userLoginRoute, caseRoute,
        };

        // The first route matching the path segments handles the link
        List<String> segments = Arrays.asList(deepLink.split("/"));
        boolean routeFound = false;
        for (WildcardPattern route : routes) {
            if (route.matches(segments)) {
                route.collectWildcards(segments);
                routeFound = true;
                break;
            }
        }
        if (!routeFound) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }
}
