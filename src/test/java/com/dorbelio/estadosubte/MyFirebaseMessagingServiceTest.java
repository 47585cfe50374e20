/*
 * Checks two entry points of MyFirebaseMessagingService against the local StatusApiServer. A new
 * token is saved as Token, then posted once per line with that line's stored settings, or with
 * defaults where none are stored. A data message makes the widget fetch and redraw a line's
 * status.
 */
package com.dorbelio.estadosubte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dorbelio.estadosubte.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import statusapi.StatusApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void newTokenRegistersEveryLineWithItsSettings() throws Exception {
        StatusApiServer server = StandIn.server();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Only line c gets stored settings, so c is checked for stored values and urquiza for the
        // defaults.
        preferences.edit().putInt("SettingsPushLinec", 0).putString("SettingsSilenceFromLinec", "22:15:00").commit();

        // buildService followed by create gives a created service whose callbacks can be called
        // directly, with no Firebase involved.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("new-token");
        String[] lines = {"a", "b", "c", "d", "e", "h", "premetro", "urquiza"};
        // Succeeds only once the server holds a post for every one of the eight line keys.
        assertTrue(StandIn.await(() -> {
            for (String line : lines) {
                if (server.device("new-token", line) == null) return false;
            }
            return true;
        }));

        assertEquals("new-token", preferences.getString("Token", null));
        assertEquals("0", server.device("new-token", "c").get("push"));
        assertEquals("22:15:00", server.device("new-token", "c").get("silence_from"));
        assertEquals("1", server.device("new-token", "urquiza").get("push"));
        // 20:00:00 is the silence start sent when nothing is stored for the line.
        assertEquals("20:00:00", server.device("new-token", "urquiza").get("silence_from"));
    }

    @Test
    public void pushMessageRefreshesTheWidget() throws Exception {
        StandIn.server();
        Application context = RuntimeEnvironment.getApplication();
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(LinesWidget.class, R.layout.widget_lines);
        TextView lineB = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(R.id.textLineB);
        // First waits for the widget's own initial fill, then clears the text, so that the next
        // fill can only come from the push message.
        assertTrue(StandIn.await(() -> lineB.getText().length() > 0));
        lineB.setText("");

        Bundle bundle = new Bundle();
        bundle.putString("from", "server");
        bundle.putString("line", "b");
        // RemoteMessage is built from a Bundle of data keys. The message names line b, and the
        // widget is expected to refill textLineB.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        assertTrue(StandIn.await(() -> lineB.getText().length() > 0));
        assertEquals("Servicio normal", lineB.getText().toString());
    }
}
