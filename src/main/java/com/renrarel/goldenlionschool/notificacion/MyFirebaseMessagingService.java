/*
 * Turns each incoming push message into a notification that opens the app when tapped.
 * onMessageReceived vibrates briefly and passes the message to ShowNotification. ShowNotification
 * reads the title, alert text, image address and content id from the data map and makes sure a
 * high-importance channel exists on Android O and later. The tap opens MenuUsuario when a session
 * is stored and Login otherwise, and the content id travels with it. When an image address is
 * present, the picture is downloaded for the expanded view, and the static counter gives each
 * message its own notification id and request code.
 */
package com.renrarel.goldenlionschool.notificacion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renrarel.goldenlionschool.R;
import com.renrarel.goldenlionschool.activity.Login;
import com.renrarel.goldenlionschool.menu.MenuUsuario;
import com.renrarel.goldenlionschool.utils.Preferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Id of the last notification shown; it starts from the clock so that a new process does not
     * reuse the ids still in the shade, and each message gets an id and a tap of its own.
     */
    private static int idNotificacion = (int) System.currentTimeMillis();
    /**
     * Rebuilt at the start of each ShowNotification call, so no setting from an earlier message
     * carries into the next one.
     */
    NotificationCompat.Builder mBuilder;
    private Preferences preferences;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Runs before the notification is built, so the device buzzes for 250 ms on every received
        // message, apart from any vibration the notification itself triggers.
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(250);

        ShowNotification(remoteMessage);

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
    private void ShowNotification(RemoteMessage remoteMessage) {
        preferences = new Preferences(this);
        Map<String, String> data=remoteMessage.getData();

        System.out.println(data.toString() + "***********DATA DATA DATA DAT DAT DATA**********");
        // The keys title, alert and ulrimg must be in the data map; each value is read with
        // toString, so a missing key ends the method with an exception before anything is shown.
        String title = data.get("title").toString();
        String body = data.get("alert").toString();
        String imageUrl = data.get("ulrimg").toString();
        // String.valueOf turns a missing idContenido into the text "null" rather than failing, and
        // that text is what the opened screen receives.
        String idContenido= String.valueOf(data.get("idContenido"));

        Intent intent;
        final Context contexto = getApplicationContext();

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Below Android O this channel-less builder is the one used; on O and later it is replaced
        // by one bound to the channel created below.
        mBuilder = new NotificationCompat.Builder(this,null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists makes no second channel; the system only
            // updates its name and description, so the newest message's title becomes the channel
            // name shown in settings.
            NotificationChannel channel = new NotificationChannel("miCanalNotificable",title,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(title);
            channel.enableLights(true);
            channel.setVibrationPattern(new long[]{1000, 500, 1000});
            mNotifyMgr.createNotificationChannel(channel);
            //Instantiate Builder e indicar el canal que vamos a emplear
            mBuilder = new NotificationCompat.Builder(this,"miCanalNotificable");
        }
        // Both branches attach the same two extras and flag; only the target activity differs,
        // chosen by the stored session flag.
        if(preferences.getSesion()==true){
            intent = new Intent(this, MenuUsuario.class);
            intent.putExtra("idNotificacion", true);
            intent.putExtra("idContenido", idContenido);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }else{
            intent = new Intent(this, Login.class);
            intent.putExtra("idNotificacion", true);
            intent.putExtra("idContenido", idContenido);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The notification's own id is the request code, so FLAG_UPDATE_CURRENT does not hand an
        // older notification the newest idContenido.
        idNotificacion++;
        PendingIntent pIntent=PendingIntent.getActivity(this,idNotificacion,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Priority, sound, lights and vibration set here take effect only below Android O; on O
        // and later the channel's importance and settings govern instead.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setLights(Color.BLUE,1,0)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setContentInfo("Notificación")
                .setSound(sonido)
                .setPriority(Notification.PRIORITY_LOW)
                .setVibrate(new long[]{1000, 500, 1000})
                .setContentText(body);
        // An empty image address leaves a plain text notification.
        if(imageUrl.length()>0){
            // Passing the builder attaches this style to it, so the settings made below reach the
            // notification built at the end without a separate setStyle call.
            NotificationCompat.BigPictureStyle bpStyle=new NotificationCompat.BigPictureStyle(mBuilder);
            Bitmap bitmap=null;
            try{
                URL url=new URL(imageUrl);
                URLConnection connection=url.openConnection();
                InputStream input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, leaving
                // bitmap null just as a failed download does.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();

            }catch (IOException e){
                System.out.println(e);
            }
            bpStyle
                    .bigPicture(bitmap)
                    .bigLargeIcon(bitmap)
                    .setBigContentTitle(title)
                    .setSummaryText(body)
                    .build();
        }
        // Posting under the freshly incremented id keeps earlier notifications visible instead of
        // replacing them.
        mNotifyMgr.notify(idNotificacion,mBuilder.build());
    }
}
