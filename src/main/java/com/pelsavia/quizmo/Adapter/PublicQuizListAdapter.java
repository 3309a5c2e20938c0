/*
 * Binds a list of quiz records to quiz_card rows and handles each row's going-live, report, delete
 * and share taps. onBindViewHolder fills the texts and picks the bottom-row color and message from
 * the published flag, privilege and vote balance. The tap handlers are attached once per holder in
 * onCreateViewHolder and find their quiz through the holder's adapter position at tap time. Going
 * live, deleting and the question check each ask Firebase for a fresh ID token, then call the REST
 * service from getAPIService; the results update the toast, the card and the list. The adapter
 * keeps the caller's list object itself, so removals and setPublished(true) change the caller's
 * data too.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Activity.ParticipantDetails;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Response.GetQustionResponse;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicQuizListAdapter extends RecyclerView.Adapter<PublicQuizListAdapter.MyViewHolder> {
    /**
     * Backing data for every row, indexed by adapter position; deleteQuiz removes from it and the
     * live handler flips items' published flag in place.
     */
    ArrayList<QuizDetails> quizDetailses;
    Context context;
    /**
     * Overwritten on each bind with the item being bound, so it holds whatever row was bound last,
     * not any particular visible row.
     */
    QuizDetails quizDetail;
    /**
     * Rebuilt from scratch on every share tap, so no text carries over between taps.
     */
    String shareBody;
    int totalvote;
    /**
     * Empty-state view owned by the caller; this adapter fills it and makes it visible when a
     * delete leaves the list empty.
     */
    TextView noDataText;

    int holderPosition;

    /**
     * The context is used for system services, resources, toasts, the delete dialog and activity
     * launches, so it has to support all of these.
     */
    public PublicQuizListAdapter(ArrayList<QuizDetails> quizDetailses, final Context context, TextView noDataText) {
        this.quizDetailses = quizDetailses;
        this.context = context;
        this.noDataText = noDataText;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quiz_card, viewGroup, false);
        // Listeners are set here once per holder, not in onBindViewHolder, so each handler reads
        // its quiz through getAdapterPosition when it runs instead of holding an item from bind
        // time.
        final MyViewHolder recyclerViewHolder = new MyViewHolder(view);

        recyclerViewHolder.live_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 20 ms buzz as tap feedback; the other three handlers do the same.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // getIdToken(true) forces a token refresh before every request. If that task
                // fails, nothing happens and no message is shown. The quiz is read at tap time, so
                // the callbacks act on it even if the holder is rebound meanwhile.
                final QuizDetails quiz = quizDetailses.get(recyclerViewHolder.getAdapterPosition());
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            final String idToken = task.getResult().getToken();
                            // The question list is fetched only to learn whether the quiz has any
                            // questions; only the size of the payload is read.
                            getAPIService().getQuestions(idToken,0,100,quiz.getId(),"").enqueue(new Callback<GetQustionResponse>() {
                                @Override
                                public void onResponse(Call<GetQustionResponse> call, Response<GetQustionResponse> response) {
                                    // Any non-success code gets the same "at least one question"
                                    // message as an empty payload.
                                    if(response.code()==Constants.SUCCESS){
                                        if(response.body().getPayload().size()>0){
                                            // An already published quiz only gets a toast; no
                                            // update request is sent.
                                            if(quiz.getPublished()){
                                                Toast.makeText(context,"Your quiz is already published !",Toast.LENGTH_SHORT).show();
                                            }else{
                                                // Shows the public-enabled icon and hides the
                                                // disabled one on the tapped holder.
                                                recyclerViewHolder.quizPublicEnable.setVisibility(View.VISIBLE);
                                                recyclerViewHolder.quizPublicDisable.setVisibility(View.GONE);

                                                // The local flag is set before the update is sent,
                                                // so later binds and the share handler treat the
                                                // quiz as live right away, without waiting for the
                                                // server.
                                                quiz.setPublished(true);
                                                Toast.makeText(context,"Your quiz is live now ! ",Toast.LENGTH_SHORT).show();
                                                // The update request carries only the quiz id and a
                                                // true flag; every other field is null.
                                                final QuizRequest quizRequest = new QuizRequest(
                                                        quiz.getId(),
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        null,
                                                        true,
                                                        null
                                                );
                                                // A second fresh token is needed for the update
                                                // call. The card restyle below runs only when this
                                                // token succeeds, just before updateQuiz is called.
                                                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                    public void onComplete(Task<GetTokenResult> task) {
                                                        if (task.isSuccessful()) {
                                                            String idToken = task.getResult().getToken();
                                                            recyclerViewHolder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
                                                            recyclerViewHolder.live_button.setText(R.string.quiz_is_live);

                                                            recyclerViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                                                            // A nonzero privilege means private and 0 means
                                                            // public. Unlike onBindViewHolder, this path always
                                                            // uses the blacklight color and does not look at
                                                            // votes.
                                                            if (quiz.getPrivilege() != 0) {
                                                                recyclerViewHolder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
                                                                recyclerViewHolder.priviledge_type.setText(R.string.private_quiz);
                                                            } else {
                                                                recyclerViewHolder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
                                                                recyclerViewHolder.priviledge_type.setText(R.string.public_quiz);
                                                            }
                                                            updateQuiz(idToken,quizRequest);
                                                        }
                                                    }
                                                });
                                            }
                                        }else{
                                            // Reached when the server answers with success but
                                            // lists no questions.
                                            Toast.makeText(context,"Quiz should have at least one question to make it live. Please tap on the quiz card to add questions to your quiz",Toast.LENGTH_LONG).show();
                                        }
                                    }else{
                                        // Same text as the empty-payload case, so the user can't
                                        // tell a server error from a quiz without questions.
                                        Toast.makeText(context,"Quiz should have at least one question to make it live. Please tap on the quiz card to add questions to your quiz",Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetQustionResponse> call, Throwable t) {
                                    // Transport failure of the question request, with a shorter
                                    // message than the two cases above.
                                    Toast.makeText(context,"Quiz should has at-least one question to make it live !",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });


            }
        });

        // Opens ParticipantDetails for the tapped quiz, passing its id, name and share id as
        // extras; bind sets this button's text to explore_report.
        recyclerViewHolder.edit_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                Intent i = new Intent(context, ParticipantDetails.class);
                i.putExtra("quizId", quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId());
                i.putExtra("quizName", quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName());
                i.putExtra("shareId", quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id());
                context.startActivity(i);


            }
        });
        // Deletion asks for confirmation first; nothing is removed locally until the server
        // confirms.
        recyclerViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // The position is read when the delete icon is tapped. After the dialog and the
                // server reply the quiz is removed by its id, wherever the list holds it then.
                deleteQuiz(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(), recyclerViewHolder.getAdapterPosition());

            }
        });
        // Only a published quiz can be shared; otherwise a toast asks the user to make it live
        // first.
        recyclerViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPublished()) {
                    String shareLink = "https://YOUR_APP_ID.app.goo.gl/?link=https://quizmo.example/-";
                    // The quiz's share id goes right after the fixed base, and the Android package
                    // name is then appended as a query parameter, so share id abc gives a link
                    // ending in -abc/&apn=com.pelsavia.quizmo.
                    shareLink = shareLink.concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id());
                    shareLink = shareLink.concat("/&apn=com.pelsavia.quizmo");

                    // The two branches differ only in the Expiry Date line. For name Math, subject
                    // Algebra and an expiry date, the text is "Quiz Name:\nMath\nSubject:
                    // Algebra\nExpiry Date: <date>\n<link>"; without an expiry date that line is
                    // left out.
                    if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date() != null) {
                        shareBody = "Quiz Name:".concat("\n");
                        shareBody = shareBody.concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName());
                        shareBody = shareBody.concat("\nSubject: ");
                        shareBody = shareBody.concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject());
                        shareBody = shareBody.concat("\nExpiry Date: ");
                        shareBody = shareBody.concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date());
                        shareBody = shareBody.concat("\n");
                        shareBody = shareBody.concat(shareLink);


                        // A plain-text ACTION_SEND inside a chooser, so the user picks the target
                        // app each time.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareSub = "Quizmo";
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        // The chooser title comes from the share_using string resource.
                        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
                    } else {
                        shareBody = "Quiz Name:".concat("\n");
                        shareBody = shareBody.concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName());
                        shareBody = shareBody.concat("\nSubject: ");
                        shareBody = shareBody.concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject());
                        shareBody = shareBody.concat("\n");
                        shareBody = shareBody.concat(shareLink);


                        // Same intent as the expiry branch, carrying the shorter text.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareSub = "Quizmo";
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
                    }
                } else {
                    Toast.makeText(context, "Please make your quiz live before share", Toast.LENGTH_SHORT).show();
                }


            }
        });


        return recyclerViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Values are read from the list by the bind index i, and nothing here depends on earlier
        // binds.
        quizDetail = quizDetailses.get(i);
        holderPosition = myViewHolder.getAdapterPosition();
        myViewHolder.subject.setText(quizDetail.getName());
        myViewHolder.topic.setText(quizDetail.getSubject());
        // The expiry date is set even when it is null; the check below then hides its whole
        // layout.
        myViewHolder.submissionDate.setText(quizDetail.getExpire_date());

        myViewHolder.upVote.setText(String.valueOf(quizDetail.getUpvote()));
        myViewHolder.downVote.setText(String.valueOf(quizDetail.getDownvote()));
        myViewHolder.numberOfAttenders.setText(String.valueOf(quizDetail.getParticipation()));


        totalvote = quizDetail.getUpvote() + quizDetail.getDownvote();


        //calender button
        myViewHolder.tagButton.setVisibility(View.GONE);
        myViewHolder.calenderButton.setVisibility(View.GONE);
        // These controls are hidden on every bind, so a recycled holder never shows them.
        myViewHolder.priviledge_set_layout.setVisibility(View.GONE);
        myViewHolder.edit_quiz.setText(R.string.explore_report);

        // Visibility is set in both branches because holders are recycled, and a row with no date
        // could otherwise keep a previous row's visible layout.
        if (quizDetailses.get(i).getExpire_date() == null) {
            myViewHolder.expire_linear_layout.setVisibility(View.GONE);
        } else {
            myViewHolder.expire_linear_layout.setVisibility(View.VISIBLE);
        }


        // First pass: more downvotes than upvotes gives the wrong color and the less-upvotes text;
        // otherwise blacklight and the public or private details text. For example, privilege 0
        // with 3 up and 5 down gives wrong color, the less-upvotes text and the public_quiz label.
        if(quizDetailses.get(i).getPrivilege()==0){
            if(quizDetailses.get(i).getDownvote()>quizDetailses.get(i).getUpvote()){
                myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                myViewHolder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                myViewHolder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
            }
            myViewHolder.priviledge_type.setText(R.string.public_quiz);
        }else{
            if(quizDetailses.get(i).getDownvote()>quizDetailses.get(i).getUpvote()){
                myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                myViewHolder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                myViewHolder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
            }
            myViewHolder.priviledge_type.setText(R.string.private_quiz);
        }

        // Published rows repeat the same vote and privilege choice, so the blacklight set first is
        // overwritten right away by whichever branch applies.
        if(quizDetailses.get(i).getPublished()) {
            myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
            myViewHolder.live_button.setText(R.string.quiz_is_live);
            myViewHolder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
            if(quizDetailses.get(i).getPrivilege()==0){
                if(quizDetailses.get(i).getDownvote()>quizDetailses.get(i).getUpvote()){
                    myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                    myViewHolder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    myViewHolder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
                }
                myViewHolder.priviledge_type.setText(R.string.public_quiz);
            }else{
                if(quizDetailses.get(i).getDownvote()>quizDetailses.get(i).getUpvote()){
                    myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                    myViewHolder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    myViewHolder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
                }
                myViewHolder.priviledge_type.setText(R.string.private_quiz);
            }
        }else{
            // Unpublished rows reset the live button, which a recycled holder may still show as
            // live. The color and message replace those from the first pass, but the privilege
            // label from that pass stays. For example, an unpublished public quiz with 5 up and 1
            // down ends with wrong color, ensure_to_make_live and the public_quiz label.
            myViewHolder.live_button.setText(R.string.make_it_live);
            myViewHolder.live_button.setBackground(context.getResources().getDrawable(R.drawable.gradient_attend_make_it_live_button));


            myViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
            myViewHolder.bottom_row_info_text.setText(R.string.ensure_to_make_live);

        }

    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    /**
     * Caches the child views of quiz_card once per holder, so binds and handlers don't search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView subject, topic, questionType, submissionDate, upVote, downVote, numberOfAttenders, bottom_row_info_text, priviledge_type;

        ImageView quizPublicEnable, quizPublicDisable, privateEnable, privateDisable;
        RelativeLayout tagButton, privateButton, calenderButton, publicButton, shareButton;
        CardView quizCard;

        LinearLayout expire_linear_layout, bottom_row_layout;
        RelativeLayout priviledge_set_layout,delete;

        Button edit_quiz,live_button;

        /**
         * Every id looked up here must exist in quiz_card; a missing id leaves its field null and
         * fails at first use.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tagButton = itemView.findViewById(R.id.tag_button);
            subject = itemView.findViewById(R.id.quiz_subject);
            topic = itemView.findViewById(R.id.quiz_topic);
            questionType = itemView.findViewById(R.id.quiz_question_type);

            bottom_row_info_text = itemView.findViewById(R.id.bottom_row_info_text);

            submissionDate = itemView.findViewById(R.id.quiz_submission_date);

            priviledge_type = itemView.findViewById(R.id.priviledge_type);
            privateButton = itemView.findViewById(R.id.private_button);
            calenderButton = itemView.findViewById(R.id.calender_button);


            upVote = itemView.findViewById(R.id.quiz_up_vote);
            downVote = itemView.findViewById(R.id.quiz_down_vote);
            numberOfAttenders = itemView.findViewById(R.id.quiz_number_of_attended);

            publicButton = itemView.findViewById(R.id.public_button);
            quizPublicEnable = itemView.findViewById(R.id.quiz_public_enable);
            quizPublicDisable = itemView.findViewById(R.id.quiz_public_disable);


            privateEnable = itemView.findViewById(R.id.private_quiz_enable);
            privateDisable = itemView.findViewById(R.id.private_quiz_disable);

            shareButton = itemView.findViewById(R.id.share_button);
            quizCard = itemView.findViewById(R.id.quiz_card);

            expire_linear_layout = itemView.findViewById(R.id.expire_linear_layout);
            bottom_row_layout = itemView.findViewById(R.id.bottom_row_layout);

            priviledge_set_layout = itemView.findViewById(R.id.priviledge_set_layout);
            delete=itemView.findViewById(R.id.delete);


            edit_quiz = itemView.findViewById(R.id.edit_quiz);
            live_button=itemView.findViewById(R.id.live_button);

            tagButton = itemView.findViewById(R.id.tag_button);
            subject = itemView.findViewById(R.id.quiz_subject);
            topic = itemView.findViewById(R.id.quiz_topic);
            questionType = itemView.findViewById(R.id.quiz_question_type);
            submissionDate = itemView.findViewById(R.id.quiz_submission_date);
            upVote = itemView.findViewById(R.id.quiz_up_vote);
            downVote = itemView.findViewById(R.id.quiz_down_vote);
            numberOfAttenders = itemView.findViewById(R.id.quiz_number_of_attended);

            publicButton = itemView.findViewById(R.id.public_button);
            quizPublicEnable = itemView.findViewById(R.id.quiz_public_enable);
            quizPublicDisable = itemView.findViewById(R.id.quiz_public_disable);

            shareButton = itemView.findViewById(R.id.share_button);
            quizCard = itemView.findViewById(R.id.quiz_card);

            expire_linear_layout = itemView.findViewById(R.id.expire_linear_layout);
            calenderButton = itemView.findViewById(R.id.calender_button);


        }
    }

    /**
     * Shows a confirmation dialog. On yes it gets a fresh token, calls the delete endpoint, and on
     * success removes the quiz with this id from the list and refreshes. Error codes and failures
     * only show a connection toast, and if the token fails nothing happens.
     */
    private void deleteQuiz(final long id, final int position) {
        AlertDialog.Builder builder;
        // Theme_Material_Light_Dialog exists only from Lollipop on, so older devices get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Delete quiz")
                .setMessage("Are you sure you want to delete this quiz?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion needs only the quiz id, so every other request field is null.
                        final QuizRequest quizRequest = new QuizRequest(
                                id,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        );

                        // A fresh token is requested only after the user confirms, so cancelling
                        // makes no network call.
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            public void onComplete(Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    String idToken = task.getResult().getToken();


                                    getAPIService().deleteQuiz(idToken, quizRequest, "").enqueue(new Callback<QuizResponse>() {
                                        @Override
                                        public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                                            if(response.code()==Constants.SUCCESS){
                                                // Finds the quiz by id at reply time, not by the
                                                // position passed in, because the list may have
                                                // changed while the dialog and request were pending.
                                                // For ids [4, 7, 9], deleting 7 removes index 1 and
                                                // leaves [4, 9]; the break means only the first
                                                // match is removed.
                                                for (int j = 0; j < quizDetailses.size(); j++) {
                                                    if (quizDetailses.get(j).getId() == id) {
                                                        quizDetailses.remove(j);
                                                        break;
                                                    }
                                                }
                                                // A full refresh, since the removed index is known
                                                // only after the scan.
                                                notifyDataSetChanged();

                                                // When the last quiz goes, the caller's empty-state
                                                // text is filled in and shown; this adapter only
                                                // ever makes it visible.
                                                if(quizDetailses.size()==0){
                                                    noDataText.setText("You are yet to create a public quiz! Create one now!");
                                                    noDataText.setVisibility(View.VISIBLE);
                                                }
                                            }else{
                                                // Any non-success code gets this connection message,
                                                // and the list is left as it was.
                                                Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<QuizResponse> call, Throwable t) {
                                            Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // No extra work on cancel; the dialog closes by itself when a button is
                    // pressed.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.ic_alert)
                .show();
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so removals must be followed by a notify call, as
        // deleteQuiz does.
        return quizDetailses.size();
    }

    /**
     * Each call asks RetrofitClient for a client at a fixed base address and creates a new RestApi
     * proxy; whether the client is reused depends on RetrofitClient.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }

    /**
     * Sends the publish update with the given token. Any server reply, success or error code, is
     * ignored, and only a transport failure shows a toast; the card and the local flag were
     * already changed before this call.
     */
    private void updateQuiz(String idToken, QuizRequest quizRequest){
        getAPIService().updateQuiz(idToken,quizRequest).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {

            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
