/*
 * Shows the details of one subway line: the line id and status come from the launching intent and
 * fill the toolbar title, line image and status text at once, then a remote request fetches the
 * line record to fill headers, schedules and duration. The options menu offers back navigation and
 * opens LineSettingsActivity for the same line. Request failures are shown as toasts, split into
 * network failure, a server error code mapped through ApiMessage, or a generic no-response
 * message.
 */
package com.dorbelio.estadosubte.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorbelio.estadosubte.R;
import com.dorbelio.estadosubte.Utilities;
import com.dorbelio.estadosubte.api.ApiAdapterEstadoDelSubte;
import com.dorbelio.estadosubte.api.ApiMessage;
import com.dorbelio.estadosubte.api.response.ErrorResponse;
import com.dorbelio.estadosubte.api.response.LinesResponse;
import com.dorbelio.estadosubte.entities.Line;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LineDetailsActivity extends AppCompatActivity {

    /**
     * Line id from the "status" screen's intent; it is upper-cased for the title and image lookup
     * but sent to the API as received.
     */
    String line;
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_details);

        Intent intent = getIntent();
        // The caller must supply the "line" extra, because it is dereferenced below without a null
        // check.
        line = intent.getStringExtra("line");
        status = intent.getStringExtra("status");

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden because the custom toolbar_title TextView shows it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.line) + " " + line.toUpperCase());

        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageDrawable(Utilities.getImageResourceByLine(this, line.toUpperCase()));

        TextView statusTextView = findViewById(R.id.textview_status);
        statusTextView.setText(status);

        // Runs after the views are filled, so title, image and status show while the details load
        // asynchronously.
        getLineInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.menuPreferences) {
            Intent settingsIntent = new Intent(this, LineSettingsActivity.class);
            // The settings screen reads the line id back from this same AlarmClock.EXTRA_MESSAGE
            // key.
            settingsIntent.putExtra(AlarmClock.EXTRA_MESSAGE, line);
            startActivity(settingsIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Returns true for every item, so the menu event is always treated as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides back in the opposite direction to the slide_in_right/slide_out_left pair used
        // when settings opens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void getLineInfo() {

        ApiAdapterEstadoDelSubte.getApiService().getLine("API_KEY_PLACEHOLDER", line, new Callback<LinesResponse>() {

            @Override
            public void success(LinesResponse resp, Response response) {
                resp.getCode().intValue();
                resp.getSuccess();
                resp.getMessage();
                ArrayList<Line> lines = resp.getLines();
                // Only the first returned line is displayed.
                loadLineInfo(lines.get(0));
            }

            @Override
            public void failure(RetrofitError error) {

                // A NETWORK kind means no HTTP response arrived, so there is no body to parse.
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    Toast.makeText(LineDetailsActivity.this, getString(R.string.connection_problem), Toast.LENGTH_LONG).show();
                else {

                    if (error.getResponse() != null) {
                        try {
                            // Any failure to parse the body or map its code falls into the catch
                            // and shows the generic message.
                            ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                            Toast.makeText(LineDetailsActivity.this, ApiMessage.getMessage(LineDetailsActivity.this, errorResponse.getCode()), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(LineDetailsActivity.this, getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LineDetailsActivity.this, getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }

    /**
     * The parameter shadows the line id field, so line here is the fetched record.
     */
    private void loadLineInfo(Line line) {

        TextView headersTextView = findViewById(R.id.textview_headers);
        TextView weekTextView = findViewById(R.id.textview_schedule_week);
        TextView saturdayTextView = findViewById(R.id.textview_schedule_saturday);
        TextView sundayTextView = findViewById(R.id.textview_schedule_sunday);
        TextView durationTextView = findViewById(R.id.textview_duration);

        headersTextView.setText(line.getHeaders());
        weekTextView.setText(line.getScheduleWeek());
        saturdayTextView.setText(line.getScheduleSaturday());
        sundayTextView.setText(line.getScheduleSunday());
        // The unit is a fixed literal, so the duration text is not localized.
        durationTextView.setText(line.getDuration() + " minutos");
    }
}
