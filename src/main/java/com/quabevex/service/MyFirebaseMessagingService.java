/*
 * Turns incoming Firebase Cloud Messaging messages into status-bar notifications and records
 * refreshed registration tokens. onNewToken stores the token in the private preferences file
 * "ah_firebase" and in SessionStore, then sends a local "registrationComplete" broadcast carrying
 * it. onMessageReceived copies the title and body, plus a locally formatted receive time, into a
 * JSONObject. It passes that object to showNotification for notification payloads and to
 * showNotificationWithImage for data payloads. Both post on channel "default" under notification
 * ID 0, with a tap action that opens NotificationsActivity with those values as extras, and both
 * raise the shared notificationCount badge counter.
 */
package com.quabevex.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quabevex.R;
import com.quabevex.activity.NotificationsActivity;

import app.common.AppConfig;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import session.SessionStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Holds the most recent tap intent; each show method replaces it before wrapping it in a
     * PendingIntent.
     */
    public Intent notificationIntent;
    /**
     * Badge number shown on each notification, pre-incremented on every post, so the first shows 1
     * and the next 2. It belongs to this service instance, so a new instance starts again at 0.
     */
    public int notificationCount = 0;

    public MyFirebaseMessagingService() {
    }

    // Receives a new registration token
    @Override
    public void onNewToken(final String token) {

            // The token is persisted before the broadcast goes out, so a receiver that reads
            // SessionStore in response already finds the new value.
            saveRegistrationId(token);

            sendRegistrationToServer(token);

            // The local broadcast reaches only receivers registered in this app through
            // LocalBroadcastManager, and the token travels in the "token" extra.
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

            sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

            super.onMessageReceived(remoteMessage);

            // Guards against a null message before any payload is read.
            if (remoteMessage == null) {
                return;
            }

            if (AppConfig.enabled)
                Log.e("From", " = " + remoteMessage.getFrom());

            // A message can carry both a notification payload and a data payload. Each block then
            // posts its own notification, and because both use ID 0 the data one replaces the
            // first.
            if (remoteMessage.getNotification() != null) {

                if (AppConfig.enabled)
                    Log.e("Notification Body: ", " = " + remoteMessage.getNotification().getBody());

                try {

                    // The pattern gives a 12-hour clock with an AM/PM marker and two spaces
                    // between date and time. It uses the device's default locale and time zone and
                    // records the receive time, not the send time.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa");

                    String currentDateTimeString = sd.format(Calendar.getInstance().getTime());

                    String title = remoteMessage.getNotification().getTitle();
                    String body = remoteMessage.getNotification().getBody();
                    // The icon and timestamp keys must be present because showNotification reads
                    // them with getString, which throws on a missing key, whereas title and body
                    // are read with optString.
                    String icon = "";
                    String timestamp = currentDateTimeString;

                    JSONObject jsonObject = new JSONObject();

                    // JSONObject.put with a null value removes the key, so a missing title or body
                    // comes back as an empty string when optString reads it.
                    jsonObject.put("title", title);
                    jsonObject.put("body", body);
                    jsonObject.put("icon", icon);
                    jsonObject.put("timestamp", timestamp);

                    // showNotification catches its own exceptions and reports them to Crashlytics,
                    // so the catch blocks below only see failures from formatting the time or
                    // building the JSON.
                    showNotification(jsonObject);

                } catch (JSONException je) {
                     if (AppConfig.enabled)
                         Log.e("Json Exception: ", je.getMessage());

                } catch (Exception e) {
                     if (AppConfig.enabled)
                         Log.e("Exception: ", e.getMessage());
                }
            }

            // Data payloads are read from a string map by key, and a key absent from the map
            // yields null.
            if (remoteMessage.getData().size() > 0) {

                if (AppConfig.enabled)
                    Log.e("Data Payload: ", " = " + remoteMessage.getData().toString());

                try {

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd  hh:mm aa");

                    String currentDateTimeString = sd.format(Calendar.getInstance().getTime());

                    String title = remoteMessage.getData().get("title");
                    String body = remoteMessage.getData().get("body");
                    String icon = "";
                    String timestamp = currentDateTimeString;

                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("title", title);
                    jsonObject.put("body", body);
                    jsonObject.put("icon", icon);
                    jsonObject.put("timestamp", timestamp);

                    // Data messages go through the image-capable builder, which adds a big-picture
                    // style only when the icon value is a non-empty URL.
                    showNotificationWithImage(jsonObject);

                } catch (Exception e) {
                     if (AppConfig.enabled)
                         Log.e("Exception: ", e.getMessage());
                }
            }
    }

    // Nothing is sent to a server here
    public final void sendRegistrationToServer(final String token) {

    }

    /**
     * Stores the token in two places: under "regId" in the private "ah_firebase" preferences, and
     * through SessionStore.saveRegId.
     */
    public final void saveRegistrationId(final String registrationId) {

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit();
        editor.putString("regId", registrationId);
        // commit writes synchronously, so the value is on disk before onNewToken sends its
        // broadcast.
        editor.commit();

        SessionStore session = new SessionStore(getApplicationContext());

        session.saveRegId(registrationId);

    }

    public final void showNotification(final JSONObject json) {

        try {

            // Parses a copy of the passed object, so the reads below do not touch the caller's
            // instance.
            final JSONObject object = new JSONObject(json.toString());

            String title = object.optString("title");
            String body = object.optString("body");
            // getString throws JSONException when the key is missing. That exception lands in the
            // catch below, and no notification is shown.
            String icon = object.getString("icon");
            String timestamp = object.getString("timestamp");

            if (AppConfig.enabled)
                Log.e("title: ", "" + title);
            if (AppConfig.enabled)
                Log.e("body: ", "" + body);
            if (AppConfig.enabled)
                Log.e("icon: ", "" + icon);
            if (AppConfig.enabled)
                Log.e("timestamp: ", "" + timestamp);

            // The timestamp goes into the extra named "time", so the receiving activity must read
            // "time", not "timestamp".
            notificationIntent = new Intent(this, NotificationsActivity.class);

            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", body);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", icon);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so a tap opens the latest message's values. FLAG_IMMUTABLE is required for
            // apps targeting Android 12 and above.
            final PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            String CHANNEL_ID = "default";

            // setDefaults(2) matches NotificationCompat.DEFAULT_VIBRATE. The sound, lights and
            // colour set here apply before Android 8, where the channel settings take over.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(intent)
                            .setContentInfo("Hello")
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setColor(this.getResources().getColor(R.color.colorAccent))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(2)
                            .setNumber(++notificationCount)
                            .setSmallIcon(R.mipmap.ic_launcher);

            // Use some constant ID for notify for all messages from your app
            final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist from Android 8 (API 26). Creating one again with an existing ID is
            // allowed and does not reset settings the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "App Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Firebase Cloud Messaging");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                nm.createNotificationChannel(notificationChannel);
            }

            // The fixed ID 0 means each new notification replaces the one already shown instead of
            // stacking.
            nm.notify(0, builder.build());

        } catch (Exception e) {

            e.printStackTrace();

            // Failures are printed and sent to Crashlytics under the class name instead of
            // propagating to the messaging service.
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void showNotificationWithImage(final JSONObject json) {

        try {

            // Same flow as showNotification, plus an optional big-picture style loaded from the
            // icon URL.
            final JSONObject object = new JSONObject(json.toString());

            String title = object.optString("title");
            String body = object.optString("body");
            String icon = object.getString("icon");
            String timestamp = object.getString("timestamp");

            if (AppConfig.enabled)
                Log.e("title: ", "" + title);
            if (AppConfig.enabled)
                Log.e("body: ", "" + body);
            if (AppConfig.enabled)
                Log.e("icon: ", "" + icon);
            if (AppConfig.enabled)
                Log.e("timestamp: ", "" + timestamp);

            notificationIntent = new Intent(this, NotificationsActivity.class);

            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", body);
            notificationIntent.putExtra("time", timestamp);
            notificationIntent.putExtra("icon", icon);

            final PendingIntent intent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            String CHANNEL_ID = "default";

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(intent)
                            .setContentInfo("Hello")
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                            .setColor(this.getResources().getColor(R.color.colorAccent))
                            .setLights(Color.RED, 1000, 300)
                            .setDefaults(2)
                            .setNumber(++notificationCount)
                            .setSmallIcon(R.mipmap.ic_launcher);

            // The picture is fetched only for a non-null, non-empty icon value; otherwise the
            // notification stays plain.
            if (icon != null) {

                if (!"".equals(icon)) {

                    try {

                        // A malformed URL raises MalformedURLException, a subclass of IOException.
                        // It is caught below, and the notification is still posted without a
                        // picture.
                        URL url = new URL(icon);

                        // Downloads synchronously on the calling thread. onMessageReceived runs
                        // off the main thread, so this network call does not block the UI.
                        final Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());

                        final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();

                        // The body doubles as the summary text shown under the expanded picture.
                        style.bigPicture(image).setSummaryText(body);

                        builder.setStyle(style);

                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }

            // Use some constant ID for notify for all messages from your app
            final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "App Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription("Firebase Cloud Messaging");
                notificationChannel.setShowBadge(true);
                notificationChannel.canShowBadge();
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                nm.createNotificationChannel(notificationChannel);
            }

            nm.notify(0, builder.build());

        } catch (Exception e) {

            e.printStackTrace();

            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
