/*
 * Exercises the Feedback screen, reached from Settings. Send checks the name, the email and the
 * message in that order, stopping at the first failure, and then asks for a feedback type. Only a
 * complete form is posted to the fake service, which records its fields. The screen then finishes
 * and shows a success toast. A second test checks that each social button starts a view of the
 * matching link constant in ApiHelper.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixsavel.app.helper.ApiHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

    /**
     * Starts from a fresh launch of Start and goes through the Settings screen, so each test
     * reaches Feedback by the same taps a user makes.
     */
    private static Feedback open() {
        Setting setting = SettingsTest.openSettings(launch());
        withText(setting.getWindow().getDecorView(), "Feedback").performClick();
        return follow(setting, Feedback.class);
    }

    /** Sends the form and returns the error of the field given, clearing all errors first. */
    private static CharSequence sendAndReadError(Feedback feedback, EditText field) {
        // Errors are cleared before every send so that the error read afterwards can only come
        // from this send.
        for (int id : new int[]{R.id.edt_feedback_name, R.id.edt_feedback_eamil, R.id.edt_feedback_des})
            ((EditText) feedback.findViewById(id)).setError(null);
        withText(feedback.getWindow().getDecorView(), "Send").performClick();
        return field.getError();
    }

    @Test
    public void eachFieldIsCheckedInOrderAndTheTypePickedIsSent() {
        Feedback feedback = open();
        EditText name = feedback.findViewById(R.id.edt_feedback_name);
        EditText email = feedback.findViewById(R.id.edt_feedback_eamil);
        EditText message = feedback.findViewById(R.id.edt_feedback_des);
        Spinner type = feedback.findViewById(R.id.auto_list_feedback_type);

        // The spinner starts on its prompt entry, which the screen treats as no type chosen, as
        // the toast check below shows.
        assertEquals("Feedback type", ((TextView) type.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        // A name made only of spaces still gets the name error, so blank text is rejected as well
        // as empty text.
        name.setText("   ");
        assertEquals(feedback.getString(R.string.please_enter_name), sendAndReadError(feedback, name).toString());
        name.setText("Ann Lee");
        // With a name set, the empty email is now the first failing field. The next step shows
        // that a string without an @ fails the same check.
        assertEquals(feedback.getString(R.string.please_enter_valid_email), sendAndReadError(feedback, email).toString());
        email.setText("ann.example.org");
        assertEquals(feedback.getString(R.string.please_enter_valid_email), sendAndReadError(feedback, email).toString());
        email.setText("ann@example.org");
        assertEquals(feedback.getString(R.string.please_enter_feedback), sendAndReadError(feedback, message).toString());
        message.setText("Fonts & colours?");
        // Once all three fields pass, no field error remains. The missing type is reported as a
        // toast instead, and the screen stays open.
        assertNull(sendAndReadError(feedback, message));
        assertTrue(ShadowToast.showedToast("Please select feedback type"));
        assertFalse(feedback.isFinishing());

        // The service keeps a list of sent forms, and the size taken before sending is the index
        // of this form's record.
        int before = service.feedback.size();
        // Index 2 is sent as the entry's text, not its number, as the type_of_feedback assertion
        // shows.
        type.setSelection(2);
        withText(feedback.getWindow().getDecorView(), "Send").performClick();
        // Waiting until the screen finishes ensures the post has reached the service before its
        // record is read.
        waitFor(feedback::isFinishing);
        Map<String, String> sent = service.feedback.get(before);
        assertEquals("Ann Lee", sent.get("name"));
        assertEquals("ann@example.org", sent.get("email"));
        assertEquals("Suggest new featuers", sent.get("type_of_feedback"));
        assertEquals("Fonts & colours?", sent.get("feedback_msg"));
        assertTrue(ShadowToast.showedToast("sent feedback successfully"));
    }

    @Test
    public void theSocialButtonsOpenThePublishersPages() {
        Feedback feedback = open();
        int[] buttons = {R.id.btn_facebook, R.id.btn_twitter, R.id.btn_google, R.id.btn_youtube};
        String[] pages = {ApiHelper.facebookUrl, ApiHelper.twitterUrl, ApiHelper.googleUrl, ApiHelper.youTubeUrl};
        // The two arrays are paired by index: each button must start an activity whose data is the
        // link at the same position.
        for (int i = 0; i < buttons.length; i++) {
            feedback.findViewById(buttons[i]).performClick();
            assertEquals(pages[i], shadowOf(feedback).getNextStartedActivity().getDataString());
        }
    }
}
