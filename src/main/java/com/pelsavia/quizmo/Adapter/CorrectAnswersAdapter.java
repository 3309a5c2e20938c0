/*
 * Edits a list of answer strings in place. Each row is an EditText bound to one entry, and typing
 * writes straight back into the shared list at the row's current adapter position. With the
 * three-argument constructor, the given button checks that there is at least one entry and that
 * none is empty, then passes the whole list to the callback from setCallback. That callback must
 * be set before the button is pressed. Rows also carry a delete control that removes an entry and
 * rebinds.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.R;

import java.util.ArrayList;

public class CorrectAnswersAdapter extends RecyclerView.Adapter<CorrectAnswersAdapter.MyViewHolder> {
    ArrayList<String> correctAnswers;
    Context context;
    Button nextExplanation;
    /**
     * Receives the full answer list when the button check passes. It stays null until setCallback
     * is called.
     */
    CorrectAnswersAdapterCallback callback;


    public interface CorrectAnswersAdapterCallback {
        void recallFunction(ArrayList<String> correctAnswers);
    }

    /**
     * Only this constructor sets nextExplanation. The two-argument form leaves it null, so no
     * button listener gets attached.
     */
    public CorrectAnswersAdapter(ArrayList<String> correctAnswers, Context context, Button nextExplanation) {
        this.correctAnswers = correctAnswers;
        this.context = context;
        this.nextExplanation = nextExplanation;
    }
    public CorrectAnswersAdapter(ArrayList<String> correctAnswers, Context context) {
        this.correctAnswers = correctAnswers;
        this.context = context;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout deleteAnswer;

        EditText wrongAnswer;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteAnswer = (RelativeLayout) itemView.findViewById(R.id.delete_answer);
            wrongAnswer = (EditText) itemView.findViewById(R.id.answer);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_card, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        recyclerViewHolder.deleteAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the row goes away, so it doesn't stay open for a
                // field that no longer exists.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The position is read at click time rather than at creation, because the holder
                // is reused for different entries.
                correctAnswers.remove(recyclerViewHolder.getAdapterPosition());
                // A full rebind is used because every row after the removed one shifts down by
                // one.
                notifyDataSetChanged();
            }
        });
        // nextExplanation is null when the two-argument constructor was used
        try {
            // This runs for every new holder, and each call replaces the button's previous
            // listener with one that behaves the same, so only one listener is active.
            nextExplanation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, [] shows the minimum-one message, ["Paris", ""] shows the
                    // empty-answer message, and ["Paris"] calls the callback.
                    if (correctAnswers.size() >= 1) {
                        Boolean empty_answer = false;

                        // The loop doesn't stop early. The flag only ever turns true, so one empty
                        // entry is enough to block the callback.
                        for (int i = 0; i < correctAnswers.size(); i++) {
                            if (correctAnswers.get(i).length() == 0) {
                                empty_answer = true;
                            }
                        }
                        if (empty_answer) {
                            Toast.makeText(context, "Answers can not be empty !", Toast.LENGTH_SHORT).show();
                        } else {
                            callback.recallFunction(correctAnswers);
                        }

                    } else {
                        Toast.makeText(context, "You have to add minimum 1 right answer", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {

        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder parentholder, final int position) {
        parentholder.wrongAnswer.setText(correctAnswers.get(position));
        parentholder.deleteAnswer.setVisibility(View.GONE);


        // Gaining focus clears the field. The text watcher then stores "" for that entry, so a
        // field that is focused but left untouched counts as empty at the button check.
        parentholder.wrongAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    parentholder.wrongAnswer.setText("");
                }
            }
        });
        parentholder.wrongAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes by getAdapterPosition instead of the bound position, so the edit follows
                // the row after removals shift it. Typing "Rome" into the second row sets
                // correctAnswers[1] to "Rome".
                correctAnswers.set(parentholder.getAdapterPosition(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public long getItemId(int position) {
        this.setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return correctAnswers.size();
    }

    /**
     * Must be called before the button is pressed, or the callback is null when the check passes.
     */
    public void setCallback(CorrectAnswersAdapterCallback callback) {
        this.callback = callback;
    }


}
