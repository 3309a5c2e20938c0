/*
 * Binds a list of quiz details into cards for a quiz taker and turns each card's buttons into
 * actions: starting or re-attempting a quiz, opening the answer or score screens, fetching a
 * certificate, showing the quiz maker's details, marking a quiz pending, voting and sharing. Click
 * handlers record the card's index in cardPosition and set the fromEdit and fromReview flags, and
 * the asynchronous helpers callAnsSheet and getCertificateApi read those fields only when their
 * responses arrive. Each server call first gets a fresh Firebase ID token and then goes through a
 * Retrofit RestApi built by getAPIService. Views owned by the host screen, such as the
 * complete-quiz panel and the maker overlay, are shared by all cards. The FROM preference value
 * "complete" switches the attend button from starting a quiz to toggling that panel.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Activity.QuestionAttendActivityTaker;
import com.pelsavia.quizmo.Activity.ReviewAnswerActivity;
import com.pelsavia.quizmo.Activity.ScorePage;
import com.pelsavia.quizmo.Gson.Datum;
import com.pelsavia.quizmo.Gson.Quiz;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.Gson.QuizTakerProfileDetails;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.PostBackupRequest;
import com.pelsavia.quizmo.Request.QuizTakerVoteRequest;
import com.pelsavia.quizmo.Request.SetFavourite;
import com.pelsavia.quizmo.Response.MakerDetailsResponse;
import com.pelsavia.quizmo.Response.PostBackupResponse;
import com.pelsavia.quizmo.Response.QuizTakerAnswerSubmitResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.gson.JsonElement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below are shared by every card, not kept per item, so the most recent click decides
 * which item the shared panel buttons and any pending network callback act on.
 */
public class QuizListForQuizTakerRecyclerAdapter extends RecyclerView.Adapter<QuizListForQuizTakerRecyclerAdapter.MyViewHolder> {
    /**
     * The caller's list, kept by reference. Vote, favourite and live-state changes made here are
     * written into its items, so the host sees them and the next bind draws them.
     */
    ArrayList<QuizDetailsForTaker> quizListPayloadArrayList = new ArrayList<>();
    List<Quiz> attendedQuizList = new ArrayList<>();
    ArrayList<Datum> backupList = new ArrayList<>();
    /**
     * These pick the screen callAnsSheet opens after a successful answer-sheet response: fromEdit
     * is tested first, then fromReview, otherwise the score page is opened. They keep their values
     * between clicks, so each caller of callAnsSheet sets them just before calling it.
     */
    boolean fromReview = false, fromEdit = false;
    Context context;
    RelativeLayout completeQuizLayout;
    Button editAnswerButton, reviewAnswerButton, viewCorrectAnswerButton;
    ImageView cancelButton;
    RelativeLayout tagLayout;
    SpinKitView prrogressBar;
    RelativeLayout transparentLayout;
    TextView maker_name, maker_upvotes, maker_participants, maker_score;
    RelativeLayout maker_details, hide_maker_details;
    /**
     * number and from mirror two SharedPreferences values and hold "none" when the key is missing;
     * shareBody is rebuilt by the share handler before each send.
     */
    String token, shareBody, number, from;
    String userToken;
    /**
     * cardPosition is written by click handlers and read later inside asynchronous callbacks, so
     * each callback acts on whichever card set it last. position is set alongside it when the
     * complete-quiz panel is toggled; boundPosition and totalvote hold values from the latest
     * bind.
     */
    int position, cardPosition, totalvote, boundPosition;
    /**
     * Countdown started by onBindViewHolder only while the list holds exactly one item. It is kept
     * in a field so that a later bind can cancel it before starting another.
     */
    CountDownTimer liveTimer;

    /**
     * Stores the list and the host's shared views, then reads the phone number and the FROM
     * preference once. Both are read again inside several handlers and in onBindViewHolder, so a
     * value written later by another screen takes effect there.
     */
    public QuizListForQuizTakerRecyclerAdapter(Context applicationContext, ArrayList<QuizDetailsForTaker> quizListPayloadArrayList,
                                               String token, List<Quiz> attendedQuizList, RelativeLayout completeQuizLayout,
                                               Button editAnswerButton, Button reviewAnswerButton, Button viewCorrectAnswerButton,
                                               ImageView cancelButton, RelativeLayout tagLayout, RecyclerView tagRecycler,
                                               SpinKitView prrogressBar, RelativeLayout transparentLayout, TextView maker_name,
                                               TextView maker_upvotes, TextView maker_participants, TextView maker_score,
                                               RelativeLayout maker_details, RelativeLayout hide_maker_details) {
        this.context = applicationContext;
        this.quizListPayloadArrayList = quizListPayloadArrayList;
        this.token = token;
        this.attendedQuizList = attendedQuizList;
        this.completeQuizLayout = completeQuizLayout;
        this.editAnswerButton = editAnswerButton;
        this.reviewAnswerButton = reviewAnswerButton;
        this.viewCorrectAnswerButton = viewCorrectAnswerButton;
        this.cancelButton = cancelButton;
        this.tagLayout = tagLayout;
        this.prrogressBar = prrogressBar;
        this.transparentLayout = transparentLayout;
        this.maker_name = maker_name;
        this.maker_upvotes = maker_upvotes;
        this.maker_participants = maker_participants;
        this.maker_score = maker_score;
        this.maker_details = maker_details;
        this.hide_maker_details = hide_maker_details;
        // Both preference files are private to the app. A missing key yields "none", which never
        // equals the "complete" value that the handlers compare against.
        SharedPreferences shared1 = context.getSharedPreferences("QUIZTAKERPHONE", Context.MODE_PRIVATE);
        number = (shared1.getString("QUIZTAKERPHONENUMBER", "none"));
        SharedPreferences shared = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
        from = (shared.getString("FROM", "none"));
    }

    /**
     * Returns the base adapter's id for the position after switching stable ids on; no id is
     * derived from the quiz itself.
     */
    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    /**
     * Opens the certificate for the quiz at cardPosition. A forced token refresh comes first, then
     * the taker's own profile is fetched with the "self" argument, and the certificate address is
     * built from the quiz id and the id of the first profile entry. A failed token task, a failed
     * call or a non-success status ends the flow with nothing shown. A signed-in Firebase user is
     * a precondition.
     */
    private void getCertificateApi() {
        RestApi apiInterface = getAPIService();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        final FirebaseUser mUser = mAuth.getCurrentUser();
        // Passing true forces a token refresh, so every certificate request waits for a round trip
        // to Firebase before the profile call is sent.
        mUser.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            apiInterface.getQuizTakerSelfDetails(userToken, "self")
                                    .enqueue(new Callback<QuizTakerProfileDetails>() {
                                        @Override
                                        public void onResponse(Call<QuizTakerProfileDetails> call, Response<QuizTakerProfileDetails> response) {
                                            // An error status carries no profile, and then, as
                                            // on a failure, no certificate is opened.
                                            if (response.code() != Constants.SUCCESS) {
                                                return;
                                            }
                                            // cardPosition is read here, when the profile arrives,
                                            // so the quiz used is the one from the most recent
                                            // click that set it; the second path segment comes
                                            // from the first payload entry.
                                            String certificateLink = "https://www.quizportal.example/certificate/"+quizListPayloadArrayList.get(cardPosition).getId()+
                                                    "/"+response.body().getPayload().get(0).getId();
                                            // ACTION_VIEW on the built address.
                                            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed
                                            // even when the stored context is not an Activity.
                                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(certificateLink));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setPackage("com.android.chrome");
                                            try {
                                                context.startActivity(intent);
                                            } catch (ActivityNotFoundException ex) {
                                                // Chrome browser presumably not installed so allow user to choose instead
                                                intent.setPackage(null);
                                                context.startActivity(intent);
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<QuizTakerProfileDetails> call, Throwable t) {

                                        }
                                    });
                        }
                    }

                });
    }
    
    /**
     * Creates one card and wires every listener once per holder. Handlers resolve the item through
     * getAdapterPosition at click time, so a recycled holder acts on the item it currently shows.
     * Listeners on host-owned views (hide overlay, cancel, edit, view answers, view correct) are
     * set again for each new holder; each registration replaces the earlier one with the same
     * behaviour.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false: the RecyclerView adds the card itself, and the parent is passed
        // only so the card gets the right layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_list_quiz_taker_recycler_card, parent, false);
        final MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);
        // Toggles only this card's schedule panel; no item data or shared state changes.
        recyclerViewHolder.schedule_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewHolder.schedule_details_layout.getVisibility() == View.VISIBLE) {
                    recyclerViewHolder.schedule_details_layout.setVisibility(View.GONE);
                } else {
                    recyclerViewHolder.schedule_details_layout.setVisibility(View.VISIBLE);
                }

            }
        });
        // Re-attempt card. A null attempt limit means no count check at all. With a limit, the
        // attempt is refused only when the count equals it: with limit 3 and count 3 the toast
        // reads "Maximum number of attempts (3) exhausted", while count 2 goes on to the live
        // check.
        recyclerViewHolder.reattempt_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded in the shared field; the extras below read the same index.
                cardPosition = recyclerViewHolder.getAdapterPosition();
                // A 20 ms buzz as click feedback, repeated in most click handlers of this adapter.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (quizListPayloadArrayList.get(cardPosition).getAttempt_limit() != null) {
                    if (quizListPayloadArrayList.get(cardPosition).getAttempt_count().longValue() == quizListPayloadArrayList.get(cardPosition).getAttempt_limit().longValue()) {
                        String msg = "Maximum number of attempts (" + quizListPayloadArrayList.get(cardPosition).getAttempt_count() + ") exhausted";
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        // A live quiz opens the attempt screen. Otherwise a non-null time_to_live
                        // means a countdown to going live is still running, so the taker sees "not
                        // live yet"; a null one is reported as expired. onBindViewHolder draws its
                        // schedule icon from the same split.
                        if (quizListPayloadArrayList.get(cardPosition).getLive()) {
                            fromEdit = true;
                            Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                            i.putExtra("quiz_id", quizListPayloadArrayList.get(cardPosition).getId());
                            i.putExtra("FROM", "dashboard");
                            // The whole item is passed as an extra, and the putExtra overloads
                            // only take Serializable or Parcelable values, so its type must stay
                            // one of those. FROM is fixed to "dashboard" for every launch from
                            // this adapter.
                            i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(cardPosition));
                            i.putExtra("shared_check", quizListPayloadArrayList.get(cardPosition).getPrivilege());
                            i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(cardPosition).getQuestion_type());
                            // Each optional extra has its own try: a null ui_flag or time_allowed
                            // throws on the chained call, only that extra is left out, and the
                            // launch still happens.
                            try {
                                i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                            } catch (Exception e) {
                            }
                            try {
                                i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                            } catch (Exception e) {
                            }
                            try {
                                // time_limit carries the raw time_allowed value as an int; the
                                // card shows this same value divided by 60.
                                i.putExtra("time_limit", quizListPayloadArrayList.get(cardPosition).getTime_allowed().intValue());
                            } catch (Exception e) {
                            }
                            // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition into the
                            // new screen.
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(i);
                        } else if (quizListPayloadArrayList.get(cardPosition).getTime_to_live() != null) {
                            Toast.makeText(context, "Quiz is not live yet", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Quiz expired", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    // With no attempt limit the same flow runs without the count test: live opens
                    // the attempt screen, otherwise time_to_live chooses between the not-live-yet
                    // and expired messages.
                    if (quizListPayloadArrayList.get(cardPosition).getLive()) {
                        fromEdit = true;
                        Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                        i.putExtra("quiz_id", quizListPayloadArrayList.get(cardPosition).getId());
                        i.putExtra("FROM", "dashboard");
                        i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(cardPosition));
                        i.putExtra("shared_check", quizListPayloadArrayList.get(cardPosition).getPrivilege());
                        i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(cardPosition).getQuestion_type());
                        try {
                            i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                        } catch (Exception e) {}
                        try {
                            i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                        } catch (Exception e) {}
                        try {
                            i.putExtra("time_limit", quizListPayloadArrayList.get(cardPosition).getTime_allowed().intValue());
                        } catch (Exception e) {}
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(i);
                    } else if (quizListPayloadArrayList.get(cardPosition).getTime_to_live() != null) {
                        Toast.makeText(context, "Quiz is not live yet", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Quiz expired", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Certificate card: records the clicked index, which getCertificateApi reads only when its
        // profile response arrives.
        recyclerViewHolder.get_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardPosition = recyclerViewHolder.getAdapterPosition();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                getCertificateApi();

            }
        });

        // fromReview true with fromEdit false makes a successful answer-sheet check open
        // ReviewAnswerActivity for this card.
        recyclerViewHolder.review_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardPosition = recyclerViewHolder.getAdapterPosition();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                fromEdit = false;
                fromReview = true;
                callAnsSheet();

            }
        });

        // Both flags false, so a successful answer-sheet check falls through to ScorePage, which
        // also finishes the host.
        recyclerViewHolder.review_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardPosition = recyclerViewHolder.getAdapterPosition();
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                fromEdit = false;
                fromReview = false;
                callAnsSheet();
            }
        });

        // Shows the maker overlay. cardPosition is not touched; the item is looked up by the
        // holder's position when the token arrives, and that item's maker id is passed to
        // getMkaerDetails. The "Please wait" toast covers the token and network round trips; if
        // either fails nothing else appears.
        recyclerViewHolder.show_maker_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                Toast.makeText(context, "Please wait ...", Toast.LENGTH_SHORT).show();
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                final FirebaseUser mUser = mAuth.getCurrentUser();
                mUser.getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    userToken = task.getResult().getToken();
                                    getMkaerDetails(userToken, quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getQuizMaker());
                                }
                            }

                        });

            }
        });
        // The overlay is a host view shared by all cards, so whichever card registered last closes
        // it in the same way.
        hide_maker_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maker_details.setVisibility(View.GONE);
            }
        });

        // Attend button. Checks run in this order: attempt limit (only an equal count blocks),
        // live state, then the FROM preference. With FROM "complete" the click toggles the shared
        // complete-quiz panel and records this card for the panel's buttons. Otherwise an
        // attempted quiz asks for confirmation and an unattempted one starts at once; both ways of
        // starting finish the host, so the context must be an Activity.
        recyclerViewHolder.attend_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                cardPosition = recyclerViewHolder.getAdapterPosition();
                System.out.println("attempt limit " + quizListPayloadArrayList.get(cardPosition).getAttempt_limit());
                System.out.println("attempt count " + quizListPayloadArrayList.get(cardPosition).getAttempt_count());
                if (quizListPayloadArrayList.get(cardPosition).getAttempt_limit() != null) {
                    if (quizListPayloadArrayList.get(cardPosition).getAttempt_count().longValue() == quizListPayloadArrayList.get(cardPosition).getAttempt_limit().longValue()) {
                        String msg = "Maximum number of attempts (" + quizListPayloadArrayList.get(cardPosition).getAttempt_count() + ") exhausted";
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (quizListPayloadArrayList.get(cardPosition).getLive()) {
                            // Read fresh on each click, so a FROM value written after this adapter
                            // was built changes the branch taken here.
                            SharedPreferences shared = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
                            from = (shared.getString("FROM", "none"));
                            if (from.equals("complete")) {
                                // Saved so that the panel's edit, answer and view-correct buttons,
                                // which call callAnsSheet, act on this card.
                                cardPosition = recyclerViewHolder.getAdapterPosition();
                                position = recyclerViewHolder.getAdapterPosition();
                                // A click on any card's attend button closes an open panel instead
                                // of reopening it, while the recorded card is still updated to the
                                // clicked one.
                                if (completeQuizLayout.getVisibility() == View.VISIBLE) {
                                    completeQuizLayout.setVisibility(View.GONE);
                                } else {
                                    completeQuizLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A quiz already attempted needs the taker to confirm before
                                // another attempt starts.
                                if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getAttempted()) {
                                    AlertDialog.Builder builder;
                                    // From Lollipop on, the dialog uses the Material light dialog
                                    // theme; earlier versions take the default dialog theme of the
                                    // context.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                                    } else {
                                        builder = new AlertDialog.Builder(context);
                                    }
                                    builder.setTitle("Re attempt Quiz")
                                            .setMessage("Are you sure you want to re-attempt this quiz?")
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Built only when Yes is pressed, so the item is
                                                    // resolved from the holder at that moment.
                                                    Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                                                    i.putExtra("quiz_id", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId());
                                                    i.putExtra("FROM", "dashboard");
                                                    i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()));
                                                    i.putExtra("shared_check", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getPrivilege());
                                                    i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getQuestion_type());
                                                    try {
                                                        i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        i.putExtra("time_limit", quizListPayloadArrayList.get(cardPosition).getTime_allowed().intValue());
                                                    } catch (Exception e) {
                                                    }
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    // Starting the attempt screen and then finishing
                                                    // takes the host off the back stack. The cast relies
                                                    // on the context set by MyViewHolder, which comes
                                                    // from the parent RecyclerView, being an Activity.
                                                    context.startActivity(i);
                                                    ((Activity) context).finish();

                                                }
                                            })
                                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                // No action needed: an AlertDialog closes itself
                                                // after any button press.
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            })
                                            .setIcon(R.drawable.ic_reattend)
                                            .show();

                                } else {
                                    // Not attempted yet: the same extras are built and the quiz
                                    // starts without a confirmation dialog.
                                    Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                                    i.putExtra("quiz_id", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId());
                                    i.putExtra("FROM", "dashboard");
                                    i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()));
                                    i.putExtra("shared_check", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getPrivilege());
                                    i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getQuestion_type());
                                    try {
                                        i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        i.putExtra("time_limit", quizListPayloadArrayList.get(cardPosition).getTime_allowed().intValue());
                                    } catch (Exception e) {
                                    }
                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    context.startActivity(i);
                                    ((Activity) context).finish();
                                }
                            }
                        } else if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getTime_to_live() != null) {
                            Toast.makeText(context, "Quiz is not live yet", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Quiz expired", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // No attempt limit: the same live, FROM and attempted checks as above, only
                    // without the count test.
                    if (quizListPayloadArrayList.get(cardPosition).getLive()) {
                        SharedPreferences shared = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
                        from = (shared.getString("FROM", "none"));
                        if (from.equals("complete")) {
                            cardPosition = recyclerViewHolder.getAdapterPosition();
                            position = recyclerViewHolder.getAdapterPosition();
                            if (completeQuizLayout.getVisibility() == View.VISIBLE) {
                                completeQuizLayout.setVisibility(View.GONE);
                            } else {
                                completeQuizLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getAttempted()) {
                                AlertDialog.Builder builder;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                                } else {
                                    builder = new AlertDialog.Builder(context);
                                }
                                builder.setTitle("Re attempt Quiz")
                                        .setMessage("Are you sure you want to re-attempt this quiz?")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                                                i.putExtra("quiz_id", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId());
                                                i.putExtra("FROM", "dashboard");
                                                i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()));
                                                i.putExtra("shared_check", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getPrivilege());
                                                i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getQuestion_type());
                                                try {
                                                    i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                                } catch (Exception e) {
                                                }
                                                try {
                                                    i.putExtra("time_limit", quizListPayloadArrayList.get(cardPosition).getTime_allowed().intValue());
                                                } catch (Exception e) {
                                                }
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                context.startActivity(i);
                                                ((Activity) context).finish();

                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .setIcon(R.drawable.ic_reattend)
                                        .show();

                            } else {
                                Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                                i.putExtra("quiz_id", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId());
                                i.putExtra("FROM", "dashboard");
                                i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()));
                                i.putExtra("shared_check", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getPrivilege());
                                i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getQuestion_type());
                                try {
                                    i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                } catch (Exception e) {
                                }
                                try {
                                    i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                } catch (Exception e) {
                                }
                                try {
                                    i.putExtra("time_limit", quizListPayloadArrayList.get(cardPosition).getTime_allowed().intValue());
                                } catch (Exception e) {
                                }
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                context.startActivity(i);
                                ((Activity) context).finish();
                            }
                        }
                    } else if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getTime_to_live() != null) {
                        Toast.makeText(context, "Quiz is not live yet", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Quiz expired", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Pending toggle. A forced token refresh runs first, so both adding and removing wait for
        // Firebase. Removing asks for confirmation, while adding happens at once with a toast. In
        // both cases the item's favourite flag and this icon change before updateFavourite is
        // sent, and its result does not alter them; the favOn and favOff images follow on the next
        // bind.
        recyclerViewHolder.save_to_pending_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                final FirebaseUser mUser = mAuth.getCurrentUser();
                mUser.getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    userToken = task.getResult().getToken();
                                    if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getFavourite()) {
                                        AlertDialog.Builder builder;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                                        } else {
                                            builder = new AlertDialog.Builder(context);
                                        }
                                        builder.setTitle("Remove quiz from Pending")
                                                .setMessage("Are you sure you want to remove this quiz from Pending Quizzes?")
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The item is looked up again at confirm time
                                                        // through the holder's current position.
                                                        quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setFavourite(false);
                                                        recyclerViewHolder.save_to_pending_rel_image.setImageResource(R.drawable.ic_pending);
                                                        updateFavourite(userToken,quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId(), false);

                                                    }
                                                })
                                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .setIcon(R.drawable.ic_alert)
                                                .show();
                                    } else {
                                        // Adding needs no confirmation; the toast tells the taker
                                        // where the quiz can be found.
                                        Toast.makeText(context, "This quiz is added to Pending Quizzes. You can attempt it whenever you want", Toast.LENGTH_SHORT).show();
                                        quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setFavourite(true);
                                        recyclerViewHolder.save_to_pending_rel_image.setImageResource(R.drawable.ic_pending_selected);
                                        updateFavourite(userToken,quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId(), true);
                                    }
                                }
                            }
                        });
            }

        });

        // Up vote. Only attempted quizzes can be voted on; others get a toast. Vote codes are 0
        // for none, 1 for up and 2 for down, matching how onBindViewHolder draws them. A click
        // while the vote is already 1 does nothing, so an up vote cannot be withdrawn through this
        // button.
        recyclerViewHolder.upVoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences shared = context.getSharedPreferences("QUIZTAKERPHONE", Context.MODE_PRIVATE);
                number = (shared.getString("QUIZTAKERPHONENUMBER", "none"));
                SharedPreferences shared1 = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
                from = (shared1.getString("FROM", "none"));
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getAttempted()) {
                    if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getVote() != 1) {
                        FirebaseAuth mAuth = FirebaseAuth.getInstance();
                        final FirebaseUser mUser = mAuth.getCurrentUser();
                        mUser.getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            // Icons change only after a token is obtained. The
                                            // server call then runs from a new thread, and the
                                            // counts shown are updated at once without waiting for
                                            // its response.
                                            recyclerViewHolder.upVote.setImageResource(R.drawable.ic_thumb_selected);
                                            recyclerViewHolder.downVote.setImageResource(R.drawable.ic_thumb_down_unslected);
                                            userToken = task.getResult().getToken();
                                            // The thread resolves the item's position when it
                                            // runs; voteApi only enqueues the call, so the thread
                                            // ends right after.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    voteApi(userToken, 1,
                                                            quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId());
                                                }
                                            }).start();
                                            // Worked example: with upvote 5, downvote 3 and vote
                                            // 2, the up count shows 6, the down count 2, and the
                                            // item stores vote 1, upvote 6, downvote 2. From vote
                                            // 0 only the up count changes.
                                            int vote;
                                            vote = quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getUpvote();
                                            vote = vote + 1;
                                            recyclerViewHolder.totalUpVote.setText(String.valueOf(vote));
                                            if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getVote() == 2) {
                                                int downVote;
                                                downVote = quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getDownvote();
                                                downVote = downVote - 1;
                                                recyclerViewHolder.totalDown_vote.setText(String.valueOf(downVote));
                                                quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setDownvote(downVote);
                                            }
                                            // Written back last so that the next click and the
                                            // next bind see the new vote code and counts.
                                            quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setVote(1);
                                            quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setUpvote(vote);
                                        }
                                    }

                                });
                    }
                } else {
                    Toast.makeText(context, "Please attempt the quiz before you do this action", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Down vote, the mirror of the up vote: only attempted quizzes count, and nothing happens
        // while the vote is already 2.
        recyclerViewHolder.downVoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences shared = context.getSharedPreferences("QUIZTAKERPHONE", Context.MODE_PRIVATE);
                number = (shared.getString("QUIZTAKERPHONENUMBER", "none"));
                SharedPreferences shared1 = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
                from = (shared1.getString("FROM", "none"));
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getAttempted()) {
                    if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getVote() != 2) {
                        FirebaseAuth mAuth = FirebaseAuth.getInstance();
                        final FirebaseUser mUser = mAuth.getCurrentUser();
                        mUser.getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            recyclerViewHolder.upVote.setImageResource(R.drawable.ic_thumb_unselcted);
                                            recyclerViewHolder.downVote.setImageResource(R.drawable.ic_thumb_down_slected);
                                            userToken = task.getResult().getToken();
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    voteApi(userToken, 2,
                                                            quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId());
                                                }
                                            }).start();
                                            // Worked example: with vote 1, upvote 5 and downvote
                                            // 3, the up count drops to 4 and the down count rises
                                            // to 4. From vote 0 only the down count rises.
                                            int vote;
                                            vote = quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getDownvote();
                                            vote = vote + 1;

                                            if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getVote() == 1) {
                                                int upVote;
                                                upVote = quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getUpvote();
                                                upVote = upVote - 1;
                                                recyclerViewHolder.totalUpVote.setText(String.valueOf(upVote));
                                                quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setUpvote(upVote);
                                            }
                                            quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setVote(2);
                                            recyclerViewHolder.totalDown_vote.setText(String.valueOf(vote));
                                            quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).setDownvote(vote);
                                        }
                                    }

                                });
                    }
                } else {
                    Toast.makeText(context, "Please attempt the quiz before you do this action", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Share button: builds a plain-text message around the quiz's attempt address (quiz id and
        // share id) and hands it to the system chooser. The layout depends on whether an expiry
        // date is present and on which schedule times parse; the expiry line appears only when the
        // expiry date is non-null.
        recyclerViewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                SharedPreferences shared = context.getSharedPreferences("QUIZTAKERPHONE", Context.MODE_PRIVATE);
                number = (shared.getString("QUIZTAKERPHONENUMBER", "none"));
                SharedPreferences shared1 = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
                from = (shared1.getString("FROM", "none"));
                // String.concat throws NullPointerException on a null argument, so the share id,
                // name, subject, maker name and any expiry text used below must be non-null for
                // the share to proceed.
                String shareLink = "https://www.quizportal.example/attempt-quiz/".concat(String.valueOf(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getId())).concat("/")
                        .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id());

                if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getExpire_date() != null) {
                    if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time() != null || quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time() != null) {
                        // XXX in the input pattern accepts ISO-8601 offsets such as +05:30 or Z.
                        // KK in the output is the hour in the 0-11 range followed by an am/pm
                        // marker, so 13:05 prints as 01:05 PM and 12:30 as 00:30 PM.
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                        DateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                        Date start_time = null, end_time = null;
                        // A time that fails to parse stays null, its line is left out of the
                        // message, and the stack trace is printed.
                        if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time() != null) {
                            try {
                                start_time = inputFormat.parse(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time() != null) {
                            try {
                                end_time = inputFormat.parse(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Both times parsed: start and end lines plus expiry. If only one parsed,
                        // the next branches drop the other line.
                        if (start_time != null && end_time != null) {
                            shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                    .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nStart Date and Time:\n").concat(outputFormat.format(start_time))
                                    .concat("\nEnd Date and Time:\n").concat(outputFormat.format(end_time))
                                    .concat("\nExpiry Date: ").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getExpire_date())
                                    .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                    .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                    .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");
                        } else if (start_time != null) {

                            shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                    .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nStart Date and Time:\n").concat(outputFormat.format(start_time))
                                    .concat("\nExpiry Date: ").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getExpire_date())
                                    .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                    .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                    .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                        } else if (end_time != null) {

                            shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                    .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nEnd Date and Time:\n").concat(outputFormat.format(end_time))
                                    .concat("\nExpiry Date: ").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getExpire_date())
                                    .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                    .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                    .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                        }
                    } else {
                        // Expiry present but no schedule times: name, subject, expiry, maker and
                        // the links only.
                        shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject())
                                .concat("\nExpiry Date: ").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getExpire_date())
                                .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore").concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                    }
                } else {
                    // No expiry date: the same three schedule variants, each without the expiry
                    // line.
                    if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time() != null || quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time() != null) {
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                        DateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                        Date start_time = null, end_time = null;
                        if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time() != null) {
                            try {
                                start_time = inputFormat.parse(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time() != null) {
                            try {
                                end_time = inputFormat.parse(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("Start Date " + start_time);
                        System.out.println("Start Date " + quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time());
                        System.out.println("End Date " + end_time);
                        System.out.println("End Date " + quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time());
                        if (start_time != null && end_time != null) {

                            shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                    .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nStart Date and Time:\n").concat(outputFormat.format(start_time))
                                    .concat("\nEnd Date and Time:\n").concat(outputFormat.format(end_time))
                                    .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                    .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                    .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                        } else if (start_time != null) {

                            shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                    .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nStart Date and Time:\n ").concat(outputFormat.format(start_time))
                                    .concat("\nQuiz Maker Name:\n ").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                    .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                    .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                        } else if (end_time != null) {

                            shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                    .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nEnd Date and Time:\n").concat(outputFormat.format(end_time))
                                    .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                    .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                    .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                        }
                    } else {
                        // Neither an expiry date nor schedule times: the shortest message.
                        shareBody = "Quiz Name:".concat("\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ")
                                .concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getSubject())
                                .concat("\nQuiz Maker Name:\n").concat(quizListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getMaker_name())
                                .concat("\n").concat("\nQuiz Link :").concat("\n").concat(shareLink).concat("\n").concat("\nDownload Quizmo app from playstore")
                                .concat("\n").concat("https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN");

                    }
                }


                // ACTION_SEND with text/plain, wrapped in a chooser whose title is the share_with
                // string.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.share_with)));
            }
        });

        // Closes the shared complete-quiz panel; cardPosition keeps the card recorded by the
        // attend click.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                completeQuizLayout.setVisibility(View.GONE);
            }
        });

        // Panel button for the card recorded by the attend click. Only fromEdit is set; because
        // callAnsSheet tests fromEdit first, whatever fromReview holds does not matter here.
        editAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                fromEdit = true;
                callAnsSheet();
            }
        });

        // fromEdit is cleared so that the fromReview test is reached in callAnsSheet.
        reviewAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                fromEdit = false;
                fromReview = true;
                callAnsSheet();
            }
        });
        // Both flags cleared, so a successful check opens ScorePage and finishes the host.
        viewCorrectAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                fromEdit = false;
                fromReview = false;
                callAnsSheet();
            }
        });
        return recyclerViewHolder;
    }

    /**
     * Rebuilds every card field from the item. Each view is set in both of its states, because
     * holders are reused and would otherwise keep the previous item's visibility, icons or
     * colours.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        boundPosition = position;
        // The attempted card is shown only for quizzes the taker has attempted.
        if (quizListPayloadArrayList.get(position).getAttempted()) {
            holder.attempted_card.setVisibility(View.VISIBLE);
        } else {
            holder.attempted_card.setVisibility(View.GONE);
        }
        holder.quizSubject.setText(quizListPayloadArrayList.get(position).getName());
        holder.quizTopic.setText(quizListPayloadArrayList.get(position).getSubject());
        holder.expire_date.setText(quizListPayloadArrayList.get(position).getExpire_date());
        holder.totalUpVote.setText(String.valueOf(quizListPayloadArrayList.get(position).getUpvote()));
        holder.totalDown_vote.setText(String.valueOf(quizListPayloadArrayList.get(position).getDownvote()));
        holder.totalUpVote.setText(String.valueOf(quizListPayloadArrayList.get(position).getUpvote()));
        holder.totalDown_vote.setText(String.valueOf(quizListPayloadArrayList.get(position).getDownvote()));
        holder.totalAttended.setText(String.valueOf(quizListPayloadArrayList.get(position).getParticipation()));
        // Pending icon drawn from the favourite flag, matching what the pending click sets.
        if (quizListPayloadArrayList.get(position).getFavourite()) {
            holder.save_to_pending_rel_image.setImageResource(R.drawable.ic_pending_selected);
        } else {
            holder.save_to_pending_rel_image.setImageResource(R.drawable.ic_pending);
        }
        // Vote code to icons: 0 selects neither, 1 the up thumb, any other value the down thumb.
        if (quizListPayloadArrayList.get(position).getVote() == 0) {
            holder.upVote.setImageResource(R.drawable.ic_thumb_unselcted);
            holder.downVote.setImageResource(R.drawable.ic_thumb_down_unslected);
        } else if (quizListPayloadArrayList.get(position).getVote() == 1) {
            holder.upVote.setImageResource(R.drawable.ic_thumb_selected);
            holder.downVote.setImageResource(R.drawable.ic_thumb_down_unslected);
        } else {
            holder.upVote.setImageResource(R.drawable.ic_thumb_unselcted);
            holder.downVote.setImageResource(R.drawable.ic_thumb_down_slected);
        }

        totalvote = quizListPayloadArrayList.get(position).getUpvote() + quizListPayloadArrayList.get(position).getDownvote();

        // A null tag list throws on size() and lands in the catch, which hides the tag row just as
        // an empty list does. A new tag adapter and a wrapping row-direction flex layout are made
        // on every bind.
        try {
            if (quizListPayloadArrayList.get(position).getTags().size() > 0) {
                holder.tagRecycler.setVisibility(View.VISIBLE);
                TagAdapterForTakerQuiz tagAdapter = new TagAdapterForTakerQuiz(quizListPayloadArrayList.get(position).getTags(), context);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                holder.tagRecycler.setHasFixedSize(true);
                holder.tagRecycler.setLayoutManager(flexboxLayoutManager);
                holder.tagRecycler.setAdapter(tagAdapter);
            } else {
                holder.tagRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.tagRecycler.setVisibility(View.GONE);
        }

        // favOn and favOff are found by the same ids as fav_accent and fav_normal, so exactly one
        // of those two images shows.
        if (quizListPayloadArrayList.get(position).getFavourite()) {
            holder.favOn.setVisibility(View.VISIBLE);
            holder.favOff.setVisibility(View.GONE);
        } else {
            holder.favOn.setVisibility(View.GONE);
            holder.favOff.setVisibility(View.VISIBLE);
        }
        holder.totalFlag.setText(String.valueOf(quizListPayloadArrayList.get(position).getFlag()));
        holder.total_questions.setText(String.valueOf(quizListPayloadArrayList.get(position).getNumber_of_questions()));

        // Flag counts above 10 mark the flag: 11 shows the marked icon, 10 the plain one.
        if (quizListPayloadArrayList.get(position).getFlag() > 10) {
            holder.flag_image.setImageResource(R.drawable.ic_flag_marked);
        } else {
            holder.flag_image.setImageResource(R.drawable.ic_flag);
        }

        // The submission date row is hidden when the expiry text set above is empty.
        if (holder.expire_date.getText().equals("")) {
            holder.subMissionDateLiner.setVisibility(View.GONE);
        } else {
            holder.subMissionDateLiner.setVisibility(View.VISIBLE);
        }

        // Cards start from the plain colour, so a recycled card does not keep the disabled one.
        holder.reattempt_quiz.setCardBackgroundColor(context.getColor(R.color.cardview_light_background));
        holder.attempted_card.setCardBackgroundColor(context.getColor(R.color.cardview_light_background));
        // A card is greyed when the attempt count equals a non-null limit, the same test the click
        // handlers use to refuse an attempt: limit 2 with count 2 greys both cards.
        if (quizListPayloadArrayList.get(position).getAttempt_limit() != null) {
            if (quizListPayloadArrayList.get(position).getAttempt_count().longValue() == quizListPayloadArrayList.get(position).getAttempt_limit().longValue()) {
                holder.reattempt_quiz.setCardBackgroundColor(context.getColor(R.color.disable_color));
                holder.attempted_card.setCardBackgroundColor(context.getColor(R.color.disable_color));
            }
        }
        // A start time shows the schedule toggle and the start row, reformatted with the same
        // patterns as the share text.
        if (quizListPayloadArrayList.get(position).getSchedule_start_time() != null) {
            holder.schedule_details.setVisibility(View.VISIBLE);
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            DateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");

            Date date = null;
            try {
                date = inputFormat.parse(quizListPayloadArrayList.get(position).getSchedule_start_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A time the parser rejects is shown as it came.
            holder.start_time.setText(date != null ? outputFormat.format(date) : quizListPayloadArrayList.get(position).getSchedule_start_time());
            holder.quiz_start_time_layout.setVisibility(View.VISIBLE);
        } else {
            holder.schedule_details.setVisibility(View.GONE);
            holder.quiz_start_time_layout.setVisibility(View.GONE);
        }

        // An end time shows the end row and also the schedule toggle.
        if (quizListPayloadArrayList.get(position).getSchedule_end_time() != null) {
            holder.schedule_details.setVisibility(View.VISIBLE);
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            DateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");

            Date date = null;
            try {
                date = inputFormat.parse(quizListPayloadArrayList.get(position).getSchedule_end_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.end_time.setText(date != null ? outputFormat.format(date) : quizListPayloadArrayList.get(position).getSchedule_end_time());
            holder.quiz_end_time_layout.setVisibility(View.VISIBLE);
        } else {
            // A start time alone keeps the toggle its block above showed.
            if (quizListPayloadArrayList.get(position).getSchedule_start_time() == null) {
                holder.schedule_details.setVisibility(View.GONE);
            }
            holder.quiz_end_time_layout.setVisibility(View.GONE);
        }

        // A null or non-positive time_allowed hides the time row; otherwise the value divided by
        // 60 is shown.
        if (quizListPayloadArrayList.get(position).getTime_allowed() != null) {
            if (quizListPayloadArrayList.get(position).getTime_allowed() > 0) {
                holder.given_time_layout.setVisibility(View.VISIBLE);
                holder.given_time.setText(String.valueOf(quizListPayloadArrayList.get(position).getTime_allowed() / 60));
            } else {
                holder.given_time_layout.setVisibility(View.GONE);
            }
        } else {
            holder.given_time_layout.setVisibility(View.GONE);
        }

        // Final check: with neither time present the toggle stays hidden whatever the blocks above
        // set.
        if (quizListPayloadArrayList.get(position).getSchedule_start_time() == null && quizListPayloadArrayList.get(position).getSchedule_end_time() == null) {
            holder.schedule_details.setVisibility(View.GONE);
        }

        // The live-time row applies only to published quizzes: hidden when live, shown with
        // countdown text when time_to_live is set, hidden otherwise.
        if (quizListPayloadArrayList.get(position).getPublished()) {
            holder.live_time_layout.setVisibility(View.VISIBLE);
            if (quizListPayloadArrayList.get(position).getLive()) {
                holder.live_time_layout.setVisibility(View.GONE);
            } else if (quizListPayloadArrayList.get(position).getTime_to_live() != null) {
                holder.live_time_layout.setVisibility(View.VISIBLE);
                // Only a one-item list gets a ticking timer; longer lists show a static value
                // computed once per bind.
                if (quizListPayloadArrayList.size() == 1) {
                    // A single quiz gets a live countdown until it goes live
                    // A rebind replaces the countdown an earlier bind started.
                    if (liveTimer != null) {
                        liveTimer.cancel();
                    }
                    // time_to_live is in seconds: it is multiplied by 1000 for the timer, and
                    // ticks arrive every second. The timer reads item 0, which is the bound item
                    // because the list has one element.
                    liveTimer = new CountDownTimer(quizListPayloadArrayList.get(0).getTime_to_live() * 1000, 1000) {
                        @Override
                        public void onTick(long millis) {
                            // Example: 3725000 ms left gives seconds 5, minutes 2 and hours 1,
                            // shown as "1 hr.  2 min.  5sec.".
                            long seconds = (millis / 1000) % 60;
                            long minutes = ((millis / (1000 * 60)) % 60);
                            long hours = (millis / (1000 * 60 * 60));
                            String time = hours + " hr. " + " " + minutes + " min. " + " " + seconds + "sec.";

                            holder.live_time.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends the item becomes live and loses its
                            // time_to_live, so the attend click will start the quiz.
                            quizListPayloadArrayList.get(0).setLive(true);
                            quizListPayloadArrayList.get(0).setTime_to_live(null);
                            // notifyDataSetChanged rebinds every card; for this one-item list the
                            // new bind sees getLive true, takes the live branch and starts no new
                            // timer.
                            notifyDataSetChanged();

                            // The Tada animation plays on this holder's attend button for 700 ms,
                            // repeated 5 times.
                            YoYo.with(Techniques.Tada)
                                    .duration(700)
                                    .repeat(5)
                                    .playOn(holder.attend_quiz);
                            holder.live_time_layout.setVisibility(View.GONE);
                        }

                    }.start();
                } else {
                    // Static value from seconds: 3725 gives sec 5, min 2 and hr 1, and the text
                    // reads "1 hr.  2 min.".
                    long sec = (quizListPayloadArrayList.get(position).getTime_to_live() % 60);
                    long min = (quizListPayloadArrayList.get(position).getTime_to_live() / 60) % 60;
                    long hr = (quizListPayloadArrayList.get(position).getTime_to_live() / 60) / 60;
                    String finalCounter = hr + " hr. " + " " + min + " min.";
                    holder.live_time.setText(finalCounter);
                }
            } else {
                holder.live_time_layout.setVisibility(View.GONE);
            }
        } else {
            holder.live_time_layout.setVisibility(View.GONE);
        }

        // Question type 1 shows the MCQ label and type 2 the either-or/true-false label.
        if (quizListPayloadArrayList.get(position).getQuestion_type() == 1) {
            holder.questionType.setText(context.getResources().getString(R.string.mcq));
        } else if (quizListPayloadArrayList.get(position).getQuestion_type() == 2) {
            holder.questionType.setText(context.getResources().getString(R.string.either_or_true_false));
        }
        holder.maker_name.setText(quizListPayloadArrayList.get(position).getMaker_name());
        // Schedule icon: hidden when there are no schedule times. Otherwise a quiz that is neither
        // live nor counting down gets the wrong-schedule icon plus the expired card, and any other
        // gets the right-schedule icon.
        if (quizListPayloadArrayList.get(position).getSchedule_start_time() == null &&
                quizListPayloadArrayList.get(position).getSchedule_end_time() == null) {
            holder.schedule_active.setVisibility(View.GONE);
            holder.expired.setVisibility(View.GONE);
        } else {
            if (!quizListPayloadArrayList.get(position).getLive() &&
                    quizListPayloadArrayList.get(position).getTime_to_live() == null) {
                holder.schedule_active.setImageDrawable(context.getDrawable(R.drawable.ic_schedule_wrong));
                holder.schedule_active.setVisibility(View.VISIBLE);
                holder.expired.setVisibility(View.VISIBLE);
            } else {
                holder.schedule_active.setImageDrawable(context.getDrawable(R.drawable.ic_schedule_right));
                holder.schedule_active.setVisibility(View.VISIBLE);
                holder.expired.setVisibility(View.GONE);
            }
        }
        SharedPreferences shared1 = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE);
        String callFrom = (shared1.getString("FROM", "none"));
        // Both rows are shown for every card regardless of the FROM value.
        holder.bottomRow.setVisibility(View.VISIBLE);
        holder.starsRow.setVisibility(View.VISIBLE);
        // The "complete" value of the FROM preference adds the extra layout of attempted quizzes;
        // there the attend button opens the complete-quiz panel. Any other value, including the
        // default "none", shows the attend button only.
        if (!callFrom.equals("complete")) {
            holder.attemted_quiz_extra_layout.setVisibility(View.GONE);
            holder.attend_quiz.setVisibility(View.VISIBLE);
        } else {
            holder.attemted_quiz_extra_layout.setVisibility(View.VISIBLE);
            holder.attend_quiz.setVisibility(View.VISIBLE);
        }
        // Privilege 1 hides the share button; any other value shows it.
        if(quizListPayloadArrayList.get(position).getPrivilege()==1) {
            holder.shareButtonLayout.setVisibility(View.GONE);
        }else{
            holder.shareButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size; changes to the list appear only after a notify call such as
        // the one in the countdown's onFinish.
        return quizListPayloadArrayList.size();
    }

    /**
     * Fills the host's maker overlay from the first payload entry and then shows it. The overlay
     * views are shared, so the latest response overwrites whatever an earlier one wrote.
     */
    public void getMkaerDetails(String userToken, Integer quiz_maker) {
        getAPIService().makerDetails(userToken, quiz_maker)
                .enqueue(new Callback<MakerDetailsResponse>() {
                    @Override
                    public void onResponse(Call<MakerDetailsResponse> call, Response<MakerDetailsResponse> response) {
                        // An error status or an empty payload leaves the overlay closed, as a
                        // failure does.
                        if (response.code() != Constants.SUCCESS || response.body().getPayload().isEmpty()) {
                            return;
                        }
                        // Name, participation count and upvotes all come from the same first
                        // entry; numbers are shown through String.valueOf.
                        maker_name.setText(response.body().getPayload().get(0).getName());
                        maker_participants.setText(String.valueOf(response.body().getPayload().get(0).getParticipation()));
                        maker_upvotes.setText(String.valueOf(response.body().getPayload().get(0).getUpvote()));
                        // The score is cut to its first four characters: 4.33333 becomes "4.33 out
                        // of 5". A shorter string such as "4.5" throws in substring, and the catch
                        // shows it whole as "4.5 out of 5".
                        try {
                            maker_score.setText(String.valueOf(response.body().getPayload().get(0).getScore()).substring(0, 4).concat(" out of 5"));
                        } catch (Exception e) {
                            maker_score.setText(String.valueOf(response.body().getPayload().get(0).getScore()).concat(" out of 5"));
                        }
                        maker_details.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<MakerDetailsResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends the new favourite flag for one quiz. The response is not read, and a failure only
     * shows a connection toast, leaving the local flag as the caller already set it.
     */
    public void updateFavourite(String userToken, Long id, boolean fav) {
        RestApi apiInterface = getAPIService();
        SetFavourite setFavourite = new SetFavourite();
        setFavourite.setFavourite(fav);
        setFavourite.setQuiz_id(id);
        apiInterface.updateFavourite(userToken, setFavourite)
                .enqueue(new Callback<QuizTakerAnswerSubmitResponse>() {
                    @Override
                    public void onFailure(Call<QuizTakerAnswerSubmitResponse> call, Throwable t) {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<QuizTakerAnswerSubmitResponse> call, Response<QuizTakerAnswerSubmitResponse> response) {
                    }
                });

    }

    /**
     * Sends vote code 1 or 2 for one quiz. enqueue returns at once and the callbacks run later;
     * the response is only logged, and a failure shows a connection toast.
     */
    private void voteApi(String userToken, int vote, long id) {
        RestApi apiInterface = getAPIService();
        QuizTakerVoteRequest quizTakerVoteRequest = new QuizTakerVoteRequest();
        quizTakerVoteRequest.setQuiz_id(id);
        quizTakerVoteRequest.setVote(vote);
        apiInterface.vote(userToken, quizTakerVoteRequest)
                .enqueue(new Callback<QuizTakerVoteRequest>() {
                    @Override
                    public void onResponse(Call<QuizTakerVoteRequest> call, Response<QuizTakerVoteRequest> response) {
                        Log.d("TAG", response.toString());
                    }

                    @Override
                    public void onFailure(Call<QuizTakerVoteRequest> call, Throwable t) {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Posts backup data with the phone number and token; neither callback acts on the outcome.
     */
    private void postBackup(PostBackupRequest backupRequest, String userToken, String number) {
        RestApi apiInterface = getAPIService();
        apiInterface.postBackUpData(number, backupRequest, userToken)
                .enqueue(new Callback<PostBackupResponse>() {
                    @Override
                    public void onResponse(Call<PostBackupResponse> call, Response<PostBackupResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<PostBackupResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Asks RetrofitClient for a client bound to the server's base address and creates a RestApi
     * proxy from it; every network helper here calls this for each request.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizportal.example:8088").create(RestApi.class);
    }

    /**
     * Checks whether the answer sheet for the quiz at cardPosition can be opened and routes on the
     * status. A forced token refresh runs first, and cardPosition is read when the token arrives.
     * On success the destination follows fromEdit, then fromReview, then the score page; only the
     * status code is used, not the body. 400 and 500 give explanatory toasts, other statuses do
     * nothing, and a network failure shows a connection toast.
     */
    private void callAnsSheet() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        final FirebaseUser mUser = mAuth.getCurrentUser();
        mUser.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            RestApi apiInterface = getAPIService();
                            apiInterface.quizTakerAnswerSheetResponse(userToken, quizListPayloadArrayList.get(cardPosition).getId())
                                    .enqueue(new Callback<JsonElement>() {
                                        @Override
                                        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                                            // Only Constants.SUCCESS leads to a screen being
                                            // opened.
                                            if (response.code() == Constants.SUCCESS) {
                                                if (fromEdit) {
                                                    // Edit path: the attempt screen opens without a
                                                    // time_limit extra, and the host stays open.
                                                    Intent i = new Intent(context, QuestionAttendActivityTaker.class);
                                                    i.putExtra("quiz_id", quizListPayloadArrayList.get(cardPosition).getId());
                                                    i.putExtra("FROM", "dashboard");
                                                    i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(cardPosition));
                                                    i.putExtra("shared_check", quizListPayloadArrayList.get(cardPosition).getPrivilege());
                                                    i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(cardPosition).getQuestion_type());
                                                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    try {
                                                        i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                                    } catch (Exception e) {
                                                    }
                                                    context.startActivity(i);
                                                } else if (fromReview) {
                                                    // Answer path: no FROM extra is passed, and the host
                                                    // stays open.
                                                    Intent i = new Intent(context, ReviewAnswerActivity.class);
                                                    i.putExtra("quiz_id", quizListPayloadArrayList.get(cardPosition).getId());
                                                    i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(cardPosition));
                                                    i.putExtra("shared_check", quizListPayloadArrayList.get(cardPosition).getPrivilege());
                                                    i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(cardPosition).getQuestion_type());
                                                    try {
                                                        i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                                    } catch (Exception e) {
                                                    }
                                                    context.startActivity(i);
                                                } else {
                                                    // Score path: the only destination here that
                                                    // finishes the host, so the context must be an
                                                    // Activity.
                                                    Intent i = new Intent(context, ScorePage.class);
                                                    i.putExtra("quiz_id", quizListPayloadArrayList.get(cardPosition).getId());
                                                    i.putExtra("QUIZ_DETAIL", quizListPayloadArrayList.get(cardPosition));
                                                    i.putExtra("shared_check", quizListPayloadArrayList.get(cardPosition).getPrivilege());
                                                    i.putExtra("QUIZTYPE", quizListPayloadArrayList.get(cardPosition).getQuestion_type());
                                                    try {
                                                        i.putExtra("show_rank_list", quizListPayloadArrayList.get(cardPosition).getUi_flag().getShowRank());
                                                    } catch (Exception e) {
                                                    }
                                                    try {
                                                        i.putExtra("mcq_version", quizListPayloadArrayList.get(cardPosition).getUi_flag().getMcqVersion());
                                                    } catch (Exception e) {
                                                    }
                                                    // expired_date is added only when the item has an
                                                    // expiry date.
                                                    if (quizListPayloadArrayList.get(cardPosition).getExpire_date() != null) {
                                                        i.putExtra("expired_date", quizListPayloadArrayList.get(cardPosition).getExpire_date());
                                                    }
                                                    context.startActivity(i);
                                                    ((Activity) context).finish();
                                                }
                                            } else if (response.code() == 400) {
                                                // A 400 response means two different things
                                                // depending on privilege. With privilege 0, or with
                                                // no expiry date to wait for, it is treated as a
                                                // deleted quiz; otherwise it is treated as an answer
                                                // sheet still locked until the expiry date.
                                                if (quizListPayloadArrayList.get(cardPosition).getPrivilege() == 0 || quizListPayloadArrayList.get(cardPosition).getExpire_date() == null) {
                                                    Toast.makeText(context, "This quiz has been deleted", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    String date = "The deadline for this quiz is not yet over. Please wait until date ".concat(quizListPayloadArrayList.get(cardPosition).getExpire_date()).concat(" to review answers. ");
                                                    Toast.makeText(context, date, Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (response.code() == 500) {
                                                // For 500 the privilege is not checked: no expiry
                                                // date gives the not-disclosed toast, otherwise the
                                                // wait-until toast with the expiry text.
                                                if (quizListPayloadArrayList.get(cardPosition).getExpire_date() == null) {
                                                    Toast.makeText(context, "AnswerSheet not yet Disclosed", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    String date = "The deadline for this quiz is not yet over. Please wait until date ".concat(quizListPayloadArrayList.get(cardPosition).getExpire_date()).concat(" to review answers. ");
                                                    Toast.makeText(context, date, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<JsonElement> call, Throwable t) {
                                            // The throwable goes to standard output before the
                                            // connection toast.
                                            System.out.println(t);
                                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }

                });
    }


    /**
     * Finds every card view once at creation, so binding and the click handlers reuse the
     * references. It is an inner class, which lets its constructor write the adapter's context
     * field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewQuizList, reattempt_quiz, review_answer, get_certificate, review_score;
        TextView total_questions;
        CardView expired, attempted_card;
        TextView quizSubject, given_time;
        RecyclerView tagRecycler;
        Button attend_quiz;
        LinearLayout given_time_layout, quiz_end_time_layout, quiz_start_time_layout, schedule_details, schedule_details_layout;
        TextView quizTopic, expire_date, totalUpVote, start_time, end_time, totalDown_vote, totalAttended;
        ImageView upVote, flag_image, downVote;
        RelativeLayout share, attemted_quiz_extra_layout, save_to_pending_rel;
        ImageView save_to_pending_rel_image;
        LinearLayout upVoteLayout, downVoteLayout, subMissionDateLiner, bottomRow, starsRow;
        TextView totalFlag;
        ImageView fav_accent, fav_normal;
        TextView live_time;
        ImageView favOn, favOff;
        ImageView schedule_active;
        TextView questionType, maker_name;
        LinearLayout live_time_layout, show_maker_details;
        RelativeLayout shareButtonLayout;

        public MyViewHolder(View view) {
            super(view);
            // Replaces the adapter's context with the inflated view's, which comes from the parent
            // RecyclerView; the Activity casts, dialogs and toasts all use this one afterwards.
            context = view.getContext();
            cardViewQuizList = view.findViewById(R.id.card_view_quiz_list);
            reattempt_quiz = view.findViewById(R.id.reattempt_quiz);
            review_answer = view.findViewById(R.id.review_answer);
            get_certificate = view.findViewById(R.id.get_certificate);
            review_score = view.findViewById(R.id.review_score);
            total_questions = view.findViewById(R.id.total_questions);
            expired = view.findViewById(R.id.expired);
            attempted_card = view.findViewById(R.id.attempted_card);
            quizSubject = view.findViewById(R.id.quiz_Subject);
            given_time = view.findViewById(R.id.given_time);
            tagRecycler = view.findViewById(R.id.tag_recycler);
            attend_quiz = view.findViewById(R.id.attend_quiz);
            given_time_layout = view.findViewById(R.id.given_time_layout);
            quiz_end_time_layout = view.findViewById(R.id.quiz_end_time_layout);
            quiz_start_time_layout = view.findViewById(R.id.quiz_start_time_layout);
            schedule_details = view.findViewById(R.id.schedule_details);
            schedule_details_layout = view.findViewById(R.id.schedule_details_layout);
            quizTopic = view.findViewById(R.id.quiz_topic);
            expire_date = view.findViewById(R.id.expire_date);
            totalUpVote = view.findViewById(R.id.total_up_vote);
            start_time = view.findViewById(R.id.start_time);
            end_time = view.findViewById(R.id.end_time);
            totalDown_vote = view.findViewById(R.id.total_down_vote);
            totalAttended = view.findViewById(R.id.total_attended);
            upVote = view.findViewById(R.id.up_vote);
            flag_image = view.findViewById(R.id.flag_image);
            downVote = view.findViewById(R.id.down_vote);
            share = view.findViewById(R.id.share);
            attemted_quiz_extra_layout = view.findViewById(R.id.attemted_quiz_extra_layout);
            save_to_pending_rel = view.findViewById(R.id.save_to_pending_rel);
            save_to_pending_rel_image = view.findViewById(R.id.save_to_pending_rel_image);
            upVoteLayout = view.findViewById(R.id.up_vote_layout);
            downVoteLayout = view.findViewById(R.id.down_vote_layout);
            subMissionDateLiner = view.findViewById(R.id.submission_date_linear);
            bottomRow = view.findViewById(R.id.bottom_row);
            starsRow = view.findViewById(R.id.stars_line);
            totalFlag = view.findViewById(R.id.total_flag);
            fav_accent = view.findViewById(R.id.fav_accent);
            fav_normal = view.findViewById(R.id.fav_normal);
            live_time = view.findViewById(R.id.live_time);
            // Same ids as fav_accent and fav_normal above, so favOn and fav_accent refer to one
            // view, as do favOff and fav_normal.
            favOn = view.findViewById(R.id.fav_accent);
            favOff = view.findViewById(R.id.fav_normal);
            schedule_active = view.findViewById(R.id.schedule_active);
            shareButtonLayout=view.findViewById(R.id.share_button_layout);
            questionType = view.findViewById(R.id.quiz_question_type);
            maker_name = view.findViewById(R.id.maker_name);
            live_time_layout = view.findViewById(R.id.live_time_layout);
            show_maker_details = view.findViewById(R.id.show_maker_details);
        }
    }
}
