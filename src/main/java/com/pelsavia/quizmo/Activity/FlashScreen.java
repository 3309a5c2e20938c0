/*
 * Startup screen that decides where the app goes at launch. onCreate sets up a fullscreen layout,
 * analytics and the Google sign-in client, then calls
 * interNEtCheckAndGettingAllPErmissionAndAddress. That method either shows a no-network dialog,
 * whose settings round trip reruns it through onActivityResult, or calls versionCheck.
 * versionCheck asks the server for its supported versions and goes on only when "9.2" is listed
 * and no planned downtime is flagged. It then refreshes the Firebase ID token and routes to a
 * taker or maker screen, or signs out and opens SignIn when no local profile matches. Otherwise
 * error_layout is shown, and tapping it opens the store listing.
 */
package com.pelsavia.quizmo.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.clevertap.android.sdk.CleverTapAPI;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetVersionResponse;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.uxcam.UXCam;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class FlashScreen extends AppCompatActivity {
    int count;
    GoogleApiClient googleApiClient;
    private FirebaseAnalytics mFirebaseAnalytics;
    String shareData = "none";
    String phoneNumber;
    FirebaseAuth mAuth;
    FirebaseUser user;
    private GoogleSignInClient mGoogleSignInClient;
    private LocationRequest mLocationRequest;
    Location location;
    String address;
    File imageFile;
    TextView serverError;
    int imageQuality = 100;
    RelativeLayout error_layout;
    String dynamicLinkData = "none";
    int salutation ;
    String lastOpenValue;
    /**
     * Holds the no-network dialog. Each failed network check builds and shows a new one.
     */
    AlertDialog alertDialog;
    LinearLayout flashScreenLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UXCam.startWithKey("YOUR_UXCAM_APP_KEY");
        // Forces the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // requestWindowFeature has to run before setContentView, so these window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        CleverTapAPI.getDefaultInstance(getApplicationContext());


        flashScreenLayout = findViewById(R.id.flash_screen_layout);
        error_layout = findViewById(R.id.error_layout);
        serverError = findViewById(R.id.server_error);


        SharedPreferences preferebce;
        // Reads the stored phone number from the "PHONENUMBER" preferences, falling back to "none"
        // when nothing was saved.
        preferebce = getSharedPreferences("PHONENUMBER", MODE_PRIVATE);
        phoneNumber = preferebce.getString("PHONENUMBER", "none");


        mAuth = FirebaseAuth.getInstance();
        // In this class the client is used only to revoke Google access when a user without a
        // matching local profile is sent back to SignIn.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
        // Started here so a launch with no network shows the settings dialog and reaches the
        // version check only after a return from settings.
        interNEtCheckAndGettingAllPErmissionAndAddress();


        // The error banner doubles as an update link. The market: URI opens the store app, and if
        // no activity handles it (ActivityNotFoundException) the web listing opens instead.
        error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings opened by the no-network dialog (request code 1234)
        // reruns the startup check. Settings returns no data Intent.
        if (requestCode == 1234) {
            interNEtCheckAndGettingAllPErmissionAndAddress();
        }

    }


    /**
     * Fetches the server's version info asynchronously. Every outcome ends in one of three places:
     * navigation away (finish), the error banner, or a toast with the screen left in place.
     */
    private void versionCheck() {
        RestApi restApi = getAPIService();
        Call call2 = restApi.getVersion();
        call2.enqueue(new Callback<GetVersionResponse>() {
            @Override
            public void onResponse(Call<GetVersionResponse> call, final Response<GetVersionResponse> response) {
                // Only HTTP 200 counts as success. Any other code, like a network failure in
                // onFailure, just shows the connectivity toast and does not retry.
                if (response.isSuccessful() && response.code() == 200) {
                    boolean isSupportThisVersion = false;
                    // Scans every listed version for "9.2". For example, with ["9.1","9.2"] the
                    // match at i=1 stores latest_version in QUIZOPTION and sets the flag. With
                    // ["9.3"] nothing matches and the update prompt is shown.
                    for (int i = 0; i < response.body().getSupported_versions().size(); i++) {
                        System.out.println("version list  " + response.body().getSupported_versions());
                        if ("9.2".equals(response.body().getSupported_versions().get(i))) {
                            SharedPreferences preferebce;
                            SharedPreferences.Editor editor;
                            preferebce = getSharedPreferences("QUIZOPTION", MODE_PRIVATE);
                            editor = preferebce.edit();
                            editor.putString("latest_version", response.body().getLatest_version());
                            editor.commit();
                            isSupportThisVersion = true;
                        }
                    }

                    if (isSupportThisVersion) {
                        // A true planned-down flag stops startup and shows the server's message in
                        // the error banner.
                        if (!response.body().getPlanned_down()) {
                            try {
                                // Forces a token refresh purely as a sign-in check, since the
                                // token value is not used here. With no signed-in user,
                                // getCurrentUser returns null, and the resulting exception is
                                // caught below, which leads to SignIn.
                                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                                if (task.isSuccessful()) {
                                                    // A non-empty server message is shown as a toast
                                                    // before routing, and an empty one is skipped.
                                                    if (response.body().getMessage().length() > 0) {
                                                        Toast.makeText(FlashScreen.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                                                    }


                                                    // A launch through a link carries a data URI. Its
                                                    // presence picks the link-handling branch over the
                                                    // stored-role branch.
                                                    Intent linkIntent = getIntent();
                                                    Uri uri = linkIntent.getData();

                                                    if (uri != null) {
                                                        try {
                                                            List<String> params = uri.getPathSegments();
                                                            System.out.println("param size " + params);
                                                            // Takes the second-to-last path segment as the
                                                            // shared quiz data. For example, segments [quiz,
                                                            // abc12, open] give "abc12". With fewer than two
                                                            // segments the index is out of range and the catch
                                                            // below shows the invalid-link toast.
                                                            String appLinkData = params.get(params.size() - 2);

                                                            SharedPreferences.Editor editor;
                                                            SharedPreferences preferebce;
                                                            preferebce = getSharedPreferences("QUIZOPTION", MODE_PRIVATE);
                                                            editor = preferebce.edit();
                                                            // A link always sets the role to TAKER, so later
                                                            // plain launches also take the taker branch.
                                                            editor.putString("WHO", "TAKER");
                                                            editor.commit();

                                                            preferebce = getSharedPreferences("DYNAMICLINKDATA", MODE_PRIVATE);
                                                            editor = preferebce.edit();
                                                            // The link segment is saved in DYNAMICLINKDATA under
                                                            // SHAREDDATA, where it can be read after this
                                                            // activity finishes.
                                                            editor.putString("SHAREDDATA", appLinkData);

                                                            editor.commit();


                                                            // Looks up locally stored taker profiles whose email
                                                            // equals the signed-in account's email. Any match
                                                            // counts as registered.
                                                            List<TakerProfile> takerProfile = TakerProfile.find(TakerProfile.class, "email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());


                                                            if (takerProfile.size() > 0) {

                                                                Intent intent = new Intent(FlashScreen.this, DashBoardForQuizTaker.class);
                                                                startActivity(intent);
                                                                finish();
                                                            } else {
                                                                // Signs out of Firebase, then revokes Google access.
                                                                // Navigation waits in the revoke completion
                                                                // callback, so SignIn opens only after both have
                                                                // run.
                                                                mAuth.signOut();
                                                                mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> task) {
                                                                        Intent intent = new Intent(FlashScreen.this, SignIn.class);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e) {
                                                            // On a malformed link, only this toast is shown. No
                                                            // navigation happens, and the splash stays on
                                                            // screen.
                                                            Toast.makeText(FlashScreen.this, "Quiz url configuration has been changed. This link is not valid anymore. Please get the new link ", Toast.LENGTH_LONG).show();

                                                        }

                                                    } else {
                                                        // Without a link, the stored role decides the route.
                                                        // A missing WHO value defaults to TAKER.
                                                        String who = getSharedPreferences("QUIZOPTION", MODE_PRIVATE).getString("WHO", "TAKER");

                                                        if (who.equals("TAKER")) {
                                                            List<TakerProfile> takerProfile = TakerProfile.find(TakerProfile.class, "email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());


                                                            if (takerProfile.size() > 0) {

                                                                Intent intent = new Intent(FlashScreen.this, QuizSearchActivityForTaker.class);
                                                                startActivity(intent);
                                                                finish();
                                                            } else {
                                                                mAuth.signOut();
                                                                mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> task) {
                                                                        Intent intent = new Intent(FlashScreen.this, SignIn.class);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                });
                                                            }
                                                        } else if (who.equals("MAKER")) {
                                                            // A maker role needs a local MakerProfile with the
                                                            // signed-in email before DashBoard opens.
                                                            List<MakerProfile> makerProfiles = MakerProfile.find(MakerProfile.class, "email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());

                                                            if (makerProfiles.size() > 0) {
                                                                Intent intent = new Intent(FlashScreen.this, DashBoard.class);
                                                                startActivity(intent);
                                                                finish();
                                                            } else {
                                                                mAuth.signOut();
                                                                mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> task) {
                                                                        Intent intent = new Intent(FlashScreen.this, SignIn.class);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            // Any WHO value other than TAKER or MAKER is treated
                                                            // as signed out.
                                                            mAuth.signOut();
                                                            mGoogleSignInClient.revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                    Intent intent = new Intent(FlashScreen.this, SignIn.class);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }
                                                            });
                                                        }


                                                    }


                                                } else {
                                                    // A failed token refresh goes straight to SignIn
                                                    // without calling signOut or revokeAccess.
                                                    Intent intent = new Intent(FlashScreen.this, SignIn.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                        });
                            } catch (Exception e) {
                                Intent intent = new Intent(FlashScreen.this, SignIn.class);
                                startActivity(intent);
                                finish();
                            }


                        } else {
                            error_layout.setVisibility(View.VISIBLE);
                            serverError.setText(response.body().getMessage());
                        }

                    } else {
                        error_layout.setVisibility(View.VISIBLE);
                        serverError.setText(R.string.please_update_your_app);
                    }

                } else {
                    // A non-200 response is reported as a connectivity problem.
                    Toast.makeText(FlashScreen.this, R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetVersionResponse> call, @NonNull Throwable t) {
                // Transport failures show the same toast. The user has to restart or return from
                // settings to retry.
                Toast.makeText(FlashScreen.this, R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();

            }
        });


    }


    /**
     * Entry point of the startup check, called from onCreate and again after returning from
     * settings (request 1234). It can also be called after a successful permission grant.
     */
    public void interNEtCheckAndGettingAllPErmissionAndAddress() {

        if (isNetworkConnected()) {
            versionCheck();

        } else {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("No internet connection");
            alertDialog.setMessage("Please check internet connection of your device");
            // OK opens system settings for result 1234. Returning from there reruns the check.
            alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent viewIntent =
                            new Intent(Settings.ACTION_SETTINGS);
                    // Request code 1234 must match the check in onActivityResult, which is what
                    // makes returning from settings rerun this method.
                    startActivityForResult(viewIntent, 1234);
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Returns true only when all four permissions are granted. A single denial makes it false.
     */
    private boolean checkPermission() {
        int internet = ContextCompat.checkSelfPermission(FlashScreen.this, INTERNET);
        int readStorage = ContextCompat.checkSelfPermission(FlashScreen.this, READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(FlashScreen.this, WRITE_EXTERNAL_STORAGE);
        int getAccounts = ContextCompat.checkSelfPermission(FlashScreen.this, GET_ACCOUNTS);
        return internet == PackageManager.PERMISSION_GRANTED &&
                readStorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED && getAccounts == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the system reports that a rationale should be shown for all four permissions, only an
     * advisory toast appears. In every other case the request is made with code 1, and
     * onRequestPermissionsResult handles the result.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(FlashScreen.this, INTERNET) &&
                ActivityCompat.shouldShowRequestPermissionRationale(FlashScreen.this, READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(FlashScreen.this, WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(FlashScreen.this, GET_ACCOUNTS)) {
            Toast.makeText(FlashScreen.this, "Permissions allows us to run the app properly. Please allow these permissions in App Settings.", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(FlashScreen.this, new String[]{INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE, GET_ACCOUNTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first grant result is checked here. checkPermission then rechecks all four
            // before the startup check is rerun.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkPermission()) {

                    interNEtCheckAndGettingAllPErmissionAndAddress();

                } else {
                    Toast.makeText(FlashScreen.this, "Without these permissions we can not go further ! Please restart the app and allow all permissions", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(FlashScreen.this, "Without these permissions we can not go further ! Please restart the app and allow all permissions", Toast.LENGTH_LONG).show();
            }
        }
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected, even one without working internet. A null active
        // network is the only failure case.
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Builds the RestApi service from RetrofitClient for the quiz API base address.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }
}
