/*
 * Edits the notification settings of one line: push, sound, a silence window with start and end
 * times, and one switch per weekday, each kept as a 1/0 Integer field. onCreate attaches listeners
 * to the views first and then loads stored values into fields and views, and the listeners keep
 * the fields in step with later switch changes. Each time the screen pauses, the fields are
 * written to default SharedPreferences under keys ending in the line id and, if a device token is
 * stored, posted to the remote API. The token is only read from and written back to the "Token"
 * key, never created here.
 */
package com.dorbelio.estadosubte.activities;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.dorbelio.estadosubte.R;
import com.dorbelio.estadosubte.api.ApiAdapterEstadoDelSubte;
import com.dorbelio.estadosubte.api.ApiMessage;
import com.dorbelio.estadosubte.api.response.DevicesResponse;
import com.dorbelio.estadosubte.api.response.ErrorResponse;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LineSettingsActivity extends AppCompatActivity {

    /**
     * Read from the "Token" preference; null means no remote call is made.
     */
    private String token;
    /**
     * Appended unchanged to every preference key, so the id's case must match between visits; for
     * line "A" the push key is "SettingsPushLineA".
     */
    private String line;

    /**
     * Flags are Integers holding 1 or 0 so they can go straight to putInt and the API call.
     */
    private Integer push;
    private Integer sound;
    private Integer silence;
    /**
     * Times are "HH:mm:ss" strings; the time dialog always writes ":00" seconds.
     */
    private String silenceFrom;
    private String silenceTo;

    private Integer monday;
    private Integer tuesday;
    private Integer wednesday;
    private Integer thursday;
    private Integer friday;
    private Integer saturday;
    private Integer sunday;

    private SwitchCompat switchPush;
    private SwitchCompat switchSound;
    private SwitchCompat switchSilence;
    private Button buttonSilenceFrom;
    private Button buttonSilenceTo;

    private SwitchCompat switchMonday;
    private SwitchCompat switchTuesday;
    private SwitchCompat switchWednesday;
    private SwitchCompat switchThursday;
    private SwitchCompat switchFriday;
    private SwitchCompat switchSaturday;
    private SwitchCompat switchSunday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_settings);

        // Same extra key that LineDetailsActivity uses when it starts this screen.
        line = getIntent().getStringExtra(AlarmClock.EXTRA_MESSAGE);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.Configuration);

        // Order matters: loadComponents assigns the view fields that loadConfiguration calls
        // setChecked and setText on, so swapping them would hit null views.
        loadComponents();
        loadConfiguration();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing happens on every exit, including back navigation, so leaving the screen is what
        // saves and sends; there is no separate save action.
        updateSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void saveSettings() {
        // Save individual line settings
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        // Save token
        editor.putString("Token", token);

        // The Integer fields auto-unbox here; loadConfiguration has set all of them before any
        // pause can occur.
        editor.putInt("SettingsPushLine" + line, push);
        editor.putInt("SettingsSoundLine" + line, sound);
        editor.putInt("SettingsSilenceLine" + line, silence);
        editor.putString("SettingsSilenceFromLine" + line, silenceFrom);
        editor.putString("SettingsSilenceToLine" + line, silenceTo);
        editor.putInt("SettingsMondayLine" + line, monday);
        editor.putInt("SettingsTuesdayLine" + line, tuesday);
        editor.putInt("SettingsWednesdayLine" + line, wednesday);
        editor.putInt("SettingsThursdayLine" + line, thursday);
        editor.putInt("SettingsFridayLine" + line, friday);
        editor.putInt("SettingsSaturdayLine" + line, saturday);
        editor.putInt("SettingsSundayLine" + line, sunday);
        // commit writes synchronously, so the local copy is stored before sendSettings starts its
        // request.
        editor.commit();
    }

    private void sendSettings() {

        // Without a token the settings stay local only.
        if (token != null) {
            // The line id is lower-cased for the API while the preference keys keep the case from
            // the intent.
            ApiAdapterEstadoDelSubte.getApiService().postDevice("API_KEY_PLACEHOLDER", line.toLowerCase(), token, push, sound, silence, silenceFrom, silenceTo, monday, tuesday, wednesday, thursday, friday, saturday, sunday, new Callback<DevicesResponse>() {
                @Override
                public void success(DevicesResponse resp, Response response) {
                    resp.getCode().intValue();
                    resp.getSuccess();
                    resp.getMessage();
                }

                @Override
                public void failure(RetrofitError error) {

                    // Same failure mapping as the details screen: network toast, mapped server
                    // code, or generic message.
                    if (error.getKind() == RetrofitError.Kind.NETWORK)
                        Toast.makeText(LineSettingsActivity.this, getString(R.string.connection_problem), Toast.LENGTH_LONG).show();
                    else {

                        if (error.getResponse() != null) {
                            try {
                                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                                Toast.makeText(LineSettingsActivity.this, ApiMessage.getMessage(LineSettingsActivity.this, errorResponse.getCode()), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(LineSettingsActivity.this, getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(LineSettingsActivity.this, getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                        }

                    }

                }
            });
        }
    }

    /**
     * Each switch listener stores 1 when checked and 0 when not, keeping the fields in step with
     * the UI.
     */
    private void loadComponents() {
        switchPush = findViewById(R.id.switch_push);
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                push = isChecked?1:0;
            }
        });

        switchSound = findViewById(R.id.switch_sound);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sound = isChecked?1:0;
            }
        });

        switchSilence = findViewById(R.id.switch_silence);
        switchSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Silence also shows or hides the two time buttons as it changes.
                silence = isChecked?1:0;
                updateSilenceComponents(silence);
            }
        });

        switchMonday = findViewById(R.id.switch_monday);
        switchMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                monday = isChecked?1:0;
            }
        });

        switchTuesday = findViewById(R.id.switch_tuesday);
        switchTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tuesday = isChecked?1:0;
            }
        });

        switchWednesday = findViewById(R.id.switch_wednesday);
        switchWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wednesday = isChecked?1:0;
            }
        });

        switchThursday = findViewById(R.id.switch_thursday);
        switchThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                thursday = isChecked?1:0;
            }
        });

        switchFriday = findViewById(R.id.switch_friday);
        switchFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                friday = isChecked?1:0;
            }
        });

        switchSaturday = findViewById(R.id.switch_saturday);
        switchSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saturday = isChecked?1:0;
            }
        });

        switchSunday = findViewById(R.id.switch_sunday);
        switchSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sunday = isChecked?1:0;
            }
        });

        buttonSilenceFrom = findViewById(R.id.button_silence_from);
        buttonSilenceFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true makes the picked time update silenceFrom; false at 403 updates silenceTo.
                showGetTimeDialog(true);
            }
        });
        buttonSilenceTo = findViewById(R.id.button_silence_to);
        buttonSilenceTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGetTimeDialog(false);
            }
        });
    }

    /**
     * Defaults apply per key when nothing is stored: push, sound and every weekday on, silence
     * off, window 20:00:00 to 06:00:00, which spans midnight.
     */
    private void loadConfiguration() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Read token
        token = preferences.getString("Token", null);

        // Read individual line settings
        push = preferences.getInt("SettingsPushLine" + line, 1);
        sound = preferences.getInt("SettingsSoundLine" + line, 1);
        silence = preferences.getInt("SettingsSilenceLine" + line, 0);
        silenceFrom = preferences.getString("SettingsSilenceFromLine" + line, "20:00:00");
        silenceTo = preferences.getString("SettingsSilenceToLine" + line,"06:00:00");
        monday = preferences.getInt("SettingsMondayLine" + line, 1);
        tuesday = preferences.getInt("SettingsTuesdayLine" + line, 1);
        wednesday = preferences.getInt("SettingsWednesdayLine" + line, 1);
        thursday = preferences.getInt("SettingsThursdayLine" + line, 1);
        friday = preferences.getInt("SettingsFridayLine" + line, 1);
        saturday = preferences.getInt("SettingsSaturdayLine" + line, 1);
        sunday = preferences.getInt("SettingsSundayLine" + line, 1);

        // Set the UI values
        switchPush.setChecked(push != 0);
        switchSound.setChecked(sound != 0);
        switchSilence.setChecked(silence != 0);
        buttonSilenceFrom.setText(silenceFrom);
        buttonSilenceTo.setText(silenceTo);
        switchMonday.setChecked(monday != 0);
        switchTuesday.setChecked(tuesday != 0);
        switchWednesday.setChecked(wednesday != 0);
        switchThursday.setChecked(thursday != 0);
        switchFriday.setChecked(friday != 0);
        switchSaturday.setChecked(saturday != 0);
        switchSunday.setChecked(sunday != 0);

        // Needed because with silence 0 the switch stays unchecked, its listener never fires, and
        // the buttons would keep their layout visibility.
        updateSilenceComponents(silence);
    }

    /**
     * Any nonzero value shows both buttons; zero hides them with GONE so they take no space.
     */
    private void updateSilenceComponents(Integer silence) {
        if (silence != 0) {
            buttonSilenceFrom.setVisibility(View.VISIBLE);
            buttonSilenceTo.setVisibility(View.VISIBLE);
        } else {
            buttonSilenceFrom.setVisibility(View.GONE);
            buttonSilenceTo.setVisibility(View.GONE);
        }
    }

    /**
     * Overload that only refreshes both button labels; visibility is left alone.
     */
    private void updateSilenceComponents(String from, String to) {
        buttonSilenceFrom.setText(from);
        buttonSilenceTo.setText(to);
    }

    /**
     * Saving comes first, so the local copy is kept even when the request fails or is skipped.
     */
    private void updateSettings() {
        saveSettings();
        sendSettings();
    }

    private void showGetTimeDialog(final Boolean isFrom) {
        // The dialog opens at the current time, not at the stored silence time.
        Calendar now = Calendar.getInstance();

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String hourString;
                String minuteString;

                // Zero-pads to two digits, so hour 7 and minute 5 give "07:05:00".
                if(selectedHour < 10)
                    hourString = "0" + selectedHour;
                else
                    hourString = String.valueOf(selectedHour);

                if(selectedMinute < 10)
                    minuteString = "0" + selectedMinute;
                else
                    minuteString = String.valueOf(selectedMinute);

                // isFrom is unboxed here; it is passed only as a literal true or false.
                if (isFrom)
                    silenceFrom = hourString + ":" + minuteString + ":00";
                else
                    silenceTo = hourString + ":" + minuteString + ":00";

                // Both labels are rewritten though only one time changed.
                updateSilenceComponents(silenceFrom, silenceTo);
            }
        }, hour, minute, true);

        mTimePicker.show();
    }
}
