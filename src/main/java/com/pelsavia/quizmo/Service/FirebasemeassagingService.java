/*
 * Handles Firebase Cloud Messaging callbacks. On a new registration token it saves the token
 * locally and, for a "maker" or "taker" user, uploads it. The upload chains two async steps: a
 * forced refresh of the signed-in user's Firebase ID token, then a Retrofit call through RestApi
 * that carries both tokens. On an incoming message it writes a flag to SharedPreferences and shows
 * a system notification that opens FlashScreen.
 */
package com.pelsavia.quizmo.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelsavia.quizmo.Activity.FlashScreen;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.UploadResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebasemeassagingService extends FirebaseMessagingService {
    /**
     * Set only in onNewToken from the stored user type; onMessageReceived does not read it.
     */
    String userType;
    @Override
    public void onNewToken(@NonNull String recentToken) {
        super.onNewToken(recentToken);

        SharedPreferences.Editor prefs = getSharedPreferences("TOKEN", MODE_PRIVATE).edit();
        prefs.putString("token",recentToken);
        // commit writes synchronously, so the token is on disk before the user-type check and any
        // upload begins.
        prefs.commit();
        System.out.println("Got the token");
        // Read from the same "TOKEN" file. A missing entry gives "none", which matches neither
        // branch below, so the token is then stored but not uploaded.
        userType = this.getSharedPreferences("TOKEN", MODE_PRIVATE).getString("usertype", "none");

        // The two checks exclude each other, so at most one upload runs for each new token.
        if(userType.equals("maker")){
            // Passing true makes Firebase fetch a new ID token even if the cached one is still
            // valid.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> idTokenTask) {
                            // If the refresh fails, nothing is sent and the new token exists only
                            // in local preferences.
                            if (idTokenTask.isSuccessful()) {
                                // Send token to your backend via HTTPS
                                String idToken = idTokenTask.getResult().getToken();
                                // The FCM token is sent as a plain-text body, and the ID token
                                // goes as the first argument of the RestApi call.
                                RequestBody token_part = RequestBody.create(MediaType.parse("text/plain"), recentToken);
                                getAPIService().firbaseNotificationTokenUpdateMaker(idToken,token_part).enqueue(new Callback<UploadResponse>() {
                                    // Retrofit calls onResponse for any HTTP reply, error statuses
                                    // included; the body is not read here.
                                    @Override
                                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                                        System.out.println("Token successfully updated");
                                    }
                                    @Override
                                    public void onFailure(Call<UploadResponse> call, Throwable t) {

                                    }
                                });

                            }
                        }
                    });
        }
        // The taker path takes the same steps as the maker path but calls
        // firebaseTokenUpdateForTaker.
        if(userType.equals("taker")){
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> idTokenTask) {
                            if (idTokenTask.isSuccessful()) {
                                // Send token to your backend via HTTPS
                                String idToken = idTokenTask.getResult().getToken();
                                RequestBody token_part = RequestBody.create(MediaType.parse("text/plain"), recentToken);
                                getAPIService().firebaseTokenUpdateForTaker(idToken,token_part).enqueue(new Callback<UploadResponse>() {
                                    @Override
                                    public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                                        System.out.println("Token successfully updated");
                                    }
                                    @Override
                                    public void onFailure(Call<UploadResponse> call, Throwable t) {

                                    }
                                });

                            }
                        }
                    });
        }

    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        // Title and body come from the notification part of the message; data fields are not read.
        String title = remoteMessage.getNotification().getTitle();
        String message = remoteMessage.getNotification().getBody();
        SharedPreferences.Editor  prefs =getSharedPreferences("QUIZOPTION", MODE_PRIVATE).edit();
        prefs.putString("WHO","MAKER");
        // Every received message sets WHO to "MAKER" in the QUIZOPTION file, committed
        // synchronously before the notification is built.
        prefs.commit();


        Intent intent = new Intent(this,FlashScreen.class);
        // With CLEAR_TOP, if FlashScreen is already in the task, the activities above it are
        // closed instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);
        // Channel id "99"; on Android 8 and later the notification shows only if a channel with
        // this id exists, so it is made here first.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(Constants.CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,Constants.CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed at 0, so each new message replaces the one shown before
        // instead of adding another.
        notificationManager.notify(0,notificationBuilder.build());


        super.onMessageReceived(remoteMessage);
    }
    /**
     * Asks RetrofitClient for a client with a fixed base URL on each call and builds a RestApi
     * proxy from it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }
}
