/*
 * Drives LineDetailsActivity both through StatusesActivity and directly, against the local
 * StatusApiServer. The first test taps the second row of the list and builds the details screen
 * from the intent that the tap produced. It waits for the duration text, which only the
 * asynchronous line call fills, then checks every field. Last, it checks that the preferences menu
 * item passes the line key on to LineSettingsActivity. The second test asks for an unknown line
 * and expects the server's error code to appear as its localized message.
 */
package com.dorbelio.estadosubte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.AlarmClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbelio.estadosubte.activities.LineDetailsActivity;
import com.dorbelio.estadosubte.activities.LineSettingsActivity;
import com.dorbelio.estadosubte.activities.StatusesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LineDetailsActivityTest {

    /**
     * Returns a TextView's current text, looked up by view id.
     */
    private static String text(LineDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedRowOpensTheLineDetails() throws Exception {
        StandIn.server();
        StatusesActivity statuses = Robolectric.buildActivity(StatusesActivity.class).setup().get();
        RecyclerView list = statuses.findViewById(R.id.recyclerView);
        // Waits until at least two rows are laid out, since row 1 is clicked next.
        assertTrue(StandIn.await(() -> list.getChildCount() > 1));
        list.getChildAt(1).performClick();

        // Robolectric records started activities instead of launching them, so the details screen
        // is built by hand from this captured intent.
        Intent intent = shadowOf(statuses).getNextStartedActivity();
        assertEquals(LineDetailsActivity.class.getName(), intent.getComponent().getClassName());
        LineDetailsActivity details = Robolectric.buildActivity(LineDetailsActivity.class, intent).setup().get();
        // A non-empty duration text is the sign that the line details response has been applied.
        assertTrue(StandIn.await(() -> text(details, R.id.textview_duration).length() > 0));

        assertEquals("Línea B", text(details, R.id.toolbar_title));
        assertEquals("Demoras por un tren averiado", text(details, R.id.textview_status));
        assertEquals("Leandro N. Alem - Juan Manuel de Rosas", text(details, R.id.textview_headers));
        assertEquals("Lunes a viernes de 5:30 a 23:30", text(details, R.id.textview_schedule_week));
        assertEquals("Sábados de 6:00 a 24:00", text(details, R.id.textview_schedule_saturday));
        assertEquals("Domingos de 8:00 a 22:30", text(details, R.id.textview_schedule_sunday));
        // The int duration is shown followed by minutos.
        assertEquals("33 minutos", text(details, R.id.textview_duration));

        shadowOf(details).clickMenuItem(R.id.menuPreferences);
        Intent settings = shadowOf(details).getNextStartedActivity();
        assertEquals(LineSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The line key travels in AlarmClock.EXTRA_MESSAGE in lowercase, while the title above
        // shows it as Línea B.
        assertEquals("b", settings.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    }

    @Test
    public void unknownLineShowsTheServerMessage() throws Exception {
        StandIn.server();
        // The served data is expected to have no line x, so GET /lines/x answers 404 with code
        // 3001, which the screen shows as response_3001.
        Intent intent = new Intent().putExtra("line", "x").putExtra("status", "Sin datos");
        LineDetailsActivity details = Robolectric.buildActivity(LineDetailsActivity.class, intent).setup().get();
        assertTrue(StandIn.await(() -> ShadowToast.getLatestToast() != null));

        assertEquals(details.getString(R.string.response_3001), ShadowToast.getTextOfLatestToast());
        // The title and status come from the intent extras, so they are shown even though the line
        // call failed.
        assertEquals("Línea X", text(details, R.id.toolbar_title));
        assertEquals("Sin datos", text(details, R.id.textview_status));
    }
}
