/*
 * Shows a quiz taker's submitted answers beside the quiz questions, one question per horizontally
 * scrolling page. onCreate reads the quiz id, quiz details, shared flag and quiz type from the
 * launching intent, then gets a Firebase ID token. callAnsSheet uses that token to fetch the
 * answer sheet, and getQestionDetails then fetches the question list. Both results, with most of
 * the screen's views, go to one of two review adapters chosen by quiz type. The activity itself
 * handles the back button and the cancel and review buttons, which move between the image viewer,
 * the completion panel and the question pager.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Adapter.ReviewAnswersAdapter;
import com.pelsavia.quizmo.Adapter.TrueFalseReviewAnswerAdapter;
import com.pelsavia.quizmo.Gson.AnswerSheetResponse;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewAnswerActivity extends AppCompatActivity {

    /**
     * Horizontal question pager; it gets its layout manager and adapter only after the question
     * list has loaded.
     */
    RecyclerViewPager questionListRecycler;
    LinearLayoutManager layout;
    List<String> answerkey;

    SpinKitView progressBar;
    RelativeLayout left, right;

    RelativeLayout swipViewCompleteLayout;
    RelativeLayout swipViewCompleteLikeLayout;

    RelativeLayout afterQuizCompletion;
    Button review;

    ImageView cancel_button;

    RelativeLayout bottomLayout;
    Button submitAnswer;

    RelativeLayout like_button_after_quiz_complete_layout;
    RelativeLayout dislike_button_after_quiz_complete_layout;
    RelativeLayout not_now_layout;

    RelativeLayout transparentLayout;
    LinearLayout questionLayout;
    RelativeLayout imageViewLayout;
    PhotoView photoView;
    int answerSet,num;
    HorizontalInfiniteCycleViewPager pager;

    AnswerSheetResponse answerSheetResponse;

    /**
     * Replaced in onCreate by the "QUIZ_DETAIL" parcelable extra, which is null if the intent
     * lacks it.
     */
    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    ReviewAnswersAdapter reviewAnswersAdapter;
    TrueFalseReviewAnswerAdapter trueFalseReviewAnswerAdapter;
    /**
     * Filled in getQestionDetails by appending one entry per question, in the order the server
     * returns them.
     */
    ArrayList<QuizTakerQuestionListPayload> questionListPayloadArrayList = new ArrayList<>();
    Long quizIDFinal;
    /**
     * Read from the "shared_check" extra (default 0) and passed unchanged to the chosen adapter.
     */
    int priviledge = 0;
    Context context = this;

    HashMap<Integer,String> rightAnswerOption=new HashMap<>();
    HashMap<Integer,String> finalAnswerOption = new HashMap<>();
    HashMap<Integer,String> finalAnswerOptionForSave = new HashMap<>();
    HashMap<Integer,Integer> tempHash = new HashMap<>();

    HashMap<String, String> answersList = new HashMap<String, String>();
    HashMap<String, String> answersListAll = new HashMap<String, String>();
    /**
     * Value 0 or 1 selects ReviewAnswersAdapter; any other value selects
     * TrueFalseReviewAnswerAdapter.
     */
    int quizType;

    /**
     * Both lists start empty here, and the same list objects are handed to the adapter, so
     * anything the adapter adds is visible through these fields.
     */
    ArrayList<Integer> setUpPosition = new ArrayList<>();
    ArrayList<Integer> setUpText = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: the full-screen image returns to the question,
        // the completion panel slides away to the pager, and only otherwise does the screen return
        // to the dashboard.
        if (imageViewLayout.getVisibility() == View.VISIBLE) {
            imageViewLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.VISIBLE);
        } else if (afterQuizCompletion.getVisibility() == View.VISIBLE) {
            // The slide lasts 190 ms, and the panel is hidden 200 ms later so the animation can
            // finish; hiding it at once would cut the slide off.
            YoYo.with(Techniques.SlideOutDown)
                    .duration(190)
                    .playOn(afterQuizCompletion);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    afterQuizCompletion.setVisibility(View.GONE);
                    questionListRecycler.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            // The dashboard opens without a transition, and finish() removes this review from the
            // back stack.
            Intent intent = new Intent(ReviewAnswerActivity.this, DashBoardForQuizTaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            ReviewAnswerActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the quiz-taking layout; findViewById below rearranges its Submit button for
        // review.
        setContentView(R.layout.activity_question_attend_taker);
        context = ReviewAnswerActivity.this;
        // Must run before onClick(), because the listeners are attached to fields assigned here.
        findViewById();
        // A missing "quiz_id" defaults to 0, which skips all loading; the screen then keeps only
        // its button listeners.
        quizIDFinal = getIntent().getLongExtra("quiz_id", 0);
        quizDetails = getIntent().getParcelableExtra("QUIZ_DETAIL");
        priviledge = getIntent().getIntExtra("shared_check", 0);
        quizType = getIntent().getIntExtra("QUIZTYPE", 0);

        if (quizIDFinal > 0) {
            // getIdToken(true) forces a token refresh; if the task fails, nothing is loaded and no
            // message is shown.
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();

                                callAnsSheet(idToken);
                            }
                        }
                    });
        }
        onClick();
    }

    /**
     * Requests another forced token refresh and, when it succeeds, calls the answer-sheet endpoint
     * with the idToken argument.
     */
    private void callAnsSheet(final String idToken) {
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            getAPIService().quizTakerAnswerSheetResponse(idToken, quizIDFinal).enqueue(new Callback<JsonElement>() {
                                @Override
                                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                    // Only the status equal to Constants.SUCCESS continues to the
                                    // question list; any other status leaves the screen as it is.
                                    if (response.code() == Constants.SUCCESS) {
                                        JsonObject object = response.body().getAsJsonObject();
                                        JSONObject jsonObject = null;

                                        try {
                                            // The Gson object is turned into an org.json
                                            // JSONObject through its string form, because
                                            // getQestionDetails takes an org.json object.
                                            jsonObject = new JSONObject(object.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // A missing "answer_sheet" key throws JSONException,
                                            // which is printed, and the question list is then not
                                            // fetched.
                                            getQestionDetails(idToken, quizIDFinal, jsonObject.getJSONObject("answer_sheet"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        response.code();
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonElement> call, Throwable t) {
                                    // Network or parsing failures of the answer-sheet call only
                                    // show this toast.
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    private void onClick() {
        // Returns to the dashboard; unlike back, this adds no no-animation flag.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReviewAnswerActivity.this, DashBoardForQuizTaker.class);
                startActivity(intent);
                finish();
            }
        });

        // Uses the same slide-and-delay as back, but also scrolls the pager to the first question
        // so the review starts at question one.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(190)
                        .playOn(afterQuizCompletion);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        afterQuizCompletion.setVisibility(View.GONE);
                        questionListRecycler.setVisibility(View.VISIBLE);
                        questionListRecycler.smoothScrollToPosition(0);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });

        // The overlay is shown while loading; giving it a click listener makes it consume taps, so
        // views beneath it can't be pressed.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });
    }

    private void findViewById() {
        questionListRecycler = findViewById(R.id.question_list_recycler_view);

        progressBar = findViewById(R.id.progress_bar);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        swipViewCompleteLayout = findViewById(R.id.swipe_view_complete_layout);
        swipViewCompleteLikeLayout = findViewById(R.id.swipe_view_complete_like_layout);
        afterQuizCompletion = findViewById(R.id.after_quiz_complete_layout);

        review = findViewById(R.id.review);

        bottomLayout = findViewById(R.id.bottom_layout);
        // Android throws if a view that already has a parent is added again, so the button is
        // detached before it is inserted at index 2 of bottomLayout's first child; that child must
        // be a ViewGroup with at least two children.
        submitAnswer = findViewById(R.id.submit_answer);
        // A review's Submit shows in the bottom bar beside Next, with the pager; taking a quiz keeps
        // it in the completion panel.
        ((ViewGroup) submitAnswer.getParent()).removeView(submitAnswer);
        ((ViewGroup) bottomLayout.getChildAt(0)).addView(submitAnswer, 2);

        like_button_after_quiz_complete_layout = findViewById(R.id.like_button_after_quiz_complete_layout);
        dislike_button_after_quiz_complete_layout = findViewById(R.id.dislike_button_after_quiz_complete_layout);
        not_now_layout = findViewById(R.id.not_now_layout);

        cancel_button = findViewById(R.id.cancel_button);

        transparentLayout = findViewById(R.id.transparent_layout);
        imageViewLayout = findViewById(R.id.image_view_layout);
        questionLayout = findViewById(R.id.question_layout);
        photoView = findViewById(R.id.photo_view);
        pager = findViewById(R.id.pager);
    }

    private void getQestionDetails(final String idToken, Long quizIDFinal, final JSONObject answerSheet) {
        // The spinner and the tap-blocking overlay stay up until the question list call answers or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getAPIService().questionList(idToken, quizIDFinal).enqueue(new Callback<QuizTakerQuestionListResponse>() {
            @Override
            public void onResponse(Call<QuizTakerQuestionListResponse> call, Response<QuizTakerQuestionListResponse> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);

                if (response.code() == Constants.SUCCESS) {
                    // For each question, the keys of its answers map are copied and shuffled, for
                    // example a, b, c, d might become c, a, d, b, and the order changes on every
                    // load.
                    for (int i = 0; i < response.body().getPayload().size(); i++) {

                        ArrayList<String> temp = new ArrayList<>();
                        ArrayList<String> keyTemp = new ArrayList<>(response.body().getPayload().get(i).getAnswers().keySet());

                        temp.addAll(keyTemp);

                        Collections.shuffle(temp);

                        // The shuffled key list is the last constructor argument; the original
                        // answers map is passed as well, so the answer texts are still looked up
                        // by key.
                        questionListPayloadArrayList.add(new QuizTakerQuestionListPayload(response.body().getPayload().get(i).getId(), response.body().getPayload().get(i).getAnswers()
                                , response.body().getPayload().get(i).getQuestion(), response.body().getPayload().get(i).getRight_ans_key(),
                                response.body().getPayload().get(i).getImage(), response.body().getPayload().get(i).getPoint(), response.body().getPayload().get(i).getExplanation(),
                                response.body().getPayload().get(i).getFlag(), response.body().getPayload().get(i).getFavourite(),response.body().getPayload().get(i).getMy_flag(),
                                temp));
                    }
                    // An empty payload leaves the pager without an adapter, so the screen shows no
                    // questions.
                    if (questionListPayloadArrayList.size() > 0) {
                        layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        questionListRecycler.setLayoutManager(layout);

                        System.out.println("Question type" + quizType);

                        // A missing "QUIZTYPE" extra defaults to 0 and so also gets
                        // ReviewAnswersAdapter.
                        if (quizType == 1 || quizType == 0) {
                            reviewAnswersAdapter = new ReviewAnswersAdapter(questionListPayloadArrayList, context, quizIDFinal,
                                    quizDetails, left, right, questionListRecycler, afterQuizCompletion,
                                    swipViewCompleteLayout, swipViewCompleteLikeLayout, bottomLayout,
                                    submitAnswer, priviledge, like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout,
                                    not_now_layout, progressBar, transparentLayout,questionLayout,imageViewLayout,
                                    photoView,setUpPosition,setUpText,answerSheet,idToken);
                            questionListRecycler.setAdapter(reviewAnswersAdapter);
                        } else {
                            // Receives exactly the same arguments as the other adapter; only the
                            // adapter class differs.
                            trueFalseReviewAnswerAdapter = new TrueFalseReviewAnswerAdapter(questionListPayloadArrayList, context, quizIDFinal,
                                    quizDetails, left, right, questionListRecycler, afterQuizCompletion,
                                    swipViewCompleteLayout, swipViewCompleteLikeLayout, bottomLayout,
                                    submitAnswer, priviledge, like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout,
                                    not_now_layout, progressBar, transparentLayout,questionLayout,imageViewLayout,
                                    photoView,setUpPosition,setUpText,answerSheet,idToken);
                            questionListRecycler.setAdapter(trueFalseReviewAnswerAdapter);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuizTakerQuestionListResponse> call, Throwable t) {
                // Hides the loading overlay before the toast, so the screen is usable again after
                // a failure.
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(ReviewAnswerActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each call asks RetrofitClient for a client at the fixed server base address and creates a
     * RestApi service from it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }
}
