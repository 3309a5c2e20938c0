/*
 * Runs a quiz for a taker. onCreate reads the quiz id, details, privilege flag, quiz type, MCQ
 * version, time limit and rank flag from the launching Intent, gets a fresh Firebase ID token and
 * then requests the question list over Retrofit. Each returned question is copied into
 * questionListPayloadArrayList together with a shuffled list of its answer keys. That list then
 * feeds a horizontal RecyclerViewPager adapter chosen by quiz type, and the adapter receives most
 * of the activity's views and shared lists by reference. Back press and the review button step
 * back from the image viewer or completion screen to the questions, and otherwise return to the
 * dashboard.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Adapter.QuestionListAdapterForTaker;
import com.pelsavia.quizmo.Adapter.TrueFalseTakerAdapter;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.QuizTakerQuestionListResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionAttendActivityTaker extends AppCompatActivity{

    RecyclerViewPager questionListRecycler;
    RelativeLayout afterQuizCompletion, bottomLayout,like_button_after_quiz_complete_layout,dislike_button_after_quiz_complete_layout,not_now_layout,transparentLayout;
    RelativeLayout swipViewCompleteLayout,swipViewCompleteLikeLayout,left,right,imageViewLayout;
    Button submitAnswer;
    Button review;
    QuestionListAdapterForTaker questionListAdapterForTaker;
    TrueFalseTakerAdapter trueFalseTakerAdapter;
    LinearLayoutManager layout;
    TextView time_limit;

    /**
     * Filled only by a successful question-list response, in server order, and passed by reference
     * to whichever adapter is built.
     */
    ArrayList<QuizTakerQuestionListPayload> questionListPayloadArrayList = new ArrayList<>();
    /**
     * Replaced in onCreate by the "QUIZ_DETAIL" parcelable extra, so it can end up null when the
     * launching Intent lacks that extra.
     */
    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    /**
     * Read from the "shared_check" extra, defaulting to 0, and passed unchanged to the adapter.
     */
    int priviledge = 0;
    Long quizIDFinal;
    SpinKitView progressBar;
    /**
     * Assigned again in onCreate; it is the Context handed to layout managers and adapters.
     */
    Context context = this;
    int mcqVersion = 1;
    HorizontalInfiniteCycleViewPager pager;
    PhotoView photoView;
    LinearLayout questionLayout;
    int quizType;
    ImageView cancel_button;
    HashMap <Integer,String> rightAnswerOption  = new HashMap<>();
    HashMap <Integer,String> finalAnswerOption  = new HashMap<>();
    HashMap <Integer,String> finalAnswerOptionForSave  = new HashMap<>();
    HashMap <Integer,Integer> tempHash  = new HashMap<>();
    HashMap<String ,String>answersList = new HashMap<>();
    HashMap<String ,String>answersListAll = new HashMap<>();
    /**
     * Both lists start empty here and are handed to the adapter constructor by reference, so they
     * are shared with the adapter.
     */
    ArrayList<Integer> setUpPosition = new ArrayList<>();
    ArrayList<Integer> setUpText = new ArrayList<>();

    List<String> answerkey;
    List<String> answerkeyList;
    int answerSet;
    int num;
    /**
     * Read from the "time_limit" extra, defaulting to 0, and passed to the adapter along with the
     * time_limit TextView.
     */
    int timeLimit_val;
    boolean showRank = true;



    /**
     * Unwinds one screen per press: a visible image viewer is closed first, then a visible
     * completion screen, and only then does the activity leave for the dashboard.
     */
    @Override
    public void onBackPressed() {

        if (imageViewLayout.getVisibility() ==View.VISIBLE){
            imageViewLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
        }
        else{
            if (afterQuizCompletion.getVisibility() ==View.VISIBLE){
                // The slide-out lasts 190 ms and the hide is posted at 200 ms, so the layout is
                // set to GONE only after the animation has played.
                YoYo.with(Techniques.SlideOutDown).duration(190).playOn(afterQuizCompletion);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        afterQuizCompletion.setVisibility(View.GONE);
                        questionListRecycler.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                },200);
            }
            else{
                // Opens the dashboard without a transition animation and finishes this activity so
                // it does not stay on the back stack.
                Intent intent = new Intent(QuestionAttendActivityTaker.this, DashBoardForQuizTaker.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_attend_taker);
        context = this;

        // Must run before onClick and before any network callback, because both read the view
        // fields it assigns.
        findViewById();
        // Defaults to 0L. Only an id above 0 triggers a fetch, so a missing id leaves the pager
        // with no adapter.
        quizIDFinal = getIntent().getLongExtra("quiz_id",0l);
        quizDetails = getIntent().getParcelableExtra("QUIZ_DETAIL");
        priviledge = getIntent().getIntExtra("shared_check",0);
        quizType = getIntent().getIntExtra("QUIZTYPE",0);
        mcqVersion = getIntent().getIntExtra("mcq_version",1);
        timeLimit_val = getIntent().getIntExtra("time_limit",0);
        showRank = getIntent().getBooleanExtra("show_rank_list",true);




        if (quizIDFinal> 0){
            // getIdToken(true) forces a token refresh. If the task fails, no request is sent and
            // the progress bar is never shown.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(Task<GetTokenResult> task) {
                    if (task.isSuccessful()){
                        getQestionDetails(task.getResult().getToken(),quizIDFinal);
                    }
                }
            });

        }

        // Listeners are registered whether or not a fetch was started.
        onClick();
    }

    private void onClick() {


        // Like the final back-press branch this opens the dashboard and finishes, but it does not
        // set FLAG_ACTIVITY_NO_ANIMATION.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionAttendActivityTaker.this, DashBoardForQuizTaker.class);
                startActivity(intent);

                finish();
            }
        });

        // Uses the same 190 ms slide-out and 200 ms delayed hide as onBackPressed, and also
        // scrolls the pager back to the first question.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.SlideOutDown).duration(190).playOn(afterQuizCompletion);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        afterQuizCompletion.setVisibility(View.GONE);
                        questionListRecycler.setVisibility(View.VISIBLE);
                        questionListRecycler.smoothScrollToPosition(0);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                },200);
            }
        });


        // Giving the overlay a click listener makes it clickable, so taps that land on it while it
        // is visible are handled here and only logged.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });

    }

    /**
     * Private no-argument overload of Activity.findViewById. The calls inside pass an int, so they
     * resolve to the framework version, not to this method.
     */
    private void findViewById() {

        questionListRecycler = (RecyclerViewPager) findViewById(R.id.question_list_recycler_view);
        progressBar = (SpinKitView) findViewById(R.id.progress_bar);
        left = (RelativeLayout) findViewById(R.id.left);
        right = (RelativeLayout) findViewById(R.id.right);
        swipViewCompleteLayout = (RelativeLayout) findViewById(R.id.swipe_view_complete_layout);
        swipViewCompleteLikeLayout = (RelativeLayout) findViewById(R.id.swipe_view_complete_like_layout);
        afterQuizCompletion = (RelativeLayout) findViewById(R.id.after_quiz_complete_layout);
        review = (Button) findViewById(R.id.review);
        time_limit = (TextView) findViewById(R.id.time_limit);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        submitAnswer = (Button) findViewById(R.id.submit_answer);
        like_button_after_quiz_complete_layout = (RelativeLayout) findViewById(R.id.like_button_after_quiz_complete_layout);
        dislike_button_after_quiz_complete_layout = (RelativeLayout) findViewById(R.id.dislike_button_after_quiz_complete_layout);
        not_now_layout = (RelativeLayout) findViewById(R.id.not_now_layout);
        cancel_button = (ImageView) findViewById(R.id.cancel_button);
        transparentLayout = (RelativeLayout) findViewById(R.id.transparent_layout);
        imageViewLayout = (RelativeLayout) findViewById(R.id.image_view_layout);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        pager= (HorizontalInfiniteCycleViewPager) findViewById(R.id.pager);



    }


    /**
     * Shows the spinner and overlay before the call, and both callbacks hide them again, whether
     * the call succeeds, returns an error code or fails.
     */
    private void getQestionDetails(String token, Long quizIDFinal) {
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);

        getAPIService().questionList(token, quizIDFinal).enqueue(new Callback<QuizTakerQuestionListResponse>() {
            @Override
            public void onResponse(Call<QuizTakerQuestionListResponse> call, Response<QuizTakerQuestionListResponse> response) {

                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);

                // Only a response code equal to Constants.SUCCESS adds questions. Any other code
                // hides the spinner but adds nothing and shows no message.
                if (response.code()==Constants.SUCCESS){
                    for (int i =0;i<response.body().getPayload().size();i++){
                        // answer keys in random order for each question
                        ArrayList<String> answerKeys = new ArrayList<String>(response.body().getPayload().get(i).getAnswers().keySet());
                        // The original answers map is stored unchanged, and this shuffled key list
                        // is stored beside it to carry the display order. For example, keys a, b,
                        // c, d might become c, a, d, b for one question and b, d, a, c for the
                        // next.
                        Collections.shuffle(answerKeys);


                        // The results are appended, not replaced, so each successful response adds
                        // to whatever the list already holds.
                        questionListPayloadArrayList.add(new QuizTakerQuestionListPayload(
                                response.body().getPayload().get(i).getId(),response.body().getPayload().get(i).getAnswers(),
                                response.body().getPayload().get(i).getQuestion(),response.body().getPayload().get(i).getRight_ans_key(),
                                response.body().getPayload().get(i).getImage(),response.body().getPayload().get(i).getPoint(),
                                response.body().getPayload().get(i).getExplanation(),response.body().getPayload().get(i).getFlag(),
                                response.body().getPayload().get(i).getFavourite(),response.body().getPayload().get(i).getMy_flag(),answerKeys));
                    }

                    // A quizType of 0 or 1 selects the MCQ adapter, and any other value, such as
                    // 2, selects the true/false adapter. Any exception thrown while building the
                    // MCQ adapter is caught and discarded, and the pager then has no adapter.
                    if (quizType ==1 || quizType == 0){
                        try {
                            optionListDepandsOnMcqVersion();

                        }catch (Exception e){

                        }

                    }
                    else{
                        setAnswersForTrueFalse();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuizTakerQuestionListResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // On a transport failure the throwable's own message is shown in a short toast.
                Toast.makeText(QuestionAttendActivityTaker.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Does nothing for an empty list, so a quiz with no questions leaves the pager without a
     * layout manager or adapter.
     */
    private void optionListDepandsOnMcqVersion() {
        if (questionListPayloadArrayList.size()>0){

            // Uses a horizontal, non-reversed layout so the pager moves sideways through the
            // questions.
            layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            questionListRecycler.setLayoutManager(layout);
            // Passes the question list, quiz id and details, the navigation, completion, feedback
            // and image-viewer views, the shared position and text lists, the time-limit view and
            // value, and the rank flag.
            questionListAdapterForTaker = new QuestionListAdapterForTaker(questionListPayloadArrayList, context, quizIDFinal, quizDetails, left, right, questionListRecycler, afterQuizCompletion, swipViewCompleteLayout, swipViewCompleteLikeLayout, bottomLayout, submitAnswer, priviledge, like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout, not_now_layout, progressBar, transparentLayout, questionLayout, imageViewLayout, photoView,setUpPosition ,setUpText,time_limit,timeLimit_val,showRank);
            questionListRecycler.setAdapter(questionListAdapterForTaker);
        }
    }


    public void setAnswersForTrueFalse(){
        if (questionListPayloadArrayList.size()>0){
            layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            questionListRecycler.setLayoutManager(layout);
            // Takes the same argument list as the MCQ adapter, so both adapter types are built
            // from identical activity state.
            trueFalseTakerAdapter = new TrueFalseTakerAdapter(questionListPayloadArrayList, context, quizIDFinal, quizDetails, left, right, questionListRecycler, afterQuizCompletion, swipViewCompleteLayout, swipViewCompleteLikeLayout, bottomLayout, submitAnswer, priviledge, like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout, not_now_layout, progressBar, transparentLayout, questionLayout, imageViewLayout, photoView,setUpPosition ,setUpText,time_limit,timeLimit_val,showRank);
            questionListRecycler.setAdapter(trueFalseTakerAdapter);
        }

    }


    /**
     * Creates a new RestApi implementation on every call, from the RetrofitClient configured with
     * the fixed base address.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }

}
