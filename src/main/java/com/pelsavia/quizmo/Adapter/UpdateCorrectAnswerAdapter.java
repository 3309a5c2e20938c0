/*
 * Edits the correct answers of a question, one editable field per row with a delete control.
 * Typing and deleting write straight into the shared list and push it to the registered callback.
 * With the three-argument constructor, the given button also checks that there is at least one
 * answer and none is empty. It shows a toast if not, or passes the list to the callback if so.
 * Binding calls the callback unconditionally, so setCallback has to run before the adapter is
 * attached.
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

public class UpdateCorrectAnswerAdapter extends RecyclerView.Adapter<UpdateCorrectAnswerAdapter.MyViewHolder> {
    /**
     * Shared with the caller; edits and deletions change this object in place.
     */
    ArrayList<String> correctAnswers;
    UpdateCorrectAnswerAdapterCallback callback;
    Context context;
    /**
     * Set only by the three-argument constructor and null otherwise.
     */
    Button nextExplanation;

    public UpdateCorrectAnswerAdapter(ArrayList<String> correctAnswers, Context context) {
        this.correctAnswers = correctAnswers;
        this.context = context;
    }

    public UpdateCorrectAnswerAdapter(ArrayList<String> correctAnswers, Context context, Button btnNext) {
        this.correctAnswers = correctAnswers;
        this.context = context;
        this.nextExplanation = btnNext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        EditText wrongAnswer;
        RelativeLayout deleteAnswer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteAnswer = itemView.findViewById(R.id.delete_answer);
            wrongAnswer = itemView.findViewById(R.id.answer);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_card,parent,false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        recyclerViewHolder.deleteAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Removes the row at its position at tap time. notifyDataSetChanged then rebinds
                // every row so row indices match the list again; a tap before that rebind finds no
                // position and removes nothing.
                if (recyclerViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // remove(int) drops the entry at that index, so the list shrinks by one and later
                // entries shift down.
                correctAnswers.remove(recyclerViewHolder.getAdapterPosition());
                notifyDataSetChanged();
                callback.recallFunction(correctAnswers);
            }
        });
        // With the two-argument constructor the button is null, and the try block lets holder
        // creation continue. Each new holder sets the same listener again, with the same effect.
        try {
            nextExplanation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For example, ["4", ""] passes the size check, but the loop finds the empty
                    // entry, so the toast shows and the callback is not called.
                    if (correctAnswers.size() >= 1) {
                        boolean contain = false;
                        for (int i = 0; i < correctAnswers.size(); i++) {
                            if (correctAnswers.get(i).length() == 0) contain = true;
                        }
                        if (contain) {
                            Toast.makeText(context, "Answers can not be empty !", Toast.LENGTH_SHORT).show();
                        } else callback.recallFunction(correctAnswers);
                    } else {
                        Toast.makeText(context, "You have to add minimum 1 right answer", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){

        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder parentholder, int position) {
        // The text is set before this bind's watcher is added, so this assignment does not itself
        // write back into the list.
        parentholder.wrongAnswer.setText(correctAnswers.get(position));

        parentholder.wrongAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke overwrites the list entry at the row's current position, so the
                // list follows the field's text.
                correctAnswers.set(parentholder.getAdapterPosition(), s.toString());
                callback.recallFunction(correctAnswers);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The callback receives the list after every bind, not only after edits.
        callback.recallFunction(correctAnswers);
    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    /**
     * Zero answers means zero rows, and the button then shows the minimum-one toast.
     */
    @Override
    public int getItemCount() {
        return correctAnswers.size();
    }

    public interface UpdateCorrectAnswerAdapterCallback{
        void recallFunction(ArrayList<String> correctAnswer);
    }

    public void setCallback(UpdateCorrectAnswerAdapterCallback callback){
        this.callback =callback;
    }
}
