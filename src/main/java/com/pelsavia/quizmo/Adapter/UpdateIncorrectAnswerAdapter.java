/*
 * Edits the wrong answers of a question: each row holds an editable field and a delete control,
 * and changes go straight into the shared list. Every change, deletion and bind passes that list
 * to the registered callback. With the three-argument constructor, the supplied button requires at
 * least three answers and no empty one before handing the list to the callback. Otherwise it shows
 * a toast. setCallback must be called before binding, because binding uses the callback without a
 * check.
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

public class UpdateIncorrectAnswerAdapter extends RecyclerView.Adapter<UpdateIncorrectAnswerAdapter.MyViewHolder> {
    /**
     * Shared with the caller and changed in place by typing and deleting.
     */
    ArrayList<String> incorrectAnswers;
    UpdateIncorrectAnswerAdapterCallback callback;
    Context context;
    /**
     * Only the three-argument constructor sets this, so it stays null with the other one.
     */
    Button nextRightAnswer;

    public UpdateIncorrectAnswerAdapter(ArrayList<String> incorrectAnswers, Context context) {
        this.incorrectAnswers = incorrectAnswers;
        this.context = context;
    }

    public UpdateIncorrectAnswerAdapter(ArrayList<String> incorrectAnswers, Context context, Button btnNext) {
        this.incorrectAnswers = incorrectAnswers;
        this.context = context;
        this.nextRightAnswer = btnNext;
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
                // The entry at the tapped index is removed, so later rows shift up by one before
                // the full rebind.
                incorrectAnswers.remove(recyclerViewHolder.getAdapterPosition());
                notifyDataSetChanged();
                callback.recallFunction(incorrectAnswers);
            }
        });
        // A null button under the two-argument constructor is absorbed by this try block. Every
        // holder creation re-registers the same check on the button.
        try {
            nextRightAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For example, ["a", "b"] fails here with the minimum-three toast, while ["a",
                    // "", "c"] passes the size check but is stopped by the empty entry.
                    if (incorrectAnswers.size() >= 3) {
                        boolean contain = false;
                        for (int i = 0; i < incorrectAnswers.size(); i++) {
                            if (incorrectAnswers.get(i).length() == 0) contain = true;
                        }
                        if (contain) {
                            Toast.makeText(context, "Answers can not be empty !", Toast.LENGTH_SHORT).show();
                        } else callback.recallFunction(incorrectAnswers);
                    } else {
                        Toast.makeText(context, "You have to add minimum 3 wrong answers", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){

        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder parentholder, int position) {
        // setText runs before this bind's watcher is attached, so it does not immediately rewrite
        // the list.
        parentholder.wrongAnswer.setText(incorrectAnswers.get(position));

        parentholder.wrongAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edited text replaces the entry at the holder's current position on every
                // change.
                incorrectAnswers.set(parentholder.getAdapterPosition(), s.toString());
                callback.recallFunction(incorrectAnswers);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The list goes to the callback on each bind as well, so the owner sees the current
        // answers once rows are shown.
        callback.recallFunction(incorrectAnswers);
    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    /**
     * An empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return incorrectAnswers.size();
    }

    public interface UpdateIncorrectAnswerAdapterCallback{
        void recallFunction(ArrayList<String> incorrectAnswer);
    }

    public void setCallback(UpdateIncorrectAnswerAdapterCallback callback){
        this.callback =callback;
    }

}
