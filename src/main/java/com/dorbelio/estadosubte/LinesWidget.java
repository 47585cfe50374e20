/*
 * Shows the status of each subway line on home-screen widgets, colouring a line's text when its
 * problem flag is 1. onUpdate first redraws from the private preferences file "EDS", then requests
 * the latest statuses; on success each status and problem flag is stored under keys built from the
 * line name and the widgets are redrawn. A static receiver, registered in onEnabled and removed in
 * onDisabled, redraws every widget when a local "statuses-update-finish" broadcast arrives. All
 * drawing goes through updateAppWidget, which reads only the stored preferences.
 */
package com.dorbelio.estadosubte;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorbelio.estadosubte.activities.StatusesActivity;
import com.dorbelio.estadosubte.api.ApiAdapterEstadoDelSubte;
import com.dorbelio.estadosubte.api.response.StatusesResponse;
import com.dorbelio.estadosubte.entities.Status;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implementation of App Widget functionality.
 */
public class LinesWidget extends AppWidgetProvider {

    /**
     * Set in onUpdate and read later by the request callback, so saveStatuses can redraw the same
     * widgets; it relies on onUpdate having run on this instance first.
     */
    int[] myAppWidgetIds;
    Context myContext;
    AppWidgetManager myAppWidgetManager;
    private ArrayList<Status> statuses = new ArrayList<>();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        myContext = context;
        myAppWidgetManager = appWidgetManager;
        myAppWidgetIds = appWidgetIds;

        // Drawing before the request shows the last stored statuses at once; if the request fails
        // the widgets keep them, since failure does nothing.
        updateAllAppWidget(myContext, myAppWidgetManager, myAppWidgetIds);

        loadStatuses();
    }

    private void loadStatuses() {
        ApiAdapterEstadoDelSubte.getApiService().getLastStatuses("YOUR_API_KEY", new Callback<StatusesResponse>() {
            @Override
            public void success(StatusesResponse statusesResponse, Response response) {

                statusesResponse.getCode().intValue();
                statusesResponse.getSuccess();
                statusesResponse.getMessage();

                statuses = statusesResponse.getStatuses();
                saveStatuses();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void saveStatuses(){
        SharedPreferences prefs = myContext.getSharedPreferences("EDS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Keys are built from the upper-cased line name, for example line "b" gives "lineBStatus"
        // and "lineBProblem", matching what updateAppWidget reads; names other than A, B, C, D, E,
        // H, PREMETRO and URQUIZA are stored but never shown.
        for (Status status : statuses){
            editor.putString("line" + status.getLine().toUpperCase() + "Status", status.getStatus());
            editor.putInt("line" + status.getLine().toUpperCase() + "Problem", status.getProblem());
        }

        // commit writes synchronously, so the redraw below already reads the new values.
        editor.commit();

        updateAllAppWidget(myContext, myAppWidgetManager, myAppWidgetIds);
    }

    // handler for received Intents for the "statuses-update-finish" event
    private static BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Redraws from stored preferences every widget the manager holds. onEnabled and onDisabled
        // run on different provider instances, so the receiver is shared by all of them.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is static and has no instance fields, so it asks the manager for the
            // ids of every widget of this provider.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAllAppWidget(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, LinesWidget.class)));
        }
    };

    @Override
    public void onEnabled(Context context) {
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "statuses-update-finish".

        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, new IntentFilter("statuses-update-finish"));
    }

    /**
     * The same static receiver object registered in onEnabled must be passed here for
     * unregistering to take effect.
     */
    @Override
    public void onDisabled(Context context) {
        // Unregister when the last widget is removed
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }

    private static void updateAllAppWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
      // There may be multiple widgets active, so update all of them

        if(appWidgetIds != null) {
            // Each id gets its own freshly built views; a null array draws nothing.
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // A new RemoteViews replaces the widget's whole content, so every text, colour and click
        // target must be set again on each call.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lines);

        // warningColor is used for lines whose problem flag is 1, okColor for all others.
        int warningColor = context.getResources().getInteger(R.color.fail);
        int okColor = context.getResources().getColor(R.color.white);

        SharedPreferences prefs = context.getSharedPreferences("EDS", Context.MODE_PRIVATE);
        String storedText = prefs.getString("text", null);
        if (storedText != null)
            storedText = prefs.getString("name", "No name defined");

        // A flag of 1 selects the warning colour; any other value, including the default 0 when
        // the key was never stored, selects the ok colour, and a missing status shows as an empty
        // string. The same pattern repeats for each line below.
        int lineAProblem = prefs.getInt("lineAProblem", 0); // 0 is the default value

        if(lineAProblem == 1){
            views.setTextColor(R.id.textLineA, warningColor);
        } else {
            views.setTextColor(R.id.textLineA, okColor);
        }

        views.setTextViewText(R.id.textLineA, prefs.getString("lineAStatus", ""));

        int lineBProblem = prefs.getInt("lineBProblem", 0); // 0 is the default value

        if(lineBProblem == 1){
            views.setTextColor(R.id.textLineB, warningColor);
        } else {
            views.setTextColor(R.id.textLineB, okColor);
        }

        views.setTextViewText(R.id.textLineB, prefs.getString("lineBStatus", ""));

        int lineCProblem = prefs.getInt("lineCProblem", 0); // 0 is the default value

        if(lineCProblem == 1){
            views.setTextColor(R.id.textLineC, warningColor);
        } else {
            views.setTextColor(R.id.textLineC, okColor);
        }

        views.setTextViewText(R.id.textLineC, prefs.getString("lineCStatus", ""));

        int lineDProblem = prefs.getInt("lineDProblem", 0); // 0 is the default value

        if(lineDProblem == 1){
            views.setTextColor(R.id.textLineD, warningColor);
        } else {
            views.setTextColor(R.id.textLineD, okColor);
        }

        views.setTextViewText(R.id.textLineD, prefs.getString("lineDStatus", ""));

        int lineEProblem = prefs.getInt("lineEProblem", 0); // 0 is the default value

        if(lineEProblem == 1){
            views.setTextColor(R.id.textLineE, warningColor);
        } else {
            views.setTextColor(R.id.textLineE, okColor);
        }

        views.setTextViewText(R.id.textLineE, prefs.getString("lineEStatus", ""));

        int lineHProblem = prefs.getInt("lineHProblem", 0); // 0 is the default value

        if(lineHProblem == 1){
            views.setTextColor(R.id.textLineH, warningColor);
        } else {
            views.setTextColor(R.id.textLineH, okColor);
        }

        views.setTextViewText(R.id.textLineH, prefs.getString("lineHStatus", ""));

        // PREMETRO and URQUIZA keep their full names in the keys, while their text views are
        // textLineP and textLineU.
        int linePREMETROProblem = prefs.getInt("linePREMETROProblem", 0); // 0 is the default value

        if(linePREMETROProblem == 1){
            views.setTextColor(R.id.textLineP, warningColor);
        } else {
            views.setTextColor(R.id.textLineP, okColor);
        }

        views.setTextViewText(R.id.textLineP, prefs.getString("linePREMETROStatus", ""));

        int lineURQUIZAProblem = prefs.getInt("lineURQUIZAProblem", 0); // 0 is the default value

        if(lineURQUIZAProblem == 1){
            views.setTextColor(R.id.textLineU, warningColor);
        } else {
            views.setTextColor(R.id.textLineU, okColor);
        }

        views.setTextViewText(R.id.textLineU, prefs.getString("lineURQUIZAStatus", ""));

        // With CLEAR_TOP and SINGLE_TOP, a tap brings an existing StatusesActivity to the front
        // instead of stacking a new one; MAIN and LAUNCHER make the intent match a launcher start.
        Intent intent = new Intent(context, StatusesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Every widget builds an equal intent with request code 0, so all share one PendingIntent;
        // FLAG_UPDATE_CURRENT keeps it and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The whole content layout is the tap target, not the single line texts.
        views.setOnClickPendingIntent(R.id.widgetContentLayout, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
