/*
 * Binds the maker's own quizzes to cards in a RecyclerView and turns taps on those cards into
 * calls to the quiz server, each made with a freshly refreshed Firebase ID token. showQuizes fills
 * the shared quizDetailses list from the server and refreshes the whole adapter. onBindViewHolder
 * then paints each card from that list. onCreateViewHolder wires the card buttons and also the
 * screen-level views passed to the constructor: the tag input, the expiry date panel and the
 * privacy popup. Panels that outlive a single tap remember their row in selectedPosition, or in
 * quizId for tags, and later saves read it from there. Changes to quiz settings (live, rank list,
 * expiry, privacy) all go through the updateQuiz endpoint, through four helpers that differ only
 * in what they do with the reply.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Activity.ParticipantDetails;
import com.pelsavia.quizmo.Activity.QuizMakerQuizDetails;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.Gson.Subject;
import com.pelsavia.quizmo.Gson.Ui_flag;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.CopyQuiz;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Response.GetQuizListForMaker;
import com.pelsavia.quizmo.Response.GetQustionResponse;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Response.ShareInfoOfAQuiz;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.MakerQuizListInterface;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the caller's list by reference: the list passed in is the one that showQuizes clears and
 * refills and deleteQuiz shrinks, so the hosting screen sees the same contents the adapter shows.
 */
public class MakerQuizListAdapter extends RecyclerView.Adapter<MakerQuizListAdapter.MyViewHolder> {

    ArrayList<QuizDetails> quizDetailses;
    /**
     * Overwritten with the row being painted on each bind. Click handlers do not read it; they
     * look up their row through getAdapterPosition at click time instead.
     */
    QuizDetails quizDetail;
    Context context;
    /**
     * progressbar is the screen's loading indicator and is usually shown and hidden together with
     * transparentLayout. tagProgressbar is touched only by the addTag handler.
     */
    SpinKitView progressbar,tagProgressbar;
    /**
     * holderPosition and totalvote are only written, in onBindViewHolder. selectedPosition is the
     * row index shared by the calendar button, the privacy popup, the expiry save and
     * updateQuizPrivilage, so tapping another card before saving makes the save act on that other
     * card.
     */
    int holderPosition,totalvote,selectedPosition;
    /**
     * shareBody is rebuilt by the share button before each share. defaultExpireDate is set by the
     * privacy save only when the row has no expiry, and it is read back in updateQuizPrivilage.
     */
    String shareBody,defaultExpireDate;
    /**
     * The constructor replaces this empty list with the caller's list. The tag button later hands
     * the same list to a new TagAdapter and clears and refills it for each quiz.
     */
    ArrayList<String> tagArraylist=new ArrayList<>();
    CardView tagLayout;
    TagAdapter tagAdapter;
    /**
     * Id of the quiz whose tag panel was opened last; addTag sends new tags against this id, not
     * against a card position.
     */
    Long quizId;
    FloatingActionButton addTag;
    AutoCompleteTextView tagString;
    /**
     * Made visible when showQuizes fails or gets a non-success code, and by deleteQuiz once the
     * last quiz is gone; hidden again on a success reply.
     */
    TextView empty;
    RecyclerView tagRecycler;
    /**
     * Only deleteQuiz touches this view, showing it when the list becomes empty.
     */
    TextView welcome;
    /**
     * Input of the expiry panel. The calendar button prefills it, the expiry save sends its text,
     * and uploadQuiz copies the same text onto the row after a success reply.
     */
    EditText updateExpiryDate;
    Button expiryDateButton;
    RelativeLayout  expireDateLayout;
    /**
     * Subject names paired with ids; the expiry save maps the row's subject name back to an id
     * through this list.
     */
    ArrayList<Subject> subjectArraylist;
    /**
     * Overlay that the request paths show before a call and hide in their reply and failure
     * callbacks.
     */
    RelativeLayout transparentLayout;
    /**
     * The add-quiz button; the expiry, tag and calendar paths hide it when their panel opens.
     */
    FloatingActionButton addquiz;
    /**
     * The shared privacy popup; its three boxes, type_zero, type_one and type_two, stand for
     * privilege 0, 1 and 2.
     */
    RelativeLayout change_privacy_poopup;
    CheckBox type_zero,type_one,type_two;
    Button save_privacy;
    /**
     * Shown only when the popup opens for a quiz whose privilege is neither 0 nor 1.
     */
    LinearLayout private_quiz_show_groups;

    /**
     * Receives the share id and reply body that shareInfoOfAQuiz fetches when the privacy popup
     * opens.
     */
    MakerQuizListInterface makerQuizListInterface;



    /**
     * Gets a fresh ID token (getIdToken(true) forces a refresh), then asks the server for the
     * share info of the quiz and passes the share id and reply body to makerQuizListInterface. A
     * failed token task, a non-success reply and a network failure all end without any message, so
     * in those cases the callback never fires.
     */
    public void shareInfoOfAQuiz(String quiz_share_id){
        FirebaseAuth firebaseAuth=FirebaseAuth.getInstance();
        FirebaseUser user=firebaseAuth.getCurrentUser();
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()){
                    String userToken = task.getResult().getToken();
                    // The quiz is identified by its share id here, not by its numeric id.
                    getAPIService().shareInfoOfAQuiz(userToken,quiz_share_id).enqueue(new Callback<ShareInfoOfAQuiz>() {
                        @Override
                        public void onResponse(Call<ShareInfoOfAQuiz> call, Response<ShareInfoOfAQuiz> response) {
                            if (response.isSuccessful()){
                                System.out.println(quiz_share_id);
                                System.out.println(response.body());
                                // Only a successful reply reaches the callback; the caller gets
                                // the same share id it asked for, so it can match the reply to the
                                // quiz.
                                makerQuizListInterface.callBackFunc(quiz_share_id,response.body());
                            }
                        }

                        // Network failures are ignored; the popup opened by the caller stays as it
                        // is.
                        @Override
                        public void onFailure(Call<ShareInfoOfAQuiz> call, Throwable t) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Only stores references; no listener is attached here. The screen-level views (addTag,
     * expiryDateButton, save_privacy) get their listeners in onCreateViewHolder, so they do
     * nothing until the first card has been created.
     */
    public MakerQuizListAdapter(ArrayList<QuizDetails> quizDetailses,Context context, SpinKitView progressbar,CardView tagLayout,
                                ArrayList<String> tagArraylist, TagAdapter tagAdapter,AutoCompleteTextView tagString,FloatingActionButton addTag,
                                TextView empty,TextView welcome,RecyclerView tagRecycler,Button expiryDateButton,EditText updateExpiryDate,
                                RelativeLayout expireDateLayout, ArrayList<Subject> subjectArraylist,SpinKitView tagProgressbar,RelativeLayout transparentLayout,
                                FloatingActionButton addquiz,RelativeLayout change_privacy_poopup, CheckBox type_zero, CheckBox type_one,CheckBox type_two,
                                Button save_privacy, LinearLayout private_quiz_show_groups,MakerQuizListInterface makerQuizListInterface){
        super();
        this.quizDetailses=quizDetailses;
        this.context=context;
        this.progressbar=progressbar;
        this.tagProgressbar=tagProgressbar;
        this.tagLayout=tagLayout;
        this.tagAdapter=tagAdapter;
        // Replaces the field's own empty list, so tag changes made here land in the caller's list.
        this.tagArraylist=tagArraylist;
        this.addTag=addTag;
        this.tagString=tagString;
        this.empty=empty;
        this.tagRecycler=tagRecycler;
        this.welcome=welcome;
        this.updateExpiryDate=updateExpiryDate;
        this.expiryDateButton=expiryDateButton;
        this.expireDateLayout=expireDateLayout;
        this.subjectArraylist=subjectArraylist;
        this.transparentLayout=transparentLayout;
        this.addquiz=addquiz;
        this.change_privacy_poopup=change_privacy_poopup;
        this.type_zero=type_zero;
        this.type_one=type_one;
        this.type_two=type_two;
        this.save_privacy=save_privacy;
        this.private_quiz_show_groups=private_quiz_show_groups;
        // Must be set, since the privacy popup calls shareInfoOfAQuiz, whose success path calls
        // this interface.
        this.makerQuizListInterface=makerQuizListInterface;
    }


    /**
     * Holds the views of one quiz card; lookups are done once in the constructor, and the binding
     * and click handlers reuse the fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView subject,topic,submissionDate,upVote,downVote,numberOfAttenders,hide_show_rank_list;
        RelativeLayout  shareButton, calenderButton, tagButton, publicButton, privateButton,delete;
        FlexboxLayout show_more_item;
        /**
         * quizCard, copy_quiz and rank_list_show_hide are CardViews; the last two act as buttons.
         */
        CardView quizCard, copy_quiz,rank_list_show_hide;
        RelativeLayout priviledge_set_layout;
        TextView questionType;
        Button live_button,edit_quiz,explore_reprt;
        TextView priviledge_type;
        ImageView quizPublicEnable,quizPublicDisable,privateEnable,privateDisable;
        /**
         * Rows of the card that onBindViewHolder shows or hides per quiz: expiry, bottom info row,
         * time to live, start time and end time.
         */
        LinearLayout expire_linear_layout,bottom_row_layout,live_time_layout,quiz_start_time_layout,quiz_end_time_layout;
        TextView bottom_row_info_text,privilege_type_text;
        ImageView schedule_active;
        /**
         * more_option is the text link that toggles show_more_item; the other four hold formatted
         * times.
         */
        TextView more_option,live_time,start_time,end_time,given_time;

        /**
         * Every id used here must exist in R.layout.quiz_card; a missing id leaves that field null
         * and its first use in binding or a handler throws.
         */
        public MyViewHolder(View view){
            super(view);
            // The tag button opens the shared tag panel for this card's quiz.
            tagButton=view.findViewById(R.id.tag_button);
            subject=view.findViewById(R.id.quiz_subject);
            topic=view.findViewById(R.id.quiz_topic);
            more_option=view.findViewById(R.id.more_option);
            show_more_item=view.findViewById(R.id.show_more_item);
            questionType=view.findViewById(R.id.quiz_question_type);
            hide_show_rank_list=view.findViewById(R.id.hide_show_rank_list);

            start_time=view.findViewById(R.id.start_time);
            end_time=view.findViewById(R.id.end_time);
            given_time=view.findViewById(R.id.given_time);
            bottom_row_info_text=view.findViewById(R.id.bottom_row_info_text);
            submissionDate=view.findViewById(R.id.quiz_submission_date);
            live_time=view.findViewById(R.id.live_time);

            // priviledge_type is set only for published quizzes and by the live button, while
            // privilege_type_text is set on every bind.
            priviledge_type=view.findViewById(R.id.priviledge_type);
            privateButton=view.findViewById(R.id.private_button);
            calenderButton=view.findViewById(R.id.calender_button);
            upVote=view.findViewById(R.id.quiz_up_vote);
            downVote=view.findViewById(R.id.quiz_down_vote);
            numberOfAttenders=view.findViewById(R.id.quiz_number_of_attended);
            privilege_type_text=view.findViewById(R.id.privilege_type_text);

            publicButton=view.findViewById(R.id.public_button);
            quizPublicEnable=view.findViewById(R.id.quiz_public_enable);
            quizPublicDisable=view.findViewById(R.id.quiz_public_disable);
            privateEnable=view.findViewById(R.id.private_quiz_enable);
            privateDisable=view.findViewById(R.id.private_quiz_disable);
            shareButton=view.findViewById(R.id.share_button);
            quizCard=view.findViewById(R.id.quiz_card);
            copy_quiz=view.findViewById(R.id.copy_quiz);
            rank_list_show_hide=view.findViewById(R.id.rank_list_show_hide);

            expire_linear_layout=view.findViewById(R.id.expire_linear_layout);
            bottom_row_layout=view.findViewById(R.id.bottom_row_layout);
            live_time_layout=view.findViewById(R.id.live_time_layout);
            quiz_start_time_layout=view.findViewById(R.id.quiz_start_time_layout);
            quiz_end_time_layout=view.findViewById(R.id.quiz_end_time_layout);

            // Tapping this layout opens the privacy popup.
            priviledge_set_layout=view.findViewById(R.id.priviledge_set_layout);
            delete=view.findViewById(R.id.delete);
            live_button=view.findViewById(R.id.live_button);
            edit_quiz=view.findViewById(R.id.edit_quiz);
            explore_reprt=view.findViewById(R.id.explore_reprt);
            schedule_active=view.findViewById(R.id.schedule_active);

        }
    }

    /**
     * Loads the maker's quizzes in the window given by skip and limit and replaces the list
     * contents with them. The overlay is shown at once and hidden on any reply. The copy handler
     * calls this with 0 and 2000 to reload the list from the start.
     */
    public void showQuizes(String userToken,int skip,int limit){
        transparentLayout.setVisibility(View.VISIBLE);
        // The last argument is sent as an empty string.
        getAPIService().getSelfQuiz(userToken, skip, limit,"").enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                // Overlay and progress bar are hidden before the code is checked, so every reply
                // ends the loading state, whatever the code.
                transparentLayout.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                if (response.code()==Constants.SUCCESS) {
                    empty.setVisibility(View.GONE);
                    // The old list is cleared only once a 200 reply arrives, so the previous
                    // quizzes stay visible while the request runs. An empty reply empties the cards.
                    quizDetailses.clear();
                    notifyDataSetChanged();
                    // Each item is copied field by field into a new QuizDetails. The argument
                    // after getNegative_percent is the literal false rather than a value from the
                    // reply.
                    if (response.body().getQuizDetails().size()>0){
                        for (int i=0;i<response.body().getQuizDetails().size();i++){
                            quizDetailses.add(new QuizDetails(
                                    response.body().getQuizDetails().get(i).getId(),
                                    response.body().getQuizDetails().get(i).getUpvote(),
                                    response.body().getQuizDetails().get(i).getDownvote(),
                                    response.body().getQuizDetails().get(i).getParticipation(),
                                    response.body().getQuizDetails().get(i).getName(),
                                    response.body().getQuizDetails().get(i).getGrade(),
                                    response.body().getQuizDetails().get(i).getSubject(),
                                    response.body().getQuizDetails().get(i).getTopic(),
                                    response.body().getQuizDetails().get(i).getPoints_per_question(),
                                    response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                    response.body().getQuizDetails().get(i).getPublished(),
                                    response.body().getQuizDetails().get(i).getExpire_date(),
                                    response.body().getQuizDetails().get(i).getQuestion_type(),
                                    response.body().getQuizDetails().get(i).getQuizMaker(),
                                    response.body().getQuizDetails().get(i).getPrivilege(),
                                    response.body().getQuizDetails().get(i).getTags(),
                                    response.body().getQuizDetails().get(i).getNumber_of_questions(),
                                    response.body().getQuizDetails().get(i).getAttempt_count(),
                                    response.body().getQuizDetails().get(i).getTime_to_live(),
                                    response.body().getQuizDetails().get(i).getTime_allowed(),
                                    response.body().getQuizDetails().get(i).getPass_percent(),
                                    response.body().getQuizDetails().get(i).getAttempt_limit(),
                                    response.body().getQuizDetails().get(i).getSchedule_start_time(),
                                    response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                    response.body().getQuizDetails().get(i).getNegative_percent(),
                                    false,
                                    response.body().getQuizDetails().get(i).getLive(),
                                    response.body().getQuizDetails().get(i).getUi_flag(),
                                    response.body().getQuizDetails().get(i).getMaker_name()
                            ));
                            // notifyDataSetChanged runs after every added item, so a reply of n
                            // quizzes triggers n+1 full refreshes, counting the one after clear.
                            notifyDataSetChanged();
                        }
                    }
                }else {
                    // A non-success code keeps the old list and shows the empty message over it.
                    progressbar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                // On a network failure the list is left as it was; the overlay goes and the empty
                // message shows.
                progressbar.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                empty.setVisibility(View.VISIBLE);
                transparentLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Inflates one card and attaches every click handler once per holder. The handlers look up
     * their row through getAdapterPosition at click time, so they follow the holder when it is
     * recycled for another quiz. This method also sets listeners on shared screen views
     * (save_privacy, addTag, expiryDateButton), so each new holder replaces the listener set by
     * the one before it.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_card,parent,false);
        MyViewHolder recyclerViewHolder=new MyViewHolder(view);
        // Tapping the card body does nothing.
        recyclerViewHolder.quizCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Asks whether to flip the rank-list flag of this quiz. A missing ui flag or showRank
        // value counts as shown, which matches the text set in onBindViewHolder, so in that case
        // the dialog offers to hide it.
        recyclerViewHolder.rank_list_show_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // Uses the Material light dialog theme on Lollipop and later; older versions use
                // the default builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(context);
                }

                boolean showRank=true;
                String titleText="Show Rank List";
                String messageDetails="Do you want to show rank list at the end of quiz to your test takers ?";
                // Example: getUi_flag() is null, so showRank becomes false and the title reads
                // Hide Rank List. A flag whose showRank is false skips this block, so showRank
                // stays true and the title reads Show Rank List.
                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getUi_flag()==null
                        ||quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getUi_flag().getShowRank()==null
                        ||quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getUi_flag().getShowRank()){
                    showRank=false;
                    titleText="Hide Rank List";
                    messageDetails="Do you want to hide rank list at the end of quiz to your test takers ?";
                }

                // Copied into a final local so the nested listeners can capture it.
                boolean finalShowRank = showRank;
                builder.setTitle(titleText)
                        .setMessage(messageDetails)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                // A short 20 ms haptic tick on confirm; most buttons below give
                                // the same tick.
                                v.vibrate(20);
                                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                FirebaseUser user = firebaseAuth.getCurrentUser();
                                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            String userToken = task.getResult().getToken();
                                            // The overlay appears only after the token arrives;
                                            // updateQuizShowRank hides it again.
                                            progressbar.setVisibility(View.VISIBLE);
                                            transparentLayout.setVisibility(View.VISIBLE);
                                            QuizRequest quizRequest=new QuizRequest();
                                            // The request carries a new Ui_flag that holds only
                                            // showRank, so no other ui flag values are sent.
                                            Ui_flag temp_ui_flag=new Ui_flag();
                                            temp_ui_flag.setShowRank(finalShowRank);
                                            // The local row changes before the server answers.
                                            // When the row has no Ui_flag, the call throws and the
                                            // catch puts a new flag with the same value on the
                                            // row. Nothing reverts this if the request later
                                            // fails.
                                            try {
                                                quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getUi_flag().setShowRank(finalShowRank);
                                            }catch (Exception e){
                                                Ui_flag ui_flag=new Ui_flag();
                                                ui_flag.setShowRank(finalShowRank);
                                                quizDetailses.get(recyclerViewHolder.getAdapterPosition()).setUi_flag(ui_flag);
                                            }
                                            quizRequest.setUi_flag(temp_ui_flag);
                                            quizRequest.setQuiz_id(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId());

                                            // updateQuizShowRank redraws the list, which picks up
                                            // the new flag text on this card.
                                            updateQuizShowRank(userToken,quizRequest);
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                v.vibrate(20);
                            }
                        })
                        .setIcon(R.drawable.ic_visibility)
                        .show();
            }
        });


        // Toggles the extra details panel on this card and swaps the link text between the more
        // and hide strings. onBindViewHolder does not reset this state, so a recycled holder keeps
        // the panel open or closed as it was for its previous quiz.
        recyclerViewHolder.more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                if (recyclerViewHolder.show_more_item.getVisibility()==View.VISIBLE){
                    recyclerViewHolder.show_more_item.setVisibility(View.GONE);
                    recyclerViewHolder.more_option.setText(context.getResources().getString(R.string.more_details));
                }else {
                    recyclerViewHolder.show_more_item.setVisibility(View.VISIBLE);
                    recyclerViewHolder.more_option.setText(context.getResources().getString(R.string.hide_more_details));
                }
            }
        });

        // After confirmation, asks the server to copy this quiz and then reloads the whole list
        // from index 0 with a limit of 2000. The reload also hides the overlay.
        recyclerViewHolder.copy_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle("Copy Quiz")
                        .setMessage("Do you really want to copy it?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                FirebaseAuth firebaseAuth= FirebaseAuth.getInstance();
                                FirebaseUser user=firebaseAuth.getCurrentUser();
                                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()){
                                            String userToken= task.getResult().getToken();
                                            progressbar.setVisibility(View.VISIBLE);
                                            transparentLayout.setVisibility(View.VISIBLE);
                                            // The id is read when the token arrives, so the row at
                                            // the holder's position at that moment is the one
                                            // copied.
                                            getAPIService().copyQuiz(userToken,new CopyQuiz(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId())).enqueue(new Callback<CopyQuiz>() {
                                                @Override
                                                public void onResponse(Call<CopyQuiz> call, Response<CopyQuiz> response) {
                                                    if (response.isSuccessful()){
                                                        // Both reply cases reload the list; a non-success
                                                        // code also shows the message about needing at least
                                                        // one question.
                                                        showQuizes(userToken,0,2000);
                                                    }else {
                                                        showQuizes(userToken,0,2000);
                                                        Toast.makeText(context, "You can not copy this quiz.A quiz should have minimum one question to copy. ", Toast.LENGTH_SHORT).show();

                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<CopyQuiz> call, Throwable t) {
                                                    // A network failure does not reload, so the overlay
                                                    // is hidden here instead.
                                                    progressbar.setVisibility(View.GONE);
                                                    transparentLayout.setVisibility(View.GONE);
                                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(R.drawable.ic_reattend)
                        .show();
            }
        });



        // Opens ParticipantDetails for this quiz, passing its id, name, share id and question type
        // as extras under the keys shown.
        recyclerViewHolder.explore_reprt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                Intent intent=new Intent(context, ParticipantDetails.class);
                intent.putExtra("quizId",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId());
                intent.putExtra("quizName",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName());
                intent.putExtra("shareId",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id());
                intent.putExtra("QUIZTYPE",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuestion_type());

                context.startActivity(intent);
            }
        });

        // Makes an unpublished quiz live, but first checks that it has questions. The first
        // request fetches up to 100 questions, and a non-empty payload passes the check.
        recyclerViewHolder.live_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                FirebaseUser user = firebaseAuth.getCurrentUser();
                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String userToken = task.getResult().getToken();
                            progressbar.setVisibility(View.VISIBLE);
                            transparentLayout.setVisibility(View.VISIBLE);

                            // Skip 0 and limit 100 are enough, since a single returned question
                            // passes the check.
                            getAPIService().getQuestions(userToken,0,100,quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(),"").enqueue(new Callback<GetQustionResponse>() {
                                @Override
                                public void onResponse(Call<GetQustionResponse> call, Response<GetQustionResponse> response) {
                                    progressbar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    // A success code with an empty payload and any other code both
                                    // end in the same long toast.
                                    if (response.code()==Constants.SUCCESS){
                                        if (response.body().getPayload().size()>0) {
                                            // An already published quiz only gets a toast; nothing
                                            // is sent.
                                            if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPublished()){
                                                Toast.makeText(context, "Your quiz is already published !", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // The card icons and the row are marked published
                                                // before the update is sent, and the update's result
                                                // does not undo this.
                                                recyclerViewHolder.quizPublicEnable.setVisibility(View.VISIBLE);
                                                recyclerViewHolder.quizPublicDisable.setVisibility(View.GONE);
                                                quizDetailses.get(recyclerViewHolder.getAdapterPosition()).setPublished(true);
                                                Toast.makeText(context, "Your quiz is live now ! ", Toast.LENGTH_SHORT).show();

                                                // Built from the quiz id with true as the ninth
                                                // argument and null for the others; deleteQuiz uses
                                                // the same constructor with only the id set.
                                                QuizRequest quizRequest = new QuizRequest(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(), null, null, null, null, null, null, null, true, null);

                                                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                                FirebaseUser user = firebaseAuth.getCurrentUser();
                                                // A second token is fetched for the update; the card
                                                // styling below is changed only if it succeeds.
                                                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                                        if (task.isSuccessful()) {
                                                            String userToken = task.getResult().getToken();

                                                            recyclerViewHolder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
                                                            recyclerViewHolder.live_button.setText(R.string.quiz_is_live);
                                                            recyclerViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));

                                                            // Privilege 0 gets the public details text, and any
                                                            // other value gets the private details text.
                                                            if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPrivilege() == 0) {
                                                                recyclerViewHolder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
                                                                recyclerViewHolder.priviledge_type.setText(R.string.private_quiz);
                                                            } else {
                                                                recyclerViewHolder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
                                                                recyclerViewHolder.priviledge_type.setText(R.string.public_quiz);
                                                            }
                                                            // updateQuiz only hides the overlay on a reply and
                                                            // shows a toast on a network failure.
                                                            updateQuiz(userToken, quizRequest);
                                                        }
                                                    }
                                                });


                                            }

                                        }else {
                                            Toast.makeText(context, "Quiz should have at least one question to make it live. Please tap on the quiz card to add questions to your quiz", Toast.LENGTH_LONG).show();
                                        }
                                    }else {
                                        Toast.makeText(context, "Quiz should have at least one question to make it live. Please tap on the quiz card to add questions to your quiz", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetQustionResponse> call, Throwable t) {
                                    // A network failure reuses the question-count message.
                                    progressbar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    Toast.makeText(context, "Quiz should has at-least one question to make it live !", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });


        // Passes the id and the current position to deleteQuiz, which asks for confirmation before
        // anything is sent.
        recyclerViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                deleteQuiz(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(),recyclerViewHolder.getAdapterPosition());
            }
        });

        // Opens the expiry date panel for this quiz. Privilege 0 quizzes are refused with a toast.
        // Other quizzes get the input prefilled with the stored expiry, the row kept in
        // selectedPosition for expiryDateButton, and the add-quiz button hidden.
        recyclerViewHolder.calenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPrivilege()==0){
                    Toast.makeText(context, "To set deadline for this Quiz you have to make this quiz private first", Toast.LENGTH_SHORT).show();
                }else {
                    updateExpiryDate.setText(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date());
                    selectedPosition=recyclerViewHolder.getAdapterPosition();
                    addquiz.hide();
                    expireDateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // save_privacy is one shared button, so each newly created holder replaces this listener.
        // The quiz it saves comes from selectedPosition, which is set when the privacy popup
        // opens.
        save_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boxes are tested in the order one, two, zero, so if several are checked the
                // first match in that order wins. Example: one and zero both checked gives 1.
                int priviledgetype=0;
                if (type_one.isChecked()){
                    priviledgetype=1;
                }else if (type_two.isChecked()){
                    priviledgetype=2;
                }else if (type_zero.isChecked()){
                    priviledgetype=0;
                }

                // With no box checked the user only gets a toast and nothing is sent.
                if (type_one.isChecked()||type_two.isChecked()||type_zero.isChecked()){
                    androidx.appcompat.app.AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyDialogTheme);
                    } else {
                        builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    }
                    int finalPriviledgetype = priviledgetype;
                    builder.setTitle("Change quiz privacy setting")
                            .setMessage("Do you really want to change privacy setting of this quiz? ")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // These two icons belong to the holder whose creation last set
                                    // this listener, which need not be the card at
                                    // selectedPosition.
                                    recyclerViewHolder.privateEnable.setVisibility(View.GONE);
                                    recyclerViewHolder.privateDisable.setVisibility(View.VISIBLE);
                                    FirebaseAuth firebaseAuth= FirebaseAuth.getInstance();
                                    FirebaseUser user=firebaseAuth.getCurrentUser();
                                    user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                                            if (task.isSuccessful()){
                                                String userToken= task.getResult().getToken();
                                                QuizRequest quizRequest=new QuizRequest();
                                                // A row with a null or empty expiry gets the day
                                                // before today. It is sent in dd/MM/yyyy form and
                                                // kept in defaultExpireDate in yyyy-MM-dd form,
                                                // which updateQuizPrivilage stores on the row.
                                                if (quizDetailses.get(selectedPosition).getExpire_date()==null||quizDetailses.get(selectedPosition).getExpire_date().length()==0) {
                                                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                                    DateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                                                    Calendar c = Calendar.getInstance();
                                                    // Calendar.add with -1 days rolls back across month
                                                    // and year ends as needed.
                                                    c.add(Calendar.DATE, -1);

                                                    String date = dateFormat.format(c.getTime());
                                                    defaultExpireDate=dateFormat3.format(c.getTime());

                                                    System.out.println("===============last date is ========"+defaultExpireDate+"===========");

                                                    quizRequest.setExpire_date(date);
                                                }else {
                                                    // An existing expiry is sent again exactly as it is
                                                    // stored on the row.
                                                    quizRequest.setExpire_date(quizDetailses.get(selectedPosition).getExpire_date());
                                                }
                                                quizRequest.setQuiz_id(quizDetailses.get(selectedPosition).getId());

                                                quizRequest.setPrivilege(finalPriviledgetype);

                                                // updateQuizPrivilage shows the overlay and changes
                                                // the row only on a success code.
                                                updateQuizPrivilage(userToken,quizRequest);
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }else{
                    Toast.makeText(context, "Please select quiz privacy", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the shared privacy popup for this quiz. It records the row in selectedPosition,
        // checks the box that matches the current privilege, shows the groups section only for the
        // third case, then asks the server for share info.
        recyclerViewHolder.priviledge_set_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                change_privacy_poopup.setVisibility(View.VISIBLE);

                selectedPosition=recyclerViewHolder.getAdapterPosition();

                // Any privilege other than 0 or 1 is treated as 2 here.
                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPrivilege()==0){
                    type_zero.setChecked(true);
                    type_one.setChecked(false);
                    type_two.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.GONE);
                }else if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPrivilege()==1){
                    type_zero.setChecked(false);
                    type_one.setChecked(true);
                    type_two.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.GONE);
                }else {
                    type_zero.setChecked(false);
                    type_one.setChecked(false);
                    type_two.setChecked(true);
                    private_quiz_show_groups.setVisibility(View.VISIBLE);
                }

                // The result comes back through makerQuizListInterface, not through this adapter.
                shareInfoOfAQuiz(quizDetailses.get(selectedPosition).getQuiz_share_id());

            }
        });


        // Opens the tag panel for this quiz. It records quizId, empties the shared tag list,
        // builds a new TagAdapter over that list and attaches it with a flexbox layout that wraps
        // rows, then loads the quiz's current tags from the server.
        recyclerViewHolder.tagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                quizId=quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId();
                tagArraylist.clear();
                // The previous adapter is refreshed against the now empty list, and any exception
                // it throws is ignored.
                try{
                    tagAdapter.notifyDataSetChanged();
                }catch (Exception e){

                }

                // The new adapter shares tagArraylist, so the refill below and later adds in
                // addTag show up in it after notifyDataSetChanged.
                tagAdapter =new TagAdapter(tagArraylist,context,quizId);
                FlexboxLayoutManager layoutManager=new FlexboxLayoutManager(context);
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setAlignItems(AlignItems.STRETCH);
                tagRecycler.setHasFixedSize(true);
                tagRecycler.setLayoutManager(layoutManager);
                tagRecycler.setAdapter(tagAdapter);
                FirebaseAuth firebaseAuth=FirebaseAuth.getInstance();
                FirebaseUser user=firebaseAuth.getCurrentUser();
                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()){
                            String userToken= task.getResult().getToken();
                            // The quiz is fetched by share id, and only the first entry of the
                            // reply is read, so a success reply must contain at least one quiz or
                            // get(0) throws.
                            getAPIService().getPerticularQuiz(userToken,0,100,quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id(),"").enqueue(new Callback<GetQuizListForMaker>() {
                                @Override
                                public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                                    if (response.isSuccessful()){
                                        // Every branch refreshes the adapter, so the cleared list
                                        // is redrawn even when no tags come back.
                                        if (response.body().getQuizDetails().get(0).getTags().size()>0){
                                            for (int i=0;i<response.body().getQuizDetails().get(0).getTags().size();i++){
                                                tagArraylist.add(response.body().getQuizDetails().get(0).getTags().get(i));
                                            }
                                            tagAdapter.notifyDataSetChanged();
                                        }else {
                                            tagAdapter.notifyDataSetChanged();

                                        }
                                    }else {
                                        tagAdapter.notifyDataSetChanged();
                                    }
                                    // The callback is set only after a reply arrives; before that,
                                    // this code has set no callback on the new TagAdapter.
                                    tagAdapter.setCallback(new TagAdapter.TagAdapterCallBack() {
                                        @Override
                                        public void recallFunction(ArrayList<String> tagArraylist) {
                                            tagAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // The panel appears as soon as the request is queued, before the tags
                            // load, and the add-quiz button is hidden while it is open.
                            tagLayout.setVisibility(View.VISIBLE);
                            addquiz.hide();
                            tagLayout.setClickable(true);
                        }
                    }
                });
            }
        });


        // Opens QuizMakerQuizDetails for this quiz. The id is passed as a String here, while
        // ParticipantDetails receives the id value as it is.
        recyclerViewHolder.edit_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                Intent intent=new Intent(context, QuizMakerQuizDetails.class);
                intent.putExtra("quizId",String.valueOf(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId()));
                intent.putExtra("quizName",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName());
                intent.putExtra("shareId",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id());
                context.startActivity(intent);
            }
        });

        // Runs once for each created holder: a stored blink value of "true" is reset to "false"
        // with a synchronous commit. Nothing else here reads the value.
        SharedPreferences quizOption=context.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE);
        String blink="false";
        blink=quizOption.getString("blink",blink);
        if (blink.equals("true")){
            SharedPreferences.Editor editor=context.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).edit();
            editor.putString("blink","false");
            editor.commit();
        }

        // Shares a text summary of a published quiz through the system chooser; unpublished
        // quizzes only get a toast. The text always holds the name, subject, maker name, quiz link
        // and app link. Expiry, start and end lines are added only when present, and the time
        // lines only when they parse.
        recyclerViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPublished()) {
                    // The link path is the quiz id and share id joined by a slash, appended to the
                    // attempt-quiz base address.
                    String shareId=quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId()+"/"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id();
                    shareId="https://www.quizhost.example/attempt-quiz/"+shareId;

                    // The outer branch decides whether an expiry line is included; the inner
                    // branches pick the lines by which schedule times parsed.
                    if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date()!=null){
                        if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time()!=null||
                                quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time()!=null){
                            // Times are parsed with an ISO offset (XXX also accepts Z) and printed
                            // in the device time zone on a 12-hour clock. KK runs from 0 to 11, so
                            // a time at 12:15 prints as 00:15 PM.
                            DateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                            DateFormat finalFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                            Date startDate = null,endDate=null;
                            if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time()!=null) {
                                try{
                                    // A parse failure is only printed; the date stays null and its
                                    // line is left out of the text.
                                    startDate= initialFormat.parse(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time());
                                }catch(ParseException e)
                                {
                                    e.printStackTrace();
                                }

                            }
                            if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time()!=null) {
                                try{
                                    endDate= initialFormat.parse(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time());
                                }catch(ParseException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // Example: both times parse, so both lines appear; only the start
                            // parses, so only the start line appears.
                            if (startDate!=null&&endDate!=null){

                                shareBody="Quiz Name:"+"\n"
                                        +quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                        +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                        +"Start Date and Time:"+"\n"+ finalFormat.format(startDate)+"\n"
                                        +"End Date and Time:"+"\n"+finalFormat.format(endDate)+"\n"
                                        +"Expiry Date: "+ quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date()+ "\n"
                                        +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                        +"\nQuiz Link :"+"\n"+shareId+"\n"
                                        +"\nDownload Quizmo app from playstore"+"\n"
                                        +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";

                            }else if (startDate!=null){
                                shareBody="Quiz Name:"+"\n"
                                        +quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                        +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                        +"Start Date and Time:"+"\n"+ finalFormat.format(startDate)+"\n"
                                        +"Expiry Date: "+ quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date()+ "\n"
                                        +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                        +"\nQuiz Link :"+"\n"+shareId+"\n"
                                        +"\nDownload Quizmo app from playstore"+"\n"
                                        +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";
                            }else if (endDate!=null){
                                shareBody="Quiz Name:"+"\n"
                                        +quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                        +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                        +"End Date and Time:"+"\n"+ finalFormat.format(endDate)+"\n"
                                        +"Expiry Date: "+ quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date()+ "\n"
                                        +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                        +"\nQuiz Link :"+"\n"+shareId+"\n"
                                        +"\nDownload Quizmo app from playstore"+"\n"
                                        +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";
                            }
                        }else {
                            // With no schedule times the text carries the name, subject, expiry,
                            // maker and both links.
                            shareBody="Quiz Name:"+"\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                    +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                    +"Expiry Date: "+ quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date()+ "\n"
                                    +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                    +"\nQuiz Link :"+"\n"+shareId+"\n"
                                    +"\nDownload Quizmo app from playstore"+"\n"
                                    +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";
                        }

                    }else {
                        // Same layouts as the expiry branch above, minus the expiry line.
                        if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time()!=null||
                                quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time()!=null){
                            DateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                            DateFormat finalFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                            Date startDate = null,endDate=null;
                            if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time()!=null) {
                                try{
                                    startDate= initialFormat.parse(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time());
                                }catch(ParseException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time()!=null) {
                                try{
                                    endDate= initialFormat.parse(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time());
                                }catch(ParseException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            System.out.println("Start Date "+startDate);
                            System.out.println("Start Date "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_start_time());
                            System.out.println("End Date "+endDate);
                            System.out.println("End Date "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSchedule_end_time());

                            if (startDate!=null&&endDate!=null){

                                shareBody="Quiz Name:"+"\n"
                                        +quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                        +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                        +"Start Date and Time:"+"\n"+ finalFormat.format(startDate)+"\n"
                                        +"End Date and Time:"+"\n"+finalFormat.format(endDate)+"\n"
                                        +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                        +"\nQuiz Link :"+"\n"+shareId+"\n"
                                        +"\nDownload Quizmo app from playstore"+"\n"
                                        +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";

                            }else if (startDate!=null){
                                shareBody="Quiz Name:"+"\n"
                                        +quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                        +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                        +"Start Date and Time:"+"\n "+ finalFormat.format(startDate)+"\n"
                                        +"Quiz Maker Name:\n "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                        +"\nQuiz Link :"+"\n"+shareId+"\n"
                                        +"\nDownload Quizmo app from playstore"+"\n"
                                        +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";
                            }else if (endDate!=null){
                                shareBody="Quiz Name:"+"\n"
                                        +quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                        +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                        +"End Date and Time:"+"\n"+ finalFormat.format(endDate)+"\n"
                                        +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                        +"\nQuiz Link :"+"\n"+shareId+"\n"
                                        +"\nDownload Quizmo app from playstore"+"\n"
                                        +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";
                            }
                        }else {
                            shareBody="Quiz Name:"+"\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()+"\n"
                                    +"Subject: "+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()+"\n"
                                    +"Quiz Maker Name:\n"+quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getMaker_name()+"\n"
                                    +"\nQuiz Link :"+"\n"+shareId+"\n"
                                    +"\nDownload Quizmo app from playstore"+"\n"
                                    +"https://play.google.com/store/apps/details?id=com.pelsavia.quizmo&hl=en_IN";
                        }
                    }
                    // ACTION_SEND with text/plain lets any app that accepts plain text receive
                    // shareBody; the chooser title comes from R.string.share_with.
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    sharingIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getText(R.string.share_with)));
                }else {
                    Toast.makeText(context, "Please make your quiz live before share", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Adds the typed tag to quizId, the quiz whose panel was opened last. The button is
        // disabled and the overlay shown first. Each reply, failure and early-return path
        // re-enables the button and hides the overlay, so it cannot be pressed twice while a
        // request runs.
        addTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressbar.setVisibility(View.VISIBLE);
                transparentLayout.setVisibility(View.VISIBLE);
                tagProgressbar.setVisibility(View.VISIBLE);
                addTag.setEnabled(false);

                // Casts context to Activity, so the adapter must be created with an Activity
                // context or this cast throws.
                InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) context).getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Empty input only undoes the loading state.
                if (tagString.getText().length()>0){
                    // The check runs before the add, so with 4 tags a fifth is accepted and a
                    // sixth is refused with a toast.
                    if (tagArraylist.size()<5){
                        // The tag enters the shared list before the request, and neither callback
                        // removes it again.
                        tagArraylist.add(tagString.getText().toString());
                        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(20);
                        FirebaseAuth firebaseAuth=FirebaseAuth.getInstance();
                        FirebaseUser user=firebaseAuth.getCurrentUser();
                        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()){
                                    String userToken= task.getResult().getToken();
                                    // The text is read again here, after the token arrives, and is
                                    // cleared only in onResponse.
                                    getAPIService().getQuizTag(userToken,new GetTagRequest(tagString.getText().toString(),quizId)).enqueue(new Callback<GetTagRequest>() {
                                        @Override
                                        public void onResponse(Call<GetTagRequest> call, Response<GetTagRequest> response) {
                                            // Any reply, success or not, clears the input and
                                            // refreshes the tag list.
                                            addTag.setEnabled(true);
                                            tagString.setText("");
                                            tagAdapter.notifyDataSetChanged();

                                            progressbar.setVisibility(View.GONE);
                                            transparentLayout.setVisibility(View.GONE);
                                            tagProgressbar.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure(Call<GetTagRequest> call, Throwable t) {
                                            addTag.setEnabled(true);

                                            progressbar.setVisibility(View.GONE);
                                            transparentLayout.setVisibility(View.GONE);
                                            tagProgressbar.setVisibility(View.GONE);
                                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }else {
                        addTag.setEnabled(true);
                        progressbar.setVisibility(View.GONE);
                        transparentLayout.setVisibility(View.GONE);
                        tagProgressbar.setVisibility(View.GONE);
                        Toast.makeText(context, "You can add maximum 5 tags", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    addTag.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    tagProgressbar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);

                }
            }
        });

        // Saves the typed expiry for the row in selectedPosition by sending a full QuizRequest
        // through uploadQuiz. The calendar button must have been used first, since it is what sets
        // that position.
        expiryDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addquiz.hide();
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                FirebaseAuth firebaseAuth= FirebaseAuth.getInstance();
                FirebaseUser user=firebaseAuth.getCurrentUser();
                user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()){
                            String userToken= task.getResult().getToken();

                            QuizRequest quizRequest=new QuizRequest();
                            quizRequest.setQuiz_id(quizDetailses.get(selectedPosition).getId());
                            quizRequest.setName(quizDetailses.get(selectedPosition).getName());
                            quizRequest.setGrade(null);
                            // Grade and points per question are sent as null. The expiry date
                            // comes from the input; name, question type, privilege, published flag
                            // and subject from the row.
                            quizRequest.setQuestion_type(quizDetailses.get(selectedPosition).getQuestion_type());
                            quizRequest.setPoints_per_question(null);
                            quizRequest.setPrivilege(quizDetailses.get(selectedPosition).getPrivilege());
                            quizRequest.setExpire_date(updateExpiryDate.getText().toString());
                            quizRequest.setPublished(quizDetailses.get(selectedPosition).getPublished());
                            // Maps the subject name to an id. The loop keeps scanning after a
                            // match, so the last match wins, and no match leaves 0.
                            int subjectId=0;
                            for (int i=0;i<subjectArraylist.size();i++){
                                if(subjectArraylist.get(i).getSubject().equals(quizDetailses.get(selectedPosition).getSubject())){
                                    subjectId=subjectArraylist.get(i).getId();
                                }
                            }

                            quizRequest.setSubject(subjectId);
                            // uploadQuiz stores the input on the row and closes the panel only on
                            // a success code.
                            uploadQuiz(userToken, quizRequest);

                        }
                    }
                });

            }
        });


        return recyclerViewHolder;
    }


    /**
     * Asks for confirmation, then deletes the quiz on the server and removes the row at position.
     * The position is taken when the card is tapped, so it still refers to the right row only if
     * the list is unchanged between the tap and the reply.
     */
    private void deleteQuiz(long id, int position) {

        androidx.appcompat.app.AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        }
        builder.setTitle("Delete quiz")
                .setMessage("Are you sure you want to delete this quiz?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressbar.setVisibility(View.VISIBLE);
                        transparentLayout.setVisibility(View.VISIBLE);
                        // Only the id is set; all other arguments are null.
                        QuizRequest quizRequest = new QuizRequest(id, null, null, null, null, null, null, null, null, null);
                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    // The overlay is hidden as soon as the token arrives, before
                                    // the delete request is sent.
                                    progressbar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    String userToken = task.getResult().getToken();
                                    getAPIService().deleteQuiz(userToken, quizRequest,"").enqueue(new Callback<QuizResponse>() {
                                        @Override
                                        public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                                            if (response.code() == Constants.SUCCESS) {
                                                // remove(int) removes by index, and
                                                // notifyDataSetChanged then redraws all rows. When
                                                // the last quiz is removed, the empty and welcome
                                                // views are shown.
                                                quizDetailses.remove(position);
                                                notifyDataSetChanged();
                                                if (quizDetailses.size() == 0) {
                                                    empty.setVisibility(View.VISIBLE);
                                                    welcome.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // A non-success code shows the connection message as
                                                // well.
                                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<QuizResponse> call, Throwable t) {
                                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                            progressbar.setVisibility(View.GONE);
                                            transparentLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }


                        });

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

    /**
     * Paints one card from quizDetailses.get(position). Holders are recycled, so each view that
     * differs between quizzes has to be set in every branch of its condition. Later blocks
     * overwrite the bottom row that earlier blocks set.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        quizDetail=quizDetailses.get(position);
        // Only stored; the handlers use getAdapterPosition instead.
        holderPosition=holder.getAdapterPosition();
        holder.subject.setText(quizDetail.getName());
        holder.topic.setText(quizDetail.getSubject());
        // A missing flag or value reads as shown, the same default the rank dialog uses.
        if (quizDetail.getUi_flag()!=null && quizDetail.getUi_flag().getShowRank()!=null){
            if (quizDetail.getUi_flag().getShowRank()){
                holder.hide_show_rank_list.setText("Rank List : Shown");
            }else {
                holder.hide_show_rank_list.setText("Rank List : Hidden");
            }
        } else {
            holder.hide_show_rank_list.setText("Rank List : Shown");
        }

        // May be null, which gives an empty text; the expiry row is hidden further down in that
        // case.
        holder.submissionDate.setText(quizDetail.getExpire_date());

        holder.upVote.setText(String.valueOf(quizDetail.getUpvote()));
        holder.downVote.setText(String.valueOf(quizDetail.getNumber_of_questions()));

        holder.numberOfAttenders.setText(String.valueOf(quizDetail.getParticipation()));
        totalvote=quizDetail.getUpvote() + quizDetail.getDownvote();
        holder.given_time.setText(String.valueOf(quizDetail.getTime_allowed()));

        // The schedule icon appears only when there is a start time. It shows the right-mark icon
        // when the quiz is both published and live, and the wrong-mark icon otherwise.
        if (quizDetail.getSchedule_start_time()==null){
            holder.schedule_active.setVisibility(View.GONE);
        }else {
            if (quizDetail.getPublished()&&quizDetail.getLive()){
                holder.schedule_active.setImageDrawable(context.getDrawable(R.drawable.ic_schedule_right));

            }else {
                holder.schedule_active.setImageDrawable(context.getDrawable(R.drawable.ic_schedule_wrong));
            }
            holder.schedule_active.setVisibility(View.VISIBLE);

        }

        // The time-to-live row ends up visible only for a published quiz that is not live yet and
        // has a time_to_live value.
        if (quizDetail.getPublished()){
            holder.live_time_layout.setVisibility(View.VISIBLE);

            if (quizDetail.getLive()){
                holder.live_time_layout.setVisibility(View.GONE);
            }else {
                if (quizDetail.getTime_to_live()!=null){
                    // time to live is in seconds
                    long second = quizDetail.getTime_to_live() % 60;
                    // Example: 3725 gives second 5, minute 2, hour 1, shown as "1hr. 2min. ".
                    // Seconds are computed but not shown, and hours do not wrap, so 90000 gives
                    // 25hr. 0min.
                    long minute = (quizDetail.getTime_to_live() / 60) % 60;
                    long hour = (quizDetail.getTime_to_live() / 60) / 60;
                    String myTime = hour + "hr. " + minute + "min. ";
                    holder.live_time.setText(myTime);
                    holder.live_time_layout.setVisibility(View.VISIBLE);

                }else {
                    holder.live_time_layout.setVisibility(View.GONE);
                }

            }
        }else {
            holder.live_time_layout.setVisibility(View.GONE);

        }

        // The start time row is shown only when there is a start time. A time the pattern does
        // not parse is shown as the server sent it.
        if (quizDetailses.get(position).getSchedule_start_time()!=null){
            holder.quiz_start_time_layout.setVisibility(View.VISIBLE);
            // New formatters are made for each bind with the same patterns the share button uses.
            DateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            DateFormat finalFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
            Date date=null;
            try{
                date= initialFormat.parse(quizDetailses.get(position).getSchedule_start_time());
            }catch(ParseException e)
            {
                e.printStackTrace();
            }


            holder.start_time.setText(date==null ? quizDetailses.get(position).getSchedule_start_time() : finalFormat.format(date));

        }else {
            holder.quiz_start_time_layout.setVisibility(View.GONE);
        }

        // The end time is shown, parsed and printed in the same way as the start time.
        if (quizDetailses.get(position).getSchedule_end_time()!=null) {
            holder.quiz_end_time_layout.setVisibility(View.VISIBLE);
            DateFormat initialFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            DateFormat finalFormat = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
            Date date = null;
            try {
                date = initialFormat.parse(quizDetailses.get(position).getSchedule_end_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.end_time.setText(date == null ? quizDetailses.get(position).getSchedule_end_time() : finalFormat.format(date));
        }else {
            holder.quiz_end_time_layout.setVisibility(View.GONE);
        }

        // Only types 1 and 2 set text, so for any other value the view keeps the text from its
        // previous bind.
        if (quizDetail.getQuestion_type()==1){
            holder.questionType.setText(context.getResources().getString(R.string.mcq));
        }else if(quizDetail.getQuestion_type()==2){
            holder.questionType.setText(context.getResources().getString(R.string.either_or_true_false));
        }

        // The expiry row is hidden only for null; an empty string still shows the row.
        if (quizDetailses.get(position).getExpire_date()==null){
            holder.expire_linear_layout.setVisibility(View.GONE);
        }else {
            holder.expire_linear_layout.setVisibility(View.VISIBLE);
        }

        // Privilege 0, 1 and any other value map to Public, Share by link and Private. Each branch
        // also sets the bottom row, but the published block below sets it again in both of its
        // branches, so privilege_type_text is what lasts from this block.
        if (quizDetailses.get(position).getPrivilege()==0){
            // Strictly greater: equal votes keep the normal colour.
            if (quizDetailses.get(position).getDownvote()>quizDetailses.get(position).getUpvote()){
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                holder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
            }
            holder.privilege_type_text.setText("Public");
        }else if (quizDetailses.get(position).getPrivilege()==1){
            if (quizDetailses.get(position).getDownvote()>quizDetailses.get(position).getUpvote()){
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                holder.bottom_row_info_text.setText(R.string.share_quiz_details_string);
            }
            holder.privilege_type_text.setText("Share by link");
        }else {
            if (quizDetailses.get(position).getDownvote()>quizDetailses.get(position).getUpvote()){
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                holder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
            }
            holder.privilege_type_text.setText("Private");

        }

        // For published quizzes this gives live styling and the same vote check. priviledge_type
        // gets the private_quiz string for privilege 0 and public_quiz for other values, which
        // matches what the live button sets.
        if (quizDetailses.get(position).getPublished()){

            holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
            holder.live_button.setText(R.string.quiz_is_live);
            holder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
            holder.edit_quiz.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));

            if (quizDetailses.get(position).getPrivilege()==0){
                if (quizDetailses.get(position).getDownvote()>quizDetailses.get(position).getUpvote()){
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                    holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    holder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
                }
                holder.priviledge_type.setText(R.string.private_quiz);
            }else if (quizDetailses.get(position).getPrivilege()==1){
                if (quizDetailses.get(position).getDownvote()>quizDetailses.get(position).getUpvote()){
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                    holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    holder.bottom_row_info_text.setText(R.string.share_quiz_details_string);
                }
                holder.priviledge_type.setText(R.string.public_quiz);
            }else {
                if (quizDetailses.get(position).getDownvote()>quizDetailses.get(position).getUpvote()){
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                        holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    holder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
                }
                holder.priviledge_type.setText(R.string.public_quiz);
            }

        } else {
            // Unpublished quizzes always get the red bottom row. The text asks the user to make
            // the quiz live if it has questions, or to add questions if it has none, and the
            // button backgrounds swap to match.
            if (quizDetailses.get(position).getNumber_of_questions()>0){
                holder.edit_quiz.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
                holder.live_button.setText(R.string.make_it_live);
                holder.live_button.setBackground(context.getResources().getDrawable(R.drawable.gradient_attend_make_it_live_button));
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.ensure_to_make_live);
            }else {
                holder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
                holder.edit_quiz.setBackground(context.getResources().getDrawable(R.drawable.gradient_attend_make_it_live_button));
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.ensure_it_has_question);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as showQuizes or deleteQuiz
        // modify it.
        return quizDetailses.size();
    }


    /**
     * Each call asks RetrofitClient for a client for the fixed server base address and creates a
     * RestApi proxy from it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizhost.example:8088").create(RestApi.class);
    }

    /**
     * Sends the rank-list change. Any reply, whatever its code, shows "Updated" and redraws,
     * because the row was already changed before the call.
     */
    private void updateQuizShowRank(String userToken,QuizRequest quizRequest){
        getAPIService().updateQuiz(userToken, quizRequest).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                Toast.makeText(context, "Updated", Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Used by the live button. A reply only hides the overlay, so the card styling the caller
     * already set stays as it is.
     */
    private void updateQuiz(String userToken,QuizRequest quizRequest){
        getAPIService().updateQuiz(userToken, quizRequest).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {

                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Sends the expiry change. Only a success code copies the input text onto the row at
     * selectedPosition and closes the panel; any other code leaves the panel open with the overlay
     * gone. A network failure closes the panel without changing the row.
     */
    private void uploadQuiz(String userToken, QuizRequest quizRequest){

        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getAPIService().updateQuiz(userToken, quizRequest).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                Log.d("TAG", response.toString());
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code()==Constants.SUCCESS){
                    expireDateLayout.setVisibility(View.GONE);
                    // The stored value is the raw input text, read again when the reply arrives.
                    quizDetailses.get(selectedPosition).setExpire_date(updateExpiryDate.getText().toString());
                    notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                expireDateLayout.setVisibility(View.GONE);
                notifyDataSetChanged();
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Sends the privacy change. On a success code the row takes the privilege from the request,
     * and for privilege 1 or 2 a null expiry is filled with defaultExpireDate; the popup then
     * closes. Every reply and every failure redraws the list.
     */
    private void updateQuizPrivilage(String userToken,QuizRequest quizRequest){
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getAPIService().updateQuiz(userToken, quizRequest).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                Log.d("TAG", response.toString());
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code()==Constants.SUCCESS){
                    if (quizRequest.getPrivilege()==0){
                        quizDetailses.get(selectedPosition).setPrivilege(0);
                    }else if (quizRequest.getPrivilege()==1){
                        quizDetailses.get(selectedPosition).setPrivilege(1);

                        // Only null is replaced, and in that case the save that built this request
                        // has just set defaultExpireDate. An empty expiry stays empty.
                        if (quizDetailses.get(selectedPosition).getExpire_date()==null){
                            quizDetailses.get(selectedPosition).setExpire_date(defaultExpireDate);
                        }
                    }else {
                        quizDetailses.get(selectedPosition).setPrivilege(2);
                        if (quizDetailses.get(selectedPosition).getExpire_date()==null){
                            quizDetailses.get(selectedPosition).setExpire_date(defaultExpireDate);
                        }
                    }
                    change_privacy_poopup.setVisibility(View.GONE);
                }
                // Runs for every reply code; when the code is not a success, the popup stays open.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                notifyDataSetChanged();
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
