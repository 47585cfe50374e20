package com.dorbelio.estadosubte.fcm;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorbelio.estadosubte.LinesWidget;
import com.dorbelio.estadosubte.R;
import com.dorbelio.estadosubte.api.ApiAdapterEstadoDelSubte;
import com.dorbelio.estadosubte.api.ApiMessage;
import com.dorbelio.estadosubte.api.response.DevicesResponse;
import com.dorbelio.estadosubte.api.response.ErrorResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Servicio para recibir notificaciones desde el servidor
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService"; // Tag que se visualiza en el logcat

    /**
     * Este metodo es llamado cuando se recibe un mensaje desde el servidor
     * @param remoteMessage objeto que contiene el mensaje recibido desde el servidor
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Verifica si el mensaje contiene datos
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Verifica si el mensaje contiene notificacion
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Icon: " + remoteMessage.getNotification().getIcon());
        }

        // Actualiza el estado de los widgets
        updateWidget();
    }


    /**
     * Llama al widget para que actualice su estado
     */
    private void updateWidget() {

        Intent i = new Intent(this, LinesWidget.class);
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        // Necesitamos enviar un array con el ID de cada widget para actualizar cada uno de ellos
        int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, LinesWidget.class));
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);

        this.sendBroadcast(i);
    }


    /**
     * Llamado cuando es necesario actualizar o generar por primera vez el token del dispositivo
     * @param refreshedToken token de Firebase que se utiliza para que el servidor envie notificaciones
     */
    @Override
    public void onNewToken(String refreshedToken) {
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // Guarda el token generado
        if (refreshedToken != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // commit() writes synchronously, so the token is stored before the registration
            // requests are queued.
            preferences.edit()
                    .putString("Token", refreshedToken)
                    .commit();
        }

        // This is called even when the token is null. In that case sendRegistrationToServer does
        // nothing, and nothing is saved either.
        sendRegistrationToServer(this, refreshedToken);
    }


    /**
     * Envia el token al servidor para que pueda enviar notificaciones a este token
     * @param context contexto desde donde se llama al metodo
     * @param token token de Firebase que se utiliza para que el servidor envie notificaciones
     */
    public static void sendRegistrationToServer(final Context context, final String token) {

        // Verifica que exista un token antes de enviarlo al servidor
        if (token != null) {

            // Lineas de subte de las que se registran las preferencias
            String[] lines = new String[]{"a", "b", "c", "d", "e", "h", "premetro", "urquiza"};
            for (int i = 0; i < lines.length; i++) {

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

                final String line = lines[i];
                // These defaults apply when the user has never saved a setting: push, sound and
                // every weekday on (1), and silence off (0). The default silence window runs from
                // 20:00:00 to 06:00:00, so it crosses midnight.
                final int push = settings.getInt("SettingsPushLine" + lines[i], 1);
                final int sound = settings.getInt("SettingsSoundLine" + lines[i], 1);
                final int silence = settings.getInt("SettingsSilenceLine" + lines[i], 0);
                final String settingsSilenceFrom = settings.getString("SettingsSilenceFromLine" + lines[i], "20:00:00");
                final String settingsSilenceTo = settings.getString("SettingsSilenceToLine" + lines[i], "06:00:00");
                final int monday = settings.getInt("SettingsMondayLine" + lines[i], 1);
                final int tuesday = settings.getInt("SettingsTuesdayLine" + lines[i], 1);
                final int wednesday = settings.getInt("SettingsWednesdayLine" + lines[i], 1);
                final int thursday = settings.getInt("SettingsThursdayLine" + lines[i], 1);
                final int friday = settings.getInt("SettingsFridayLine" + lines[i], 1);
                final int saturday = settings.getInt("SettingsSaturdayLine" + lines[i], 1);
                final int sunday = settings.getInt("SettingsSundayLine" + lines[i], 1);

                // The call is asynchronous, so the responses for the different lines may arrive in
                // any order.
                ApiAdapterEstadoDelSubte.getApiService().postDevice("YOUR_API_KEY", line,
                        token, push, sound, silence, settingsSilenceFrom,
                        settingsSilenceTo, monday, tuesday, wednesday, thursday, friday,
                        saturday, sunday, new Callback<DevicesResponse>() {
                    @Override
                    public void success(DevicesResponse devicesResponse, Response response) {
                        int code = devicesResponse.getCode();
                        String success = devicesResponse.getSuccess();
                        String message = devicesResponse.getMessage();

                        // Ignoramos los mensajes del servidor porque es algo automatico que si falla no informamos al usuario
                    }


                    @Override
                    public void failure(RetrofitError error) {

                        // Each of the eight requests reports its own failure, so a single outage
                        // can show up to eight toasts.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            Toast.makeText(context, context.getString(R.string.connection_problem), Toast.LENGTH_LONG).show();
                        } else {
                            if (error.getResponse() == null) {
                                Toast.makeText(context, context.getString(R.string.no_server_response), Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    ErrorResponse mErrorResponse =
                                            (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                                    // If the error body cannot be read as ErrorResponse, or
                                    // reading it yields null, the exception is swallowed and no
                                    // toast is shown.
                                    Toast.makeText(context, ApiMessage.getMessage(context, mErrorResponse.getCode()), Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    // Se ignoran los errores al interpretar la respuesta de error
                                }
                            }
                        }
                    }
                });
            }
        }
    }

}
