/*
 * Runs StatusesActivity against the local StatusApiServer twice. With the server up, it checks the
 * row count and that problem lines use the fail color. With the server stopped, it checks for the
 * connection-problem toast.
 */
package com.dorbelio.estadosubte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbelio.estadosubte.activities.StatusesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusesActivityTest {

    @Test
    public void showsEveryStatusWithProblemLinesInFail() throws Exception {
        StandIn.server();
        StatusesActivity activity = Robolectric.buildActivity(StatusesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(StandIn.await(() -> list.getAdapter() != null && list.getChildCount() > 0));

        // 10 is every status in the served data, because /statuses returns them all, not only the
        // latest per line.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView second = list.getChildAt(1).findViewById(R.id.textView_status_text);
        assertEquals("Demoras por un tren averiado", second.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.fail), second.getCurrentTextColor());
        TextView first = list.getChildAt(0).findViewById(R.id.textView_status_text);
        // The first row is expected to have no problem, so it uses colorPrimary.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), first.getCurrentTextColor());
    }

    @Test
    public void showsConnectionProblemWhenTheServerIsDown() throws Exception {
        StandIn.server();
        // After stop nothing listens on the port, so the call fails as a NETWORK error.
        StandIn.stop();
        try {
            StatusesActivity activity = Robolectric.buildActivity(StatusesActivity.class).setup().get();
            assertTrue(StandIn.await(() -> ShadowToast.getLatestToast() != null));
            assertEquals(activity.getString(R.string.connection_problem), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarts the server even when the asserts fail, so the tests that follow in the same
            // JVM still have one.
            StandIn.server();
        }
    }
}
