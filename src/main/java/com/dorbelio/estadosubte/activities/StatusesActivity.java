/*
 * Shows one row per line status. onCreate sets up the toolbar and the list, then calls
 * getStatuses. getStatuses asks ApiAdapterEstadoDelSubte's service for the statuses, and the
 * answer comes back later in a callback. On success the list gets a StatusesAdapter and a local
 * broadcast announces that the update finished. On failure a toast explains why, with the text
 * chosen by the kind of Retrofit error. The recyclerView field is shared by onCreate and the
 * callback, so it must be assigned before getStatuses runs.
 */
package com.dorbelio.estadosubte.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbelio.estadosubte.R;
import com.dorbelio.estadosubte.adapters.StatusesAdapter;
import com.dorbelio.estadosubte.api.ApiAdapterEstadoDelSubte;
import com.dorbelio.estadosubte.api.ApiMessage;
import com.dorbelio.estadosubte.api.response.ErrorResponse;
import com.dorbelio.estadosubte.api.response.StatusesResponse;
import com.dorbelio.estadosubte.entities.Status;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Launcher screen: the status of every line, fetched from the API.
 */
public class StatusesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statuses);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar's
        // bar. Its own title is hidden because the text goes into the layout's toolbar_title view
        // below.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.app_name);

        recyclerView = findViewById(R.id.recyclerView);
        // Without a layout manager the RecyclerView lays out no rows, so it is set here, before
        // the adapter arrives in the callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs last, so recyclerView is already set when the callback uses it.
        getStatuses();
    }

    private void getStatuses() {

        ApiAdapterEstadoDelSubte.getApiService().getStatuses("API_KEY_PLACEHOLDER", new Callback<StatusesResponse>() {

            @Override
            public void success(StatusesResponse resp, Response response) {
                ArrayList<Status> statuses = resp.getStatuses();
                // A body with no statuses array gives an empty list, so the adapter never receives
                // null.
                recyclerView.setAdapter(new StatusesAdapter(StatusesActivity.this,
                        statuses != null ? statuses : new ArrayList<Status>()));

                // LinesWidget redraws when it hears this.
                LocalBroadcastManager.getInstance(StatusesActivity.this).sendBroadcast(new Intent("statuses-update-finish"));
            }

            @Override
            public void failure(RetrofitError error) {

                // NETWORK means no HTTP response arrived at all, for example when nothing is
                // listening on the endpoint, so there is no error body to read.
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    Toast.makeText(StatusesActivity.this, getString(R.string.connection_problem), Toast.LENGTH_LONG).show();
                else {

                    if (error.getResponse() != null) {
                        try {
                            // Converts the error body to ErrorResponse and maps its code to a
                            // localized text through ApiMessage. If the body can't be converted,
                            // or converts to null, the exception lands in the catch and the
                            // generic no-server text is shown.
                            ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                            Toast.makeText(StatusesActivity.this, ApiMessage.getMessage(StatusesActivity.this, errorResponse.getCode()), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(StatusesActivity.this, getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A non-network error without an HTTP response, such as an UNEXPECTED one,
                        // gets the same generic text.
                        Toast.makeText(StatusesActivity.this, getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }
}
