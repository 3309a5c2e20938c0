/*
 * Shows a finished quiz of two-choice questions for review in a horizontal pager, one card per
 * question. Each card marks the correct option and, where it differs, the option the taker picked,
 * as read from a JSON answer sheet keyed by question id. The host screen hands in its own views:
 * arrow buttons, completion panel, vote buttons, overlay and full-screen image viewer.
 * onCreateViewHolder wires those views and each card's favourite, flag and image taps, which send
 * Retrofit requests carrying Firebase ID tokens. A successful vote or the "not now" choice opens
 * ScorePage and finishes the host Activity, while question images come from Firebase Storage
 * through Glide.
 */
package com.pelsavia.quizmo.Adapter;

import android.annotation.SuppressLint;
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
import com.google.firebase.storage.StorageReference;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The context must be an Activity, because several paths cast it to Activity to finish the host
 * screen or to bind Glide to it.
 */
public class TrueFalseReviewAnswerAdapter extends RecyclerView.Adapter<TrueFalseReviewAnswerAdapter.MyViewHolder> {
    Context context;
    /**
     * Backs every card. Items are read by adapter position, and their favourite and flag state is
     * changed in place when the taker taps, so a later rebind shows the new state.
     */
    ArrayList<QuizTakerQuestionListPayload> questionList;
    Long quizID;
    RelativeLayout afterQuizCompletion, swipViewCompleteLayout, swipViewCompleteLikeLayout, not_now_layout;
    RelativeLayout bottomLayout, like_button_after_quiz_complete_layout, dislike_button_after_quiz_complete_layout, transparentLayout;
    Button submitAnswer;
    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    ProgressBar progressBar;
    HashMap<Integer, String> rightAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOptionForSave = new HashMap<>();
    HashMap<Integer, Integer> tempHash = new HashMap<>();
    HashMap<String, String> answersList = new HashMap<>();
    HashMap<String, String> answersListAll = new HashMap<>();
    ArrayList<Datum> backupList = new ArrayList<>();
    int loop, num, p, count = 0, priviledge, answerSet;

    /**
     * Passed to ScorePage as they stand; nothing in this adapter changes them from 0.
     */
    Integer rigtCount = 0, wrongCount = 0;
    /**
     * Overwritten by each onBindViewHolder call, so these hold the most recently bound card and
     * position, which need not be the card on screen.
     */
    MyViewHolder parentholderNew;
    public int positionNew = -1;
    PhotoView photoView;
    RelativeLayout imageViewLayout;
    LinearLayout questionLayout;
    ArrayList<Integer> setUpPosition = new ArrayList<>(), setUpText = new ArrayList<>();
    /**
     * Maps a question id, written as a string, to the taker's answer string; onBindViewHolder
     * reads it with getString.
     */
    JSONObject answerSheetResponse;
    /**
     * Starts as the token passed in and is replaced by the fresh token fetched before each vote;
     * updateFlag sends whichever value is current.
     */
    String userToken;

    RecyclerViewPager questionListRecycler;
    /**
     * Page index last reported by the pager's scroll listener; the arrow buttons step from it.
     */
    int scrollPosition;
    List<String> answerkey;
    RelativeLayout left, right;

    /**
     * Stores every argument as given. No listener is attached here; that happens when view holders
     * are created.
     */
    public TrueFalseReviewAnswerAdapter(ArrayList<QuizTakerQuestionListPayload> questionList, Context context,
                                        Long quizID, QuizDetailsForTaker quizDetails,
                                        RelativeLayout left, RelativeLayout right,
                                        RecyclerViewPager questionListRecycler,
                                        RelativeLayout afterQuizCompletion,
                                        RelativeLayout swipViewCompleteLayout,
                                        RelativeLayout swipViewCompleteLikeLayout,
                                        RelativeLayout bottomLayout, Button submitAnswer,
                                        int priviledge,
                                        RelativeLayout like_button_after_quiz_complete_layout,
                                        RelativeLayout dislike_button_after_quiz_complete_layout,
                                        RelativeLayout not_now_layout, ProgressBar progressBar,
                                        RelativeLayout transparentLayout,
                                        LinearLayout questionLayout,
                                        RelativeLayout imageViewLayout, PhotoView photoView,
                                        ArrayList<Integer> setUpPosition, ArrayList<Integer> setUpText,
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

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_taker_question_card_reviews, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);

        // The like, dislike, submit, not-now, arrow and scroll listeners sit on the host's shared
        // views, so each new holder sets them again and replaces the earlier listener with an
        // identical one.
        like_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // getIdToken(true) forces a token refresh before the vote. If the refresh fails,
                // nothing is sent and no message is shown. Vote value 1 is the like.
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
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
                // The position is read at tap time, so a recycled holder acts on the question it
                // now shows. The id is captured before any dialog opens, and the dialog's yes
                // handler reads the position again.
                Integer questionNum = questionList.get(recyclerViewHolder.getAdapterPosition()).getId();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Removing a favourite asks for confirmation, while adding one takes effect at
                // once. In both cases the icons and the list item change before the server call,
                // and the outcome of that call never changes them back.
                if (recyclerViewHolder.questionFaveTrue.getVisibility() == View.VISIBLE) {
                    AlertDialog.Builder builder;
                    // The Material alert theme is used only on API 21 and above, where that style
                    // exists; older devices get the default dialog.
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

        dislike_button_after_quiz_complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            // Vote value 2 is the dislike; everything else matches the like path.
                            voteApi(userToken, 2);
                        }
                    }
                });
            }
        });

        recyclerViewHolder.questionFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer questionNum = questionList.get(recyclerViewHolder.getAdapterPosition()).getId();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Mirror of the favourite toggle: clearing a flag happens at once, while setting
                // one needs the taker's confirmation.
                if (recyclerViewHolder.flagTrue.getVisibility() == View.VISIBLE) {
                    recyclerViewHolder.flagTrue.setVisibility(View.GONE);
                    recyclerViewHolder.flagFalse.setVisibility(View.VISIBLE);
                    questionList.get(recyclerViewHolder.getAdapterPosition()).setMy_flag(false);
                    // updateFlag gets the userToken field rather than a freshly refreshed token,
                    // unlike makeQuestionFav and the votes.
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
                // Hiding the pager and the bottom bar first leaves only the completion panel on
                // screen for the flip.
                questionListRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                afterQuizCompletion.setVisibility(View.VISIBLE);
                flipCard();
            }
        });
        not_now_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Skips the vote and goes straight to ScorePage with the same extras a successful
                // vote sends, except the expiry date.
                Intent intent = new Intent(context, ScorePage.class);
                intent.putExtra("quiz_id", quizID);
                intent.putExtra("right_count", rigtCount);
                intent.putExtra("wrong_count", wrongCount);
                intent.putExtra("shared_check", priviledge);
                intent.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                intent.putExtra("QUIZ_DETAIL", quizDetails);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                // The step is relative to scrollPosition, which stays at its default 0 until the
                // pager reports its first scroll.
                questionListRecycler.smoothScrollToPosition(scrollPosition - 1);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                questionListRecycler.smoothScrollToPosition(scrollPosition + 1);
                // For 5 questions, last is 4. The toast shows when the pager already reports index
                // 4 at the moment of the tap, because the smooth scroll started above has only
                // just begun.
                int last = questionList.size() - 1;
                if (questionListRecycler.getCurrentPosition() == last) {
                    Toast.makeText(context, "No more questions left", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // setOnScrollListener replaces any earlier scroll listener on the pager, so only this one
        // updates scrollPosition.
        questionListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollPosition = questionListRecycler.getCurrentPosition();
            }
        });

        recyclerViewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image field is a Firebase Storage path, which is resolved to a download URL
                // before Glide loads it.
                String imageUrl = questionList.get(recyclerViewHolder.getAdapterPosition()).getImage();
                StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(imageUrl);
                storageReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // Both listener methods return false, so Glide keeps its default handling
                        // and still sets the image or error into the PhotoView.
                        Glide.with((Activity) context).load(uri.toString()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(photoView);
                    }
                });
                // The viewer opens at once, before the download URL arrives, and replaces the
                // question layout. Binding any card without an image hides the viewer again.
                photoView.setVisibility(View.VISIBLE);
                imageViewLayout.setVisibility(View.VISIBLE);
                questionLayout.setVisibility(View.GONE);
            }
        });

        return recyclerViewHolder;
    }

    /**
     * The flag is sent with the new state b. The HTTP status is not acted on, and only a
     * network failure is reported to the user.
     */
    private void updateFlag(String userToken, boolean b, Integer questionNum, Integer adapterPosition) {
        // The toast shows the new flag state as the text "true" or "false" before the request goes
        // out.
        RestApi apiService = getAPIService();
        Toast.makeText(context, String.valueOf(b), Toast.LENGTH_SHORT).show();
        UpdateFlagQuestion request = new UpdateFlagQuestion(questionNum, b);
        Call<UpdateFlagQuestion> call = apiService.updateFlagQuestion(userToken, request);
        call.enqueue(new Callback<UpdateFlagQuestion>() {
            @Override
            public void onResponse(@NonNull Call<UpdateFlagQuestion> call, @NonNull Response<UpdateFlagQuestion> response) {
            }

            @Override
            public void onFailure(@NonNull Call<UpdateFlagQuestion> call, Throwable t) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches a freshly refreshed token, then sends the question id with the new favourite state.
     * If the token fetch fails nothing is sent, and both the server answer and any network failure
     * are ignored, so the local toggle stands either way.
     */
    private void makeQuestionFav(Integer questionNum, boolean b) {
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    RestApi apiService = getAPIService();
                    SaveQuestion request = new SaveQuestion(questionNum, b);
                    retrofit2.Call<QuizResponse> call = apiService.saveQuestion(task.getResult().getToken(), request);
                    call.enqueue(new retrofit2.Callback<QuizResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<QuizResponse> call, retrofit2.Response<QuizResponse> response) {
                        }

                        @Override
                        public void onFailure(retrofit2.Call<QuizResponse> call, Throwable t) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder parentholder, final int position) {
        parentholder.setIsRecyclable(true);
        // Every later line reads through these fields, which point at this call's holder and
        // position until the next bind.
        parentholderNew = parentholder;
        positionNew = position;
        // These questions have only two options, so the third and fourth option cards are hidden
        // on every bind.
        parentholderNew.optionC.setVisibility(View.GONE);
        parentholderNew.optionD.setVisibility(View.GONE);

        parentholderNew.questionTextView.setText(questionList.get(positionNew).getQuestion());

        // The Type entry of the answers map picks the label pair: 1 gives True/False, 2 gives
        // Yes/No, and 3 gives Agree/Disagree. Any other number leaves the labels the holder
        // already had.
        String type = questionList.get(positionNew).getAnswers().get("Type");
        if (Integer.parseInt(type) == 1) {
            parentholderNew.optionAText.setText("True");
            parentholderNew.optionBText.setText("False");
        } else if (Integer.parseInt(type) == 2) {
            parentholderNew.optionAText.setText("Yes");
            parentholderNew.optionBText.setText("No");
        } else if (Integer.parseInt(type) == 3) {
            parentholderNew.optionAText.setText("Agree");
            parentholderNew.optionBText.setText("Disagree");
        }
        // Shown one-based, so position 0 of a 10-question list reads 1 of 10.
        parentholderNew.current_question_number.setText(String.valueOf(positionNew + 1));
        parentholderNew.number_of_questions.setText(String.valueOf(questionList.size()));

        // The favourite check uses getAdapterPosition, while the rest of the bind uses the
        // position argument.
        if (questionList.get(parentholder.getAdapterPosition()).getFavourite()) {
            parentholder.questionFaveFalse.setVisibility(View.GONE);
            parentholder.questionFaveTrue.setVisibility(View.VISIBLE);
        } else {
            parentholder.questionFaveFalse.setVisibility(View.VISIBLE);
            parentholder.questionFaveTrue.setVisibility(View.GONE);
        }

        // A null or empty image path hides the image card and also closes the shared full-screen
        // viewer.
        if (questionList.get(positionNew).getImage() != null && questionList.get(positionNew).getImage().length() != 0 ) {
            parentholderNew.questionImageCard.setVisibility(View.VISIBLE);
            String imageUrl = questionList.get(positionNew).getImage();
            // The tag names the image this card now wants, so a late answer for an earlier
            // question is dropped.
            parentholderNew.questionImage.setTag(R.id.question_image, imageUrl);
            new LoadImage(parentholderNew.questionImage, imageUrl).execute();
        } else {
            parentholderNew.questionImageCard.setVisibility(View.GONE);
            imageViewLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
        }

        // The explanation views are shown for a question with an explanation and hidden for one
        // without, so a recycled holder does not keep an earlier question's explanation.
        if (questionList.get(positionNew).getExplanation() != null && !questionList.get(positionNew).getExplanation().isEmpty()) {
            parentholderNew.explanationTextView.setVisibility(View.VISIBLE);
            parentholderNew.explanation_text.setVisibility(View.VISIBLE);
            parentholderNew.explanationTextView.setText(questionList.get(positionNew).getExplanation());
        } else {
            parentholderNew.explanationTextView.setVisibility(View.GONE);
            parentholderNew.explanation_text.setVisibility(View.GONE);
        }

        // Restores the flag icons from the list item, so a recycled holder never keeps another
        // question's flag.
        if (questionList.get(positionNew).getMy_flag()) {
            parentholder.flagTrue.setVisibility(View.VISIBLE);
            parentholder.flagFalse.setVisibility(View.GONE);
        } else {
            parentholder.flagTrue.setVisibility(View.GONE);
            parentholder.flagFalse.setVisibility(View.VISIBLE);
        }

        // An answer of "0" in the answer sheet marks an unanswered question
        parentholderNew.noAnswerSelected.setVisibility(View.GONE);
        // Only the first entry of the right answer key is checked, for the substring "true";
        // otherwise B is the correct option. Example: key ["true"] with sheet entry "false" shows
        // A in colorPrimaryDark as correct and B in blacklight as the taker's pick, while sheet
        // entry "true" shows A alone.
        if (questionList.get(positionNew).getRight_ans_key().get(0).contains("true")) {
            parentholderNew.rightA.setVisibility(View.VISIBLE);
            parentholderNew.rightA.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            parentholderNew.rightB.setVisibility(View.GONE);

            try {
                // getString throws when the sheet has no entry for this id. The catch only logs,
                // leaving just the correct option shown.
                if (answerSheetResponse.getString(String.valueOf(questionList.get(positionNew).getId())).contains("0")) {
                    parentholderNew.noAnswerSelected.setVisibility(View.VISIBLE);
                } else if (answerSheetResponse.getString(String.valueOf(questionList.get(positionNew).getId())).contains("false")) {
                    parentholderNew.rightB.setVisibility(View.VISIBLE);
                    parentholderNew.rightB.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Mirror case with B correct: a sheet answer containing "true" shows A in blacklight
            // as the taker's choice.
            parentholderNew.rightA.setVisibility(View.GONE);
            parentholderNew.rightB.setVisibility(View.VISIBLE);
            parentholderNew.rightB.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            try {
                if (answerSheetResponse.getString(String.valueOf(questionList.get(positionNew).getId())).contains("0")) {
                    parentholderNew.noAnswerSelected.setVisibility(View.VISIBLE);
                } else if (answerSheetResponse.getString(String.valueOf(questionList.get(positionNew).getId())).contains("true")) {
                    parentholderNew.rightA.setVisibility(View.VISIBLE);
                    parentholderNew.rightA.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Each item's id is its position, so ids follow list order rather than question ids.
     */
    @Override
    public long getItemId(int position) {
        this.setHasStableIds(true);
        return position;
    }

    @Override
    public int getItemCount() {
        // One card per question; an empty list shows no cards.
        return questionList.size();
    }

    /**
     * Holds a card's views, looked up once per inflated layout so that binds do not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView optionA, optionB, optionC, optionD, questionImageCard;
        private TextView questionTextView, optionAText, optionBText, optionCText, optionDText, noAnswerSelected,
                explanationTextView, current_question_number, number_of_questions, explanation_text;
        private ImageView questionImage, flagFalse, flagTrue, questionFaveTrue, questionFaveFalse;
        public ProgressBar questionImageProgressbar;
        private RelativeLayout rightA, rightB, rightC, rightD, wrongA, wrongB, wrongC, wrongD, questionFav, questionFlag;

        public MyViewHolder(@NonNull View itemView) {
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
            current_question_number = itemView.findViewById(R.id.current_question_number);
            number_of_questions = itemView.findViewById(R.id.number_of_questions);

            rightA = itemView.findViewById(R.id.right_a);
            rightB = itemView.findViewById(R.id.right_b);
            rightC = itemView.findViewById(R.id.right_c);
            rightD = itemView.findViewById(R.id.right_d);

            wrongA = itemView.findViewById(R.id.wrong_a);
            wrongB = itemView.findViewById(R.id.wrong_b);
            wrongC = itemView.findViewById(R.id.wrong_c);
            wrongD = itemView.findViewById(R.id.wrong_d);

            questionTextView = itemView.findViewById(R.id.card_question);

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
     * Builds a RestApi service through RetrofitClient for the fixed server address on each call.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quiz-server.example:8088").create(RestApi.class);
    }

    /**
     * FlipAnimation gets the swipe view and the like view of the completion panel and runs on
     * afterQuizCompletion.
     */
    private void flipCard() {
        FlipAnimation flipAnimation = new FlipAnimation(swipViewCompleteLayout, swipViewCompleteLikeLayout);
        afterQuizCompletion.startAnimation(flipAnimation);
    }

    /**
     * Shows the progress bar and overlay, which are hidden again on any response or failure. Only
     * a status equal to Constants.SUCCESS moves on to ScorePage and finishes the host. Any other
     * status leaves the taker on the completion panel with no message.
     */
    private void voteApi(String token, final int vote) {
        progressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RestApi apiService = getAPIService();
        QuizTakerVoteRequest request = new QuizTakerVoteRequest();
        request.setQuiz_id(quizID);
        request.setVote(vote);
        Call<QuizTakerVoteRequest> call = apiService.vote(token, request);
        call.enqueue(new Callback<QuizTakerVoteRequest>() {
            @Override
            public void onResponse(@NonNull Call<QuizTakerVoteRequest> call, @NonNull Response<QuizTakerVoteRequest> response) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                int statusCode = response.code();
                if (statusCode == Constants.SUCCESS) {
                    Intent intent = new Intent(context, ScorePage.class);
                    intent.putExtra("quiz_id", quizID);
                    intent.putExtra("right_count", rigtCount);
                    intent.putExtra("wrong_count", wrongCount);
                    intent.putExtra("shared_check", priviledge);
                    intent.putExtra("QUIZTYPE", quizDetails.getQuestion_type());
                    intent.putExtra("QUIZ_DETAIL", quizDetails);
                    // The expiry date is added only when the quiz has one.
                    if (quizDetails.getExpire_date() != null) {
                        intent.putExtra("expired_date", quizDetails.getExpire_date());
                    }
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuizTakerVoteRequest> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // The image is loaded from the constructor; the background task itself does nothing.
    @SuppressLint("StaticFieldLeak")
    private class LoadImage extends AsyncTask<Void, Void, Void> {

        /**
         * The URL lookup starts as soon as this object is built, before execute() is called. The
         * image goes into the ImageView passed at bind time while that view still wants it.
         */
        public LoadImage(ImageView imageView, String imageUrl) {
            // Firebase Task listeners run on the main thread by default, so the Glide load below
            // starts there.
            FirebaseStorage.getInstance().getReference().child(imageUrl).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    // Example: a holder bound to a.png and then rebound to b.png carries the tag
                    // b.png, so the late URL for a.png returns here without loading.
                    if (!imageUrl.equals(imageView.getTag(R.id.question_image))) {
                        return;
                    }
                    try {
                        // thumbnail(0.1f) first shows a tenth-size version, and the unknown
                        // drawable fills the view until an image arrives. dontTransform turns off
                        // Glide's transformations. Any exception thrown by the load is swallowed,
                        // leaving the view as it was.
                        Glide.with(context).load(uri.toString()).thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                .into(imageView);
                    } catch (Exception e) {

                    }
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            // execute() still runs this empty method on a background thread, and its null result
            // is not used.
            return null;
        }
    }
}
