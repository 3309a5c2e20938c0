/*
 * Shows a quiz taker's result for one quiz together with a rank list fetched from the server with
 * a Firebase ID token. onCreate binds the views, wires the click handlers and reads the quiz id,
 * quiz type, rank-list flag, expiry date and quiz details from the launching intent. It then calls
 * callRank, whose success callback fills the score fields and builds the rank list. The token that
 * callRank stores in userToken is reused by the certificate request, while the answer-sheet
 * request fetches a new one. Back press, toolbar up, a rejected rank request and a failed rank
 * request each start the taker dashboard and finish this activity.
 */
package com.pelsavia.quizmo.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.RankListAdapter;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.Gson.QuizTakerProfileData;
import com.pelsavia.quizmo.Gson.QuizTakerProfileDetails;
import com.pelsavia.quizmo.Gson.RankListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetRankListResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScorePage extends AppCompatActivity {


    TextView rightCount, wrongCount, score, dateTextView, nMarks, attempt, rank, result, passPercentage, negative_percentage;
    Button reviewAnswerButton, get_certificate;
    String userToken;
    Toolbar toolbar;
    SpinKitView prrogressBar;
    /**
     * Set from the "quiz_id" extra, so it is 0 when the launching intent omits it; it is sent with
     * every server request and used to build the certificate address.
     */
    Long quizID;
    RankListAdapter rankListAdapter;
    /**
     * callRank appends to this list without clearing it, so it holds the rows of the one rank
     * response loaded per onCreate.
     */
    ArrayList<RankListPayload> rankListPayloadArrayList = new ArrayList<>();
    RecyclerView rankRecyclerView;
    RelativeLayout transparentLayout, pas_fail_layout_header, pas_fail_layout, negative_percentage_header_layout, negative_percentage_layout, percentage_header_layout, percentage_layout, percentage_list_header;
    ScrollView scrollView;
    /**
     * Nothing here changes this from 0; it is forwarded as the "shared_check" extra when the
     * review screen is opened.
     */
    int priviledge = 0;
    /**
     * Replaced in onCreate by the "QUIZ_DETAIL" parcelable, which is null when that extra is
     * absent, and forwarded unchanged to the review screen.
     */
    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    int quizType;
    LinearLayout rank_list_layout, rank_list_hidden;
    boolean showRank = true;
    /**
     * Holds the submit date after callRank reorders it to day/month/year.
     */
    String date;
    /**
     * Null when the "expired_date" extra is absent; callAnsSheet then shows a generic message
     * instead of the deadline text.
     */
    String expireDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_page);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        expireDate = getIntent().getStringExtra("expired_date");

        // The view fields must be bound before onclick attaches listeners and before callRank
        // touches the overlay, or those calls would hit null fields.
        finViewID();
        addBackButton();
        onclick();


        // Missing extras fall back to quiz id 0, quiz type 0 and showing the rank list.
        quizID = getIntent().getLongExtra("quiz_id", 0);
        quizType = getIntent().getIntExtra("QUIZTYPE", 0);
        showRank = getIntent().getBooleanExtra("show_rank_list", true);
        System.out.println("Show rank " + showRank);

        // Exactly one of the two containers is visible: the rank list, or the layout shown when
        // ranks are hidden.
        if (showRank) {
            rank_list_layout.setVisibility(View.VISIBLE);
            rank_list_hidden.setVisibility(View.GONE);
        } else {
            rank_list_hidden.setVisibility(View.VISIBLE);
            rank_list_layout.setVisibility(View.GONE);

        }
        quizDetails = getIntent().getParcelableExtra("QUIZ_DETAIL");

        // Only exceptions thrown synchronously inside callRank reach this catch, for example when
        // getCurrentUser returns null because no user is signed in; errors inside the later
        // callbacks are not caught here.
        try {
            callRank();
        } catch (Exception exception) {
            Toast.makeText(ScorePage.this, "This quiz has been deleted", Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    /**
     * Loads the rank data with a freshly forced ID token. The progress overlay is shown first, and
     * only a failed token request or the response callbacks hide it again.
     */
    private void callRank() {
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        // Passing true forces a token refresh instead of using a cached one, so the request waits
        // for a round trip to Firebase.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();
                    // Sends the fresh token, the quiz id and the fixed value 10; the result is
                    // delivered on the main thread, so views can be updated directly.
                    getAPIService().getRank(userToken, quizID, 10).enqueue(new Callback<GetRankListResponse>() {
                        @Override
                        public void onResponse(Call<GetRankListResponse> call, Response<GetRankListResponse> response) {
                            // Any status other than Constants.SUCCESS falls to the else branch,
                            // which leaves for the dashboard without showing any result.
                            if (response.code() == Constants.SUCCESS) {
                                prrogressBar.setVisibility(View.GONE);
                                transparentLayout.setVisibility(View.GONE);

                                rank.setText(String.valueOf(response.body().getYour_rank()));
                                // Server date is "yyyy-MM-ddT..."; shown as dd/MM/yyyy
                                String serverDate = response.body().getSubmit_date();
                                // Keeps the part before "T", then splits it on "-" into year,
                                // month and day, so index 2 (day) comes first and index 0 (year)
                                // comes last in the rebuilt string.
                                String splitDate[] = serverDate.split("T");
                                String yourDate = splitDate[0];

                                String dateForShow[] = yourDate.split("-");
                                date = dateForShow[2];
                                date = date.concat("/")
                                        .concat(dateForShow[1])
                                        .concat("/")
                                        .concat(dateForShow[0]);

                                rightCount.setText((String.valueOf(response.body().getYour_right_ans())));
                                wrongCount.setText((String.valueOf(response.body().getYour_wrong_ans())));
                                // Reads the first payload row, so this line needs a non-empty
                                // payload; an empty one throws inside the callback.
                                nMarks.setText((String.valueOf(response.body().getPayload().get(0).getNegative_marks())));
                                System.out.println("pass val " + response.body().getPayload().get(0).getPercentage_score());
                                // The percentage column header of the list is hidden when the
                                // first row carries no percentage, on the assumption that the
                                // other rows match it.
                                if(response.body().getPayload().get(0).getPercentage_score()==null)
                                    percentage_list_header.setVisibility(View.GONE);
                                // The top-level percentage and negative marks are separate from
                                // the per-row values; when either is null, both its header and its
                                // value row are hidden.
                                if(response.body().getPercentage_score()==null)
                                {
                                    percentage_layout.setVisibility(View.GONE);
                                    percentage_header_layout.setVisibility(View.GONE);
                                }
                                else
                                    passPercentage.setText(String.valueOf(response.body().getPercentage_score()));
                                if(response.body().getNegative_marks()==null)
                                {
                                    negative_percentage_header_layout.setVisibility(View.GONE);
                                    negative_percentage_layout.setVisibility(View.GONE);
                                }
                               else
                                negative_percentage.setText(String.valueOf(response.body().getNegative_marks()));


                                score.setText(String.valueOf(response.body().getYour_score()));
                                // getIs_passed is a nullable Boolean: true shows "Pass", false
                                // shows "Fail", and null hides the pass/fail header and row.
                                if(response.body().getIs_passed()!=null)
                                {
                                    if (response.body().getIs_passed())
                                        result.setText("Pass");
                                    else if (!response.body().getIs_passed())
                                        result.setText("Fail");
                                }
                                else
                                {
                                    pas_fail_layout.setVisibility(View.GONE);
                                    pas_fail_layout_header.setVisibility(View.GONE);
                                }

                                dateTextView.setText(date);


                                // Copies each payload row into a RankListPayload with participant,
                                // rank, score, attempt count, percentage, negative marks and pass
                                // flag, in server order.
                                for (int i = 0; i < response.body().getPayload().size(); i++) {
                                    rankListPayloadArrayList.add(new RankListPayload(response.body().getPayload().get(i).getParticipant(), response.body().getPayload().get(i).getRank(),
                                            response.body().getPayload().get(i).getScore(), response.body().getPayload().get(i).getAttempt_count(),
                                            response.body().getPayload().get(i).getPercentage_score(),response.body().getPayload().get(i).getNegative_marks(),
                                            response.body().getPayload().get(i).getIs_passed()));
                                }
                                // The adapter and layout manager are created only after the list
                                // is filled, so the RecyclerView shows every row as soon as the
                                // adapter is attached.
                                rankListAdapter = new RankListAdapter(rankListPayloadArrayList, ScorePage.this);
                                rankRecyclerView.setHasFixedSize(true);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ScorePage.this);
                                rankRecyclerView.setLayoutManager(linearLayoutManager);
                                rankRecyclerView.setAdapter(rankListAdapter);

                            } else {
                                // The overlay is hidden before leaving, and the toast tells the
                                // user that the results are not available yet.
                                prrogressBar.setVisibility(View.GONE);
                                transparentLayout.setVisibility(View.GONE);
                                Toast.makeText(ScorePage.this, "AnswerSheet not yet Disclosed", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ScorePage.this, DashBoardForQuizTaker.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetRankListResponse> call, Throwable t) {
                            // A network or parsing failure leaves for the dashboard as well, with
                            // the exception's message shown as a toast after finish.
                            prrogressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            Intent intent = new Intent(ScorePage.this, DashBoardForQuizTaker.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                            Toast.makeText(ScorePage.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Without a token no request is made; the overlay shown at the start of
                    // callRank is hidden here.
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    Intent intent = new Intent(ScorePage.this, DashBoardForQuizTaker.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                    Toast.makeText(ScorePage.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Each button gives a 20 ms vibration before starting its request; the header layouts only
     * show a toast explaining their column.
     */
    private void onclick() {
        reviewAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                callAnsSheet();
            }
        });

        get_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                // Uses the userToken stored by callRank, so the certificate request only carries a
                // token after callRank's token request has succeeded.
                getCertificateApi();
            }
        });


        // Giving the overlay a click listener makes it clickable, so it takes taps while visible
        // and the views under it cannot be tapped during a request.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });

        pas_fail_layout_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ScorePage.this, "Shows whether you passed or failed the quiz.", Toast.LENGTH_SHORT).show();
            }
        });
        negative_percentage_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ScorePage.this, "Shows net negative marks owing to wrong attempts.", Toast.LENGTH_SHORT).show();
            }
        });
        percentage_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ScorePage.this, "Shows overall % after deducting -ve marks", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Looks up every view field from activity_score_page; it must run after setContentView.
     */
    private void finViewID() {
        rightCount = (TextView) findViewById(R.id.right_count);
        wrongCount = (TextView) findViewById(R.id.wrong_count);
        score = (TextView) findViewById(R.id.score);
        dateTextView = (TextView) findViewById(R.id.date);
        negative_percentage = (TextView) findViewById(R.id.negative_percentage);
        attempt = (TextView) findViewById(R.id.attempt);
        rank = (TextView) findViewById(R.id.rank);
        result = (TextView) findViewById(R.id.result);
        passPercentage = (TextView) findViewById(R.id.percentage);
        nMarks = (TextView) findViewById(R.id.negative_percentage);
        rankRecyclerView = (RecyclerView) findViewById(R.id.rank_recycler);
        reviewAnswerButton = (Button) findViewById(R.id.review_answer_button);
        prrogressBar = (SpinKitView) findViewById(R.id.progress_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollView_for_score);
        transparentLayout = (RelativeLayout) findViewById(R.id.transparent_layout);
        pas_fail_layout_header = (RelativeLayout) findViewById(R.id.pas_fail_layout_header);
        pas_fail_layout = (RelativeLayout) findViewById(R.id.pas_fail_layout);
        negative_percentage_layout = (RelativeLayout) findViewById(R.id.negative_percentage_layout);
        negative_percentage_header_layout = (RelativeLayout) findViewById(R.id.negative_percentage_header_layout);
        percentage_header_layout = (RelativeLayout) findViewById(R.id.percentage_header_layout);
        percentage_layout = (RelativeLayout) findViewById(R.id.percentage_layout);
        rank_list_layout = (LinearLayout) findViewById(R.id.rank_list_layout);
        rank_list_hidden = (LinearLayout) findViewById(R.id.rank_list_hidden);
        percentage_list_header= (RelativeLayout) findViewById(R.id.percentage_list_header);
        get_certificate = (Button) findViewById(R.id.get_certificate);

    }

    /**
     * Handles the toolbar up arrow like onBackPressed, with a vibration added, and returns true to
     * mark the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(20);
        Intent intent = new Intent(ScorePage.this, DashBoardForQuizTaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * An empty title leaves only the up arrow on the toolbar; both display flags are needed for
     * the arrow to appear.
     */
    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Asks for the taker's own profile ("self") and builds the certificate address from quizID and
     * the profile id of the first payload entry, then opens it with a VIEW intent.
     */
    private void getCertificateApi() {
        getAPIService().getQuizTakerSelfDetails(userToken,"self").enqueue(new Callback<QuizTakerProfileDetails>() {
            @Override
            public void onResponse(Call<QuizTakerProfileDetails> call, final Response<QuizTakerProfileDetails> response) {
                // A missing body, like onFailure, ends the action with a message.
                if (response.body() == null) {
                    Toast.makeText(ScorePage.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Needs a payload with at least one entry; get(0) on an empty list throws inside
                // the callback.
                String url = "https://www.quizapp.example/certificate/"+quizID+"/"+response.body().getPayload().get(0).getId();
                Intent certificateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                // NEW_TASK opens the browser as a separate task rather than on top of this
                // activity's back stack.
                certificateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the package limits the intent to that one browser; if no activity in
                // that package can handle it, startActivity throws ActivityNotFoundException and
                // the catch retries without a package.
                certificateIntent.setPackage("com.android.chrome");
                try {
                    startActivity(certificateIntent);

                } catch (ActivityNotFoundException ex) {
                // Chrome browser presumably not installed so allow user to choose instead
                certificateIntent.setPackage(null);
                   startActivity(certificateIntent);
            }

            }

            @Override
            public void onFailure(Call<QuizTakerProfileDetails> call, Throwable t) {
                Toast.makeText(ScorePage.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Going back always opens the dashboard and finishes this screen instead of returning to the
     * previous activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ScorePage.this, DashBoardForQuizTaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Gets a new forced token and then asks the server whether the answer sheet can be reviewed;
     * only status 200 opens ReviewAnswerActivity.
     */
    private void callAnsSheet() {
        FirebaseAuth.getInstance()
                .getCurrentUser()
                .getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            // Unlike callRank, the overlay appears only after the token succeeds,
                            // so a token failure has nothing to hide.
                            prrogressBar.setVisibility(View.VISIBLE);
                            transparentLayout.setVisibility(View.VISIBLE);
                            getAPIService().quizTakerAnswerSheetResponse(userToken, quizID).enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    // The overlay is hidden first so it is cleared for every
                                    // status code, including ones not handled below.
                                    prrogressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    if (response.code() == 200) {
                                        Intent intent = new Intent(ScorePage.this, ReviewAnswerActivity.class);
                                        intent.putExtra("quiz_id", quizID);
                                        // Forwards the same quiz id, type and details this screen
                                        // received, plus the privilege value, which is still 0.
                                        intent.putExtra("shared_check", priviledge);
                                        intent.putExtra("QUIZ_DETAIL", quizDetails);
                                        intent.putExtra("QUIZTYPE", quizType);
                                        startActivity(intent);
                                    } else if (response.code() == 400) {
                                        if (expireDate == null)
                                            Toast.makeText(ScorePage.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(ScorePage.this, "The deadline for this quiz is not yet over. " +
                                                    "Please wait until date ".concat(expireDate).concat(" to review answers."), Toast.LENGTH_SHORT).show();
                                    } else if (response.code() == 500) {
                                        if (expireDate == null)
                                            Toast.makeText(ScorePage.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(ScorePage.this, "The deadline for this quiz is not yet over. " +
                                                    "Please wait until date ".concat(expireDate).concat(" to review answers."), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    prrogressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    Toast.makeText(ScorePage.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // Only the toast is shown; the user can tap the button again to retry.
                            Toast.makeText(ScorePage.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Builds a RestApi from RetrofitClient for the fixed base address; every request in this
     * activity gets its service through this method.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapp.example:8088").create(RestApi.class);
    }
}
