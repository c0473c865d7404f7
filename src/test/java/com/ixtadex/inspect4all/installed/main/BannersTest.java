/*
 * Tests the banners on the main screen. One is the what's-new banner, which opens its slides. The
 * other is the rating question on the documents list and forms grid, which appears once
 * MainActivity is started with a created_document extra. rate and postpone take one banner through
 * its answers. assertNotAskedAgain then starts new MainActivity instances to show that neither
 * list asks again, so the answer has to outlive the activity where it was given.
 */
package com.ixtadex.inspect4all.installed.main;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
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
        // The default locale is process-wide, so it is saved here and restored in finally to keep
        // later tests from running in Dutch.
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
            // Opening the slides records version 1 as seen; the default of 0 would mean the key
            // was never written.
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_whats_new_version", 0));

        } finally {
            Locale.setDefault(before);
        }
    }

    /** The main screen as the editor opens it once a draft is finalized (see DraftEditorFinalizeTest). */
    private MainActivity mainAfterAFinalizedDraft() {
        // A created_document extra holding a DocumentEntity is what makes this start count as
        // following a finalized draft; a plain start shows no rating banner.
        Intent home = new Intent(context, MainActivity.class).putExtra("created_document", new DocumentEntity("doc-1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        return main;
    }

    /** The forms grid as the next start shows it. */
    private FormFragment formsOnTheNextStart() {
        // A start without extras, used to check whether an earlier answer keeps the banner hidden.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main.formFragment;
    }

    /** "Yes" then "Rate" opens the store; then neither list asks again. */
    private void rate(Activity screen, View banner) {
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Yes switches the banner to the rate prompt, which is what offers Rate.
        clickText(banner, "Yes");
        assertTrue(text(screen).contains(context.getString(R.string.view_main_rating_rate_title)));
        clickText(banner, "Rate");
        Intent store = Shadows.shadowOf(screen).getNextStartedActivity();
        // Rate opens the store listing for this package through a market: URI and hides the
        // banner.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertEquals(View.GONE, banner.getVisibility());
        assertNotAskedAgain();
    }

    /** "Not really" asks for feedback, and dismissing that postpones the question on both lists. */
    private void postpone(Activity screen, View banner, View dismissButton) {
        clickText(banner, "Not really");
        assertTrue(text(screen).contains(context.getString(R.string.view_main_rating_feedback_title)));
        dismissButton.performClick();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Dismissing stores the time of the postponement under ratingPostponedDatetime.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).contains("ratingPostponedDatetime"));
        assertNotAskedAgain();
    }

    private void assertNotAskedAgain() {
        // Each check starts a new MainActivity, so the hidden state must survive beyond the screen
        // where the question was answered.
        assertEquals(View.GONE, mainAfterAFinalizedDraft().documentFragment.ratingBanner.getVisibility());
        assertEquals(View.GONE, formsOnTheNextStart().ratingBanner.getVisibility());
    }

    @Test
    public void theRatingQuestionLeadsToTheStoreAndIsNotAskedAgainOnceRated() {
        // A plain start shows no rating banner on either list.
        MainActivity first = startMain();
        assertEquals(View.GONE, first.formFragment.ratingBanner.getVisibility()); // no draft finalized yet
        first.findViewById(R.id.main_drawer_toolbar_drawer_documents).performClick();
        idle();
        assertEquals(View.GONE, first.documentFragment.ratingBanner.getVisibility());
        MainActivity main = mainAfterAFinalizedDraft();
        rate(main, main.documentFragment.ratingBanner);
    }

    @Test
    public void notReallyAsksForFeedbackAndDismissingPostponesTheQuestion() {
        startMain();
        // startMain comes first, as in the other rating tests. The documents list of the
        // finalized-draft start then shows the question.
        DocumentFragment documents = mainAfterAFinalizedDraft().documentFragment;
        postpone(documents.getActivity(), documents.ratingBanner, documents.ratingBannerDismissButton);
    }

    @Test
    public void theFormsGridAsksTheSameQuestionAfterAFinalizedDraft() {
        startMain();
        MainActivity main = mainAfterAFinalizedDraft();
        // The forms grid of the same start asks the question as well once it is chosen from the
        // drawer.
        main.findViewById(R.id.main_drawer_toolbar_drawer_forms).performClick();
        idle();
        rate(main, main.formFragment.ratingBanner);
    }

    @Test
    public void theFormsGridPostponesTheQuestionToo() {
        startMain();
        // The finalized-draft start is needed only for its effect: the question then appears on
        // the forms grid of a later plain start.
        mainAfterAFinalizedDraft();
        FormFragment forms = formsOnTheNextStart();
        postpone(forms.getActivity(), forms.ratingBanner, forms.ratingBannerDismissButton);
    }
}
