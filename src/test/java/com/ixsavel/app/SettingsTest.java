/*
 * Reaches the Settings screen from Start's navigation view and taps each row by its visible text,
 * checking the Intent it starts without running the target. Every test launches from Splash
 * against the stub service. tap clicks, idles the looper 100 ms and takes the next started
 * activity from Robolectric's record, so a row that starts nothing gives null and fails in
 * assertOpens.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixsavel.app.helper.ApiHelper;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    /** Start's settings control opens Setting. */
    static Setting openSettings(Start start) {
        // The control is found by its label anywhere under nav_view; if the label changes,
        // withText returns null and the click fails here.
        withText(start.findViewById(R.id.nav_view), "Settings").performClick();
        return follow(start, Setting.class);
    }

    private static Intent tap(Setting setting, String row) {
        withText(setting.getWindow().getDecorView(), row).performClick();
        idleFor(100);
        // getNextStartedActivity takes the intent off Robolectric's record, so each tap sees only
        // what its own row started.
        return shadowOf(setting).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreenOrIntent() {
        Setting setting = openSettings(launch());
        assertOpens(NotificationSetting.class, tap(setting, "Notification Settings"));
        assertOpens(Feedback.class, tap(setting, "Feedback"));
        assertOpens(ContactUs.class, tap(setting, "Contact Us"));
        // The four information rows all open Web and differ only in the Type extra, which must
        // match ApiHelper's constants.
        String[][] pages = {{"About Us", ApiHelper.AboutType}, {"Disclaimer", ApiHelper.DisclaimerType},
                {"Terms and Conditions", ApiHelper.TermsType}, {"Privacy Policy", ApiHelper.PrivacyType}};
        for (String[] page : pages) {
            Intent web = tap(setting, page[0]);
            assertOpens(Web.class, web);
            assertEquals(page[1], web.getStringExtra("Type"));
        }
        Intent share = tap(setting, "Share App");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share App sends the store path as plain text through ACTION_SEND.
        assertEquals(ApiHelper.appPath, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsAsksAndRatingOpensTheStorePage() {
        Setting setting = openSettings(launch());
        withText(setting.getWindow().getDecorView(), "Rate Us").performClick();
        AlertDialog rate = latestDialog();
        // The dialog's title is "Rate us", not the row's "Rate Us".
        assertEquals("Rate us", title(rate));
        assertEquals(setting.getString(R.string.rate_message), shadowOf(rate).getMessage().toString());
        assertPositiveOpensTheStorePage(rate, setting);
    }

    @Test
    public void contactUsShowsHowToReachThePublisher() {
        Setting setting = openSettings(launch());
        withText(setting.getWindow().getDecorView(), "Contact Us").performClick();
        // Unlike tap, ContactUs is actually started here, so its title and contact strings can be
        // checked.
        ContactUs contact = follow(setting, ContactUs.class);
        assertEquals("Contact Us", contact.getSupportActionBar().getTitle());
        assertNotNull(withText(contact.getWindow().getDecorView(), contact.getString(R.string.contact_us_email)));
        assertNotNull(withText(contact.getWindow().getDecorView(), contact.getString(R.string.contact_us_web)));
    }
}
