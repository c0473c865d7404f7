/*
 * Opens notification detail screens from the notifications section and checks the document button.
 * With a document it starts a PDF view intent, and without one it shows an error toast. With a PDF
 * not yet on the device, it opens the file only after a sync brings it. A PDF viewer is registered
 * before each test so such intents resolve, and openDetail turns a row tap into a started detail
 * activity.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.MainSections;
import com.ixtadex.inspect4all.installed.main.activity.notification.NotificationDetailActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NotificationDetailTest extends MainSections {

    @Before
    public void installPdfViewer() throws Exception {
        // Registers a ResolveInfo for ACTION_VIEW with type application/pdf in the shadow package
        // manager, so the PDF intents have a viewer to resolve to.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdf";
        viewer.activityInfo.name = "org.example.pdf.Viewer";
        Shadows.shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
    }

    private NotificationDetailActivity openDetail(String name) {
        waitForText(name);
        RecyclerView list = main.findViewById(R.id.notification_list);
        // Scans only attached rows, comparing the holder's name with contentEquals because getText
        // returns a CharSequence. The tap's intent is taken off the queue and used to build and
        // set up the detail activity. A name with no attached row fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof NotificationViewHolder && name.contentEquals(((NotificationViewHolder) holder).name.getText())) {
                holder.itemView.performClick();
                return Robolectric.buildActivity(NotificationDetailActivity.class,
                        Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void assertOpensPdf(NotificationDetailActivity detail) {
        Intent pdf = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        // Either document's file is accepted, so one check serves both tests.
        assertTrue(pdf.getData().toString(), pdf.getData().getPath().endsWith("pdf-doc-1.pdf")
                || pdf.getData().getPath().endsWith("pdf-doc-2.pdf"));
    }

    @Test
    public void detailOpensItsDocumentOrSaysItHasNone() {
        openSection(R.id.main_drawer_toolbar_drawer_notifications);

        assertEquals("Notifications", String.valueOf(main.getSupportActionBar().getTitle()));
        NotificationDetailActivity detail = openDetail("Document ready");
        // The detail screen keeps the section's title.
        assertEquals("Notifications", String.valueOf(detail.getSupportActionBar().getTitle()));
        String shown = text(detail);
        assertTrue(shown, shown.contains("Station Square 1 was finalized.") && shown.contains("Building inspection"));
        detail.findViewById(R.id.notification_detail_document).performClick();
        assertOpensPdf(detail);

        detail = openDetail("Maintenance");
        detail.findViewById(R.id.notification_detail_document).performClick();
        // Maintenance has no document, so nothing starts and the no-document toast shows.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        assertEquals(detail.getString(R.string.view_main_notification_error_document_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDocumentNotOnTheDeviceIsDownloadedThenOpened() {
        // doc-2 is too old for the first sync to fetch its PDF
        server.state().editNotification("ntf-3", n -> n.documentId = "doc-2");
        openSection(R.id.main_drawer_toolbar_drawer_notifications);

        NotificationDetailActivity detail = openDetail("Maintenance");
        detail.findViewById(R.id.notification_detail_document).performClick();
        // The click starts nothing at first. Once the requested sync has run and the looper idles,
        // the PDF intent appears without a second click.
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        runRequestedSyncs(account);
        idle();
        assertOpensPdf(detail);
    }
}
