/*
 * Lists public quizzes for the signed-in user. onCreate binds SharedQuizListAdapter to
 * quizListPayloadArrayList, then requests a Firebase ID token and passes it to showQuizesWithType
 * with type 0. That method fetches the quiz list through getAPIService, keeps only entries whose
 * privilege is 0, copies each into a new QuizDetails in the shared list, and notifies the adapter.
 * An error code, a network failure or an empty filtered list each switch the screen to the no-data
 * layout.
 */
package com.pelsavia.quizmo.Activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.SharedQuizListAdapter;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetQuizAttenderSummary;
import com.pelsavia.quizmo.Response.GetQuizListForMaker;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicQuizListDetails extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    RelativeLayout noDataLayout, transparentLayout;
    LinearLayout recyclerViewLayout;
    SpinKitView prrogressBar;
    TextView noDataText;
    /**
     * Shared with the adapter and rebuilt on each successful response.
     */
    ArrayList<QuizDetails> quizListPayloadArrayList = new ArrayList<>();
    SharedQuizListAdapter sharedQuizListAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        Vibrator vibrator = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_quiz_list_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        addBackButton();
        recyclerView = findViewById(R.id.shared_recycler);
        noDataLayout = findViewById(R.id.no_data_layout);
        recyclerViewLayout = findViewById(R.id.shared_recycler_layout);
        transparentLayout = findViewById(R.id.transparent_layout);
        prrogressBar = findViewById(R.id.progress_bar);
        noDataText = findViewById(R.id.no_data_text);

        // Besides the list, the adapter receives this activity and the no-data text view.
        sharedQuizListAdapter = new SharedQuizListAdapter(quizListPayloadArrayList, this, noDataText);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sharedQuizListAdapter);


        // This needs a signed-in user, and the true argument forces a token refresh. If the token
        // task fails, no request is sent; the progress overlay is hidden and a toast shown.
        FirebaseAuth.getInstance()
                .getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            // The type value 0 is sent unchanged as the request's type argument.
                            showQuizesWithType(idToken, 0);
                        } else {
                            prrogressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            Toast.makeText(PublicQuizListDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Swallows touches while the overlay is shown
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Sets a fixed title and colour; setSupportActionBar is called again so the up-button settings
     * below apply to this toolbar.
     */
    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.blacklight));
        toolbar.setTitle("public Quizzes");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void getSharedQuizSummary(String token) {
        Call<GetQuizAttenderSummary> call = getAPIService().getQuizAttenderSummary(token, 1L, 1);
        call.enqueue(new Callback<GetQuizAttenderSummary>() {
            @Override
            public void onResponse(Call<GetQuizAttenderSummary> call, Response<GetQuizAttenderSummary> response) {

            }

            @Override
            public void onFailure(Call<GetQuizAttenderSummary> call, Throwable t) {

            }
        });
    }


    private void showQuizesWithType(String token, int type) {
        // The third request argument is always an empty string here.
        Call<GetQuizListForMaker> call = getAPIService().getSharedQuiz(token, type, "");
        call.enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                // The overlay is cleared on every response, success or not, before the layouts are
                // switched.
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    // With a 200, the list layout is shown; when filtering leaves no entries, the
                    // no-data layout replaces it after the loop below.
                    noDataLayout.setVisibility(View.GONE);
                    recyclerViewLayout.setVisibility(View.VISIBLE);

                    // The list is cleared before filtering, so a response where nothing passes
                    // leaves it empty and triggers the no-data branch below.
                    quizListPayloadArrayList.clear();
                    if (response.body().getQuizDetails().size() > 0) {
                        for (int i = 0; i < response.body().getQuizDetails().size(); i++) {
                            // Only entries with privilege 0 are kept; payload privileges 0, 1, 0
                            // give two rows, in payload order.
                            if (response.body().getQuizDetails().get(i).getPrivilege() == 0) {
                                // Copies the response fields one by one in constructor order. In
                                // the slot after the negative percent, a constant false is passed
                                // instead of a value from the response.
                                QuizDetails quizDetails = new QuizDetails(
                                        response.body().getQuizDetails().get(i).getId(),
                                        response.body().getQuizDetails().get(i).getUpvote(),
                                        response.body().getQuizDetails().get(i).getDownvote(),
                                        response.body().getQuizDetails().get(i).getParticipation(),
                                        response.body().getQuizDetails().get(i).getName(),
                                        response.body().getQuizDetails().get(i).getGrade(),
                                        response.body().getQuizDetails().get(i).getSubject(),
                                        response.body().getQuizDetails().get(i).getTopic(),
                                        response.body().getQuizDetails().get(i).getPoints_per_question(),
                                        response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                        response.body().getQuizDetails().get(i).getPublished(),
                                        response.body().getQuizDetails().get(i).getExpire_date(),
                                        response.body().getQuizDetails().get(i).getQuestion_type(),
                                        response.body().getQuizDetails().get(i).getQuizMaker(),
                                        response.body().getQuizDetails().get(i).getPrivilege(),
                                        response.body().getQuizDetails().get(i).getTags(),
                                        response.body().getQuizDetails().get(i).getNumber_of_questions(),
                                        response.body().getQuizDetails().get(i).getAttempt_count(),
                                        response.body().getQuizDetails().get(i).getTime_to_live(),
                                        response.body().getQuizDetails().get(i).getTime_allowed(),
                                        response.body().getQuizDetails().get(i).getPass_percent(),
                                        response.body().getQuizDetails().get(i).getAttempt_limit(),
                                        response.body().getQuizDetails().get(i).getSchedule_start_time(),
                                        response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                        response.body().getQuizDetails().get(i).getNegative_percent(),
                                        false,
                                        response.body().getQuizDetails().get(i).getLive(),
                                        response.body().getQuizDetails().get(i).getUi_flag(),
                                        response.body().getQuizDetails().get(i).getMaker_name());

                                quizListPayloadArrayList.add(quizDetails);
                                // The adapter is notified after each added item rather than once
                                // after the loop; a response that adds nothing sends no
                                // notification here.
                                sharedQuizListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Covers both an empty payload and one where every entry was filtered out.
                    if (quizListPayloadArrayList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerViewLayout.setVisibility(View.GONE);
                        noDataText.setText("You are yet to create a public quiz! Create one now!");
                    }
                } else {
                    // Any code other than Constants.SUCCESS shows the same message as an empty
                    // list.
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerViewLayout.setVisibility(View.GONE);
                    noDataText.setText("You are yet to create a public quiz! Create one now!");
                }
            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                // A failure hides the overlay and shows the no-data layout with whatever text
                // noDataText already held, plus a connection toast.
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerViewLayout.setVisibility(View.GONE);
                Toast.makeText(PublicQuizListDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds a RestApi proxy from RetrofitClient on each call; showQuizesWithType uses it for the
     * list request.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }
}
