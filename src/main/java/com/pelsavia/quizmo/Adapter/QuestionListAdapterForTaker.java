/*
 * Runs the quiz-taking screen. A paged list shows one question card per item, with options placed
 * in the order set by each question's random sort, and tapping an option stores that option's key
 * under the question id in a shared JSON answer sheet, then pages forward. Reaching the last card,
 * or the time limit running out, hides the pager and shows a completion panel. Submitting sends
 * the sheet with a freshly refreshed Firebase ID token; on success the timer is cancelled, a
 * favourite flag of false is posted and the completion card flips. A vote or the not-now button
 * opens the score page and finishes the host, which must be an Activity.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Activity.ScorePage;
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
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most listeners here are attached to views owned by the host screen, not to a card, so every
 * onCreateViewHolder call registers them again on the same shared buttons and pager. Each new
 * registration replaces the previous one, and all of them act on the one set of adapter fields.
 */
public class QuestionListAdapterForTaker extends RecyclerView.Adapter<QuestionListAdapterForTaker.MyViewHolder> {
    List<String> answerkey;
    int loop;
    /**
     * Page index last reported by the scroll listener; the left and right buttons page relative to
     * it.
     */
    int scrollPosition;
    Context context;
    Long quizID;
    /**
     * Holder and position of the most recent onBindViewHolder call; positionNew stays -1 until the
     * first bind.
     */
    MyViewHolder parentholderNew;
    int num, p;
    int count =0;
    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    HashMap<Integer, String> rightAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOptionForSave = new HashMap<>();
    HashMap<Integer, Integer> tempHash = new HashMap<>();
    HashMap<String, String> answersList = new HashMap<>();
    HashMap<String, String> answersListAll = new HashMap<>();
    ArrayList<Datum> backupList = new ArrayList<>();
    List<QuizTakerQuestionListPayload> questionList;
    /**
     * Both start at 0 and are sent as extras to the score page from the vote and not-now paths.
     */
    Integer rigtCount = 0, wrongCount = 0;
    int answerSet;
    RelativeLayout left, right, afterQuizCompletion, swipViewCompleteLayout, swipViewCompleteLikeLayout, bottomLayout,
            like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout, not_now_layout, transparentLayout, imageViewLayout;
    RecyclerViewPager questionListRecycler;
    Button submitAnswer;
    ProgressBar progressBar;
    int priviledge;
    String userToken;
    public int positionNew = -1;
    LinearLayout questionLayout;
    /**
     * Answer sheet keyed by question id as a string, valued by the chosen option key. addProperty
     * replaces an existing key, so changing an answer leaves one entry per question.
     */
    JsonObject answer_sheet = new JsonObject();
    ArrayList<Integer> setUpPosition = new ArrayList<>();
    ArrayList<Integer> setUpText = new ArrayList<>();
    PhotoView photoView;
    TextView time_limit;
    boolean showRank = true;
    /**
     * Limit in seconds; a value of 0 or less means untimed, and then timer stays null.
     */
    int timeLimit_val;
    /**
     * Created only for a timed quiz, and cancelled after a successful submit so it cannot submit a
     * second time.
     */
    CountDownTimer timer;

    public QuestionListAdapterForTaker(List<QuizTakerQuestionListPayload> questionList,
                                       Context context, Long quizID, QuizDetailsForTaker quizDetails,
                                       RelativeLayout left, RelativeLayout right,
                                       RecyclerViewPager questionListRecycler, RelativeLayout afterQuizCompletion,
                                       RelativeLayout swipViewCompleteLayout, RelativeLayout swipViewCompleteLikeLayout,
                                       RelativeLayout bottomLayout, Button submitAnswer, int priviledge, RelativeLayout like_button_after_quiz_complete_layout,
                                       RelativeLayout dislike_button_after_quiz_complete_layout, RelativeLayout not_now_layout,
                                       ProgressBar progressBar, RelativeLayout transparentLayout, LinearLayout questionLayout, RelativeLayout imageViewLayout,
                                       PhotoView photoView, ArrayList<Integer> setUpPosition, ArrayList<Integer> setUpText,
                                       TextView time_limit, int timeLimit_val, boolean showRank) {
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

        // An untimed quiz creates no timer and hides the countdown label.
        if (timeLimit_val > 0) {

            // count down the time limit and submit the answers when it runs out

            timer = new CountDownTimer(timeLimit_val*1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 59,400 ms left reads as 59 seconds.
                    time_limit.setText("Time Remaining " + millisUntilFinished / 1000 + " Secs");
                }

                // Ends the quiz exactly as the last card does, then submits whatever is in the
                // answer sheet. flipCard runs here at once, without waiting for the submit; a
                // successful submit calls it again through updateFavourite.
                public void onFinish() {
                    time_limit.setText("Times Up!");
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    submitAnswerFunc();
                    flipCard();
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(afterQuizCompletion);
                }
            }.start();
        } else {
            time_limit.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_taker_question_card, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);
        // Liking sends vote 1 after a token refresh. getCurrentUser returns null when nobody is
        // signed in, so a signed-in user is required here.
        like_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Passing true forces a token refresh before the vote. If the token task fails, no
                // vote is sent and the connection message is shown.
                user.getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    userToken = task.getResult().getToken();
                                    // The fresh token is also kept in userToken, which the submit
                                    // path overwrites in the same way.
                                    voteApi(userToken, 1);
                                } else {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        // Disliking follows the like path, but sends vote 2.
        dislike_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                user.getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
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

        // Skips voting and opens the score page with the same extras as a successful vote, except
        // the expiry date.
        not_now_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                Intent i = new Intent(context, ScorePage.class);
                i.putExtra("quiz_id", quizID);
                i.putExtra("right_count", rigtCount);
                i.putExtra("wrong_count", wrongCount);
                i.putExtra("QUIZ_DETAIL", quizDetails);
                i.putExtra("shared_check", priviledge);
                i.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                try {
                    i.putExtra("show_rank_list", showRank);
                } catch (Exception e) {
                }

                // The host is finished right after the score page starts, so back does not return
                // to the quiz; this cast fails if the context is not an Activity.
                context.startActivity(i);
                ((Activity) context).finish();

            }
        });

        // Manual submit; the timer's onFinish calls the same method, so an answer sheet can be
        // sent from either place.
        submitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                submitAnswerFunc();
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Pages back one from the position the scroll listener last saw.
                questionListRecycler.smoothScrollToPosition(scrollPosition - 1);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Pages forward, then checks whether the pager is on the last card.
                // smoothScrollToPosition only starts an animated scroll, so the check runs before
                // the new page settles; with 5 questions, lastItem is 4.
                questionListRecycler.smoothScrollToPosition(scrollPosition + 1);
                int lastItem = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastItem) {
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(afterQuizCompletion);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        // Keeps scrollPosition current for the left and right buttons. This call replaces any
        // earlier scroll listener, so it is set once more per created holder.
        questionListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = questionListRecycler.getCurrentPosition();
            }
        });

        recyclerViewHolder.optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // The position is read at tap time, so the answer goes to the question bound to
                // this holder now. Slot A stores the first random-sort key: with id 17 and sort
                // ["3","1","4","2"], the sheet gets "17":"3". The tick moves to A, the pager
                // advances, and the last-card check matches the right button.
                answer_sheet.addProperty(String.valueOf(questionList.get(recyclerViewHolder.getAdapterPosition()).getId()), questionList.get(recyclerViewHolder.getAdapterPosition()).getRandomSort().get(0));
                recyclerViewHolder.rightA.setVisibility(View.VISIBLE);
                recyclerViewHolder.rightB.setVisibility(View.GONE);
                recyclerViewHolder.rightC.setVisibility(View.GONE);
                recyclerViewHolder.rightD.setVisibility(View.GONE);
                questionListRecycler.smoothScrollToPosition(questionListRecycler.getCurrentPosition() + 1);
                int lastItem = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastItem) {
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(afterQuizCompletion);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        recyclerViewHolder.optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Slot B stores the second random-sort key and ticks only B; paging and the
                // last-card check match slot A.
                answer_sheet.addProperty(String.valueOf(questionList.get(recyclerViewHolder.getAdapterPosition()).getId()), questionList.get(recyclerViewHolder.getAdapterPosition()).getRandomSort().get(1));
                recyclerViewHolder.rightA.setVisibility(View.GONE);
                recyclerViewHolder.rightB.setVisibility(View.VISIBLE);
                recyclerViewHolder.rightC.setVisibility(View.GONE);
                recyclerViewHolder.rightD.setVisibility(View.GONE);
                questionListRecycler.smoothScrollToPosition(questionListRecycler.getCurrentPosition() + 1);
                int lastItem = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastItem) {
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(afterQuizCompletion);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        recyclerViewHolder.optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Slot C stores the third key. It is only reachable when the question has more
                // than two answers, because onBindViewHolder hides C otherwise.
                answer_sheet.addProperty(String.valueOf(questionList.get(recyclerViewHolder.getAdapterPosition()).getId()), questionList.get(recyclerViewHolder.getAdapterPosition()).getRandomSort().get(2));
                recyclerViewHolder.rightA.setVisibility(View.GONE);
                recyclerViewHolder.rightB.setVisibility(View.GONE);
                recyclerViewHolder.rightC.setVisibility(View.VISIBLE);
                recyclerViewHolder.rightD.setVisibility(View.GONE);
                questionListRecycler.smoothScrollToPosition(questionListRecycler.getCurrentPosition() + 1);
                int lastItem = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastItem) {
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(afterQuizCompletion);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        recyclerViewHolder.optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Slot D stores the fourth key and is visible only for questions with more than
                // three answers.
                answer_sheet.addProperty(String.valueOf(questionList.get(recyclerViewHolder.getAdapterPosition()).getId()), questionList.get(recyclerViewHolder.getAdapterPosition()).getRandomSort().get(3));
                recyclerViewHolder.rightA.setVisibility(View.GONE);
                recyclerViewHolder.rightB.setVisibility(View.GONE);
                recyclerViewHolder.rightC.setVisibility(View.GONE);
                recyclerViewHolder.rightD.setVisibility(View.VISIBLE);
                questionListRecycler.smoothScrollToPosition(questionListRecycler.getCurrentPosition() + 1);
                int lastItem = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == lastItem) {
                    questionListRecycler.setVisibility(View.GONE);
                    afterQuizCompletion.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(afterQuizCompletion);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });

        // Opens the question image full screen. The Storage path is resolved to a download URL and
        // loaded into the shared PhotoView, while the overlay is shown at once and the question
        // layout is hidden.
        recyclerViewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getImagePath = questionList.get(recyclerViewHolder.getAdapterPosition()).getImage();
                StorageReference storageRef = FirebaseStorage.getInstance().getReference();
                StorageReference filePath = storageRef.child(getImagePath);
                filePath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Glide.with((Activity) context)
                                .load(uri.toString())
                                .listener(new RequestListener<Drawable>() {
                                    // Returning false from both callbacks lets Glide go on and set
                                    // or clear the target as usual.
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(photoView);
                    }
                });
                photoView.setVisibility(View.VISIBLE);
                imageViewLayout.setVisibility(View.VISIBLE);
                questionLayout.setVisibility(View.GONE);
            }
        });

        return recyclerViewHolder;
    }

    /**
     * Shows the progress bar and a blocking overlay, refreshes the token and posts the answer
     * sheet. Every outcome hides the overlay again: success continues to updateFavourite, a 403
     * shows the server's message, other codes show a connection message, and a transport failure
     * shows the profile message.
     */
    private void submitAnswerFunc() {
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        System.out.println("Answersheet " + answer_sheet);
        // The request is built before the token arrives and holds this adapter's answer_sheet
        // object.
        QuizSubmitRequest quizSubmitRequest = new QuizSubmitRequest(quizID, answer_sheet);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        user.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();

                            getAPIService().updateQuizAnsewr(userToken, quizSubmitRequest).enqueue(new Callback<ErrorHandleMessage>() {
                                @Override
                                public void onResponse(Call<ErrorHandleMessage> call, Response<ErrorHandleMessage> response) {
                                    progressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    if (response.code() == Constants.SUCCESS) {
                                        // The answers are in, so the time limit has nothing left
                                        // to submit.
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        // The favourite call is what flips the completion card on
                                        // this path; its callback runs flipCard.
                                        updateFavourite(userToken, quizID, false);
                                    } else if (response.code() == 403) {
                                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "Please check your internet connection ", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ErrorHandleMessage> call, Throwable t) {
                                    progressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    Toast.makeText(context, "Please update your profile before you attend any quiz", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            progressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Converts a JSONObject into a plain Map, recursing through toList and toMap so nested arrays
     * become Lists and nested objects become Maps. Other values, including JSONObject.NULL, are
     * stored as they are. For example, {"a":[1,{"b":2}]} becomes a map of "a" to a list holding 1
     * and a map of "b" to 2. Nesting depth is limited by the call stack.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    @NonNull
    public static List<Object> toList(@NonNull JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Holders are not recycled, so each card keeps the option visibility and ticks set for it
        // instead of passing them on to another question.
        holder.setIsRecyclable(false);
        parentholderNew = holder;
        positionNew = position;
        System.out.println(questionList.get(positionNew).getRandomSort().toString());

        parentholderNew.questionTextView.setText(questionList.get(positionNew).getQuestion());
        // Option text is looked up in the answers under the key at each slot of the random sort,
        // so slot A shows the answer whose key is randomSort[0].
        parentholderNew.optionAText.setText(questionList.get(positionNew).getAnswers().get(questionList.get(positionNew).getRandomSort().get(0)));
        parentholderNew.optionBText.setText(questionList.get(positionNew).getAnswers().get(questionList.get(positionNew).getRandomSort().get(1)));

        // With only two answers, C and D are hidden and slot C is never read. With three, C is
        // filled and D is hidden by the next check.
        if (questionList.get(positionNew).getAnswers().size() > 2) {
            parentholderNew.optionCText.setText(questionList.get(positionNew).getAnswers().get(questionList.get(positionNew).getRandomSort().get(2)));
        } else {
            parentholderNew.optionC.setVisibility(View.GONE);
            parentholderNew.optionD.setVisibility(View.GONE);
        }

        if (questionList.get(positionNew).getAnswers().size() > 3)
            parentholderNew.optionDText.setText(questionList.get(positionNew).getAnswers().get(questionList.get(positionNew).getRandomSort().get(3)));
        else
            parentholderNew.optionD.setVisibility(View.GONE);

        // Flag, favourite and no-answer markers are hidden on every card for the quiz taker.
        parentholderNew.questionFlag.setVisibility(View.GONE);
        parentholderNew.questionFav.setVisibility(View.GONE);
        parentholderNew.noAnswerSelected.setVisibility(View.GONE);
        // Shown as 1-based, so position 0 reads "1 of N".
        parentholderNew.current_question_number.setText(String.valueOf(positionNew + 1));
        parentholderNew.number_of_questions.setText(String.valueOf(questionList.size()));
        // An image path that is neither null nor empty is loaded by LoadImage, whose constructor
        // starts the Storage lookup. Without an image, the card slot is hidden and the full-screen
        // viewer is closed as well.
        if (questionList.get(positionNew).getImage() != null && questionList.get(positionNew).getImage().length() != 0) {
            String image = questionList.get(positionNew).getImage();
            new LoadImage(parentholderNew.questionImage, image, parentholderNew.questionImageCard).execute();
        } else {
            parentholderNew.questionImageCard.setVisibility(View.GONE);
            imageViewLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
        }

        // Puts back the tick for a question that was already answered. The stored key is compared
        // as an int with each slot's key parsed by Integer.parseInt, so keys must be numeric
        // strings. For example, a stored "3" with sort ["2","3"] ticks B. The size checks keep
        // slots C and D from being read when those answers do not exist.
        if (answer_sheet.get(String.valueOf(questionList.get(positionNew).getId())) != null) {
            if (answer_sheet.get(String.valueOf(questionList.get(positionNew).getId())).getAsInt() == Integer.parseInt(questionList.get(positionNew).getRandomSort().get(0))) {
                parentholderNew.rightA.setVisibility(View.VISIBLE);
                parentholderNew.rightB.setVisibility(View.GONE);
                parentholderNew.rightC.setVisibility(View.GONE);
                parentholderNew.rightD.setVisibility(View.GONE);
            } else if (answer_sheet.get(String.valueOf(questionList.get(positionNew).getId())).getAsInt() == Integer.parseInt(questionList.get(positionNew).getRandomSort().get(1))) {
                parentholderNew.rightA.setVisibility(View.GONE);
                parentholderNew.rightB.setVisibility(View.VISIBLE);
                parentholderNew.rightC.setVisibility(View.GONE);
                parentholderNew.rightD.setVisibility(View.GONE);
            } else if (questionList.get(positionNew).getAnswers().size() > 2 && (answer_sheet.get(String.valueOf(questionList.get(positionNew).getId())).getAsInt() == Integer.parseInt(questionList.get(positionNew).getRandomSort().get(2)))) {
                parentholderNew.rightA.setVisibility(View.GONE);
                parentholderNew.rightB.setVisibility(View.GONE);
                parentholderNew.rightC.setVisibility(View.VISIBLE);
                parentholderNew.rightD.setVisibility(View.GONE);
            } else if (questionList.get(positionNew).getAnswers().size() > 3 && (answer_sheet.get(String.valueOf(questionList.get(positionNew).getId())).getAsInt() == Integer.parseInt(questionList.get(positionNew).getRandomSort().get(3)))) {
                parentholderNew.rightA.setVisibility(View.GONE);
                parentholderNew.rightB.setVisibility(View.GONE);
                parentholderNew.rightC.setVisibility(View.GONE);
                parentholderNew.rightD.setVisibility(View.VISIBLE);
            }
        } else {
            // A question with no answer yet shows no tick at all.
            parentholderNew.rightA.setVisibility(View.GONE);
            parentholderNew.rightB.setVisibility(View.GONE);
            parentholderNew.rightC.setVisibility(View.GONE);
            parentholderNew.rightD.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public long getItemId(int position) {
        // Each item id is its position, so a card's id follows its place in the list rather than
        // the question.
        setHasStableIds(true);
        return position;
    }

    @Override
    public int getItemCount() {
        // The page count is the size of the question list, which the constructor expects to be
        // non-null.
        return questionList.size();
    }

    /**
     * Caches the card's subviews once, when the card is created. rightA to rightD are the tick
     * overlays for the four option slots, and the option CardViews are the tap targets.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView questionTextView, optionAText, optionBText, optionCText, optionDText, explanationTextView,
                current_question_number, number_of_questions, noAnswerSelected, explanation_text;
        private CardView optionA, optionB, optionC, optionD, questionImageCard;
        ImageView questionImage;
        public ProgressBar questionImageProgressbar;
        private RelativeLayout rightA, rightB, rightC, rightD, wrongA, wrongB, wrongC, wrongD, questionFlag, questionFav;
        private ImageView flagFalse, flagTrue, questionFaveTrue, questionFaveFalse;

        public MyViewHolder(View view) {
            super(view);
            noAnswerSelected = view.findViewById(R.id.no_answer_selected);
            questionFav = view.findViewById(R.id.question_fav);
            questionFlag = view.findViewById(R.id.question_flag);
            flagFalse = view.findViewById(R.id.flag_false);
            flagTrue = view.findViewById(R.id.flag_true);
            questionFaveTrue = view.findViewById(R.id.question_fav_true);
            questionFaveFalse = view.findViewById(R.id.question_fav_false);
            explanationTextView = view.findViewById(R.id.explanation);
            explanation_text = view.findViewById(R.id.explanation_text);
            rightA = view.findViewById(R.id.right_a);
            rightB = view.findViewById(R.id.right_b);
            rightC = view.findViewById(R.id.right_c);
            rightD = view.findViewById(R.id.right_d);
            wrongA = view.findViewById(R.id.wrong_a);
            wrongB = view.findViewById(R.id.wrong_b);
            wrongC = view.findViewById(R.id.wrong_c);
            wrongD = view.findViewById(R.id.wrong_d);

            questionTextView = view.findViewById(R.id.card_question);
            current_question_number = view.findViewById(R.id.current_question_number);
            number_of_questions = view.findViewById(R.id.number_of_questions);

            optionA = view.findViewById(R.id.option_a);
            optionB = view.findViewById(R.id.option_b);
            optionC = view.findViewById(R.id.option_c);
            optionD = view.findViewById(R.id.option_d);

            optionAText = view.findViewById(R.id.option_a_text);
            optionBText = view.findViewById(R.id.option_b_text);
            optionCText = view.findViewById(R.id.option_c_text);
            optionDText = view.findViewById(R.id.option_d_text);

            questionImage = view.findViewById(R.id.question_image);
            questionImageCard = view.findViewById(R.id.question_image_card);
            questionImageProgressbar = view.findViewById(R.id.question_image_progress_bar);
        }
    }

    /**
     * Each call makes a new RestApi proxy through the client returned by RetrofitClient.getClient
     * for a fixed base address.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);

    }

    /**
     * Plays FlipAnimation on the completion panel, switching between its two faces.
     */
    private void flipCard() {
        FlipAnimation flipAnimation = new FlipAnimation(swipViewCompleteLayout, swipViewCompleteLikeLayout);
        afterQuizCompletion.startAnimation(flipAnimation);
    }

    /**
     * Posts a vote of 1 or 2 for this quiz behind the blocking overlay. Only a SUCCESS code moves
     * on to the score page, and the expiry date is added when the quiz has one. Any other code
     * just hides the overlay and leaves the user on the panel, while a transport failure shows a
     * connection message.
     */
    private void voteApi(String userToken, int i) {
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);

        RestApi apiService = getAPIService();
        QuizTakerVoteRequest voteRequestTaker = new QuizTakerVoteRequest();
        voteRequestTaker.setQuiz_id(quizID);
        voteRequestTaker.setVote(i);
        apiService.vote(userToken, voteRequestTaker).enqueue(new Callback<QuizTakerVoteRequest>() {
            @Override
            public void onResponse(Call<QuizTakerVoteRequest> call, Response<QuizTakerVoteRequest> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    Intent i = new Intent(context, ScorePage.class);
                    i.putExtra("quiz_id", quizID);
                    i.putExtra("right_count", rigtCount);
                    i.putExtra("wrong_count", wrongCount);
                    i.putExtra("QUIZ_DETAIL", quizDetails);
                    i.putExtra("shared_check", priviledge);
                    i.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                    try {
                        i.putExtra("show_rank_list", showRank);
                    } catch (Exception e) {
                    }
                    if (quizDetails.getExpire_date() != null) {
                        i.putExtra("expired_date", quizDetails.getExpire_date());
                    }
                    context.startActivity(i);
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
     * Posts the favourite flag for the quiz. Any HTTP response, error codes included, hides the
     * overlay and flips the completion card; only a transport failure shows a message instead.
     */
    public void updateFavourite(String userToken, Long id, boolean isFav) {
        transparentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RestApi apiService = getAPIService();
        SetFavourite setFavourite = new SetFavourite();
        setFavourite.setFavourite(isFav);
        setFavourite.setQuiz_id(id);
        apiService.updateFavourite(userToken, setFavourite).enqueue(new Callback<QuizTakerAnswerSubmitResponse>() {
            @Override
            public void onResponse(Call<QuizTakerAnswerSubmitResponse> call, Response<QuizTakerAnswerSubmitResponse> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                flipCard();
            }

            @Override
            public void onFailure(Call<QuizTakerAnswerSubmitResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The work starts in the constructor. The Storage download-URL task calls back through its
     * success listener, and Glide loads the image from there, so doInBackground has nothing to do.
     */
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        public LoadImage(ImageView mImageView, String getImagePath, CardView card) {
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();
            StorageReference filePath = storageRef.child(getImagePath);
            filePath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    try {
                        // The card is shown before loading starts. Glide shows the placeholder,
                        // then a thumbnail at one tenth of the size, then the full image, with
                        // dontTransform leaving it unscaled by Glide's transformations.
                        card.setVisibility(View.VISIBLE);

                        Glide.with(context)
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.unknown)
                                        .dontTransform())
                                .into(mImageView);

                    } catch (Exception e) {
                        // If starting the load throws, the image card is hidden again so the
                        // question shows without it.
                        card.setVisibility(View.GONE);
                        System.out.println(e);
                    }
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
