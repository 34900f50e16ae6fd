/*
 * Covers the notification settings screen, reached from Settings after the test sets the device's
 * ANDROID_ID. The fake service stores settings under that id, so tests that use different ids do
 * not share state. The switches follow fixed rules: all and important exclude each other,
 * do-not-disturb shows the quiet-time row, and turning notifications off clears and locks the
 * other three. Save posts the shown state as 1 or 0 flags and HH:mm times, and a new screen for
 * the same device loads those values back.
 */
package com.ixsavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class NotificationSettingTest extends AppTestBase {
    /** Opens the screen from Start on a device with this id, which the service may not know. */
    private static NotificationSetting open(String device) {
        // The id is written before launch so every request the screen makes is tied to this
        // device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        Setting setting = SettingsTest.openSettings(launch());
        withText(setting.getWindow().getDecorView(), "Notification Settings").performClick();
        NotificationSetting screen = follow(setting, NotificationSetting.class);
        // Waiting until the latest dialog has been dismissed ensures the screen's load has
        // finished before any switch is read.
        waitFor(() -> shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        return screen;
    }

    private static Switch find(NotificationSetting screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void theSwitchRulesHold() {
        NotificationSetting screen = open("device-rules");
        Switch notification = find(screen, R.id.switch_notification), all = find(screen, R.id.switch_all),
                important = find(screen, R.id.switch_important), quiet = find(screen, R.id.switch_do_not_disturb);
        View quietTime = screen.findViewById(R.id.rly_quiet_time);
        // The service's defaults for a new device.
        assertTrue(notification.isChecked() && all.isChecked());
        assertFalse(important.isChecked() || quiet.isChecked());
        assertEquals(View.GONE, quietTime.getVisibility());

        // All and important act as two exclusive choices: turning one on turns the other off.
        important.setChecked(true);
        assertFalse(all.isChecked());
        all.setChecked(true);
        assertFalse(important.isChecked());
        quiet.setChecked(true);
        assertEquals(View.VISIBLE, quietTime.getVisibility());

        // Turning notifications off clears the three other switches and hides the quiet-time row.
        notification.setChecked(false);
        assertFalse(all.isChecked() || important.isChecked() || quiet.isChecked());
        assertEquals(View.GONE, quietTime.getVisibility());
        // While notifications are off, an attempt to check important is undone.
        important.setChecked(true);
        assertFalse(important.isChecked());
    }

    @Test
    public void saveSendsWhatIsShownAndTheServiceReturnsIt() {
        String device = "device-save";
        NotificationSetting screen = open(device);
        // Starting from the new-device defaults, only important and do-not-disturb are changed, so
        // the saved flags below have notification on and all off.
        find(screen, R.id.switch_important).setChecked(true);
        find(screen, R.id.switch_do_not_disturb).setChecked(true);
        screen.findViewById(R.id.txt_start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to hour 23, minute 5 and confirmed. The short idle lets the time reach
        // the start field, shown zero-padded as 23:05.
        picker.updateTime(23, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("23:05", ((TextView) screen.findViewById(R.id.txt_start_time)).getText().toString());

        shadowOf(screen).clickMenuItem(R.id.action_save);
        // The service records saved settings by device id, so the key appearing means the save has
        // arrived.
        waitFor(() -> service.settings.containsKey(device));
        Map<String, String> saved = service.settings.get(device);
        assertEquals("1", saved.get("notification"));
        assertEquals("0", saved.get("all"));
        assertEquals("1", saved.get("important"));
        assertEquals("1", saved.get("do_not_disturb"));
        assertEquals("23:05", saved.get("start_time"));
        // The end time was never edited, so it is sent exactly as the screen showed it.
        assertEquals("07:00", saved.get("end_time"));

        // The new instance has no extras and must fetch the stored settings for the same device.
        // Do-not-disturb turning on marks that load as done.
        NotificationSetting again = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        waitFor(() -> find(again, R.id.switch_do_not_disturb).isChecked());
        assertTrue(find(again, R.id.switch_important).isChecked());
        assertFalse(find(again, R.id.switch_all).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rly_quiet_time).getVisibility());
        assertEquals("23:05", ((TextView) again.findViewById(R.id.txt_start_time)).getText().toString());
    }
}
