/*
 * Runs the introduction pack task and the content redirect task against the stub server. It checks
 * the pack names and URLs they deliver, and that a redirect with the server stopped delivers
 * nothing. Tasks finish off the test thread, so each result is awaited by polling its list.
 */
package app.async.task.fetch;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest.ContentRedirectAlias;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContentTasksTest extends AppTest {

    @Test
    public void introductionPacksAndContentLinks() {
        List<String> packs = new ArrayList<>();
        new IntroductionPackTask(context, loaded -> {
            for (IntroductionPackModel pack : loaded) {
                packs.add(pack.getName());
            }
        }).execute();
        // The task is asynchronous, so the list is polled until the listener has filled it.
        waitFor("packs", () -> !packs.isEmpty());
        assertEquals(Arrays.asList("Buildings", "Vehicles"), packs);

        List<String> urls = new ArrayList<>();
        // Each redirect is awaited before the next starts: the size must reach 1 after Pricing and
        // 2 after Support. That fixes the URL order asserted below.
        for (ContentRedirectAlias alias : new ContentRedirectAlias[] {ContentRedirectAlias.Pricing, ContentRedirectAlias.Support}) {
            new ContentRedirectTask(context, alias, urls::add).execute();
            waitFor("redirect", () -> urls.size() == (alias == ContentRedirectAlias.Pricing ? 1 : 2));
        }
        assertEquals(Arrays.asList("https://example.com/pricing", "https://example.com/support"), urls);
    }

    @Test
    public void contentLinkWithoutServerGivesNoUrl() throws Exception {
        // With the server down the redirect fails, and the listener must not be given any URL.
        server.stop();
        List<String> urls = new ArrayList<>();
        // get() blocks until the task's background work has finished, so the emptiness check runs
        // after it.
        new ContentRedirectTask(context, ContentRedirectAlias.Support, urls::add).execute().get();
        idle();
        assertTrue(urls.isEmpty());
    }
}
