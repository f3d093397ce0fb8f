/*
 * Builds and posts system notifications for push messages and for chat messages.
 * generateNotification targets the splash screen, carrying the URL, section and notification
 * extras. generateChatNotification targets the chat detail screen, fills sender data from the chat
 * user cache and also broadcasts the same extras inside the app. Both resolve the accent colour
 * from a string resource with a fixed fallback and map a sound code to a raw resource or the
 * default tone. Both also mark the notification auto-cancel with default lights and vibration. The
 * notification id decides whether a new notification replaces an earlier one.
 */
package com.obvizo.v2.core.notifications.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkGenerator;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class NotificationUtils {

	private static final String TAG = NotificationUtils.class.getName();
    
	/**
	 * Both notifUrl and the section/item pair feed generateInternalUrl, which may swap the URL for
	 * a generated item link before it is put on the intent.
	 */
	public static void generateNotification(Context context, int notifType, String notifData, String notifId, String notifSound, String notifUrl, String notifSectionId, String notifItemId)
	{
        GBLog.important(TAG, "generating notification with this data: " + notifData + " SOUND "+ notifSound + " URL " + notifUrl + " SECTION_ID " + notifSectionId + " ITEM_ID " + notifItemId);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int smallIconResId = R.drawable.icon_push;

        Intent notificationIntent = new Intent(context, SplashscreenActivity.class);
        String urlToSend = generateInternalUrl(notifUrl, notifSectionId, notifItemId);
        // Empty or invalid values are left out rather than stored as extras, so the receiving
        // screen sees them as absent.
        if(Utils.isStringValid(urlToSend))
            notificationIntent.putExtra("url", urlToSend);

        if(Utils.isStringValid(notifSectionId))
            notificationIntent.putExtra("sectionId", notifSectionId);

        notificationIntent.putExtra("notif_id", notifId);
        notificationIntent.putExtra("notifType", notifType);

        // Without push history the notification type doubles as the id and FLAG_UPDATE_CURRENT is
        // used. A new push of the same type then replaces the shown notification and refreshes the
        // extras of its PendingIntent.
        int flags = 0;
        int notificationId = notifType;
        if(!Settings.getGbsettingsKeeppushhistory())
        {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        else
        {
            SharedPreferences prefs = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
            // With history kept, each notification gets the next id from a stored counter. The
            // first call reads the default 100 and uses 101, the next uses 102. Reaching
            // Integer.MAX_VALUE resets to 100. Distinct request codes keep each PendingIntent
            // separate, so flags stay 0.
            notificationId = prefs.getInt("notificationId", 100) + 1;
            if(notificationId == Integer.MAX_VALUE)
                notificationId = 100;
            prefs.edit().putInt("notificationId", notificationId).apply();
        }

        int color = Color.parseColor("#333333"); // Default color;
        try{
             // Color.parseColor throws on a string it cannot read, for example one without a
             // leading "#", and the catch keeps the "#333333" fallback in that case.
             color = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));
         }catch (Exception e){
            GBLog.d(TAG, "color set by compiler is not valid");
         }
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context)
            .setSmallIcon(smallIconResId)
            .setTicker(notifData)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(notifData)
            .setContentIntent(PendingIntent.getActivity(context, notificationId, notificationIntent, flags))
            .setColor(color);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notifBuilder)
            .bigText(notifData);

        // The big text style repeats the message so long texts can be expanded; build() returns
        // the Notification whose fields are adjusted below.
        Notification notification = bigTextStyle.build();
        // Sound is only set when a code is given. An unknown code, where getSoundId returns -1,
        // uses the system notification tone, and a known one uses the bundled raw resource.
        if(Utils.isStringValid(notifSound)) {
            int soundId = getSoundId(notifSound);
            if (soundId == -1) {
                //sound unavailable
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
            }
        }

        // Auto-cancel removes the notification from the shade once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        GBLog.i(TAG, notification.toString());
        // defaults is assigned after the sound field and leaves out DEFAULT_SOUND, so the sound
        // chosen above is not replaced by the default tone.
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(notificationId, notification);

	}

    /**
     * Displays a chat notification.
     * @param context the current one
     * @param notifData the text to indicate you have a new message
     * @param ping_id the message id
     * @param sound sound of the push
     */
    public static void generateChatNotification(Context context, String notifData, String ping_id, String exp, String id_conversation, String sound)
    {
        GBLog.important(TAG, "CHAT notification with this data: " + notifData + " SOUND " + sound + " msg_id " + ping_id);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int smallIconResId = R.drawable.icon_push;

        /* CREATE NOTIFICATION INTENT */
        Intent notificationIntent = new Intent(context, ChatDetailActivity.class);
        notificationIntent.putExtra("sectionId", Settings.getChatSectionId());

        // Sender data comes only from the chat user cache. When the sender is not found, the
        // intent carries just the section id and the title stays the app name.
        GBUserChat user_notif_send = getUserFromCache(exp);

        String title_notif = context.getString(R.string.app_name);
        if(user_notif_send != null) {
            notificationIntent.putExtra("userId", user_notif_send.getUserId());
            notificationIntent.putExtra("userName", user_notif_send.getName());
            notificationIntent.putExtra("userPic", user_notif_send.getUrlPhoto());

            notificationIntent.putExtra("newMessage", false);
            notificationIntent.putExtra("isNotification", true);
            notificationIntent.putExtra("exp", exp);

            // FLAG_ACTIVITY_CLEAR_TOP makes an existing chat detail screen in the task come
            // forward, with the screens above it closed, instead of being stacked again.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // CREATE NOTIFICATION
            title_notif = user_notif_send.getName();
        }

        int color = Color.parseColor("#333333"); // Default color;
        try{
            color = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));
        }catch (Exception e){
            GBLog.d(TAG, "color set by compiler is not valid");
        }
        // Chat messages are tagged as the message category with high priority, unlike generic
        // pushes.
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIconResId)
                .setTicker(notifData)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title_notif)
                .setContentText(notifData)
                .setColor(color)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // The id starts as a random value from 0 to 99 and is replaced by the sender id when it is
        // numeric. Sender "42" gives id 42, so later messages from that sender replace the earlier
        // notification. NumberUtils.toInt keeps the random value for a numeric form it cannot
        // parse as an int, such as "1.5".
        int id_notif = (int) (Math.random() * 100);
        if(NumberUtils.isNumber(exp)){
            id_notif = NumberUtils.toInt(exp, id_notif);
        }
        // FLAG_UPDATE_CURRENT with the id as request code refreshes the extras of an existing
        // PendingIntent for the same sender.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id_notif, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifBuilder.setContentIntent(contentIntent);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notifBuilder)
                .bigText(notifData)
                .setBigContentTitle(title_notif);
        Notification notification = bigTextStyle.build();
        if(Utils.isStringValid(sound)) {
            int soundId = getSoundId(sound);
            if (soundId == -1) {
                //sound unavailable
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
            }
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        GBLog.i(TAG, notification.toString());
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        mNotificationManager.notify(id_notif, notification);

        // The broadcast carries the same extras as the notification intent, so in-app listeners
        // get the sender data or, for an unknown sender, only the section id.
        Intent intent_broadcast = new Intent("gb_chat_notification_broadcast");
        intent_broadcast.putExtras(notificationIntent.getExtras());
        context.sendBroadcast(intent_broadcast);
    }


    /**
     * Only COUPONING sections with both a section id and an item id get a generated item link.
     * Every other case returns notifUrl unchanged, which may be null.
     */
    private static String generateInternalUrl(String notifUrl, String notifSectionId, String notifItemId) {
        String url = notifUrl;
        if(Utils.isStringNonNull(notifSectionId) && Utils.isStringNonNull(notifItemId)) {
            switch (Settings.getGbsettingsSectionsType(notifSectionId)) {
                case COUPONING:
                    url = GBLinkGenerator.generateItemLink(notifSectionId, notifItemId);
                    break;
            }
        }
        return url;
    }

    /**
     * A sender missing from the cache, or any sender when the cache is empty, triggers a user list
     * request, and the cache is read again right after. The user is returned only if the entry is
     * present at that moment; otherwise the result is null.
     */
    public static GBUserChat getUserFromCache(String exp) {
        Map<String, GBUserChat> users_cache = GBChatApiManager.instance().getChatListUsersCache();
        GBUserChat user_send = null;
        if(!users_cache.isEmpty()) {
            // need to update the cache to download the user
            if (!users_cache.containsKey(exp)) {
                getUserNotification(exp);
            }
        }
        else {
            getUserNotification(exp);
        }
        users_cache = GBChatApiManager.instance().getChatListUsersCache();
        if(users_cache != null && users_cache.containsKey(exp)){
            user_send = users_cache.get(exp);
        }
        return user_send;
    }

    /**
     * The listener callbacks are empty, so the request is used only for its effect on the chat
     * users cache that getUserFromCache reads back.
     */
    private static int getUserNotification(String exp) {
        return GBChatApiManager.instance().getInfoChatUsersListAsync(exp, new GBChatApiManager.GBChatListApiListener() {
            @Override
            public void onRequestSuccess(List<GBChatConversation> listConversation) {
            }
            @Override
            public void onRequestFailed() {
            }
            @Override
            public void onUserListDownload(Map<String, GBUserChat> users) {
            }
        });
    }

    /**
     * Codes "01" to "16" map to the numbered track resources and "museum" to its own resource. A
     * null or any other code returns -1, which callers treat as no bundled sound.
     */
    private static int getSoundId (String soundName) {
        if (soundName != null) {
            if(soundName.contentEquals("01"))
                return R.raw.track01;
            else if(soundName.contentEquals("02"))
                return R.raw.track02;
            else if(soundName.contentEquals("03"))
                return R.raw.track03;
            else if(soundName.contentEquals("04"))
                return R.raw.track04;
            else if(soundName.contentEquals("05"))
                return R.raw.track05;
            else if(soundName.contentEquals("06"))
                return R.raw.track06;
            else if(soundName.contentEquals("07"))
                return R.raw.track07;
            else if(soundName.contentEquals("08"))
                return R.raw.track08;
            else if(soundName.contentEquals("09"))
                return R.raw.track09;
            else if(soundName.contentEquals("10"))
                return R.raw.track10;
            else if(soundName.contentEquals("11"))
                return R.raw.track11;
            else if(soundName.contentEquals("12"))
                return R.raw.track12;
            else if(soundName.contentEquals("13"))
                return R.raw.track13;
            else if(soundName.contentEquals("14"))
                return R.raw.track14;
            else if(soundName.contentEquals("15"))
                return R.raw.track15;
            else if(soundName.contentEquals("16"))
                return R.raw.track16;
            else if (soundName.equals("museum"))
                return R.raw.museum;
            else
                return -1;
        }
        return -1;
    }

}
