/*
 * Drives the post-quiz review pager: each card shows one question with its options in the order
 * set by the question's randomSort list. A wrong marker goes on the option the taker chose, read
 * from answerSheetResponse by question id, and a right marker goes on the option whose key is the
 * first right-answer key. onCreateViewHolder wires the per-card favourite, flag and image taps,
 * and also the host screen's shared widgets: arrows, submit, vote buttons and "not now". Favourite
 * and flag taps change the card and the list entry first, then tell the server. Voting and "not
 * now" both open ScorePage and finish the current activity; a vote does so only after the server
 * answers with the success code.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import com.pelsavia.quizmo.Activity.ScorePage;
import com.pelsavia.quizmo.Gson.Datum;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizTakerVoteRequest;
import com.pelsavia.quizmo.Request.SaveQuestion;
import com.pelsavia.quizmo.Request.UpdateFlagQuestion;
import com.pelsavia.quizmo.Response.QuizResponse;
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

public class ReviewAnswersAdapter extends RecyclerView.Adapter<ReviewAnswersAdapter.MyViewHolder> {
    /**
     * The caller's list, held by reference; click handlers write favourite and flag state back
     * into its entries so rebinding shows the same state.
     */
    ArrayList<QuizTakerQuestionListPayload> questionList;
    Context context;
    /**
     * Page index kept current by the scroll listener set in onCreateViewHolder; the left and right
     * arrows step from it.
     */
    int scrollPosition;
    Long quizID;
    /**
     * The new instance is replaced by the constructor's argument before any method uses it.
     */
    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    HashMap<Integer, String> rightAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOptionForSave = new HashMap<>();
    HashMap<Integer, Integer> tempHash = new HashMap<>();
    HashMap<String, String> answersList = new HashMap<>();
    HashMap<String, String> answersListAll = new HashMap<>();
    /**
     * Maps each question id, as a string, to the answer key the taker chose; a question with no
     * entry is shown as unanswered.
     */
    JSONObject answerSheetResponse;
    ArrayList<Datum> backupList = new ArrayList<>();
    /**
     * Sent to ScorePage as right_count and wrong_count, both from "not now" and after a successful
     * vote.
     */
    Integer rigtCount = 0;
    Integer wrongCount = 0;
    RelativeLayout left;
    RelativeLayout right;
    RecyclerViewPager questionListRecycler;
    RelativeLayout afterQuizCompletion;
    RelativeLayout swipViewCompleteLayout;
    RelativeLayout swipViewCompleteLikeLayout;
    RelativeLayout bottomLayout;
    LinearLayout questionLayout;
    Button submitAnswer;
    int answerSet;
    int count = 0;
    int priviledge;
    RelativeLayout like_button_after_quiz_complete_layout;
    RelativeLayout dislike_button_after_quiz_complete_layout;
    RelativeLayout not_now_layout;
    ProgressBar progressBar;
    RelativeLayout transparentLayout;
    int num;
    int p;
    int loop;
    /**
     * Holder and position of the most recent bind; each onBindViewHolder call overwrites both, so
     * they point at the last card bound.
     */
    MyViewHolder parentholderNew;
    public int positionNew = -1;
    /**
     * Full-screen image viewer shared by all cards; the image tap fills it and the bind of an
     * image-less card hides it.
     */
    PhotoView photoView;
    RelativeLayout imageViewLayout;
    ArrayList<Integer> setUpPosition = new ArrayList<>();
    ArrayList<Integer> setUpText = new ArrayList<>();
    /**
     * Starts as the constructor's token; the like and dislike handlers replace it with a freshly
     * fetched one, and flag updates send whatever value it holds at that moment.
     */
    String userToken;
    List<String> answerkey;

    /**
     * Only stores references; the host owns every passed view and list, and the adapter changes
     * their visibility and listeners in place.
     */
    public ReviewAnswersAdapter(ArrayList<QuizTakerQuestionListPayload> questionList, Context context, Long quizID,
                                QuizDetailsForTaker quizDetails, RelativeLayout left, RelativeLayout right, RecyclerViewPager questionListRecycler,
                                RelativeLayout afterQuizCompletion, RelativeLayout swipViewCompleteLayout, RelativeLayout swipViewCompleteLikeLayout,
                                RelativeLayout bottomLayout, Button submitAnswer, int priviledge, RelativeLayout like_button_after_quiz_complete_layout,
                                RelativeLayout dislike_button_after_quiz_complete_layout, RelativeLayout not_now_layout, ProgressBar progressBar,
                                RelativeLayout transparentLayout, LinearLayout questionLayout, RelativeLayout imageViewLayout,
                                PhotoView photoView, ArrayList<Integer> setUpPosition, ArrayList<Integer> setUpText,
                                JSONObject answerSheetResponse, String userToken) {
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
        this.answerSheetResponse = answerSheetResponse;
        this.userToken = userToken;
    }

    /**
     * Inflates one review card and attaches listeners. Per-card handlers read getAdapterPosition
     * at click time, so after recycling they act on the question now shown. The shared host
     * widgets get their listeners here too; because setOnClickListener keeps a single listener per
     * view, the one set for the latest holder is the one that runs, and all of them use only
     * adapter fields, not the holder.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_taker_question_card_reviews, parent, false);

        final MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        // Like sends vote type 1; dislike below sends type 2.
        like_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                // getIdToken(true) forces a fresh token from Firebase; if the task fails, no vote
                // is sent and nothing is shown.
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    userToken = task.getResult().getToken();
                                    voteApi(userToken, 1);
                                }
                            }
                        });
            }
        });
        recyclerViewHolder.questionFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read before any dialog opens, so the server call uses the question of
                // the card that was tapped.
                final Integer questionNum = questionList.get(recyclerViewHolder.getAdapterPosition()).getId();
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);

                // The filled icon being visible means the question is currently a favourite.
                // Removing it asks for confirmation; adding it happens at once.
                if (recyclerViewHolder.questionFaveTrue.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("Remove question")
                            .setMessage("Are you sure you want to remove this question from favourite list?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    recyclerViewHolder.questionFaveFalse.setVisibility(View.VISIBLE);
                                    recyclerViewHolder.questionFaveTrue.setVisibility(View.GONE);
                                    // The list entry is updated together with the icons so a later
                                    // bind of this position shows the same state.
                                    questionList.get(recyclerViewHolder.getAdapterPosition()).setFavourite(false);
                                    makeQuestionFav(questionNum, false);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    recyclerViewHolder.questionFaveFalse.setVisibility(View.GONE);
                    recyclerViewHolder.questionFaveTrue.setVisibility(View.VISIBLE);
                    questionList.get(recyclerViewHolder.getAdapterPosition()).setFavourite(true);
                    makeQuestionFav(questionNum, true);
                }
            }
        });
        // Same token refresh as the like button; only the vote type differs.
        dislike_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    userToken = task.getResult().getToken();
                                    voteApi(userToken, 2);
                                }
                            }
                        });
            }
        });
        recyclerViewHolder.questionFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer questionNum = questionList.get(recyclerViewHolder.getAdapterPosition()).getId();
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);

                // The filled flag being visible means the taker has flagged the question. Clearing
                // the flag is immediate, while raising it needs confirmation in the dialog below.
                if (recyclerViewHolder.flagTrue.getVisibility() == View.VISIBLE) {
                    recyclerViewHolder.flagTrue.setVisibility(View.GONE);
                    recyclerViewHolder.flagFalse.setVisibility(View.VISIBLE);
                    questionList.get(recyclerViewHolder.getAdapterPosition()).setMy_flag(false);
                    // Uses the userToken field, which is the constructor's token unless a vote has
                    // since refreshed it.
                    updateFlag(userToken, false, questionNum, recyclerViewHolder.getAdapterPosition());
                } else {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("answers are  incorrect !")
                            .setMessage("Are you sure , this question or the answers are incorrect ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    recyclerViewHolder.flagTrue.setVisibility(View.VISIBLE);
                                    recyclerViewHolder.flagFalse.setVisibility(View.GONE);
                                    questionList.get(recyclerViewHolder.getAdapterPosition()).setMy_flag(true);
                                    updateFlag(userToken, true, questionNum, recyclerViewHolder.getAdapterPosition());
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(R.drawable.ic_alert)
                            .show();
                }
            }
        });
        // Submit ends the review: the completion panel opens and flips to the vote.
        submitAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionListRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                afterQuizCompletion.setVisibility(View.VISIBLE);
                flipCard();
            }
        });
        // Leaves without voting. ScorePage gets the same extras as after a successful vote except
        // expired_date, and finish() keeps Back from returning to the review.
        not_now_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                Intent scorePage = new Intent(context, ScorePage.class);
                scorePage.putExtra("quiz_id", quizID);
                scorePage.putExtra("right_count", rigtCount);
                scorePage.putExtra("wrong_count", wrongCount);
                scorePage.putExtra("shared_check", priviledge);
                scorePage.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                // putExtra with an object compiles only because QuizDetailsForTaker is
                // Serializable or Parcelable, so it is copied into the intent.
                scorePage.putExtra("QUIZ_DETAIL", quizDetails);
                context.startActivity(scorePage);
                ((Activity) context).finish();
            }
        });
        // Arrows scroll relative to scrollPosition rather than a holder position, so they work the
        // same no matter which holder's listener is active.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                questionListRecycler.smoothScrollToPosition(scrollPosition - 1);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                questionListRecycler.smoothScrollToPosition(scrollPosition + 1);
                // With 10 questions lastindex is 9, so the toast appears when the pager reports
                // index 9.
                int lastindex=questionList.size()-1;
                if (questionListRecycler.getCurrentPosition() == lastindex  ) {
                    Toast.makeText(context, "No more questions left", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // setOnScrollListener keeps a single listener, so each holder creation replaces the
        // previous one. It keeps scrollPosition in step with swipes as well as arrow taps.
        questionListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = questionListRecycler.getCurrentPosition();
            }
        });
        // Resolves the storage path to a download URL again and loads it into the shared viewer.
        // The visibility switch below runs at once, so the viewer opens before the image has
        // arrived.
        recyclerViewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String questionImagePath = questionList.get(recyclerViewHolder.getAdapterPosition()).getImage();
                FirebaseStorage.getInstance().getReference().child(questionImagePath).getDownloadUrl()
                        .addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                Glide.with((Activity) context).load(uri.toString())
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                        Target<Drawable> target, boolean isFirstResource) {
                                                // Returning false from both callbacks lets Glide
                                                // carry on with its default handling of the target.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model,
                                                                           Target<Drawable> target, DataSource dataSource,
                                                                           boolean isFirstResource) {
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
     * The toast fires before the request is sent, so it appears whatever the server later answers.
     * The only visible outcome after that is the network toast in onFailure; b is the new flag
     * state for questionid.
     */
    private void updateFlag(String userToken, boolean b, Integer questionid, Integer position) {
        RestApi api = getAPIService();
        Toast.makeText(context, "Flag changed", Toast.LENGTH_SHORT).show();
        api.updateFlagQuestion(userToken, new UpdateFlagQuestion(questionid, b)).enqueue(new Callback<UpdateFlagQuestion>() {
            @Override
            public void onResponse(Call<UpdateFlagQuestion> call, Response<UpdateFlagQuestion> response) {
                switch (response.code()) {
                    case Constants.SUCCESS:
                        break;
                }
            }

            @Override
            public void onFailure(Call<UpdateFlagQuestion> call, Throwable t) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches a fresh ID token and then saves the favourite state b for the question. The caller
     * has already updated the icons and the list entry; neither callback changes them.
     */
    private void makeQuestionFav(final Integer questionnum, final boolean b) {
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            RestApi api = getAPIService();
                            api.saveQuestion(idToken, new SaveQuestion(questionnum, b)).enqueue(new Callback<QuizResponse>() {
                                @Override
                                public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                                }

                                @Override
                                public void onFailure(Call<QuizResponse> call, Throwable t) {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Recursively turns a JSONObject into plain collections: nested objects become maps, arrays
     * become lists, other values stay as they are. For example {"a":[1,{"b":2}]} becomes a map
     * with a → [1, {b=2}].
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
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

    /**
     * Companion of toMap that walks an array by index, keeping element order and converting nested
     * containers the same way.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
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

    /**
     * Fills a card from questionList at this position. Option slot i, A to D, shows
     * answers.get(randomSort.get(i)), and the right and wrong markers are placed by comparing
     * answer keys against the same randomSort entries. So with randomSort ["3","1","4","2"], slot
     * A shows answer "3" and any marker for key 3 goes on A.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder parentholderNew,int positionNew ) {
        parentholderNew.setIsRecyclable(true);
        // Overwritten on every bind, so after the pager binds several cards these fields refer to
        // the last one, not necessarily the one on screen.
        this.parentholderNew = parentholderNew;
        this.positionNew = (positionNew );


        // Slots A and B are always filled, so every question needs at least two entries in
        // randomSort and answers.
        parentholderNew.optionAText.setText(questionList.get(this.positionNew).getAnswers().get(questionList.get(this.positionNew).getRandomSort().get(0)));
        parentholderNew.optionBText.setText(questionList.get(this.positionNew).getAnswers().get(questionList.get(this.positionNew).getRandomSort().get(1)));
        // Holders are recycled, so all eight markers and the no-answer label are cleared before
        // this bind sets them. Otherwise the previous question's marks would stay visible.
        this.parentholderNew.rightA.setVisibility(View.GONE);
        this.parentholderNew.rightB.setVisibility(View.GONE);
        this.parentholderNew.rightC.setVisibility(View.GONE);
        this.parentholderNew.rightD.setVisibility(View.GONE);
        this.parentholderNew.wrongA.setVisibility(View.GONE);
        this.parentholderNew.wrongB.setVisibility(View.GONE);
        this.parentholderNew.wrongC.setVisibility(View.GONE);
        this.parentholderNew.wrongD.setVisibility(View.GONE);
        this.parentholderNew.noAnswerSelected.setVisibility(View.GONE);
        // Any exception in this block, including a missing id key or a value getInt cannot read,
        // lands in the catch and shows the no-answer label. Example: id 57, answerSheetResponse
        // {"57":4}, randomSort ["2","4","1","3"] puts the wrong marker on B. This marker goes on
        // the chosen slot even when that choice is correct.
        try {
            if (answerSheetResponse.getInt(String.valueOf(questionList.get(this.positionNew).getId())) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(0))) {
                this.parentholderNew.wrongA.setVisibility(View.VISIBLE);
            } else if (answerSheetResponse.getInt(String.valueOf(questionList.get(this.positionNew).getId())) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(1))) {
                this.parentholderNew.wrongB.setVisibility(View.VISIBLE);
            } else if (answerSheetResponse.getInt(String.valueOf(questionList.get(this.positionNew).getId())) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(2))) {
                this.parentholderNew.wrongC.setVisibility(View.VISIBLE);
            } else if (answerSheetResponse.getInt(String.valueOf(questionList.get(this.positionNew).getId())) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(3))) {
                this.parentholderNew.wrongD.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            this.parentholderNew.noAnswerSelected.setVisibility(View.VISIBLE);
        }
        // Only the first right-answer key is used. Slots C and D are compared only when answers
        // has more than two or three entries, so randomSort indexes 2 and 3 are read only when
        // they exist. Example: right key ["3"], four answers, randomSort ["2","4","3","1"] gives
        // rightC.
        if (Integer.parseInt(questionList.get(this.positionNew).getRight_ans_key().get(0)) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(0))) {
            this.parentholderNew.rightA.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(questionList.get(this.positionNew).getRight_ans_key().get(0)) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(1))) {
            this.parentholderNew.rightB.setVisibility(View.VISIBLE);
        } else if (questionList.get(this.positionNew).getAnswers().size() > 2) {
            if (Integer.parseInt(questionList.get(this.positionNew).getRight_ans_key().get(0)) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(2))) {
                this.parentholderNew.rightC.setVisibility(View.VISIBLE);
            } else if (questionList.get(this.positionNew).getAnswers().size() > 3) {
                if (Integer.parseInt(questionList.get(this.positionNew).getRight_ans_key().get(0)) == Integer.parseInt(questionList.get(this.positionNew).getRandomSort().get(3))) {
                    this.parentholderNew.rightD.setVisibility(View.VISIBLE);
                }
            }
        }

        // Both branches set visibility because a recycled holder may still show C or D from an
        // earlier four-option question.
        if (questionList.get(this.positionNew).getAnswers().size() > 2) {
            parentholderNew.optionC.setVisibility(View.VISIBLE);
            parentholderNew.optionCText.setText(questionList.get(this.positionNew).getAnswers().get(questionList.get(this.positionNew).getRandomSort().get(2)));
        } else {
            parentholderNew.optionC.setVisibility(View.GONE);
            parentholderNew.optionD.setVisibility(View.GONE);
        }
        if (questionList.get(this.positionNew).getAnswers().size() > 3) {
            parentholderNew.optionD.setVisibility(View.VISIBLE);
            parentholderNew.optionDText.setText(questionList.get(this.positionNew).getAnswers().get(questionList.get(this.positionNew).getRandomSort().get(3)));
        } else {
            parentholderNew.optionD.setVisibility(View.GONE);
        }


        parentholderNew.questionTextView.setText(questionList.get(this.positionNew).getQuestion());
        // Shown 1-based: position 0 displays as question 1 of questionList.size().
        parentholderNew.current_question_number.setText(String.valueOf(this.positionNew+1));
        parentholderNew.number_of_questions.setText(String.valueOf(questionList.size()));
        // Favourite and flag icons come from the list entry, which the click handlers keep
        // updated, so the state survives recycling.
        if (questionList.get(parentholderNew.getAdapterPosition()).getFavourite()) {
            parentholderNew.questionFaveFalse.setVisibility(View.GONE);
            parentholderNew.questionFaveTrue.setVisibility(View.VISIBLE);
        } else {
            parentholderNew.questionFaveFalse.setVisibility(View.VISIBLE);
            parentholderNew.questionFaveTrue.setVisibility(View.GONE);
        }
        // An image counts as present only when the path is non-null and non-empty.
        if (questionList.get(this.positionNew).getImage() != null && questionList.get(this.positionNew).getImage().length() != 0) {
            String questionImagePath = questionList.get(this.positionNew).getImage();
            parentholderNew.questionImageCard.setVisibility(View.VISIBLE);
            // The download itself starts in the LoadImage constructor; execute() only runs an
            // empty background step. The tag names the image this card now wants, so a late
            // answer for an earlier question is dropped.
            parentholderNew.questionImage.setTag(R.id.question_image, questionImagePath);
            new LoadImage(parentholderNew.questionImage, questionImagePath).execute();
        } else {
            // The shared full-screen viewer is hidden too, whichever card opened it.
            parentholderNew.questionImageCard.setVisibility(View.GONE);
            imageViewLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
        }
        System.out.println("Explanation " + questionList.get(this.positionNew).getExplanation());
        // The explanation label and text are shown or hidden together, and only for a non-empty
        // explanation.
        if (questionList.get(this.positionNew).getExplanation() != null && questionList.get(this.positionNew).getExplanation().length() > 0 ) {
            parentholderNew.explanationTextView.setVisibility(View.VISIBLE);
            parentholderNew.explanation_text.setVisibility(View.VISIBLE);
            parentholderNew.explanationTextView.setText(questionList.get(this.positionNew).getExplanation());
        } else {
            parentholderNew.explanationTextView.setVisibility(View.GONE);
            parentholderNew.explanation_text.setVisibility(View.GONE);
        }
        // Exactly one of the two flag icons is visible; the flag click handler tells them apart by
        // which one that is.
        if (questionList.get(this.positionNew).getMy_flag()) {
            parentholderNew.flagTrue.setVisibility(View.VISIBLE);
            parentholderNew.flagFalse.setVisibility(View.GONE);
        } else {
            parentholderNew.flagTrue.setVisibility(View.GONE);
            parentholderNew.flagFalse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Ids equal positions, so item 0 has id 0 and item 5 has id 5.
     */
    @Override
    public long getItemId(int position) {
        super.setHasStableIds(true);
        return position;
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    /**
     * Builds a RestApi proxy from RetrofitClient on every call; each request method calls this
     * afresh.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }

    /**
     * Looks up a card's views once when it is inflated. Each option slot has a right and a wrong
     * overlay, and favourite and flag each have a filled and an empty icon inside a tappable
     * container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rightA;
        private RelativeLayout rightB;
        private RelativeLayout rightC;
        private RelativeLayout rightD;
        private RelativeLayout wrongA;
        private RelativeLayout wrongB;
        private RelativeLayout wrongC;
        private RelativeLayout wrongD;
        private TextView questionTextView;
        private CardView optionA;
        private CardView optionB;
        private CardView optionC;
        private CardView optionD;
        private TextView optionAText;
        private TextView optionBText;
        private TextView optionCText;
        private TextView optionDText;
        private ImageView questionImage;
        private CardView questionImageCard;
        public ProgressBar questionImageProgressbar;
        private ImageView flagFalse;
        private ImageView flagTrue;
        private RelativeLayout questionFlag;
        private ImageView questionFaveFalse;
        private ImageView questionFaveTrue;
        private RelativeLayout questionFav;
        private TextView explanationTextView;
        private TextView explanation_text;
        private TextView current_question_number;
        private TextView number_of_questions;
        private TextView noAnswerSelected;

        public MyViewHolder(@NonNull View view) {
            super(view);

            noAnswerSelected = view.findViewById(R.id.no_answer_selected);
            questionFav = view.findViewById(R.id.question_fav);
            questionFlag = view.findViewById(R.id.question_flag);
            flagFalse = (ImageView) view.findViewById(R.id.flag_false);
            flagTrue = (ImageView) view.findViewById(R.id.flag_true);
            questionFaveTrue = (ImageView) view.findViewById(R.id.question_fav_true);
            questionFaveFalse = (ImageView) view.findViewById(R.id.question_fav_false);
            explanationTextView = view.findViewById(R.id.explanation);
            explanation_text = view.findViewById(R.id.explanation_text);
            current_question_number = view.findViewById(R.id.current_question_number);
            number_of_questions = view.findViewById(R.id.number_of_questions);
            rightA = view.findViewById(R.id.right_a);
            rightB = view.findViewById(R.id.right_b);
            rightC = view.findViewById(R.id.right_c);
            rightD = view.findViewById(R.id.right_d);
            wrongA = view.findViewById(R.id.wrong_a);
            wrongB = view.findViewById(R.id.wrong_b);
            wrongC = view.findViewById(R.id.wrong_c);
            wrongD = view.findViewById(R.id.wrong_d);
            questionTextView = view.findViewById(R.id.card_question);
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

    // The image download is started from the constructor; the background step does nothing.
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        /**
         * Resolves the storage path to a download URL as soon as the task is constructed. The
         * success callback runs later and loads the image only if the card's tag still names this
         * path.
         */
        public LoadImage(final ImageView itemView, String questionImagePath) {
            FirebaseStorage.getInstance().getReference().child(questionImagePath).getDownloadUrl()
                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // If a card is bound for one image path and then rebound for another,
                            // the earlier path's URL arrives, fails this equals check, and is
                            // dropped, so it cannot overwrite the newer image.
                            if (!questionImagePath.equals(itemView.getTag(R.id.question_image))) {
                                return;
                            }
                            // Errors from starting the load, such as a context Glide can no longer
                            // load into, are swallowed and the card keeps what it shows.
                            try {
                                // A tenth-size thumbnail appears first and the placeholder shows
                                // until something loads; dontTransform skips any resizing
                                // transformation.
                                Glide.with(context).load(uri.toString())
                                        .thumbnail(0.1f)
                                        .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                        .into(itemView);
                            } catch (Exception ignored) {
                            }
                        }
                    });
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Runs the flip from the swipe-complete layout to the like layout on the completion container.
     * The submit handler makes that container visible before calling this.
     */
    private void flipCard() {
        FlipAnimation flipAnimation = new FlipAnimation(swipViewCompleteLayout, swipViewCompleteLikeLayout);
        afterQuizCompletion.startAnimation(flipAnimation);
    }

    /**
     * The progress bar and transparent overlay cover the screen while the vote is in flight and
     * are hidden on any response or failure. Only the success code leads to ScorePage; any other
     * code leaves the completion panel in place.
     */
    private void voteApi(String idToken, int vote_type) {
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RestApi api = getAPIService();
        QuizTakerVoteRequest voteRequest = new QuizTakerVoteRequest();
        voteRequest.setQuiz_id(quizID);
        voteRequest.setVote(vote_type);
        api.vote(idToken, voteRequest).enqueue(new Callback<QuizTakerVoteRequest>() {
            @Override
            public void onResponse(Call<QuizTakerVoteRequest> call, Response<QuizTakerVoteRequest> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                switch (response.code()) {
                    case Constants.SUCCESS:
                        Intent scorePage = new Intent(context, ScorePage.class);
                        scorePage.putExtra("quiz_id", quizID);
                        scorePage.putExtra("right_count", rigtCount);
                        scorePage.putExtra("wrong_count", wrongCount);
                        scorePage.putExtra("shared_check", priviledge);
                        scorePage.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                        scorePage.putExtra("QUIZ_DETAIL", quizDetails);
                        // expired_date is added only when present, so ScorePage sees the extra
                        // missing rather than null.
                        if (quizDetails.getExpire_date() != null) {
                            scorePage.putExtra("expired_date",quizDetails.getExpire_date());
                        }
                        context.startActivity(scorePage);
                        ((Activity) context).finish();
                        break;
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
}
