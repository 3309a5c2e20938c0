/*
 * Runs a paged quiz of two-choice questions: True/False, Yes/No or Agree/Disagree. Each question
 * is bound to a card in a RecyclerViewPager, each tap is recorded in a JSON answer sheet keyed by
 * question id, and the pager moves to the next page. Reaching the last page, or an optional
 * countdown running out, replaces the pager with a completion panel. Submitting posts the sheet
 * with a freshly refreshed Firebase ID token, then sends a not-favourite update whose reply clears
 * the local temp answer table and flips the panel to a like/dislike face. Voting, or choosing not
 * now, opens ScorePage and finishes the hosting Activity, so the context passed in must be an
 * Activity.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Activity.ScorePage;
import com.pelsavia.quizmo.Database.QuestionAnswerTempDatabase;
import com.pelsavia.quizmo.Gson.Datum;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizSubmitRequest;
import com.pelsavia.quizmo.Request.QuizTakerVoteRequest;
import com.pelsavia.quizmo.Request.SetFavourite;
import com.pelsavia.quizmo.Response.ErrorHandleMessage;
import com.pelsavia.quizmo.Response.QuizTakerAnswerSubmitResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.FlipAnimation;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over the taker's question list that also owns the screen's shared controls: the arrows,
 * the submit button, the completion panel, the vote buttons, the progress overlay and the
 * full-screen image viewer. Their listeners are installed from onCreateViewHolder, and all answer
 * state lives in answer_sheet rather than in the views.
 */
public class TrueFalseTakerAdapter extends RecyclerView.Adapter<TrueFalseTakerAdapter.MyViewHolder> {
    List<QuizTakerQuestionListPayload> questionList;
    Context context;
    Long quizID;
    QuizDetailsForTaker quizDetails;
    int count = 0;
    RelativeLayout left;
    RelativeLayout right;
    RecyclerViewPager questionListRecycler;
    RelativeLayout afterQuizCompletion;
    RelativeLayout swipViewCompleteLayout;
    RelativeLayout swipViewCompleteLikeLayout;
    HashMap<Integer, String> rightAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOptionForSave = new HashMap<>();
    HashMap<Integer, Integer> tempHash = new HashMap<>();
    HashMap<String, String> answersList = new HashMap<>();
    HashMap<String, String> answersListAll = new HashMap<>();
    ArrayList<Datum> backupList = new ArrayList<>();
    /**
     * Sent to ScorePage as the right_count and wrong_count extras; nothing shown in this adapter
     * changes them from 0.
     */
    Integer rigtCount = 0, wrongCount = 0;
    /**
     * Kept up to date by the scroll listener so the left and right arrows can step one page from
     * the page currently shown.
     */
    int scrollPosition;
    int loop, p, num, answerSet;
    RelativeLayout bottomLayout;
    /**
     * Holds the position of the most recently bound card, which onBindViewHolder reads back
     * through this field.
     */
    public int positionNew = -1;
    Button submitAnswer;
    int priviledge;
    int timeLimit_val;
    RelativeLayout like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout, not_now_layout;
    ProgressBar progressBar;
    RelativeLayout transparentLayout;
    PhotoView photoView;
    RelativeLayout imageViewLayout;
    LinearLayout questionLayout;

    ArrayList<Integer> setUpPosition = new ArrayList<Integer>();
    ArrayList<Integer> setUpText = new ArrayList<Integer>();


    TextView time_limit;
    /**
     * Set only when a positive time limit is given; it is cancelled once the server accepts the
     * submitted answers.
     */
    CountDownTimer cTimer;
    /**
     * Points at the last holder passed to onBindViewHolder, not necessarily the card on screen,
     * because binding can run ahead for neighbouring pages.
     */
    MyViewHolder parentholderNew;
    List<String> answerkey;
    /**
     * Stores the host screen's views and settings, then starts the countdown straight away, so the
     * time limit runs from the moment the adapter is built, not from the first bind.
     */
    public TrueFalseTakerAdapter(List<QuizTakerQuestionListPayload> questionList, Context context, Long quizID, QuizDetailsForTaker quizDetails, RelativeLayout left, RelativeLayout right, RecyclerViewPager questionListRecycler, RelativeLayout afterQuizCompletion, RelativeLayout swipViewCompleteLayout, RelativeLayout swipViewCompleteLikeLayout, RelativeLayout bottomLayout, Button submitAnswer, int priviledge, RelativeLayout like_button_after_quiz_complete_layout, RelativeLayout dislike_button_after_quiz_complete_layout, RelativeLayout not_now_layout, ProgressBar progressBar, RelativeLayout transparentLayout, LinearLayout questionLayout, RelativeLayout imageViewLayout, PhotoView photoView, ArrayList<Integer> setUpPosition, ArrayList<Integer> setUpText, TextView time_limit, int timeLimit_val, boolean showRank) {
        this.questionList = questionList;
        this.context = context;
        this.quizID = quizID;
        this.quizDetails = quizDetails;
        this.left = left;
        this.right = right;
        this.questionListRecycler = questionListRecycler;
        this.afterQuizCompletion = afterQuizCompletion;
        this.swipViewCompleteLayout = swipViewCompleteLayout;
        this.swipViewCompleteLikeLayout = swipViewCompleteLikeLayout;
        this.bottomLayout = bottomLayout;
        this.submitAnswer = submitAnswer;
        this.priviledge = priviledge;
        this.like_button_after_quiz_complete_layout = like_button_after_quiz_complete_layout;
        this.dislike_button_after_quiz_complete_layout = dislike_button_after_quiz_complete_layout;
        this.not_now_layout = not_now_layout;
        this.progressBar = progressBar;
        this.transparentLayout = transparentLayout;
        this.photoView = photoView;
        this.imageViewLayout = imageViewLayout;
        this.questionLayout = questionLayout;
        this.setUpPosition = setUpPosition;
        this.setUpText = setUpText;
        this.time_limit = time_limit;
        this.timeLimit_val = timeLimit_val;
        this.showRank = showRank;
        if (timeLimit_val > 0){
            // When the time runs out the answers given so far are submitted
            cTimer = new CountDownTimer(timeLimit_val*1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remainder, so 59500 ms left shows as 59 Secs.
                    time_limit.setText("Time Remaining "+millisUntilFinished / 1000+" Secs");
                }
                public void onFinish() {
                    time_limit.setText("Times Up!");
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    // The pager is hidden before the answers are posted, so no further taps can
                    // change answer_sheet while the request is in flight; flipCard is also called
                    // again by updateFavourite once the submission succeeds.
                    submitAnswerFunc();
                    flipCard();
                    YoYo.with(Techniques.SlideInUp).duration(500).playOn(afterQuizCompletion);
                }
            };
            cTimer.start();
        }
        else{
            // With no positive limit the countdown label is hidden and cTimer stays null.
            time_limit.setVisibility(View.GONE);
        }
    }
    /**
     * Answer sheet sent to the server: each key is a question id as a string and each value is
     * true for option A or false for option B. Tapping again replaces the earlier value, so for
     * question 42 a tap on A then on B leaves {"42": false}.
     */
    JsonObject answer_sheet = new JsonObject();
    /**
     * Passed to ScorePage as show_rank_list; the field initialiser runs before the constructor
     * body, so the constructor argument replaces this default.
     */
    boolean showRank = true;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every page is inflated from the same question card layout, which has four option slots,
        // of which only A and B are used here.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_taker_question_card, parent, false);
        final TrueFalseTakerAdapter.MyViewHolder recyclerViewHolder = new TrueFalseTakerAdapter.MyViewHolder(listItem);
        // The shared buttons get their listeners again on each new view holder; every assignment
        // installs the same behaviour, so the last one simply replaces the earlier ones.
        like_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 20 ms vibration is the tap feedback used by every control in this adapter.
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                FirebaseAuth auth;
                auth = FirebaseAuth.getInstance();
                // A signed-in user is required here. The token is force-refreshed, and the vote is
                // sent only when that succeeds; otherwise the connection message is shown.
                auth.getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            // Vote value 1 is sent for the like button; the dislike button below
                            // sends 2.
                            voteApi(userToken, 1);
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        dislike_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                FirebaseAuth auth;
                auth = FirebaseAuth.getInstance();
                auth.getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            voteApi(userToken, 2);
                        } else {
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        // Skips voting and goes straight to the score screen with the same extras voteApi sends,
        // except expired_date.
        not_now_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                Intent intent = new Intent(context, ScorePage.class);
                intent.putExtra("quiz_id", quizID);
                intent.putExtra("right_count", rigtCount);
                intent.putExtra("wrong_count", wrongCount);
                intent.putExtra("QUIZ_DETAIL", quizDetails);
                intent.putExtra("shared_check", priviledge);
                intent.putExtra("shared_check", priviledge);
                // The quiz type comes from the quiz details, so ScorePage receives it even though
                // this adapter only shows two-choice questions.
                intent.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                try{
                    intent.putExtra("show_rank_list", showRank);
                } catch (Exception e){
                }
                // The Activity cast below fails with ClassCastException if the context is not an
                // Activity, because it is needed to close the quiz screen after starting
                // ScorePage.
                context.startActivity(intent);


                ((Activity) context).finish();

            }
        });

        // Manual submission shows the progress overlay first; submitAnswerFunc hides it again on
        // every reply, failure and token error path.
        submitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                progressBar.setVisibility(View.VISIBLE);
                transparentLayout.setVisibility(View.VISIBLE);
                submitAnswerFunc();
            }
        });

        // Steps back one page from the position last recorded by the scroll listener.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                // On the first page this requests position -1, and what that does is left to
                // RecyclerViewPager.
                questionListRecycler.smoothScrollToPosition(scrollPosition - 1);
            }
        });

        // Steps forward one page, and when the pager is already on the last question it hides the
        // pager and slides in the completion panel instead.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                questionListRecycler.smoothScrollToPosition(scrollPosition + 1);

                // For a list of 5 questions the last position is 4, so the panel appears when the
                // current position reads 4.
                int lastPosition = questionList.size() - 1;

                if (questionListRecycler.getCurrentPosition() == lastPosition) {
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp).duration(500).playOn(afterQuizCompletion);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        // Keeps scrollPosition in step with the pager, so the arrows work from the page the user
        // actually swiped to.
        questionListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = questionListRecycler.getCurrentPosition();
            }
        });


        // Choosing option A records true for this card's question, moves the tick to slot A and
        // advances one page.
        recyclerViewHolder.optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                // The question is looked up from the holder's adapter position at tap time, so the
                // answer goes to the question this card currently shows.
                answer_sheet.addProperty(String.valueOf(questionList.get(recyclerViewHolder.getAdapterPosition()).getId()), true);
                recyclerViewHolder.rightA.setVisibility(View.VISIBLE);
                recyclerViewHolder.rightB.setVisibility(View.GONE);
                recyclerViewHolder.rightC.setVisibility(View.GONE);
                recyclerViewHolder.rightD.setVisibility(View.GONE);
                // The step is measured from the pager's current position, not from scrollPosition,
                // so it works even before any scroll event has fired.
                questionListRecycler.smoothScrollToPosition(questionListRecycler.getCurrentPosition() + 1);

                // Same end-of-quiz check as the right arrow: an answer on the last question opens
                // the completion panel.
                int lastPosition = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastPosition) {
                        questionListRecycler.setVisibility(View.GONE);
                        afterQuizCompletion.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp).duration(500).playOn(afterQuizCompletion);
                        bottomLayout.setVisibility(View.GONE);
                }
            }
        });


        // Option B mirrors option A but stores false, and that value is later restored as the B
        // tick.
        recyclerViewHolder.optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibes = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibes.vibrate(20);
                answer_sheet.addProperty(String.valueOf(questionList.get(recyclerViewHolder.getAdapterPosition()).getId()), false);
                recyclerViewHolder.rightA.setVisibility(View.GONE);
                recyclerViewHolder.rightB.setVisibility(View.VISIBLE);
                recyclerViewHolder.rightC.setVisibility(View.GONE);
                recyclerViewHolder.rightD.setVisibility(View.GONE);
                questionListRecycler.smoothScrollToPosition(questionListRecycler.getCurrentPosition() + 1);

                int lastPosition = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastPosition) {
                        questionListRecycler.setVisibility(View.GONE);
                        afterQuizCompletion.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp).duration(500).playOn(afterQuizCompletion);
                        bottomLayout.setVisibility(View.GONE);
                }


            }
        });

        // Opens the question image full screen. The viewer is shown at once, and the image appears
        // when the Firebase Storage URL lookup and the Glide load finish.
        recyclerViewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String image = questionList.get(recyclerViewHolder.getAdapterPosition()).getImage();
                StorageReference storageRef = FirebaseStorage.getInstance().getReference();
                // The stored image value is a path relative to the Storage root; only success is
                // handled, so a failed lookup leaves the viewer empty.
                storageRef.child(image).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Glide.with((Activity) context)
                                .load(uri.toString())
                                .listener(new RequestListener<Drawable>() {
                                    // Returning false from both callbacks lets Glide do its normal
                                    // handling, placing the image on success and its default
                                    // failure behaviour otherwise.
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(photoView);
                    }
                });
                photoView.setVisibility(View.VISIBLE);
                imageViewLayout.setVisibility(View.VISIBLE);
                // The question card area is hidden while the viewer is up; this adapter shows no
                // code that restores it.
                questionLayout.setVisibility(View.GONE);
            }
        });

        return recyclerViewHolder;
    }

    /**
     * Posts the answer sheet. A refreshed ID token is fetched first and, only on a SUCCESS reply,
     * the timer is stopped and the favourite update starts, which leads on to the card flip.
     */
    private void submitAnswerFunc() {
        // The request is built before the token is fetched and holds the answer_sheet object as it
        // stands at that point.
        QuizSubmitRequest quizSubmitRequest = new QuizSubmitRequest(quizID,answer_sheet);

        FirebaseAuth auth;
        auth = FirebaseAuth.getInstance();
        // The true argument forces a token refresh, so the request never carries an expired cached
        // token; a missing signed-in user makes getCurrentUser() return null here.
        auth.getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();

                    RestApi apiService = getAPIService();
                    apiService.updateQuizAnsewr(userToken, quizSubmitRequest).enqueue(new Callback<ErrorHandleMessage>() {
                        @Override
                        public void onResponse(Call<ErrorHandleMessage> call, Response<ErrorHandleMessage> response) {
                            progressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            // Every path below hides the overlay first, so the screen becomes
                            // usable again whatever the outcome.
                            if (response.code() == Constants.SUCCESS) {
                                // The answers are in, so the time limit has nothing left to
                                // submit.
                                if (cTimer != null) {
                                    cTimer.cancel();
                                }

                                // false is passed as isFavourite, so the quiz is sent as not
                                // favourite.
                                updateFavourite(userToken, quizID, false);

                            } else {
                                // HTTP 403 is reported as the attempt limit being exceeded; any
                                // other non-success code gets the generic connection message.
                                if (response.code() == 403) {
                                    Toast.makeText(context, "Attempt limit exceeded", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        // A transport or parsing failure is reported with the profile message, not
                        // the connection message used elsewhere.
                        @Override
                        public void onFailure(Call<ErrorHandleMessage> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            Toast.makeText(context, "Please update your profile before you attend any quiz", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // Token failure: nothing is posted, and the overlay is cleared so the user can
                    // press submit again.
                    progressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills one card: question text, option labels chosen by the question's Type entry, the page
     * counter, the optional image and the tick for any answer already recorded.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder parentholderNew, int positionNew) {
        // Holders are kept out of the recycle pool, so each card keeps its own views and image
        // load instead of receiving another question's leftovers.
        parentholderNew.setIsRecyclable(false);
        this.parentholderNew = parentholderNew;
        this.positionNew = positionNew;
        // Writes the question, its id, the position and the quiz id to standard output on every
        // bind.
        System.out.println(questionList.get(this.positionNew).getQuestion());
        System.out.println(questionList.get(this.positionNew).getId());
        System.out.println(this.positionNew);
        System.out.println(quizDetails.getId());

        this.parentholderNew.questionTextView.setText(questionList.get(this.positionNew).getQuestion());
        // The answers map carries the question style under the key Type, as a numeric string.
        String type = questionList.get(this.positionNew).getAnswers().get("Type");
        // Type 1 gives True/False, 2 gives Yes/No and 3 gives Agree/Disagree; any other number
        // keeps the layout's own labels, and a missing or non-numeric value makes parseInt throw
        // NumberFormatException.
        if(Integer.parseInt(type) == 1){
            this.parentholderNew.optionAText.setText("True");
            this.parentholderNew.optionBText.setText("False");
        }else if(Integer.parseInt(type) == 2){
            this.parentholderNew.optionAText.setText("Yes");
            this.parentholderNew.optionBText.setText("No");
        }else if(Integer.parseInt(type) == 3){
            this.parentholderNew.optionAText.setText("Agree");
            this.parentholderNew.optionBText.setText("Disagree");
        }
        // Options C and D and the flag and favourite controls belong to the shared card layout and
        // play no part in two-choice questions.
        this.parentholderNew.optionC.setVisibility(View.GONE);
        this.parentholderNew.optionD.setVisibility(View.GONE);
        this.parentholderNew.questionFlag.setVisibility(View.GONE);
        this.parentholderNew.questionFav.setVisibility(View.GONE);
        this.parentholderNew.noAnswerSelected.setVisibility(View.GONE);

        // Positions are zero-based, so the first card shows 1 of the list size, for example 1 of
        // 10.
        this.parentholderNew.current_question_number.setText(String.valueOf(this.positionNew + 1));
        this.parentholderNew.number_of_questions.setText(String.valueOf(questionList.size()));

        // A null or empty image path hides the card's image area and also the shared full-screen
        // viewer.
        if (questionList.get(this.positionNew).getImage() == null || questionList.get(this.positionNew).getImage().length() == 0) {
            this.parentholderNew.questionImageCard.setVisibility(View.GONE);
            imageViewLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
        } else {
            String image = questionList.get(this.positionNew).getImage();
            // LoadImage starts the Storage lookup in its constructor; execute only runs the empty
            // background step.
            new LoadImage(this.parentholderNew.questionImage, image, this.parentholderNew.questionImageCard).execute();
        }

        // true marks option A as chosen, false option B
        if (answer_sheet.get(String.valueOf(questionList.get(this.positionNew).getId())) != null) {
            // Restores the earlier choice from answer_sheet when the card is bound again, so a
            // revisited page shows the tick the user picked.
            if (answer_sheet.get(String.valueOf(questionList.get(this.positionNew).getId())).getAsBoolean()){
                this.parentholderNew.rightA.setVisibility(View.VISIBLE);
                this.parentholderNew.rightB.setVisibility(View.GONE);
                this.parentholderNew.rightC.setVisibility(View.GONE);
                this.parentholderNew.rightD.setVisibility(View.GONE);
            }else{
                this.parentholderNew.rightA.setVisibility(View.GONE);
                this.parentholderNew.rightB.setVisibility(View.VISIBLE);
                this.parentholderNew.rightC.setVisibility(View.GONE);
                this.parentholderNew.rightD.setVisibility(View.GONE);
            }
        }else {
            // No recorded answer means no tick in any slot.
            this.parentholderNew.rightA.setVisibility(View.GONE);
            this.parentholderNew.rightB.setVisibility(View.GONE);
            this.parentholderNew.rightC.setVisibility(View.GONE);
            this.parentholderNew.rightD.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    /**
     * Item ids are simply the positions, so an item's id changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return position;
    }
    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Looks up every view of the shared question card once per holder. The wrong markers,
     * explanation texts and progress bar are looked up here, but no code shown in this adapter
     * uses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout questionFav, questionFlag;
        private ImageView flagFalse, flagTrue, questionFaveTrue, questionFaveFalse;
        private TextView noAnswerSelected;
        private TextView explanationTextView;
        private TextView explanation_text;
        private RelativeLayout rightA, rightB, rightC, rightD;
        private RelativeLayout wrongA, wrongB, wrongC, wrongD;
        private TextView questionTextView;
        private CardView optionA, optionB, optionC, optionD;
        private TextView optionAText, optionBText, optionCText, optionDText;
        private TextView current_question_number, number_of_questions;
        private ImageView questionImage;
        private CardView questionImageCard;
        public ProgressBar questionImageProgressbar;

        public MyViewHolder(View itemView) {
            super(itemView);
            noAnswerSelected = itemView.findViewById(R.id.no_answer_selected);
            questionFav = itemView.findViewById(R.id.question_fav);
            questionFlag = itemView.findViewById(R.id.question_flag);
            flagFalse = itemView.findViewById(R.id.flag_false);
            flagTrue = itemView.findViewById(R.id.flag_true);
            questionFaveTrue = itemView.findViewById(R.id.question_fav_true);
            questionFaveFalse = itemView.findViewById(R.id.question_fav_false);
            explanationTextView = itemView.findViewById(R.id.explanation);
            explanation_text = itemView.findViewById(R.id.explanation_text);
            rightA = itemView.findViewById(R.id.right_a);
            rightB = itemView.findViewById(R.id.right_b);
            rightC = itemView.findViewById(R.id.right_c);
            rightD = itemView.findViewById(R.id.right_d);
            wrongA = itemView.findViewById(R.id.wrong_a);
            wrongB = itemView.findViewById(R.id.wrong_b);
            wrongC = itemView.findViewById(R.id.wrong_c);
            wrongD = itemView.findViewById(R.id.wrong_d);
            questionTextView = itemView.findViewById(R.id.card_question);
            current_question_number = itemView.findViewById(R.id.current_question_number);
            number_of_questions = itemView.findViewById(R.id.number_of_questions);
            optionA = itemView.findViewById(R.id.option_a);
            optionB = itemView.findViewById(R.id.option_b);
            optionC = itemView.findViewById(R.id.option_c);
            optionD = itemView.findViewById(R.id.option_d);
            optionAText = itemView.findViewById(R.id.option_a_text);
            optionBText = itemView.findViewById(R.id.option_b_text);
            optionCText = itemView.findViewById(R.id.option_c_text);
            optionDText = itemView.findViewById(R.id.option_d_text);
            questionImage = itemView.findViewById(R.id.question_image);
            questionImageCard = itemView.findViewById(R.id.question_image_card);
            questionImageProgressbar = itemView.findViewById(R.id.question_image_progress_bar);
        }
    }

    /**
     * Holds the latest ID token; each token callback overwrites it before it is passed to the API
     * call.
     */
    String userToken;
    /**
     * Builds a Retrofit RestApi service from RetrofitClient for the quiz server on each call.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }

    /**
     * Plays FlipAnimation from the score face to the like/dislike face of the completion panel.
     */
    private void flipCard() {
        FlipAnimation flipAnimation = new FlipAnimation(swipViewCompleteLayout, swipViewCompleteLikeLayout);
        afterQuizCompletion.startAnimation(flipAnimation);

    }

    /**
     * Sends a like (1) or dislike (2) vote for this quiz behind the progress overlay and, only on
     * a SUCCESS reply, moves on to ScorePage.
     */
    private void voteApi(String userToken, int i) {
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RestApi apiService = getAPIService();
        QuizTakerVoteRequest vote = new QuizTakerVoteRequest();
        vote.setQuiz_id(quizID);
        vote.setVote(i);
        apiService.vote(userToken, vote).enqueue(new Callback<QuizTakerVoteRequest>() {
            @Override
            public void onResponse(Call<QuizTakerVoteRequest> call, Response<QuizTakerVoteRequest> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // A reply other than SUCCESS just clears the overlay and leaves the user on the
                // completion panel to try again.
                if (response.code() == Constants.SUCCESS) {
                    Intent intent = new Intent(context, ScorePage.class);
                    intent.putExtra("quiz_id", quizID);
                    intent.putExtra("right_count", rigtCount);
                    intent.putExtra("wrong_count", wrongCount);
                    intent.putExtra("QUIZ_DETAIL", quizDetails);
                    intent.putExtra("shared_check", priviledge);
                    intent.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                    try{
                        intent.putExtra("show_rank_list", showRank);
                    } catch (Exception e){

                    }
                    // The expiry date is added only when the quiz has one, so ScorePage must cope
                    // with the extra being absent.
                    if (quizDetails.getExpire_date() != null) {
                        intent.putExtra("expired_date", quizDetails.getExpire_date());

                    }
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }

            }

            @Override
            public void onFailure(Call<QuizTakerVoteRequest> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Sends the quiz's favourite flag. Any HTTP reply, whatever its status, clears the local temp
     * answer table and flips the completion card; only a transport failure shows a message.
     */
    public void updateFavourite(String userToken, Long quizID, boolean isFavourite) {
        transparentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RestApi apiService = getAPIService();
        SetFavourite setFavourite = new SetFavourite();
        // submitAnswerFunc always passes false, so after submission the quiz is stored as not
        // favourite.
        setFavourite.setFavourite(isFavourite);
        setFavourite.setQuiz_id(quizID);
        apiService.updateFavourite(userToken,setFavourite ).enqueue(new Callback<QuizTakerAnswerSubmitResponse>() {
            @Override
            public void onResponse(Call<QuizTakerAnswerSubmitResponse> call, Response<QuizTakerAnswerSubmitResponse> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Removes every stored row of QuestionAnswerTempDatabase, not only the rows of
                // this quiz.
                QuestionAnswerTempDatabase.deleteAll(QuestionAnswerTempDatabase.class);
                flipCard();
            }

            // On failure the temp table is kept and the card does not flip, so the panel stays on
            // its first face.
            @Override
            public void onFailure(Call<QuizTakerAnswerSubmitResponse> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Starts loading the image as soon as it is constructed; the background task itself does nothing
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        /**
         * Resolves the Storage path to a download URL and loads it into the card image. The card
         * is shown only after the URL arrives, and it is hidden again if starting the Glide load
         * throws.
         */
        public LoadImage(ImageView imageView, String imagePath, CardView questionImageCard) {
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();
            storageRef.child(imagePath).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    try {
                        questionImageCard.setVisibility(View.VISIBLE);
                        // A tenth-size thumbnail is shown first, with the unknown drawable as the
                        // placeholder, and dontTransform keeps the image free of scaling
                        // transformations.
                        Glide.with(context)
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                .into(imageView);

                    } catch (Exception e) {
                        questionImageCard.setVisibility(View.GONE);
                        System.out.println(e);
                    }
                }
            });
        }

        /**
         * No background work is done; the AsyncTask exists only so callers can construct it and
         * call execute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

}
