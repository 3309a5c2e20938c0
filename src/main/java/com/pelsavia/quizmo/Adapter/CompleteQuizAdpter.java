/*
 * An adapter that shows each question of a completed quiz as a card in a pager, with its options,
 * the right and chosen answers marked by colour, an explanation, points and an optional image from
 * Firebase Storage. Each card's favourite and flag controls change the in-memory row, the matching
 * local CompletedQuiz row and the server through the Retrofit RestApi. After a favourite toggle,
 * or a flag update the server accepts, every local CompletedQuiz row is rebuilt into Datum objects
 * on a worker thread and posted as a backup under storage "complete". The left and right controls
 * move the pager from scrollPosition, a field that a scroll listener keeps current.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Gson.Datum;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.PostBackupRequest;
import com.pelsavia.quizmo.Request.SaveQuestion;
import com.pelsavia.quizmo.Request.UpdateFlagQuestion;
import com.pelsavia.quizmo.Response.PostBackupResponse;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds CompletedQuiz rows to quiz_taker_question_card views; the click listeners set in
 * onCreateViewHolder read and change the shared fields below, so per-card state lives in
 * completedQuizs and the local table, not in the holder.
 */
public class CompleteQuizAdpter extends RecyclerView.Adapter<CompleteQuizAdpter.MyViewHolder> {

    /**
     * Rows shown by the pager, indexed by adapter position; the favourite and flag handlers change
     * these objects in place so a later bind shows the new state.
     */
    List<CompletedQuiz> completedQuizs;
    Context context;
    /**
     * Used with a question id to find the one local CompletedQuiz row that a card's toggle must
     * update.
     */
    Long quizID;
    /**
     * Passed as the first argument of every RestApi call made here.
     */
    String userToken;

    QuizDetailsForTaker quizDetails = new QuizDetailsForTaker();
    RelativeLayout left;
    RelativeLayout right;

    RelativeLayout swipViewCompleteLayout;
    RelativeLayout swipViewCompleteLikeLayout;

    /**
     * The pager that the left and right controls scroll and whose current page feeds
     * scrollPosition.
     */
    RecyclerViewPager questionListRecycler;
    Button submitAnswer;

    int num;

    int count = 0;
    RelativeLayout bottomLayout;

    RelativeLayout afterQuizCompletion;

    List<String> answerkey;

    HashMap<Integer, String> rightAnswerOption = new HashMap<>();

    HashMap<Integer, String> finalAnswerOption = new HashMap<>();
    HashMap<Integer, String> finalAnswerOptionForSave = new HashMap<>();

    HashMap<Integer, Integer> tempHash = new HashMap<>();
    HashMap<String, String> answersList = new HashMap<>();
    HashMap<String, String> answersListAll = new HashMap<>();

    /*
     *  completed quiz data; each backup rebuild sends a list of its own *
    * */
    ArrayList<Datum> backupList = new ArrayList<>();

    int priviledge;

    int answerSet;

    /**
     * Page index last reported by the scroll listener; the left and right controls scroll to one
     * below or one above it.
     */
    int scrollPosition;

    Integer rigtCount = 0;
    Integer wrongCount = 0;


    /**
     * Keeps references to the rows, the outer views and the token; no listener is attached here,
     * because the shared listeners are set each time a holder is created.
     */
    public CompleteQuizAdpter(List<CompletedQuiz> completedQuizs, Context context, Long quizID, RelativeLayout
            left, RelativeLayout right, RecyclerViewPager questionListRecycler, String userToken) {

        this.completedQuizs = completedQuizs;
        this.context = context;
        this.quizID = quizID;

        this.left = left;
        this.right = right;

        this.questionListRecycler = questionListRecycler;
        this.userToken = userToken;

    }


    /**
     * Sends the wanted favourite state for one question; the caller passes the opposite of the
     * current state before it flips it locally, so the request carries the new value.
     */
    private void makeQuestionFav(String questionId, boolean favourite) {
        RestApi apiService = getAPIService();
        // The id is stored as a String but the request needs an Integer; a non-numeric id makes
        // parseInt throw before any call is made.
        Integer quesId = Integer.parseInt(questionId);
        SaveQuestion question = new SaveQuestion(quesId, favourite);
        Call<QuizResponse> call = apiService.saveQuestion(userToken, question);
        // Runs asynchronously; the local row and icons are already changed by the caller, so
        // neither branch rolls anything back.
        call.enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                // Any HTTP response, including an error status, reaches this line, because the
                // status code is not checked.
                System.out.println("Successfully Saved question");
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Inflates one card and wires its favourite and flag controls; it also sets the shared left,
     * right and scroll listeners again, and each new set replaces the previous one on those views.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /*
         *  onCreation add card in recycler view *
         * */
        View itemView = LayoutInflater.from
                (parent.getContext()).inflate(R.layout.quiz_taker_question_card, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);

        // Moves the pager back one page from the tracked position, with a 20 ms vibration as
        // feedback.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 20 milliseconds
                v.vibrate(20);
                // From page 3 this requests page 2; from page 0 it passes -1, and the pager's
                // handling of that value decides what happens.
                questionListRecycler.smoothScrollToPosition(scrollPosition - 1);


            }
        });
        // Moves the pager forward one page from the tracked position; from page 3 it requests page
        // 4.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 20 milliseconds
                v.vibrate(20);
                questionListRecycler.smoothScrollToPosition(scrollPosition + 1);

            }
        });

        // Toggles the favourite state of the card's row, updates the server, the icons, the
        // in-memory row and the local row, then backs up the whole table.
        recyclerViewHolder.questionFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 20 milliseconds
                v.vibrate(20);
                // The adapter position is read when the click happens, not captured at creation,
                // so a holder acts on the row it currently shows.
                makeQuestionFav(completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId(),
                        !completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getFavourite());
                // The branch follows the state before the toggle: a favourite row becomes
                // unfavourite, and any other row becomes favourite.
                if (completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getFavourite()) {
                    recyclerViewHolder.questionFaveTrue.setVisibility(View.GONE);
                    recyclerViewHolder.questionFaveFalse.setVisibility(View.VISIBLE);
                    completedQuizs.get(recyclerViewHolder.getAdapterPosition()).setFavourite(false);

                    // The query matches this quiz and this question; the code takes the first
                    // result, so at least one matching row must exist or get(0) throws.
                    List<CompletedQuiz> complete = CompletedQuiz.find(CompletedQuiz.class,
                            "quiz_Id = ? and question_Id = ?", String.valueOf(quizID),
                            String.valueOf(completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId()));
                    // Only the stored row's favourite column changes; save writes it back so the
                    // state holds after the adapter is rebuilt.
                    complete.get(0).setFavourite(false);
                    complete.get(0).save();

                    /*
                     *  save as unfavourite *
                    * */

                    Toast.makeText(context, "Question is removed from your favourite question list", Toast.LENGTH_SHORT).show();
                } else {
                    // The row was not a favourite, so the filled icon is shown and the row and its
                    // stored copy are marked favourite.
                    recyclerViewHolder.questionFaveTrue.setVisibility(View.VISIBLE);
                    recyclerViewHolder.questionFaveFalse.setVisibility(View.GONE);
                    completedQuizs.get(recyclerViewHolder.getAdapterPosition()).setFavourite(true);

                    List<CompletedQuiz> complete = CompletedQuiz.find
                            (CompletedQuiz.class, "quiz_Id = ? and question_Id = ?", String.valueOf(quizID),
                            String.valueOf(completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId()));
                    complete.get(0).setFavourite(true);
                    complete.get(0).save();

                    Toast.makeText(context, "Question is added in your favourite question list", Toast.LENGTH_SHORT).show();
                }

                // Each rebuild fills its own list on the worker thread, so a second tap or the
                // flag path in updateFlag cannot clear or add to the list being sent. The rebuild
                // covers every CompletedQuiz row, not only this quiz.
                backupList.clear();
                // Reading every row and building the request run on a new thread so the database
                // query stays off the main thread; postBackup then enqueues the call and returns.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // The whole table is read, so rows of other completed quizzes are sent
                        // again with every toggle.
                        List<CompletedQuiz> completeBackup = CompletedQuiz.listAll(CompletedQuiz.class);
                        ArrayList<Datum> backup = new ArrayList<>();


                        // One Datum per stored row, copying each field by name; e.g. three stored
                        // rows produce a request with three Datum entries.
                        for (int i = 0; i < completeBackup.size(); i++) {
                            Datum b = new Datum();
                            b.setQuizId(completeBackup.get(i).getQuizId());
                            b.setQuestionId(completeBackup.get(i).getQuestionId());
                            b.setAnswerOne(completeBackup.get(i).getAnswerOne());
                            b.setAnswerTwo(completeBackup.get(i).getAnswerTwo());
                            b.setAnswerThree(completeBackup.get(i).getAnswerThree());
                            b.setAnswerFour(completeBackup.get(i).getAnswerFour());
                            b.setRightAnswer(completeBackup.get(i).getRightAnswer());
                            b.setUserAnswer(completeBackup.get(i).getUserAnswer());
                            b.setAnswerOneString(completeBackup.get(i).getAnswerOneString());
                            b.setAnswerTwoString(completeBackup.get(i).getAnswerTwoString());
                            b.setAnswerThreeString(completeBackup.get(i).getAnswerThreeString());
                            b.setAnswerFourString(completeBackup.get(i).getAnswerFourString());
                            b.setRightAnswerString(completeBackup.get(i).getRightAnswerString());
                            b.setUserAnswerString(completeBackup.get(i).getUserAnswerString());
                            b.setUpVote(completeBackup.get(i).getUpVte());
                            b.setDownVote(completeBackup.get(i).getDownVote());
                            b.setParticipation(completeBackup.get(i).getParticipation());
                            b.setName(completeBackup.get(i).getName());
                            b.setGrade(completeBackup.get(i).getGrade());
                            b.setSubject(completeBackup.get(i).getSubject());
                            b.setTopic(completeBackup.get(i).getTopic());
                            b.setPoints(completeBackup.get(i).getPoints());
                            b.setSharedId(completeBackup.get(i).getShareId());
                            b.setExpireDate(completeBackup.get(i).getExpireDate());
                            b.setQuestionType(completeBackup.get(i).getQuestionType());
                            b.setQuizMaker(completeBackup.get(i).getQuizMaker());
                            b.setAttempt(completeBackup.get(i).getAttempt());
                            b.setMyVote(completeBackup.get(i).getMyVote());
                            b.setPublished(completeBackup.get(i).getPublished());
                            b.setPrivilege(completeBackup.get(i).getPrivilege());
                            b.setSaveAsPending(completeBackup.get(i).getSaveAsPending());
                            // Every entry is tagged "complete", the same value postBackup sends as
                            // its storage argument.
                            b.setStorage("complete");
                            // Fills the phone-number field of each Datum with the signed-in
                            // Firebase user's email; this expects a signed-in user, as
                            // getCurrentUser is dereferenced directly.
                            b.setPhoneNUmber(FirebaseAuth.getInstance().getCurrentUser().getEmail());
                            b.setImage(completeBackup.get(i).getImageUrl());
                            b.setExplanation(completeBackup.get(i).getExplanation());
                            b.setFavourite(completeBackup.get(i).getFavourite());
                            b.setFlag(completeBackup.get(i).getFlag());
                            b.setQuestion(completeBackup.get(i).getQuestion());
                            backup.add(b);
                        }
                        // Sends the list built in this run; the shared backupList is not part of
                        // the request.
                        postBackup(new PostBackupRequest(backup), "complete", userToken);
                    }

                };
                // Starting the thread lets the click return at once, while the backup runs
                // alongside.
                thread.start();
            }

        });

        // Unflags a flagged question at once, but asks for confirmation before flagging one; the
        // row, its stored copy and the icons change only on the path taken.
        recyclerViewHolder.questionFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);// Vibrate for 20 milliseconds
                // Flag is an int where 1 means flagged; any other value is treated as not flagged
                // and leads to the dialog.
                if (completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getFlag() == 1) {
                    recyclerViewHolder.flagTrue.setVisibility(View.GONE);
                    recyclerViewHolder.flagFalse.setVisibility(View.VISIBLE);
                    completedQuizs.get(recyclerViewHolder.getAdapterPosition()).setFlag(0);
                    // Same lookup as the favourite handler: the first row for this quiz and
                    // question gets its flag reset and saved.
                    List<CompletedQuiz> complete = CompletedQuiz.find
                            (CompletedQuiz.class, "quiz_Id = ? and question_Id = ?", String.valueOf(quizID),
                                    String.valueOf(completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId()));
                    complete.get(0).setFlag(0);
                    complete.get(0).save();

                } else {
                    AlertDialog.Builder builder;
                    // The Material light dialog theme is used from Lollipop on; older devices get
                    // the default builder theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    // show() does not block, so the rest of onClick runs while the dialog is open
                    // and the listeners below run later.
                    builder.setTitle("answers are  incorrect !")
                            .setMessage("Are you sure , this question or the answers are incorrect ?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    recyclerViewHolder.flagTrue.setVisibility(View.VISIBLE);
                                    recyclerViewHolder.flagFalse.setVisibility(View.GONE);
                                    completedQuizs.get(recyclerViewHolder.getAdapterPosition()).setFlag(1);
                                    // Inside the confirm listener the position is read again, so
                                    // it refers to the row the holder shows when the user taps
                                    // yes.
                                    List<CompletedQuiz> complete = CompletedQuiz.find(CompletedQuiz.class,
                                            "quiz_Id = ? and question_Id = ?", String.valueOf(quizID),
                                            String.valueOf(completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId()));
                                    complete.get(0).setFlag(1);
                                    complete.get(0).save();
                                    // the flag is only set once confirmed, so send it to the server here
                                    updateFlag(userToken, true, completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId());
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(R.drawable.ic_alert)
                            .show();
                }
                if (completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getFlag() == 1) {
                    updateFlag(userToken, true, completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId());
                } else {
                    updateFlag(userToken, false, completedQuizs.get(recyclerViewHolder.getAdapterPosition()).getQuestionId());
                }
            }

        });




        /*
         *  keep track of the current page while scrolling *
         * */
        questionListRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Each scroll event copies the pager's current page into scrollPosition, which the
            // left and right handlers read.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = questionListRecycler.getCurrentPosition();
            }
        });


        return recyclerViewHolder;
    }

    /**
     * Sends one question's flag state; when the server answers with Constants.SUCCESS, the local
     * table is backed up just as after a favourite toggle.
     */
    private void updateFlag(String userToken, boolean status, String questionId) {

        RestApi apiService = getAPIService();
        // As in makeQuestionFav, a non-numeric question id makes parseInt throw before the request
        // is built.
        Integer quesId = Integer.parseInt(questionId);

        Call<UpdateFlagQuestion> call = apiService.updateFlagQuestion(
                userToken, new UpdateFlagQuestion(quesId, status));
        call.enqueue(new Callback<UpdateFlagQuestion>() {
            @Override
            public void onResponse(Call<UpdateFlagQuestion> call, Response<UpdateFlagQuestion> response) {
                int statusCode = response.code();
                // Any other status code, e.g. an error response, leaves the server and the backup
                // unchanged and shows no message.
                if (statusCode == Constants.SUCCESS) {
                    // This is the same rebuild as in the favourite handler. It fills its own list
                    // and reposts every CompletedQuiz row with storage "complete".
                    backupList.clear();
                    // Built on a new thread for the same reason as in the favourite handler: the
                    // table read and mapping run off the main thread.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            List<CompletedQuiz> completeBackup = CompletedQuiz.listAll(CompletedQuiz.class);
                            ArrayList<Datum> backup = new ArrayList<>();


                            for (int i = 0; i < completeBackup.size(); i++) {
                                Datum b = new Datum();
                                b.setQuizId(completeBackup.get(i).getQuizId());
                                b.setQuestionId(completeBackup.get(i).getQuestionId());
                                b.setAnswerOne(completeBackup.get(i).getAnswerOne());
                                b.setAnswerTwo(completeBackup.get(i).getAnswerTwo());
                                b.setAnswerThree(completeBackup.get(i).getAnswerThree());
                                b.setAnswerFour(completeBackup.get(i).getAnswerFour());
                                b.setRightAnswer(completeBackup.get(i).getRightAnswer());
                                b.setUserAnswer(completeBackup.get(i).getUserAnswer());
                                b.setAnswerOneString(completeBackup.get(i).getAnswerOneString());
                                b.setAnswerTwoString(completeBackup.get(i).getAnswerTwoString());
                                b.setAnswerThreeString(completeBackup.get(i).getAnswerThreeString());
                                b.setAnswerFourString(completeBackup.get(i).getAnswerFourString());
                                b.setRightAnswerString(completeBackup.get(i).getRightAnswerString());
                                b.setUserAnswerString(completeBackup.get(i).getUserAnswerString());
                                b.setUpVote(completeBackup.get(i).getUpVte());
                                b.setDownVote(completeBackup.get(i).getDownVote());
                                b.setParticipation(completeBackup.get(i).getParticipation());
                                b.setName(completeBackup.get(i).getName());
                                b.setGrade(completeBackup.get(i).getGrade());
                                b.setSubject(completeBackup.get(i).getSubject());
                                b.setTopic(completeBackup.get(i).getTopic());
                                b.setPoints(completeBackup.get(i).getPoints());
                                b.setSharedId(completeBackup.get(i).getShareId());
                                b.setExpireDate(completeBackup.get(i).getExpireDate());
                                b.setQuestionType(completeBackup.get(i).getQuestionType());
                                b.setQuizMaker(completeBackup.get(i).getQuizMaker());
                                b.setAttempt(completeBackup.get(i).getAttempt());
                                b.setMyVote(completeBackup.get(i).getMyVote());
                                b.setPublished(completeBackup.get(i).getPublished());
                                b.setPrivilege(completeBackup.get(i).getPrivilege());
                                b.setSaveAsPending(completeBackup.get(i).getSaveAsPending());
                                b.setStorage("complete");
                                b.setPhoneNUmber(FirebaseAuth.getInstance().getCurrentUser().getEmail());
                                b.setImage(completeBackup.get(i).getImageUrl());
                                b.setExplanation(completeBackup.get(i).getExplanation());
                                b.setFavourite(completeBackup.get(i).getFavourite());
                                b.setFlag(completeBackup.get(i).getFlag());
                                b.setQuestion(completeBackup.get(i).getQuestion());
                                backup.add(b);
                            }
                            postBackup(new PostBackupRequest(backup), "complete", userToken);
                        }

                    };
                    thread.start();

                }
            }

            @Override
            public void onFailure(Call<UpdateFlagQuestion> call, Throwable t) {
                // Only a failed call, not an error status, reaches this toast; the local flag
                // already changed is kept either way.
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fills the card from the row at this position: texts, explanation, points, image, no-answer
     * notice, option colours and the favourite and flag icons.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder parentholder, final int position) {
        // The holder is not recycled, so the image callback below, which finishes later, cannot
        // load into a card that now shows another question, and visibility set here does not carry
        // over to another row.
        parentholder.setIsRecyclable(false);
        // The option texts set next are the ones later compared with the stored answer strings, so
        // they must be set before the colouring.
        parentholder.questionTextView.setText(completedQuizs.get(position).getQuestion());

        parentholder.optionAText.setText(completedQuizs.get(position).getAnswerOneString());
        parentholder.optionBText.setText(completedQuizs.get(position).getAnswerTwoString());
        parentholder.optionCText.setText(completedQuizs.get(position).getAnswerThreeString());
        parentholder.optionDText.setText(completedQuizs.get(position).getAnswerFourString());


        // A completed quiz always shows its explanation section and, below, the points of the
        // question.
        parentholder.explanation_text.setVisibility(View.VISIBLE);
        parentholder.explanationTextView.setVisibility(View.VISIBLE);
        parentholder.explanationTextView.setText(completedQuizs.get(position).getExplanation());


        parentholder.pointsPerQuestionLayout.setVisibility(View.VISIBLE);
        parentholder.pointsPerQuestionText.setText(String.valueOf(completedQuizs.get(position).getPoints()));

        // A null or empty image path hides the image card; any other value is treated as a
        // Firebase Storage path.
        if (completedQuizs.get(position).getImageUrl() != null) {
            if (completedQuizs.get(position).getImageUrl().length() != 0) {
                String questionUrl = completedQuizs.get(position).getImageUrl();
                // The path is resolved to a download URL asynchronously; the card becomes visible
                // only on success, so a failed lookup leaves it as the layout defines it.
                StorageReference storage = FirebaseStorage.getInstance().getReference().child(questionUrl);
                storage.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // Exceptions from Glide, such as one thrown for a context no longer
                        // usable, are swallowed and the card stays as it was.
                        try {
                            Glide.with(context).load(uri.toString()).into(parentholder.questionImage);
                            parentholder.questionImageCard.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {

                        }

                    }
                });

            } else {
                parentholder.questionImageCard.setVisibility(View.GONE);
            }
        } else {
            parentholder.questionImageCard.setVisibility(View.GONE);
        }


        // complete quiz layout setup


        try {
            // An empty user answer shows the no-answer notice; a null answer throws on length()
            // and the catch below shows the notice too.
            if (completedQuizs.get(position).getUserAnswerString().length() == 0) {
                parentholder.noAnswerSelected.setVisibility(View.VISIBLE);
            } else {
                parentholder.noAnswerSelected.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            parentholder.noAnswerSelected.setVisibility(View.VISIBLE);
        }


        // Options are matched by their displayed text, not by index; the right answer is checked
        // first, so an option that is both right and chosen gets the right-answer colour.
        if (parentholder.optionAText.getText().equals(completedQuizs.get(position).getRightAnswerString())) {
            parentholder.wrongA.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            parentholder.wrongA.setVisibility(View.VISIBLE);

        } else if (parentholder.optionAText.getText().equals(completedQuizs.get(position).getUserAnswerString())) {
            parentholder.wrongA.setBackgroundColor(context.getResources().getColor(R.color.wrong));
            parentholder.wrongA.setVisibility(View.VISIBLE);
        } else {
            parentholder.wrongA.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
        }

        // Same rule for option B: e.g. right answer "Paris", user answer "Rome": the option
        // reading "Paris" gets colorPrimaryDark, "Rome" gets wrong, and the rest get blacklight.
        if (parentholder.optionBText.getText().equals(completedQuizs.get(position).getRightAnswerString())) {
            parentholder.wrongB.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            parentholder.wrongB.setVisibility(View.VISIBLE);
        } else if (parentholder.optionBText.getText().equals(completedQuizs.get(position).getUserAnswerString())) {
            parentholder.wrongB.setBackgroundColor(context.getResources().getColor(R.color.wrong));
            parentholder.wrongB.setVisibility(View.VISIBLE);
        } else {
            parentholder.wrongB.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
        }

        if (parentholder.optionCText.getText().equals(completedQuizs.get(position).getRightAnswerString())) {
            parentholder.wrongC.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            parentholder.wrongC.setVisibility(View.VISIBLE);
        } else if (parentholder.optionCText.getText().equals(completedQuizs.get(position).getUserAnswerString())) {
            parentholder.wrongC.setBackgroundColor(context.getResources().getColor(R.color.wrong));
            parentholder.wrongC.setVisibility(View.VISIBLE);
        } else {
            parentholder.wrongC.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
        }

        if (parentholder.optionDText.getText().equals(completedQuizs.get(position).getRightAnswerString())) {
            parentholder.wrongD.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
            parentholder.wrongD.setVisibility(View.VISIBLE);
        } else if (parentholder.optionDText.getText().equals(completedQuizs.get(position).getUserAnswerString())) {
            parentholder.wrongD.setBackgroundColor(context.getResources().getColor(R.color.wrong));
            parentholder.wrongD.setVisibility(View.VISIBLE);
        } else {
            parentholder.wrongD.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
        }
        // Icons follow the stored favourite state, so a card rebound after a toggle shows the
        // state the handler wrote to the row.
        if (completedQuizs.get(position).getFavourite()) {
            parentholder.questionFaveTrue.setVisibility(View.VISIBLE);
            parentholder.questionFaveFalse.setVisibility(View.GONE);

        } else {
            parentholder.questionFaveTrue.setVisibility(View.GONE);
            parentholder.questionFaveFalse.setVisibility(View.VISIBLE);

        }

        // Only a flag of 1 shows the flagged icon; every other value shows the unflagged one, as
        // in the click handler.
        if (completedQuizs.get(position).getFlag() == 1) {
            parentholder.flagTrue.setVisibility(View.VISIBLE);
            parentholder.flagFalse.setVisibility(View.GONE);
        } else {
            parentholder.flagFalse.setVisibility(View.VISIBLE);
            parentholder.flagTrue.setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    /**
     * One card per completed question; the count is read from the live list, so rows added to it
     * appear after the adapter is notified.
     */
    @Override
    public int getItemCount() {
        return completedQuizs.size();
    }

    /**
     * Looks up every view of one card once, so binding and the click handlers work on cached
     * references rather than searching the tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView noAnswerSelected;
        private RelativeLayout questionFav;
        private RelativeLayout questionFlag;
        private ImageView flagFalse;
        private ImageView flagTrue;
        private ImageView questionFaveTrue;
        private ImageView questionFaveFalse;
        private TextView explanationTextView;
        private TextView explanation_text;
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
        private LinearLayout pointsPerQuestionLayout;
        private TextView pointsPerQuestionText;
        private ImageView questionImage;
        private CardView questionImageCard;

        /**
         * Each field is found by its id in quiz_taker_question_card; a missing id leaves that
         * field null and the first use of it throws.
         */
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


            optionA = view.findViewById(R.id.option_a);
            optionB = view.findViewById(R.id.option_b);
            optionC = view.findViewById(R.id.option_c);
            optionD = view.findViewById(R.id.option_d);

            optionAText = view.findViewById(R.id.option_a_text);
            optionBText = view.findViewById(R.id.option_b_text);
            optionCText = view.findViewById(R.id.option_c_text);
            optionDText = view.findViewById(R.id.option_d_text);

            pointsPerQuestionLayout = view.findViewById(R.id.points_per_question_layout);
            pointsPerQuestionText = view.findViewById(R.id.points_text);

            questionImage = view.findViewById(R.id.question_image);
            questionImageCard = view.findViewById(R.id.question_image_card);
        }
    }

    /**
     * Builds the RestApi from a RetrofitClient for the quiz backend; every request in this adapter
     * goes through it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quiz-backend.example:8088").create(RestApi.class);
    }

    /**
     * Posts one backup request and ignores the result; the storage argument travels as a separate
     * parameter beside the tags in the Datum entries.
     */
    private void postBackup(PostBackupRequest postBackupRequest, String storage, String userToken) {
        RestApi apiService = getAPIService();
        // This method runs on the backup worker thread, and enqueue hands the request to Retrofit,
        // so nothing here waits for the network.
        Call<PostBackupResponse> call = apiService.postBackUpData(userToken, postBackupRequest, storage);
        call.enqueue(new Callback<PostBackupResponse>() {
            @Override
            public void onResponse(Call<PostBackupResponse> call, Response<PostBackupResponse> response) {

            }

            @Override
            public void onFailure(Call<PostBackupResponse> call, Throwable t) {
                // A failed backup is only printed; nothing retries it, so the server copy stays as
                // it was until the next toggle sends the whole table again.
                System.out.println("error" + t.getMessage());
            }
        });
    }

}
