/*
 * Shows the user's quizzes as cards in a RecyclerView and lets each card be deleted, made live,
 * shared or opened for its participant report. onBindViewHolder fills a card from the QuizDetails
 * at its position, picking labels and colours from privilege, votes and the published flag. Click
 * listeners are attached once per holder in onCreateViewHolder and read the current adapter
 * position at tap time. Delete and go-live each fetch a fresh Firebase ID token, then call the
 * server through Retrofit. Both also change the shared quizDetailses list in place: delete removes
 * an item and go-live sets its published flag.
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

/**
 * The list passed in is stored by reference, so removals made here after a delete are also seen by
 * whoever else holds that list.
 */
public class SharedQuizListAdapter extends RecyclerView.Adapter<SharedQuizListAdapter.MyViewHolder> {

        /**
         * Both are overwritten on every bind with values from the card bound most recently, so
         * they describe whichever item was bound last, not a particular card.
         */
        int holderPosition,totalvote;
        /**
         * Rebuilt from scratch on every share tap and held here only until it is put into the
         * share intent.
         */
        String shareBody;
        /**
         * Positions from the holders index this list. deleteQuiz removes from it and the live
         * button sets an item's published flag, so reads after those calls see the changed list.
         */
        ArrayList<QuizDetails> quizDetailses;
        Context context;
        /**
         * Reassigned at the start of every onBindViewHolder call to the item being bound.
         */
        QuizDetails quizDetail;
        /**
         * Owned by the caller. It is shown with a message when a delete empties the list.
         */
        TextView noDataText;

        /**
         * Caches the views of one quiz_card layout so they are looked up once per holder rather
         * than on every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView upVote, downVote,questionType, numberOfAttenders,subject,topic,submissionDate,priviledge_type,bottom_row_info_text;
            RelativeLayout shareButton,delete,tagButton,privateButton,publicButton,calenderButton,priviledge_set_layout;
            ImageView quizPublicEnable,quizPublicDisable,privateEnable,privateDisable;
            CardView quizCard;
            LinearLayout bottom_row_layout,expire_linear_layout;
            Button edit_quiz,live_button;


            /**
             * Each field comes from findViewById on the inflated card. An id absent from quiz_card
             * would leave its field null, and the first bind or click that touches it would throw
             * NullPointerException.
             */
            public MyViewHolder(View view) {
                super(view);
                tagButton = (RelativeLayout)view.findViewById(R.id.tag_button);
                 subject = (TextView)view.findViewById(R.id.quiz_subject);
                topic = (TextView)view.findViewById(R.id.quiz_topic);
                questionType = (TextView)view.findViewById(R.id.quiz_question_type);
                bottom_row_info_text=(TextView) view.findViewById(R.id.bottom_row_info_text);
                submissionDate = (TextView)view.findViewById(R.id.quiz_submission_date);
                priviledge_type=(TextView)view.findViewById(R.id.priviledge_type);
                privateButton=(RelativeLayout)view.findViewById(R.id.private_button);
                calenderButton=(RelativeLayout)view.findViewById(R.id.calender_button);
                upVote = (TextView) view.findViewById(R.id.quiz_up_vote);
                downVote = (TextView) view.findViewById(R.id.quiz_down_vote);
                numberOfAttenders = (TextView) view.findViewById(R.id.quiz_number_of_attended);
                publicButton=(RelativeLayout)view.findViewById(R.id.public_button);
                quizPublicEnable=(ImageView) view.findViewById(R.id.quiz_public_enable);
                quizPublicDisable=(ImageView) view.findViewById(R.id.quiz_public_disable);
                privateEnable=(ImageView) view.findViewById(R.id.private_quiz_enable);
                privateDisable=(ImageView) view.findViewById(R.id.private_quiz_disable);
                shareButton=(RelativeLayout)view.findViewById(R.id.share_button);
                quizCard=(CardView)view.findViewById(R.id.quiz_card);
                expire_linear_layout=(LinearLayout)view.findViewById(R.id.expire_linear_layout);
                bottom_row_layout=(LinearLayout)view.findViewById(R.id.bottom_row_layout);
                priviledge_set_layout=(RelativeLayout) view.findViewById(R.id.priviledge_set_layout);
                delete=(RelativeLayout)view.findViewById(R.id.delete);
                live_button=(Button)view.findViewById(R.id.live_button);
                edit_quiz=(Button)view.findViewById(R.id.edit_quiz);
                tagButton = (RelativeLayout)view.findViewById(R.id.tag_button);
                subject = (TextView)view.findViewById(R.id.quiz_subject);
                topic = (TextView)view.findViewById(R.id.quiz_topic);
                questionType = (TextView)view.findViewById(R.id.quiz_question_type);
                submissionDate = (TextView)view.findViewById(R.id.quiz_submission_date);
                upVote = (TextView) view.findViewById(R.id.quiz_up_vote);
                downVote = (TextView) view.findViewById(R.id.quiz_down_vote);
                numberOfAttenders = (TextView) view.findViewById(R.id.quiz_number_of_attended);
                publicButton=(RelativeLayout)view.findViewById(R.id.public_button);
                quizPublicEnable=(ImageView) view.findViewById(R.id.quiz_public_enable);
                quizPublicDisable=(ImageView) view.findViewById(R.id.quiz_public_disable);
                shareButton=(RelativeLayout)view.findViewById(R.id.share_button);
                quizCard=(CardView)view.findViewById(R.id.quiz_card);
                expire_linear_layout=(LinearLayout)view.findViewById(R.id.expire_linear_layout);
                calenderButton=(RelativeLayout)view.findViewById(R.id.calender_button);
            }
        }


        /**
         * The context is used for dialogs, toasts, the vibrator service, resources and starting
         * activities. noDataText may stay hidden until a delete leaves the list empty.
         */
        public SharedQuizListAdapter(ArrayList<QuizDetails> quizDetailses, Context context,TextView noDataText) {
            this.quizDetailses = quizDetailses;
            this.context = context;
            this.noDataText=noDataText;
        }

        @Override
        public long getItemId(int i) {
            // Sets the stable-id flag as a side effect of being asked for an id, then returns the
            // base adapter's id for the position.
            setHasStableIds(true);
            return super.getItemId(i);
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so the count drops as soon as a successful delete removes an
            // item.
            return quizDetailses.size();
        }

        private void deleteQuiz(final long id, final int position){
            // The position is used only here. After confirmation, the work uses this captured
            // object and the id argument.
            final QuizDetails quiz = quizDetailses.get(position);
            AlertDialog.Builder builder;
            // On Lollipop (API 21) and later the dialog uses the Material light dialog theme;
            // older versions get the builder's default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
            } else {
                builder = new AlertDialog.Builder(context);
            }
            builder.setTitle("Delete quiz")
                    .setMessage("Are you sure you want to delete this quiz?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the quiz id is filled in; the other nine arguments are null.
                            QuizRequest quizRequest=new QuizRequest(id,null,null,null,null, null, null, null,null,null);
                            // A fresh token is forced (true) before the call. If the token task
                            // fails, nothing is shown and the quiz stays in the list.
                            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                @Override
                                public void onComplete(Task<GetTokenResult> task) {
                                    if (task.isSuccessful()) {
                                        String idToken = task.getResult().getToken();
                                        RestApi restApi = getAPIService();
                                        Call<QuizResponse> call = restApi.deleteQuiz(idToken,quizRequest,"");
                                        call.enqueue(new Callback<QuizResponse>() {
                                            @Override
                                            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                                                // Only a status equal to Constants.SUCCESS counts.
                                                // Any other code, even a real server answer, shows
                                                // the connection toast and leaves the list
                                                // unchanged.
                                                if(response.code()==Constants.SUCCESS) {
                                                    // The quiz taken when the delete button was tapped
                                                    // is removed wherever an earlier delete has moved
                                                    // it. The whole list is then redrawn.
                                                    quizDetailses.remove(quiz);
                                                    notifyDataSetChanged();
                                                    // Shows the empty-list message once the last quiz is
                                                    // gone. Example: one quiz left, deleted
                                                    // successfully, size becomes 0 and noDataText
                                                    // appears.
                                                    if(quizDetailses.size() == 0){
                                                        noDataText.setText("You are yet to create a private quiz! Create one now!");
                                                        noDataText.setVisibility(View.VISIBLE);
                                                    }

                                                }
                                                else{
                                                    Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<QuizResponse> call, Throwable t) {
                                                // Network or conversion failures show the same toast
                                                // as a non-success status, and the list is left as
                                                // it was.
                                                Toast.makeText(context,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // The dialog closes itself when a button is pressed, so the negative
                        // button needs no action.
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(R.drawable.ic_alert)
                    .show();
           }


        @Override
        public SharedQuizListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.quiz_card, parent, false);
            // Listeners are set once per holder, not per bind. Each one calls getAdapterPosition()
            // when tapped, so a recycled holder acts on the item it shows at that moment.
            final MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);

            recyclerViewHolder.live_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // A 20 ms vibration gives touch feedback; the same pulse is used by each
                    // button on the card.
                    vibrator.vibrate(20);
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                final String idToken = task.getResult().getToken();
                                RestApi restApi = SharedQuizListAdapter.getAPIService();
                                // Asks the server for this quiz's questions. The reply only
                                // decides whether the quiz may go live; the questions themselves
                                // are not kept.
                                Call<GetQustionResponse> call = restApi.getQuestions(idToken, 0, 100, quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(), "");
                                call.enqueue(new Callback<GetQustionResponse>() {
                                    @Override
                                    public void onResponse(Call<GetQustionResponse> call, Response<GetQustionResponse> response) {
                                        // A non-success status and an empty payload give the same
                                        // "needs a question" message. A server error therefore
                                        // reads to the user as a quiz without questions.
                                        if(response.code()==Constants.SUCCESS) {
                                            if(response.body().getPayload().size()>0) {
                                                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPublished()) {
                                                    Toast.makeText(context,"Your quiz is already published !",Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The eye icons and the local published flag change
                                                    // before the second token arrives. If that token
                                                    // fails, the icons show live while the button text
                                                    // and the server stay unchanged.
                                                    recyclerViewHolder.quizPublicEnable.setVisibility(View.VISIBLE);
                                                    recyclerViewHolder.quizPublicDisable.setVisibility(View.GONE);
                                                    quizDetailses.get(recyclerViewHolder.getAdapterPosition()).setPublished(true);
                                                    Toast.makeText(context, "Your quiz is live now ! ", Toast.LENGTH_SHORT).show();
                                                    // Carries the quiz id and true as the ninth
                                                    // argument, with every other argument null.
                                                    final QuizRequest quizRequest = new QuizRequest(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(), null, null, null, null, null, null, null, true, null);
                                                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                                        @Override
                                                        public void onComplete(Task<GetTokenResult> task) {
                                                            if (task.isSuccessful()) {
                                                                String idToken = task.getResult().getToken();
                                                                recyclerViewHolder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));
                                                                recyclerViewHolder.live_button.setText(R.string.quiz_is_live);
                                                                // The bottom row becomes blacklight here whatever
                                                                // the votes are. The next onBindViewHolder
                                                                // recomputes it and may turn it to the wrong colour
                                                                // if downvotes exceed upvotes.
                                                                recyclerViewHolder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                                                                // privilege 0 is a public quiz, as in onBindViewHolder
                                                                if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPrivilege() == 0) {
                                                                    recyclerViewHolder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
                                                                    recyclerViewHolder.priviledge_type.setText(R.string.public_quiz);
                                                                } else {
                                                                    recyclerViewHolder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
                                                                    recyclerViewHolder.priviledge_type.setText(R.string.private_quiz);
                                                                }
                                                                // The server update is sent last. updateQuiz ignores
                                                                // the response, so the local published flag and the
                                                                // restyled button are not rolled back if the server
                                                                // rejects the update.
                                                                updateQuiz(idToken, quizRequest);
                                                            }
                                                        }
                                                    });
                                                }
                                            }else{
                                                Toast.makeText(context,"Quiz should have at least one question to make it live. Please tap on the quiz card to add questions to your quiz",Toast.LENGTH_LONG).show();
                                            }
                                        }else{
                                            Toast.makeText(context,"Quiz should have at least one question to make it live. Please tap on the quiz card to add questions to your quiz",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<GetQustionResponse> call, Throwable t) {
                                        // A failed question request also reports a missing
                                        // question. In that case nothing on the card or in the
                                        // list changes.
                                        Toast.makeText(context, "Quiz should has at-least one question to make it live !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
            });

            recyclerViewHolder.edit_quiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(20);
                    // Each extra is read from the list at tap time, so the report opens for the
                    // item the holder currently shows.
                    Intent intent=new Intent(context,ParticipantDetails.class);
                    intent.putExtra("quizId",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId());
                    intent.putExtra("quizName",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName());
                    intent.putExtra("shareId",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id());
                    intent.putExtra("QUIZTYPE",quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuestion_type());
                    context.startActivity(intent);
                }
            });

            recyclerViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(20);
                    // The id and position are taken at tap time. deleteQuiz then keeps the item
                    // object, so later list shifts while the dialog is open do not change which
                    // quiz is removed.
                    deleteQuiz(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getId(),recyclerViewHolder.getAdapterPosition());
                }
            });

            recyclerViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(20);
                    // Only published quizzes can be shared; otherwise a toast asks the user to
                    // make the quiz live first.
                    if(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getPublished()) {
                        // The quiz's share id is placed between a fixed prefix and the app package
                        // parameter to form the link that closes the message.
                        String link = "https://links.example/?link=https://share.example/-".concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getQuiz_share_id()).concat("/&apn=com.pelsavia.quizmo");

                        // The two branches differ only by the expiry line. Example: name
                        // "Algebra", subject "Maths", no expiry date gives "Quiz
                        // Name:\nAlgebra\nSubject: Maths\n" followed by the link.
                        if (quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date() != null) {
                            shareBody = "Quiz Name:".concat("\n").concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName())
                                    .concat("\nSubject: ").concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\nExpiry Date: ").concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getExpire_date()).concat("\n").concat(link);

                            // A plain-text ACTION_SEND is wrapped in a chooser titled by
                            // share_using, so the user picks the app that receives the text.
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Quizmo");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));

                        } else {
                            shareBody = "Quiz Name:".concat("\n").concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getName()).concat("\nSubject: ").concat(quizDetailses.get(recyclerViewHolder.getAdapterPosition()).getSubject()).concat("\n").concat(link);
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Quizmo");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
                        }
                    }else{
                        Toast.makeText(context,"Please make your quiz live before share",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The holder is returned with all four listeners already attached; binding only
            // changes what the card shows.
            return recyclerViewHolder;
        }

    @Override
    public void onBindViewHolder(final SharedQuizListAdapter.MyViewHolder holder, final int position) {
        // Everything below is set again on every bind, because holders are recycled and would
        // otherwise keep the last item's texts and colours.
        quizDetail = quizDetailses.get(position);
        holderPosition= holder.getAdapterPosition();

        holder.subject.setText(quizDetail.getName());
        holder.topic.setText(quizDetail.getSubject());
        // A null expiry date shows as empty text; the layout around it is hidden further down.
        holder.submissionDate.setText(quizDetail.getExpire_date());
        holder.upVote.setText(String.valueOf(quizDetail.getUpvote()));
        holder.downVote.setText(String.valueOf(quizDetail.getDownvote()));
        holder.numberOfAttenders.setText(String.valueOf(quizDetail.getParticipation()));
        totalvote=quizDetail.getUpvote()+quizDetail.getDownvote();
        // Tag, calendar and privilege controls and the card's own report button are hidden on
        // every bind. The edit button is relabelled to open the participant report instead.
        holder.tagButton.setVisibility(View.GONE);
        holder.calenderButton.setVisibility(View.GONE);
        holder.priviledge_set_layout.setVisibility(View.GONE);
        // This view is found by id on every bind rather than cached in the holder. It is hidden
        // because the edit button is relabelled to take its place.
        holder.itemView.findViewById(R.id.explore_reprt).setVisibility(View.GONE);
        holder.edit_quiz.setText(R.string.explore_report);

        // The expiry row is shown only when the item has a date, and both branches set it, so a
        // recycled card never keeps the previous item's state.
        if(quizDetailses.get(position).getExpire_date()==null){
            holder.expire_linear_layout.setVisibility(View.GONE);
        }else{
            holder.expire_linear_layout.setVisibility(View.VISIBLE);
        }

        // Privilege 0 is public and any other value is private. The row turns to the wrong colour
        // only when downvotes strictly exceed upvotes. Example: 4 up and 4 down keeps blacklight,
        // while 3 up and 5 down shows quiz_has_less_upvotes.
        if(quizDetailses.get(position).getPrivilege()==0){
            if((quizDetailses.get(position).getDownvote())>(quizDetailses.get(position).getUpvote())){
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                holder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
            }
            holder.priviledge_type.setText(R.string.public_quiz);
        }else{
            if((quizDetailses.get(position).getDownvote())>(quizDetailses.get(position).getUpvote())){
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
            }else{
                holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                holder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
            }
            holder.priviledge_type.setText(R.string.private_quiz);
        }

        // A published card repeats the vote check above, so its final colour and text come from
        // that check and not from the blacklight set first. Example: public, 3 up, 5 down,
        // published gives the wrong colour, quiz_has_less_upvotes and a live button.
        if(quizDetailses.get(position).getPublished()){
            holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
            holder.live_button.setText(R.string.quiz_is_live);
            holder.live_button.setBackground(context.getResources().getDrawable(R.drawable.quiz_is_live_gradient_button));

            if(quizDetailses.get(position).getPrivilege()==0){
                if((quizDetailses.get(position).getDownvote())>(quizDetailses.get(position).getUpvote())){
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                    holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    holder.bottom_row_info_text.setText(R.string.public_quiz_details_string);
                }
                holder.priviledge_type.setText(R.string.public_quiz);
            }else{
                if((quizDetailses.get(position).getDownvote())>(quizDetailses.get(position).getUpvote())){
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                    holder.bottom_row_info_text.setText(R.string.quiz_has_less_upvotes);
                }else{
                    holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.blacklight));
                    holder.bottom_row_info_text.setText(R.string.private_quiz_details_string);
                }
                holder.priviledge_type.setText(R.string.private_quiz);
            }

        }else{
            // An unpublished card always gets the wrong colour and ensure_to_make_live, replacing
            // the vote result, but keeps the public or private label set above. The live button is
            // restyled in both branches so recycling cannot leave a stale "live" look.
            holder.live_button.setText(R.string.make_it_live);
            holder.live_button.setBackground(context.getResources().getDrawable(R.drawable.gradient_attend_make_it_live_button));
            holder.bottom_row_layout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
            holder.bottom_row_info_text.setText(R.string.ensure_to_make_live);
        }
    }

    /**
     * Builds a RestApi from RetrofitClient for a fixed server address. It is called again for
     * every request, by deleteQuiz, the live button and updateQuiz.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }

    /**
     * Sends the update and does not wait on it. Any response, including an error status, is
     * ignored, and only a transport failure shows a toast.
     */
    private void updateQuiz(String idToken, QuizRequest updateQuiz){
        RestApi restApi = getAPIService();
        Call<QuizResponse> call = restApi.updateQuiz(idToken,updateQuiz);
        call.enqueue(new Callback<QuizResponse>() {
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
