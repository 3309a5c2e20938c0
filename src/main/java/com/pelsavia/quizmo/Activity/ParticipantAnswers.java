/*
 * Shows one participant's answers to a quiz, titled with their name and identity number and marked
 * as the latest attempt. onCreate reads the quiz type, quiz id, name and identity number from the
 * Intent. It then connects a RecyclerView to an adapter over arrayList and gets a fresh Firebase
 * token for getparticipantAnswers. That method copies each answer from the response into arrayList
 * and notifies the adapter. A spinner and a transparent overlay cover the screen until the request
 * answers or fails.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.ParticipantAnswerAdapter;
import com.pelsavia.quizmo.Gson.ParticipationAnswerPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.ParticipantAnswerSheetResponse;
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

public class ParticipantAnswers extends AppCompatActivity {
     /**
      * Draws arrayList and is built with quizType.
      */
     ParticipantAnswerAdapter participantAnswerAdapter;
     ArrayList<ParticipationAnswerPayload> arrayList = new ArrayList<>();
     RecyclerView recyclerView;
     Toolbar toolbar;
     int id;
     String participantName,identityNumber;
     int quizType;
     SpinKitView progressBar;
     RelativeLayout transparentLayout;

     @Override
     public boolean onSupportNavigateUp() {
         Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
         v.vibrate(20);
         finish();
         return true;
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant_answers);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Falls back to 0 when the "QUIZTYPE" extra is absent.
        quizType = getIntent().getIntExtra("QUIZTYPE",0);
        recyclerView = findViewById(R.id.participant_answer_recycler);
        progressBar = findViewById(R.id.progress_bar);
        transparentLayout = findViewById(R.id.transparent_layout);
        // Falls back to 100000 when the "quizId" extra is absent.
        id = getIntent().getIntExtra("quizId",100000);
        participantName = getIntent().getStringExtra("name");
        identityNumber = getIntent().getStringExtra("identity_no");
        addBackButton();
        participantAnswerAdapter = new ParticipantAnswerAdapter(arrayList,this,quizType);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(participantAnswerAdapter);
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String userToken = task.getResult().getToken();
                            getparticipantAnswers(userToken,id);
                        }
                    }
                });

        // The clickable overlay swallows taps on the list while the answers load.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });

    }

    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        // A missing identity number becomes empty so the concat chain does not fail.
        // participantName gets no such default, so the "name" extra must be present.
        if(identityNumber == null){
            identityNumber = "";
        }

        // Name "Sam" with identity "12" gives the title "Sam  12 (latest attempt) ".
        toolbar.setTitle(participantName.concat("  ").concat(identityNumber).concat(" (latest attempt) "));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Appends to arrayList without clearing it first; onCreate calls it once per screen instance.
     */
    private void getparticipantAnswers(String token,int id){
         // The toast appears before the request goes out, while the spinner is still showing.
         Toast.makeText(this, "Participant answers are fetching...", Toast.LENGTH_SHORT).show();
        getAPIService().getParticipantAnswer(token,id).enqueue(new Callback<ParticipantAnswerSheetResponse>() {
            @Override
            public void onResponse(Call<ParticipantAnswerSheetResponse> call, Response<ParticipantAnswerSheetResponse> response) {
                // Loading UI is cleared for every response, before the status check.
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if(response.code() == Constants.SUCCESS){
                    for(int i = 0;i < response.body().getPayload().size();i++){
                        // Each answer is rebuilt as a ParticipationAnswerPayload from its
                        // question, correct answer, selected answer and image.
                        arrayList.add(new ParticipationAnswerPayload(response.body().getPayload().get(i).getQuestion(),response.body().getPayload().get(i).getCorrect(),
                                response.body().getPayload().get(i).getSelected(),response.body().getPayload().get(i).getImage()));
                    }
                    participantAnswerAdapter.notifyDataSetChanged();
                }else{
                    // Any status other than Constants.SUCCESS gets the same connectivity toast as
                    // a network failure.
                    Toast.makeText(ParticipantAnswers.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }



            }

            @Override
            public void onFailure(Call<ParticipantAnswerSheetResponse> call, Throwable t) {
                // Failures clear the loading UI and show the raw exception message instead of a
                // fixed text.
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                System.out.println(t.getMessage());
                Toast.makeText(ParticipantAnswers.this,t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates a RestApi proxy from RetrofitClient for the fixed backend base URL on every call.
     */
    private static RestApi getAPIService(){
         return RetrofitClient.getClient("https://backend.example:8088").create(RestApi.class);
     }

}
