/*
 * Shows the signed-in quiz maker's karma screen: vote counts, participant and published-quiz
 * totals, and an upvote percentage with a progress bar. onCreate hides the four sections and
 * reveals them after 200 ms with staggered fade-in animations. It also asks Firebase for a fresh
 * ID token and hands it to getMakerDetails, which calls the REST backend and fills the views in
 * its Retrofit callback. The profile picture is loaded separately from the first locally stored
 * MakerProfile row. It is either the bundled placeholder or a Firebase Storage download URL loaded
 * through Glide. A spinner and a transparent overlay stay up until the network call answers or
 * fails.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetMakerProfileDetails;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KarmaDetails extends AppCompatActivity {
    Toolbar toolbar;
    RelativeLayout profileSection;
    CardView votesCard, participantsCard, publishedQuizzesCard;
    ImageView profileImage;
    TextView percentage,upVote,downVote,attenders,quizes;
    RoundCornerProgressBar progress1;
    /**
     * Default start of the range sent to the backend with the token.
     */
    int start = 0;
    /**
     * Default end of that range; getMakerDetails copies it into endVal.
     */
    int end = 100;
    /**
     * Result of the integer upvote share, between 0 and 100 when both counts are non-negative, fed
     * to the progress bar.
     */
    int upvotePercentage;
    SpinKitView progressbar;
    int endVal;
    RelativeLayout transparentLayout;

    @Override
    public boolean onSupportNavigateUp() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A 20 ms buzz gives feedback before the screen closes.
        v.vibrate(20);
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karma_details);

        findViewById();
        addBackButton();
        // INVISIBLE keeps each section's layout space while hiding it, so the delayed fade-in
        // starts from an empty screen without the layout jumping.
        profileSection.setVisibility(View.INVISIBLE);
        votesCard.setVisibility(View.INVISIBLE);
        participantsCard.setVisibility(View.INVISIBLE);
        publishedQuizzesCard.setVisibility(View.INVISIBLE);



        // delay for 200 millisecond
        new Handler().postDelayed(() -> {
            // The animations start in the same frame the views become visible, so nothing flashes
            // in its final position first.
            animation();
            profileSection.setVisibility(View.VISIBLE);
            votesCard.setVisibility(View.VISIBLE);
            participantsCard.setVisibility(View.VISIBLE);
            publishedQuizzesCard.setVisibility(View.VISIBLE);
        }, 200L);

        // Before data arrives the bar shows a green fill on a dark background at zero; the
        // response handler later swaps these two colours.
        progress1.setProgressColor(Color.parseColor("#50b274"));
        progress1.setProgressBackgroundColor(Color.parseColor("#333333"));
        progress1.setMax(100);
        progress1.setRadius(0);
        progress1.setProgress(0);

        // getIdToken(true) forces a token refresh and assumes a signed-in user. If the task fails,
        // no request is made and the spinner and overlay stay up.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if(task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    getMakerDetails(token, start, end);
                }
            }
        });
        // Expects at least one stored MakerProfile row; only the first row is read.
        final List<MakerProfile> list = MakerProfile.listAll(MakerProfile.class);
        if(list.get(0).getProfilePicture() == null || list.get(0).getProfilePicture().length() == 0) {
            Glide.with(getApplicationContext()).load(R.drawable.unknown).thumbnail(0.1f)
                    .apply(new RequestOptions().placeholder(R.drawable.unknown)
                            .dontTransform()).into(profileImage);
        } else {
            // The stored value is used as a path under the Storage root, and Glide loads the
            // resulting download URL.
            FirebaseStorage.getInstance().getReference().child(list.get(0).getProfilePicture()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    Glide.with(getApplicationContext()).
                            load(uri.toString()).
                            thumbnail(0.1f).
                            apply(new RequestOptions().
                                    placeholder(R.drawable.unknown).
                                    dontTransform()).into(profileImage);
                }
            });
        }

        // A clickable overlay consumes taps, so views beneath it get no input while loading is in
        // progress.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });

    }

    private void animation() {

        // Durations rise by 200 ms per section (700, 900, 1100, 1300), so the profile, votes,
        // participants and quizzes cards settle one after another.
        YoYo.with(Techniques.FadeInUp)
                .duration(700)
                .playOn(findViewById(R.id.one));

        YoYo.with(Techniques.FadeInUp)
                .duration(900)
                .playOn(findViewById(R.id.two));

        YoYo.with(Techniques.FadeInUp)
                .duration(1100)
                .playOn(findViewById(R.id.three));

        YoYo.with(Techniques.FadeInUp)
                .duration(1300)
                .playOn(findViewById(R.id.four));
    }

    /**
     * Takes no arguments, so it overloads rather than overrides the Activity's findViewById(int),
     * which every call inside resolves to. It must run after setContentView and before any field
     * is used.
     */
    private void findViewById() {
        toolbar = findViewById(R.id.karma_page_toolbar);
        profileSection = findViewById(R.id.one);
        votesCard = findViewById(R.id.two);
        participantsCard = findViewById(R.id.three);
        publishedQuizzesCard = findViewById(R.id.four);
        profileImage = findViewById(R.id.profile_iamge);
        percentage = findViewById(R.id.percentage);
        upVote = findViewById(R.id.num_of_up_votes);
        downVote = findViewById(R.id.num_down_votes);
        attenders = findViewById(R.id.num_attenders);
        quizes = findViewById(R.id.num_quizes);
        progressbar = findViewById(R.id.progress_bar);
        progress1 = findViewById(R.id.progress_1);
        transparentLayout = findViewById(R.id.transparent_layout);
    }

    /**
     * Installing the toolbar as the action bar with home-as-up enabled routes the arrow tap to
     * onSupportNavigateUp.
     */
    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle("Your Karma");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds a RestApi proxy from RetrofitClient for the fixed backend base URL on every call.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://backend.example:8088").create(RestApi.class);
    }

    private void getMakerDetails(String token, int start, int endVal) {
        this.endVal = endVal;

        // Sends the token, the range start and end, and an empty string as the last argument.
        getAPIService().getQuizMakerDetails(token, start, endVal, "").enqueue(new Callback<GetMakerProfileDetails>() {
            @Override
            public void onResponse(Call<GetMakerProfileDetails> call, Response<GetMakerProfileDetails> response) {
                // Loading UI is cleared before the status check, so any response, successful or
                // not, ends the loading state.
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Only Constants.SUCCESS fills the views; any other code leaves them unchanged
                // without a message.
                if (response.code() == Constants.SUCCESS) {
                    upVote.setText(String.valueOf(response.body().getPayload().get(0).getUpvote()));
                    downVote.setText(String.valueOf(response.body().getPayload().get(0).getDownvote()));
                    attenders.setText(String.valueOf(response.body().getPayload().get(0).getParticipation()));
                    quizes.setText(String.valueOf(response.body().getPayload().get(0).getPublished_quiz()));
                    // Every figure comes from the first element of the payload.
                    int sum = response.body().getPayload().get(0).getUpvote() + response.body().getPayload().get(0).getDownvote();
                    try {
                        // Integer arithmetic truncates: 7 upvotes and 2 downvotes give 700 / 9 =
                        // 77. With no votes, sum is 0 and the division throws ArithmeticException,
                        // which the catch turns into 0 and the text "00".
                        upvotePercentage = response.body().getPayload().get(0).getUpvote() * 100;
                        upvotePercentage = upvotePercentage / sum;
                        percentage.setText(String.valueOf(upvotePercentage));
                    }catch (Exception x){
                        upvotePercentage = 0;
                        percentage.setText("00");
                    }

                    // After data arrives, the fill is dark over a green background, the reverse of
                    // the colours set in onCreate.
                    progress1.setProgressColor(Color.parseColor("#333333"));
                    progress1.setProgressBackgroundColor(Color.parseColor("#50b274"));
                    progress1.setMax(100);
                    progress1.setRadius(0);
                    progress1.setProgress(upvotePercentage);
                }
            }

            @Override
            public void onFailure(Call<GetMakerProfileDetails> call, Throwable t) {
                // A failed call also clears the loading UI, then shows a connectivity toast.
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(KarmaDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
