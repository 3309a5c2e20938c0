/*
 * Tests the push-messaging service by building it through Robolectric and calling its callbacks
 * directly, as the messaging host would. One test checks that a new push token reaches the maker
 * or the taker profile, chosen by the "usertype" preference, and is also kept in the "TOKEN"
 * preferences. The other feeds in a notification message and checks the posted notification, its
 * channel and the activity it opens. BackendCase supplies signIn, waitFor and the backend stub
 * whose stored profiles are inspected.
 */
package com.pelsavia.quizmo.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.pelsavia.quizmo.Activity.FlashScreen;
import com.pelsavia.quizmo.BackendCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J21: push messages, as the messaging host drives the service. */
public class FirebasemeassagingServiceTest extends BackendCase {

    private final Context context = RuntimeEnvironment.getApplication();

    private FirebasemeassagingService service() {
        // A fresh service is created for each call and is never started or bound; only its
        // callbacks are exercised.
        return Robolectric.buildService(FirebasemeassagingService.class).create().get();
    }

    private void signedInAs(String userType) {
        signIn("ann@example.org", "Ann");
        // commit() writes synchronously, unlike apply(), so the service already sees the new
        // "usertype" when onNewToken runs right after.
        context.getSharedPreferences("TOKEN", Context.MODE_PRIVATE).edit().putString("usertype", userType).commit();
    }

    @Test
    public void newTokenGoesToTheSignedInUsersProfile() {
        signedInAs("maker");
        service().onNewToken("push-1");
        String uid = FirebaseAuth.getInstance().getUid();
        // The result is polled rather than checked at once, so an upload that finishes after
        // onNewToken returns still counts.
        waitFor(() -> backend.maker(uid) != null);
        // Only the token part was sent, so the stub holds a profile object without the "created"
        // mark; maker(uid) still returns it.
        assertEquals("push-1", backend.maker(uid).get("notification_token").getAsString());
        assertEquals("push-1", context.getSharedPreferences("TOKEN", Context.MODE_PRIVATE).getString("token", null));

        // The same uid signs in again and only "usertype" changes, so the second token must land
        // in the taker map, not the maker map.
        signedInAs("taker");
        service().onNewToken("push-2");
        waitFor(() -> backend.taker(uid) != null);
        assertEquals("push-2", backend.taker(uid).get("notification_token").getAsString());
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheApp() {
        Bundle data = new Bundle();
        // These bundle keys are how RemoteMessage carries a notification payload; its title is
        // what the posted notification must show.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.notification.title", "New quiz");
        data.putString("gcm.notification.body", "A quiz was shared with you");
        service().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must name a registered channel, so the test checks both
        // that channel "99" exists and that the notification uses it.
        assertNotNull(manager.getNotificationChannel("99"));
        // The notification is expected under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("99", notification.getChannelId());
        assertEquals("New quiz", shadowOf(notification).getContentTitle());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FlashScreen.class.getName(), opens.getComponent().getClassName());
        // Handling a message also writes "WHO" = "MAKER" into the "QUIZOPTION" preferences, which
        // this checks.
        assertEquals("MAKER", context.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).getString("WHO", null));
    }
}
