package com.ixtadex.inspect4all.installed.main;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.prominus.R;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BannersTest extends MainAppTest {

    @Test
    @Config(qualifiers = "nl")
    public void theWhatsNewBannerOpensTheSlides() {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("nl")); // the banner is offered in Dutch only
        try {
            MainActivity main = startMain();
            waitFor("banner", () -> main.formFragment.banner.getVisibility() == View.VISIBLE);
            main.formFragment.banner.performClick();
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            WhatsNewActivity slides = Robolectric.buildActivity(WhatsNewActivity.class, intent).setup().get();
            idle();
            assertTrue(text(slides), text(slides).contains("Template store"));
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_whats_new_version", 0));

        } finally {
            Locale.setDefault(before);
        }
    }

    /** The main screen as the editor opens it once a draft is finalized (see DraftEditorFinalizeTest). */
    private DocumentFragment documentsAfterAFinalizedDraft() {
        Intent home = new Intent(context, MainActivity.class).putExtra("created_document", new DocumentEntity("doc-1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        return main.documentFragment;
    }

    @Test
    public void theRatingQuestionLeadsToTheStoreAndIsNotAskedAgainOnceRated() {
        MainActivity first = startMain();
        first.findViewById(R.id.main_drawer_toolbar_drawer_documents).performClick();
        idle();
        assertEquals(View.GONE, first.documentFragment.ratingBanner.getVisibility()); // no draft finalized yet
        DocumentFragment documents = documentsAfterAFinalizedDraft();
        assertEquals(View.VISIBLE, documents.ratingBanner.getVisibility());
        clickText(documents.ratingBanner, "Yes");
        assertTrue(text(documents.getActivity()).contains(context.getString(R.string.view_main_rating_rate_title)));
        clickText(documents.ratingBanner, "Rate");
        Intent store = Shadows.shadowOf(documents.getActivity()).getNextStartedActivity();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertEquals(View.GONE, documents.ratingBanner.getVisibility());
        assertEquals(View.GONE, documentsAfterAFinalizedDraft().ratingBanner.getVisibility());
    }

    @Test
    public void notReallyAsksForFeedbackAndDismissingPostponesTheQuestion() {
        startMain();
        DocumentFragment documents = documentsAfterAFinalizedDraft();
        clickText(documents.ratingBanner, "Not really");
        assertTrue(text(documents.getActivity()).contains(context.getString(R.string.view_main_rating_feedback_title)));
        documents.ratingBannerDismissButton.performClick();
        idle();
        assertEquals(View.GONE, documents.ratingBanner.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).contains("ratingPostponedDatetime"));
        assertEquals(View.GONE, documentsAfterAFinalizedDraft().ratingBanner.getVisibility());
    }
}
