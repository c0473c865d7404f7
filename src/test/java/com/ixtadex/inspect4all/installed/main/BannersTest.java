package com.ixtadex.inspect4all.installed.main;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.main.form.RatingViewModel;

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

    @Test
    public void theRatingBannerLeadsToTheStoreOrIsPostponed() {
        MainActivity main = startMain();
        RatingViewModel rating = main.formFragment.viewModel;
        rating.state.setValue(RatingViewModel.RatingState.INITIAL); // no rule of the app raises it (see report)
        idle();
        assertEquals(View.VISIBLE, main.formFragment.ratingBanner.getVisibility());
        clickText(main.formFragment.ratingBanner, "Yes");
        assertTrue(text(main).contains(main.getString(R.string.view_main_rating_rate_title)));
        clickText(main.formFragment.ratingBanner, "Rate");
        Intent store = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ratingCompleted", false));
        assertEquals(View.GONE, main.formFragment.ratingBanner.getVisibility());

        rating.state.setValue(RatingViewModel.RatingState.INITIAL);
        idle();
        main.formFragment.ratingBannerDismissButton.performClick();
        idle();
        assertEquals(View.GONE, main.formFragment.ratingBanner.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).contains("ratingPostponedDatetime"));
    }
}
