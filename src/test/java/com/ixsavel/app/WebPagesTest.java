package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixsavel.app.helper.ApiHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends AppTestBase {

    @Test
    public void eachPageShowsItsTitleAndContent() {
        String[][] pages = {{ApiHelper.AboutType, "About Us", "<p>We report the news of the day, every day.</p>"},
                {ApiHelper.DisclaimerType, "Disclaimer", "<p>Articles reflect their authors' views.</p>"},
                {ApiHelper.TermsType, "Terms and Conditions", "<p>Content may be shared with a link to its source.</p>"},
                {ApiHelper.PrivacyType, "Privacy Policy", "<p>We keep only what the app sends: feedback, device tokens and notification settings.</p>"}};
        for (String[] page : pages) {
            Web web = Robolectric.buildActivity(Web.class, new Intent().putExtra("Type", page[0])).setup().get();
            waitFor(() -> web.getSupportActionBar().getTitle() != null && web.getSupportActionBar().getTitle().equals(page[1]));
            assertEquals(page[2], shadowOf((WebView) web.findViewById(R.id.web_view_settings)).getLastLoadDataWithBaseURL().data);
        }
    }
}
