/*
 * Shows the signed-in user's saved favourite questions in a vertical list. onCreate binds the
 * views and an adapter over a shared list, then waits for a fresh ID token before
 * getQestionDetails calls the favourites endpoint with it. While the request runs, a spinner and a
 * transparent overlay are visible; each reply path hides them again. A successful reply refills
 * the shared list, and an empty one reveals the no-data layout with guidance text. The toolbar's
 * up arrow gives a short vibration and closes the screen.
 */
package com.pelsavia.quizmo.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.FavouriteQuestionAdapter;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.QuizTakerQuestionListResponse;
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

public class FavouriteQuestionActivity extends AppCompatActivity {

    RecyclerView favouriteQuestionRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    FavouriteQuestionAdapter favouriteQuestionAdapter;
    /**
     * The same list object is handed to the adapter at construction and is only ever cleared and
     * refilled in place, never reassigned, so the adapter keeps seeing the current results.
     */
    ArrayList<QuizTakerQuestionListPayload> questionListPayloadArrayList = new  ArrayList<>();
    RelativeLayout noDataLayout;
    SpinKitView prrogressBar;
    TextView noDataText;
    RelativeLayout transparentLayout;

    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_question);
        toolbar=findViewById(R.id.toolbar);
        prrogressBar=(SpinKitView)findViewById(R.id.progress_bar);
        setSupportActionBar(toolbar);
        favouriteQuestionRecyclerView=(RecyclerView)findViewById(R.id.fav_question_recycler);
        noDataText=(TextView)findViewById(R.id.no_data_text) ;
        noDataLayout=(RelativeLayout)findViewById(R.id.no_data_layout) ;
        transparentLayout=(RelativeLayout)findViewById(R.id.transparent_layout) ;
        noDataLayout.setVisibility(View.GONE);
        // noDataText is passed to the adapter as well as being set here when the favourites come
        // back empty.
        favouriteQuestionAdapter=new FavouriteQuestionAdapter(questionListPayloadArrayList,this,noDataText);
        favouriteQuestionRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        favouriteQuestionRecyclerView.setLayoutManager(layoutManager);
        favouriteQuestionRecyclerView.setAdapter(favouriteQuestionAdapter);
        addBackButton();
        // Forces a fresh ID token. The favourites request is sent only once that token arrives;
        // if the task fails, nothing is requested and the connection toast is shown.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()){
                    String userToken=task.getResult().getToken();
                    getQestionDetails(userToken);
                } else {
                    Toast.makeText(FavouriteQuestionActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Setting a click listener makes the overlay clickable, so while it is visible during
        // loading it takes touches that would otherwise reach the list beneath; the handler itself
        // only logs.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });
    }

    /**
     * A new Retrofit service is built from RetrofitClient on every call rather than being kept in
     * a field.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }
    private void getQestionDetails(String userToken) {
        // Spinner and overlay go up before the request is enqueued; each of the three exits
        // (non-200 reply, success, failure) hides both again.
        transparentLayout.setVisibility(View.VISIBLE);
        prrogressBar.setVisibility(View.VISIBLE);
        RestApi mApiService=getAPIService();
        mApiService.getFavQuestions(userToken, true).enqueue(new Callback<QuizTakerQuestionListResponse>() {
            @Override
            public void onResponse(Call<QuizTakerQuestionListResponse> call, Response<QuizTakerQuestionListResponse> response) {
                // A reply other than 200 has no payload; it ends as a failure does.
                if (response.code() != Constants.SUCCESS) {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    Toast.makeText(FavouriteQuestionActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Old rows are dropped first, so a repeated load replaces the list instead of
                // appending to it; the new payload is added after the adapter has been notified of
                // the clear.
                questionListPayloadArrayList.clear();
                favouriteQuestionAdapter.notifyDataSetChanged();
                questionListPayloadArrayList.addAll(response.body().getPayload());

                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // An empty payload is not an error: no toast, just the no-data layout with text
                // telling the user how to mark a question as favourite.
                if (questionListPayloadArrayList.size()==0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    noDataText.setText("You have not saved any favorite questions. Mark * on any question you wish to save as favourite.");

                }
                System.out.println("----------------------------------");
                System.out.println(questionListPayloadArrayList);
                System.out.println("----------------------------------");
            }

            @Override
            public void onFailure(Call<QuizTakerQuestionListResponse> call, Throwable t) {
                // Network or parsing failures end the same way as a non-200 reply, leaving the
                // list as it was.
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(FavouriteQuestionActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Up navigation gives a 20 ms vibration, then finishes the activity; returning true reports
     * the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Vibrator vb = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vb.vibrate(20);
        finish();
        return true;
    }
    /**
     * The toolbar is registered again after its title and colour are set, and the up arrow enabled
     * here is what routes taps to onSupportNavigateUp.
     */
    private void addBackButton(){
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle("My Favourite Questions");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
