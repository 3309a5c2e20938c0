/*
 * Binds each answered question of one participant into a card showing the question, its position
 * out of the total, the given answer and a Correct or Wrong verdict. onBindViewHolder grades each
 * row by quizType: type 1 checks the selection against several accepted alternatives and lists
 * them through a nested CorrectAnswerListAdapter, while other types compare two strings directly.
 * When a row has an image path, its download URL is fetched from Firebase Storage asynchronously
 * and Glide loads it only if the holder still shows that position. MyViewHolder looks up its views
 * once, so binding only sets text, colours and visibility.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsavia.quizmo.Gson.ParticipationAnswerPayload;
import com.pelsavia.quizmo.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;

public class ParticipantAnswerAdapter extends RecyclerView.Adapter<ParticipantAnswerAdapter.MyViewHolder> {

    /**
     * Rows in display order; position i of the list is question number i + 1 on screen.
     */
    ArrayList<ParticipationAnswerPayload> participationAnswerPayloads;
    Context context;
    /**
     * Picks the grading branch in onBindViewHolder: 1 means multiple accepted answers, any other
     * value a single true or false answer.
     */
    int quizType;

    /**
     * The list is kept as given, not copied, so later changes to it show up only after the adapter
     * is notified.
     */
    public ParticipantAnswerAdapter(ArrayList<ParticipationAnswerPayload> participationAnswerPayloads, Context context, int quizType) {
        this.participationAnswerPayloads = participationAnswerPayloads;
        this.context = context;
        this.quizType = quizType;
        System.out.println("arraylist size in adapter is " + participationAnswerPayloads.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the card itself while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participation_answer_card, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, final int i) {

        viewHolder.question.setText(participationAnswerPayloads.get(i).getQuestion());
        // Positions are zero-based, so the first row reads 1 of the total set on the next line.
        viewHolder.current_question_number.setText(String.valueOf(i + 1));
        viewHolder.number_of_questions.setText(String.valueOf(participationAnswerPayloads.size()));
        System.out.println("quiz type " + quizType);
        // Type 1 stores accepted alternatives joined by " or ". Every other type is judged by
        // comparing the true or false given with the correct one.
        if(quizType == 1){
            // For example "Paris or paris" splits into "Paris" and "paris", and a selection of "
            // paris " fails the first part, showing Wrong, then matches the second after trimming,
            // leaving Correct.
            String[] parts = participationAnswerPayloads.get(i).getCorrect().split(" or ");
            ArrayList<String> sarray = new ArrayList<>();
            // once any accepted alternative matches, the answer stays correct
            boolean matched = false;
            for(int j = 0; j < parts.length; j++) {
                sarray.add(parts[j]);
                // The verdict is rewritten on every loop pass, so the last pass decides what
                // shows; the matched flag keeps an earlier hit from being overwritten by a later
                // miss.
                if (matched || parts[j].trim().equals(participationAnswerPayloads.get(i).getSelected().trim())) {
                    matched = true;
                    viewHolder.result.setText("Correct");
                    viewHolder.wrongLayout.setVisibility(View.GONE);
                    viewHolder.rightLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    viewHolder.result.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    viewHolder.result.setText("Wrong");
                    viewHolder.wrongLayout.setVisibility(View.VISIBLE);
                    viewHolder.result.setTextColor(context.getResources().getColor(R.color.wrong));
                    viewHolder.rightLayout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                }
            }
            // Every accepted alternative is listed, whether or not the selection matched, and a
            // new adapter and layout manager are attached on each bind.
            CorrectAnswerListAdapter correctAnswerListAdapter = new CorrectAnswerListAdapter(sarray);
            viewHolder.correctAnswerRecycler.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            viewHolder.correctAnswerRecycler.setLayoutManager(linearLayoutManager);
            viewHolder.correctAnswerRecycler.setAdapter(correctAnswerListAdapter);
            viewHolder.selectedAnswer.setText(String.valueOf(participationAnswerPayloads.get(i).getSelected()));
        } else {
            // These two labels are hidden here but never shown again in the type 1 branch.
            viewHolder.selected_answer_text_view.setVisibility(View.GONE);
            viewHolder.correct_answer_text.setVisibility(View.GONE);
            System.out.println("checkig correct answer " + participationAnswerPayloads.get(i).getCorrect());
            // The answer counts as correct when it is the same true or false as the correct one.
            if (participationAnswerPayloads.get(i).getCorrect().trim().equals(participationAnswerPayloads.get(i).getSelected().trim())) {
                viewHolder.result.setText("Correct");
                viewHolder.result.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                viewHolder.wrongLayout.setVisibility(View.GONE);
                viewHolder.rightLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                viewHolder.selectedAnswer.setText(participationAnswerPayloads.get(i).getSelected());
            } else {
                viewHolder.selectedAnswer.setText(participationAnswerPayloads.get(i).getSelected());
                viewHolder.result.setText("Wrong");
                viewHolder.rightLayout.setBackgroundColor(context.getResources().getColor(R.color.wrong));
                viewHolder.wrongLayout.setVisibility(View.VISIBLE);
                viewHolder.result.setTextColor(context.getResources().getColor(R.color.wrong));
            }
        }

        // A null path hides the image card; a non-null path leaves the card as the recycled holder
        // had it until the download URL arrives.
        if (participationAnswerPayloads.get(i).getImage() == null) {
            viewHolder.questionImageCard.setVisibility(View.GONE);
        } else {
            String downloadPath = participationAnswerPayloads.get(i).getImage();
            FirebaseStorage.getInstance().getReference()
                    .child(downloadPath)
                    .getDownloadUrl()
                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // A holder rebound to another row meanwhile keeps that row's image.
                            if (viewHolder.getAdapterPosition() != i) {
                                return;
                            }
                            Glide.with(context).load(uri.toString()).into(viewHolder.questionImage);
                            // The card is made visible only after Glide has been given the URL, so
                            // rows whose URL lookup fails keep whatever visibility they had.
                            viewHolder.questionImageCard.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return participationAnswerPayloads.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView question,
                selectedAnswer, result;
        RecyclerView correctAnswerRecycler;
        CardView selectAnswerCard, questionImageCard;
        RelativeLayout rightLayout, wrongLayout;
        private TextView current_question_number;
        private TextView number_of_questions;
        private TextView selected_answer_text_view;
        private TextView correct_answer_text;
        ImageView questionImage;

        public MyViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.question_text);
            correctAnswerRecycler = view.findViewById(R.id.correct_answer_recycler);
            selectedAnswer = view.findViewById(R.id.selected_answer_text);
            selected_answer_text_view = view.findViewById(R.id.selected_answer_text_view);
            correct_answer_text = view.findViewById(R.id.correct_answer_text);
            selectAnswerCard = view.findViewById(R.id.selected_answer_card);
            rightLayout = view.findViewById(R.id.right_layout);
            wrongLayout = view.findViewById(R.id.wrong_layout);
            result = view.findViewById(R.id.result);
            questionImage = view.findViewById(R.id.question_image);
            questionImageCard = view.findViewById(R.id.question_image_card);
            current_question_number = view.findViewById(R.id.current_question_number);
            number_of_questions = view.findViewById(R.id.number_of_questions);
        }
    }
}
