/*
 * Edits a list of wrong answers, one EditText row per answer, and writes every keystroke straight
 * back into incorrectAnswers. A row can be deleted with its delete control. When the adapter was
 * given the nextRightAnswer button, pressing it checks the list and passes it to the callback set
 * with setCallback.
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

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.R;

import java.util.ArrayList;

public class IncorrectAnsersAdapter extends RecyclerView.Adapter<IncorrectAnsersAdapter.MyViewHolder> {

    /**
     * The list is edited in place by the rows, so the caller's list holds the typed text without
     * any copying.
     */
    ArrayList<String> incorrectAnswers;
    Context context;
    Button nextRightAnswer;
    /**
     * Set through setCallback. The button handler calls it only when the list is not empty and
     * every answer has text, so it must be set before the button can be pressed.
     */
    IncorrectAnsersAdapterCallback callback;

    public interface IncorrectAnsersAdapterCallback {
        /**
         * Receives the very list this adapter edits, not a copy.
         */
        public void recallFunction(ArrayList<String> getIncorrectAnswers);
    }

    public IncorrectAnsersAdapter(ArrayList<String> incorrectAnswers, Context context, Button nextRightAnswer) {
        this.incorrectAnswers = incorrectAnswers;
        this.context = context;
        this.nextRightAnswer = nextRightAnswer;
    }

    public IncorrectAnsersAdapter(ArrayList<String> incorrectAnswers, Context context) {
        this.incorrectAnswers = incorrectAnswers;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText wrongAnswer;
        RelativeLayout deleteAnswer;

        public MyViewHolder(View view) {
            super(view);
            deleteAnswer = (RelativeLayout) view.findViewById(R.id.delete_answer);
            wrongAnswer = (EditText) view.findViewById(R.id.answer);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_card, parent, false);

        final MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);

        recyclerViewHolder.deleteAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard, then removes the answer at the holder's current
                // position and redraws every row.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                incorrectAnswers.remove(recyclerViewHolder.getAdapterPosition());
                IncorrectAnsersAdapter.this.notifyDataSetChanged();
            }
        });

        // nextRightAnswer is null when the adapter was built with the two-argument constructor
        try {
            // This runs for each new holder, and each setOnClickListener call replaces the one
            // before it. Only one listener is active on the button, and all of them read the same
            // list.
            nextRightAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: an empty list asks for at least one answer, then any
                    // blank entry blocks the callback. For example, [] shows the minimum toast,
                    // ["a", ""] shows the empty toast, and ["a", "b"] is passed on.
                    if (incorrectAnswers.size() > 0) {
                        boolean empty_answer = false;
                        for (int j = 0; j < incorrectAnswers.size(); j++) {
                            if (incorrectAnswers.get(j).length() == 0) {
                                empty_answer = true;
                            }
                        }

                        if (empty_answer == true) {
                            Toast.makeText(context, "Answers can not be empty !", Toast.LENGTH_SHORT).show();
                        } else {
                            callback.recallFunction(incorrectAnswers);
                        }
                    } else {
                        Toast.makeText(context, "You have to add minimum 1 wrong answer", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.wrongAnswer.setText(incorrectAnswers.get(position));
        holder.wrongAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the field. The text watcher then stores "" at this
                // position, so a field that is focused and left blank stops the next button.
                if (hasFocus) {
                    holder.wrongAnswer.setText("");
                }
            }
        });

        holder.wrongAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes at the holder's current position rather than the bound one, so the text
                // lands on the right entry after deletions shift the rows.
                incorrectAnswers.set(holder.getAdapterPosition(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public long getItemId(int i) {
        setHasStableIds(true);
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list itself, so it reflects adds made by the caller and
        // removals made here.
        return incorrectAnswers.size();
    }

    public void setCallback(IncorrectAnsersAdapter.IncorrectAnsersAdapterCallback callback) {
        this.callback = callback;
    }
}
