/*
 * Turns an incoming push message into an info notification. The data payload must carry a non-null
 * "Notification Type". Its fields and the notification's title and body are copied into a
 * SupportForm, which acts as the carrier passed to NotificationHelper. A message that leaves the
 * form blank is dropped.
 */
package com.zenvolio.reminder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvolio.reminder.database.NotificationHelper;
import com.zenvolio.reminder.model.SupportForm;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage == null) {
            return;
        }
        Map<String, String> map = remoteMessage.getData();
        if(map == null) {
            return;
        }
        if(!map.containsKey("Notification Type")) {
            return;
        }
        String notificationType = map.get("Notification Type");
        if(notificationType == null) {
            return;
        }
        //Create different type of notification
        SupportForm data = new SupportForm();
        if(map.size() > 0) {
            // SupportForm fields hold the push data under unrelated names: phone holds the type,
            // company holds the title, device model the description, and Android and app version
            // the positive and negative button labels.
            data.setPhone(notificationType);
            data.setCompany(map.get("title"));
            data.setDeviceModel(map.get("description"));
            data.setAndroidVersion(map.get("positiveButton"));
            data.setAppVersion(map.get("negativeButton"));
        }
        if(remoteMessage.getNotification() != null)  {
            data.setSubject(remoteMessage.getNotification().getTitle());
            data.setMessage(remoteMessage.getNotification().getBody());
        }
        if(data.isBlank()) {
            return;
        }
        // "Version Update" and "Offer" each set a fixed name and label pair. Any other type is
        // still shown, with name and email left unset.
        if(notificationType.equals("Version Update")) {
            data.setName("versionUpdate");
            data.setEmail("Version Updates");
        }else if(notificationType.equals("Offer")) {
            data.setName("promotions");
            data.setEmail("Discounts/Offers");
        }
        NotificationHelper.showInfoNotification(this, data);
    }
    
}
