/*
 * Lists the participants of a quiz as summary cards with name, attempt count, right and wrong
 * counts, score, percentage and pass or fail. Tapping a card opens ParticipantAnswers with that
 * row's id, participant name, identity number and the question type this adapter was built with,
 * which is the type ParticipantAnswerAdapter's grading branch uses. Whether the percentage,
 * pass/fail and attempt sections are shown is decided from the first row of the list, not the row
 * being bound.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Activity.ParticipantAnswers;
import com.pelsavia.quizmo.Gson.QuizAttenderSummary;
import com.pelsavia.quizmo.R;

import java.util.ArrayList;

public class ParticipationDetailsAdapter extends RecyclerView.Adapter<ParticipationDetailsAdapter.MyViewHolder> {

    ArrayList<QuizAttenderSummary> rankListPayloads;
    Context context;
    /**
     * Passed on unchanged as the "QUIZTYPE" extra to ParticipantAnswers.
     */
    int questionType;

    public ParticipationDetailsAdapter(ArrayList<QuizAttenderSummary> rankListPayloads, Context context, int questionType) {
        this.rankListPayloads = rankListPayloads;
        this.context = context;
        this.questionType = questionType;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participation_details_card, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        // The listener is attached once per holder and reads getAdapterPosition at click time, so
        // a recycled holder opens the row it currently shows rather than the one it was created
        // for.
        recyclerViewHolder.participationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParticipantAnswers.class);
                // The "quizId" extra carries the summary's getId value for the tapped row.
                intent.putExtra("quizId", rankListPayloads.get(recyclerViewHolder.getAdapterPosition()).getId());
                intent.putExtra("name", rankListPayloads.get(recyclerViewHolder.getAdapterPosition()).getParticipant());
                intent.putExtra("QUIZTYPE", questionType);
                intent.putExtra("identity_no", rankListPayloads.get(recyclerViewHolder.getAdapterPosition()).getIdentity_no());
                context.startActivity(intent);
            }
        });
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int i) {

        // For a participant "A" with 3 attempts the label reads "A", a line break, then "( 3
        // time(s) tried )"; a null attempt count becomes the text "null" through string
        // concatenation.
        SpannableString nameLabel = new SpannableString(rankListPayloads.get(i).getParticipant()
                .concat(" \n ( ")
                .concat(rankListPayloads.get(i).getAttempt_count() + " ")
                .concat("time(s) tried )"));
        // The underline spans the whole label, from index 0 to its length, including the attempt
        // suffix.
        nameLabel.setSpan(new UnderlineSpan(), 0, nameLabel.length(), 0);
        viewHolder.name.setText(nameLabel);

        viewHolder.correctResponse.setText(String.valueOf(rankListPayloads.get(i).getRight()));
        viewHolder.incorrectResponse.setText(String.valueOf(rankListPayloads.get(i).getWrong()));

        // Only row 0 is checked, so a null percentage there hides the section on every card, and
        // the section is never set back to visible.
        if(rankListPayloads.size()> 0 && rankListPayloads.get(0).getPercentage_score() == null){
            viewHolder.percentage_layout.setVisibility(View.GONE);
        }
        if(rankListPayloads.size()> 0 && rankListPayloads.get(0).getIs_passed() == null){
            viewHolder.pass_fail_layout.setVisibility(View.GONE);
        }
        if(rankListPayloads.size()> 0 && rankListPayloads.get(0).getAttempt_count() == null){
            viewHolder.attempt_layout.setVisibility(View.GONE);
        }

        // The attempt section is hidden on every bind, whatever the row 0 check above found.
        viewHolder.attempt_layout.setVisibility(View.GONE);

        // A null percentage shows "N/A" instead of the number.
        if (rankListPayloads.get(i).getPercentage_score() != null) {
            viewHolder.percentage.setText(String.valueOf(rankListPayloads.get(i).getPercentage_score()));
        } else {
            viewHolder.percentage.setText("N/A");
        }

        // getIs_passed is a nullable Boolean, giving three outcomes: PASS, FAIL, or "N/A" when it
        // is null.
        if (rankListPayloads.get(i).getIs_passed() != null) {
            if (rankListPayloads.get(i).getIs_passed()) {
                viewHolder.result.setText("PASS");
            } else {
                viewHolder.result.setText("FAIL");
            }
        } else {
            viewHolder.result.setText("N/A");
        }
        // String.valueOf on a null count yields "null", though this section is hidden on every
        // card.
        viewHolder.attempt.setText(String.valueOf(rankListPayloads.get(i).getAttempt_count()));
        viewHolder.incorrectResponse.setText(String.valueOf(rankListPayloads.get(i).getWrong()));
        viewHolder.score.setText(String.valueOf(rankListPayloads.get(i).getScore()));
    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return rankListPayloads.size();
    }

    /**
     * Holds the card's views, found once by id; participationCard is the view whose click listener
     * is attached in onCreateViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, correctResponse, incorrectResponse, score,percentage,attempt,result;
        LinearLayout participationCard;
        RelativeLayout percentage_layout;
        RelativeLayout pass_fail_layout;
        RelativeLayout attempt_layout;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            correctResponse = view.findViewById(R.id.correct_response);
            incorrectResponse = view.findViewById(R.id.incorrect_response);
            score = view.findViewById(R.id.score);
            percentage = view.findViewById(R.id.percentage);
            attempt = view.findViewById(R.id.attempt);
            result = view.findViewById(R.id.result);
            participationCard = view.findViewById(R.id.participation_card_layout);
            percentage_layout = view.findViewById(R.id.percentage_layout);
            pass_fail_layout = view.findViewById(R.id.pass_fail_layout);
            attempt_layout = view.findViewById(R.id.attempt_layout);
        }
    }
}
