/*
 * Checks what LineSettingsActivity does on pause with the settings a user changed. When a Token is
 * stored in the default SharedPreferences, it saves the settings under per-line keys and posts
 * them to the server's /devices. Without a Token it only saves them. open builds the activity for
 * a line key passed as AlarmClock.EXTRA_MESSAGE. The server keeps each post keyed by token and
 * line, and the tests read it back through device.
 */
package com.dorbelio.estadosubte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.Button;

import com.dorbelio.estadosubte.activities.LineSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import statusapi.StatusApiServer;

@RunWith(RobolectricTestRunner.class)
public class LineSettingsActivityTest {

    /**
     * setup runs create, start and resume, so the activity is showing and the caller can pause it
     * through the returned controller.
     */
    private static ActivityController<LineSettingsActivity> open(String line) {
        Intent intent = new Intent().putExtra(AlarmClock.EXTRA_MESSAGE, line);
        return Robolectric.buildActivity(LineSettingsActivity.class, intent).setup();
    }

    @Test
    public void pauseStoresAndSendsTheSettings() throws Exception {
        StatusApiServer server = StandIn.server();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the token is stored before the activity reads it.
        preferences.edit().putString("Token", "settings-token").commit();
        ActivityController<LineSettingsActivity> controller = open("h");
        LineSettingsActivity activity = controller.get();
        Button from = activity.findViewById(R.id.button_silence_from);
        // The silence time buttons stay hidden until the silence switch is turned on.
        assertEquals(View.GONE, from.getVisibility());

        activity.findViewById(R.id.switch_silence).performClick();
        assertEquals(View.VISIBLE, from.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_silence_to).getVisibility());
        // Each click flips a switch from its default. As the values sent below show, silence
        // becomes 1, and sound and sunday become 0.
        activity.findViewById(R.id.switch_sound).performClick();
        activity.findViewById(R.id.switch_sunday).performClick();
        from.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 7:05 and confirms. The button then shows the time padded as HH:mm:ss.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05:00", from.getText().toString());

        controller.pause();
        // The post completes asynchronously after pause, so the test polls until the server has
        // stored it.
        assertTrue(StandIn.await(() -> server.device("settings-token", "h") != null));
        Map<String, String> sent = server.device("settings-token", "h");
        assertEquals("1", sent.get("push"));
        assertEquals("0", sent.get("sound"));
        assertEquals("1", sent.get("silence"));
        assertEquals("07:05:00", sent.get("silence_from"));
        // Settings left untouched go out with their defaults, here silence_to 06:00:00 and
        // saturday 1.
        assertEquals("06:00:00", sent.get("silence_to"));
        assertEquals("1", sent.get("saturday"));
        assertEquals("0", sent.get("sunday"));
        // Local keys join the setting name, Line and the line key, here SettingsSoundLineh. The
        // fallback of 1 passed to getInt would show up only if nothing had been saved.
        assertEquals(0, preferences.getInt("SettingsSoundLineh", 1));
        assertEquals("07:05:00", preferences.getString("SettingsSilenceFromLineh", null));
    }

    @Test
    public void withoutTokenTheSettingsStayOnTheDevice() throws Exception {
        StatusApiServer server = StandIn.server();
        // Posts are counted before acting because one server serves every test in the JVM.
        int posts = server.devicePosts();
        ActivityController<LineSettingsActivity> controller = open("e");
        // Robolectric gives each test fresh preferences, so no Token exists here.
        controller.get().findViewById(R.id.switch_push).performClick();
        controller.pause();
        // There is nothing to poll for when checking that no post happens, so the test waits a
        // fixed 300 ms and drains the main looper before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(0, preferences.getInt("SettingsPushLinee", 1));
        assertEquals(posts, server.devicePosts());
        assertNull(ShadowToast.getLatestToast());
    }
}
