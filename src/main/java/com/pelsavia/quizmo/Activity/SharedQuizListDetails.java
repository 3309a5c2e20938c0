/*
 * Shows a list of quizzes with privilege 1, fetched for the signed-in Firebase user. onCreate
 * binds the RecyclerView to an adapter over quizListPayloadArrayList, then requests a
 * force-refreshed ID token and passes it to showQuizesWithType. showQuizesWithType queues an
 * asynchronous Retrofit getSharedQuiz call. Its callback hides the loading views, clears and
 * refills the list in place, and notifies the adapter. When no item qualifies, or the call fails
 * or returns another code, it swaps to the no-data layout instead.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Activity whose only state is the views found in onCreate and the list that backs the adapter.
 */
public class SharedQuizListDetails extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Overlay shown while loading; every completion path sets it to GONE together with the
     * progress bar.
     */
    RelativeLayout transparentLayout;
    SharedQuizListAdapter sharedQuizListAdapter;
    /**
     * Backing list handed to the adapter at construction; it is cleared and refilled in place,
     * never reassigned, so the adapter keeps seeing the same instance.
     */
    ArrayList<QuizDetails> quizListPayloadArrayList = new ArrayList<>();
    SpinKitView prrogressBar;
    RelativeLayout noDataLayout;
    LinearLayout recyclerViewLayout;
    TextView noDataText;
    /**
     * Gives a 20 ms vibration as feedback, then closes the activity; returning true reports the up
     * action as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(20);
        finish();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id looked up below, or the later setVisibility and
        // setAdapter calls fail on a null view.
        setContentView(R.layout.activity_private_quiz_list_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after the first setSupportActionBar so the toolbar already exists when its title
        // and up arrow are configured.
        addBackButton();

        recyclerView = findViewById(R.id.shared_recycler);
        noDataLayout = findViewById(R.id.no_data_layout);
        recyclerViewLayout = findViewById(R.id.shared_recycler_layout);
        transparentLayout = findViewById(R.id.transparent_layout);
        prrogressBar = findViewById(R.id.progress_bar);
        noDataText = findViewById(R.id.no_data_text);
        // The adapter also receives noDataText, so it can reach that view itself besides the list
        // it renders.
        sharedQuizListAdapter  = new SharedQuizListAdapter(quizListPayloadArrayList,this,noDataText);
        // Tells RecyclerView that content changes do not resize the view itself, which lets it
        // skip some layout passes on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(sharedQuizListAdapter);
        // Load the list once a fresh ID token is available
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(Task<GetTokenResult> task) {
                        // If the token request fails, no list request is sent; the progress bar
                        // and overlay are hidden and a toast shown.
                        if (task.isSuccessful()) {
                            String token = task.getResult().getToken();
                            showQuizesWithType(token, 1);
                        } else {
                            prrogressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            Toast.makeText(SharedQuizListDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Giving the overlay a click listener makes it clickable, so while it is visible it
        // absorbs taps that would otherwise reach the views beneath it.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });

    }

    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.blacklight));
        toolbar.setTitle("Private Quizzes");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Queues an attender-summary request with the token and the fixed arguments 1L and 1; neither
     * callback acts on the outcome.
     */
    private void getSharedQuizSummary(String token) {
        RestApi instance = getAPIService();
        Call<GetQuizAttenderSummary> call = instance.getQuizAttenderSummary(token,1L, 1);
        call.enqueue(new Callback<GetQuizAttenderSummary>() {
            @Override
            public void onResponse(Call<GetQuizAttenderSummary> call, Response<GetQuizAttenderSummary> response) {

            }

            @Override
            public void onFailure(Call<GetQuizAttenderSummary> call, Throwable t) {

            }
        });
    }

    /**
     * Forwards the token and type, plus an empty third argument, to getSharedQuiz. Retrofit on
     * Android delivers these callbacks on the main thread, so they can touch views directly.
     */
    private void showQuizesWithType(String token, int type) {
        RestApi instance = getAPIService();
        Call<GetQuizListForMaker> call = instance.getSharedQuiz(token, type,"");
        call.enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                // Loading views are hidden before branching, so every response code leaves them
                // hidden.
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerViewLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps a repeated response from appending duplicates to rows
                    // already shown.
                    quizListPayloadArrayList.clear();
                    // A 200 with no items, or with none at privilege 1, shows the no-data layout
                    // after the loop below, as a non-200 code does.
                    if(response.body().getQuizDetails().size()>0){
                        for (int i=0;i<response.body().getQuizDetails().size();i++){
                            // Only privilege 1 items are kept. For example, with privileges 1, 2,
                            // 1 the list ends with two rows, and the second item is skipped.
                            if(response.body().getQuizDetails().get(i).getPrivilege()==1){
                                // Each kept item is rebuilt field by field into a new QuizDetails,
                                // with the boolean after getNegative_percent fixed to false rather
                                // than taken from the response.
                                quizListPayloadArrayList.add(new QuizDetails(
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
                                        response.body().getQuizDetails().get(i).getMaker_name()
                                ));
                                // The adapter is notified after each added row, so it sees the
                                // list grow one item at a time.
                                sharedQuizListAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                    // Reached after the loop for any success response. An empty or all-filtered
                    // result, for example three items all with privilege 2, gives size 0 and swaps
                    // to the no-data view.
                    if (quizListPayloadArrayList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        recyclerViewLayout.setVisibility(View.GONE);
                        noDataText.setText("You are yet to create a private quiz! Create one now!");
                    }

                } else {
                    // Any code other than Constants.SUCCESS shows the same no-data view and text
                    // as an empty result.
                    noDataLayout.setVisibility(View.VISIBLE);
                    recyclerViewLayout.setVisibility(View.GONE);
                    noDataText.setText("You are yet to create a private quiz! Create one now!");
                }
            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                // Network or conversion failures hide loading, show the no-data layout without
                // changing its text, and add a connectivity toast.
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerViewLayout.setVisibility(View.GONE);
                Toast.makeText(SharedQuizListDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh RestApi proxy from RetrofitClient each time it is called, against one fixed
     * base URL.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }
}
