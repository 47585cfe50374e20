/*
 * Adds a LinesWidget through Robolectric's AppWidgetManager shadow and checks what it draws once
 * the statuses request to the local StatusApiServer completes. Each line shows its text, lines
 * with a problem in the fail color and the rest in white. The test then clicks the widget body and
 * expects StatusesActivity to be started.
 */
package com.dorbelio.estadosubte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorbelio.estadosubte.activities.StatusesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinesWidgetTest {

    @Test
    public void updateShowsTheLatestStatusesAndOpensTheList() throws Exception {
        StandIn.server();
        Application context = RuntimeEnvironment.getApplication();
        // Robolectric adds the widget as the home screen would, calling onUpdate for it.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(LinesWidget.class, R.layout.widget_lines);
        View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        TextView lineD = widget.findViewById(R.id.textLineD);
        // Line D's text turning non-empty is taken as the sign that the widget's update has been
        // applied.
        assertTrue(StandIn.await(() -> lineD.getText().length() > 0));

        assertEquals("Interrumpido entre Catedral y Tribunales por obras", lineD.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.fail), lineD.getCurrentTextColor());
        TextView lineB = widget.findViewById(R.id.textLineB);
        assertEquals("Servicio normal", lineB.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.white), lineB.getCurrentTextColor());
        TextView lineP = widget.findViewById(R.id.textLineP);
        assertEquals("Servicio limitado por obras", lineP.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.fail), lineP.getCurrentTextColor());

        // The click fires the pending intent set on the widget's content layout, and Robolectric
        // records the activity it would start on the application.
        widget.findViewById(R.id.widgetContentLayout).performClick();
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(StatusesActivity.class.getName(), opened.getComponent().getClassName());
    }
}
