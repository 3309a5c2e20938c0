/*
 * Builds the taker drawer's menu and header into a given NavigationView and wires every action to
 * start another screen. Each host activity creates one drawer in findById and calls
 * setDrawerHeaderDetails from onResume; the activity reference kept by the constructor is used by
 * every later listener. List entries go through openQuizList, which writes the choice to
 * preferences before starting the dashboard, so the dashboard reads it in onCreate. The mode
 * switch writes a separate preference and starts DashBoard. Sign-out ends the Firebase session,
 * then revokes Google access before opening SignIn.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Utils.Constants;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import java.util.List;

import static android.content.Context.MODE_PRIVATE;
import static android.content.Context.VIBRATOR_SERVICE;

/**
 * The quiz taker's drawer, the same on the taker home and the taker dashboard: the header from
 * TakerProfile (a tap opens QuizTakerDetails), the switch to maker mode, the quiz lists, favourite
 * questions and sign-out. A list is stored under FROM in the "QuizTakerAdapterCall" preferences
 * and shown by DashBoardForQuizTaker.
 */
class TakerDrawer {

    /**
     * The host activity, used for preferences, system services, starting screens and finishing
     * itself.
     */
    private final AppCompatActivity activity;
    private final TextView headerName, headerEmail;
    private final ImageView headerImage;

    TakerDrawer(final AppCompatActivity activity, final DrawerLayout drawerLayout, NavigationView navigationView) {
        this.activity = activity;
        // Each call inflates the menu items and adds a header, so a host must build exactly one
        // TakerDrawer or the entries appear twice.
        navigationView.inflateMenu(R.menu.quiz_taker_drawer_menu);
        View navigationHeader = navigationView.inflateHeaderView(R.layout.nav_header_taker);
        headerName = (TextView) navigationHeader.findViewById(R.id.header_name);
        headerEmail = (TextView) navigationHeader.findViewById(R.id.header_email);
        headerImage = (ImageView) navigationHeader.findViewById(R.id.header_image);
        Switch userFlag = (Switch) navigationHeader.findViewById(R.id.user_flag);
        // Requests an ID token and the e-mail address; this client is kept only so sign-out can
        // revoke access.
        final GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
        // The listener fires only when the switch changes, and turning it off does nothing.
        userFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on moves the user to maker mode.
                if (b) {
                    // The mode is kept in its own "QUIZOPTION" file, separate from the list choice
                    // in "QuizTakerAdapterCall".
                    SharedPreferences.Editor editor = activity.getSharedPreferences("QUIZOPTION", MODE_PRIVATE).edit();
                    editor.putString("WHO", "MAKER");
                    editor.commit();
                    Intent intent = new Intent(activity, DashBoard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent);
                    // The host is finished, so back from DashBoard does not return to taker mode.
                    activity.finish();
                }
            }
        });
        navigationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) activity.getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                drawerLayout.closeDrawers();
                Intent intent = new Intent(activity, QuizTakerDetails.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The host is not finished here, so back from QuizTakerDetails returns to it, and
                // its onResume refreshes the header.
                activity.startActivity(intent);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                ((Vibrator) activity.getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                drawerLayout.closeDrawers();
                // The four list entries all go through openQuizList. Favourites opens without
                // flags and keeps the host open.
                switch (item.getItemId()) {
                    case R.id.taker_all_quiz:
                        openQuizList(Constants.ALL);
                        break;
                    case R.id.taker_shared_quiz:
                        openQuizList(Constants.SHARED);
                        break;
                    case R.id.taker_completed_quiz:
                        openQuizList(Constants.COMPLETE);
                        break;
                    case R.id.taker_pending_quiz:
                        openQuizList(Constants.PENDING);
                        break;
                    case R.id.taker_favourite_question:
                        activity.startActivity(new Intent(activity, FavouriteQuestionActivity.class));
                        break;
                    case R.id.taker_sign_out:
                        // The Firebase session ends right away. SignIn starts only when
                        // revokeAccess completes, whether or not the revoke succeeded.
                        FirebaseAuth.getInstance().signOut();
                        mGoogleSignInClient.revokeAccess()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        Intent intent = new Intent(activity, SignIn.class);
                                        activity.startActivity(intent);
                                        activity.finish();
                                    }
                                });
                        break;
                }
                // Returning true for every item, including ids not handled above, marks the item
                // as selected.
                return true;
            }
        });
    }

    /**
     * Stores the list to show and opens the taker dashboard for it.
     */
    void openQuizList(String list) {
        // commit() is synchronous, so the dashboard started below already reads the new FROM
        // value.
        SharedPreferences.Editor editor = activity.getSharedPreferences("QuizTakerAdapterCall", MODE_PRIVATE).edit();
        editor.putString(Constants.FROM, list);
        editor.commit();
        Intent intent = new Intent(activity, DashBoardForQuizTaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        // The host is finished. Choosing a list while on the dashboard therefore replaces that
        // dashboard with a fresh one.
        activity.finish();
    }

    /** Fills the header from the signed-in taker's profile, or the e-mail alone. */
    void setDrawerHeaderDetails() {
        // getCurrentUser() is dereferenced directly, so this must only run while a user is signed
        // in. The e-mail is the key for the local profile.
        String emailId = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        // Matches local TakerProfile rows by e-mail, passing it as the where-clause argument; only
        // the first match is used.
        List<TakerProfile> taker = TakerProfile.find(TakerProfile.class, "email = ? ", emailId);
        if (taker.size() > 0) {
            headerName.setText(taker.get(0).getName());
            headerEmail.setText(taker.get(0).getEmail());
            // When a picture path is stored, its download URL is fetched from Firebase Storage and
            // loaded with Glide. The return skips the default image; if the URL lookup fails, the
            // header image is left unchanged.
            if (taker.get(0).getProfilePicture() != null && taker.get(0).getProfilePicture().length() != 0) {
                FirebaseStorage.getInstance().getReference().child(taker.get(0).getProfilePicture()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // Uses the application context, so a load that finishes after the host
                        // activity is gone is not tied to that activity.
                        Glide.with(activity.getApplicationContext())
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                .into(headerImage);
                    }
                });
                return;
            }
        } else {
            // With no local profile, only the e-mail is shown and the name keeps its inflated
            // text.
            headerEmail.setText(emailId);
        }
        // Reached both when there is no profile and when the profile has no picture path, so the
        // header always ends up with the default image.
        Glide.with(activity.getApplicationContext())
                .load(R.drawable.unknown)
                .thumbnail(0.1f)
                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                .into(headerImage);
    }
}
