/*
 * Shows a list of strings in a RecyclerView, one card per entry, with each card's text set to the
 * string at its position. The adapter keeps the caller's list by reference, so the item count and
 * bound text always come from that list's current contents.
 */
package com.pelsavia.quizmo.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.R;

import java.util.ArrayList;

public class CorrectAnswerListAdapter extends RecyclerView.Adapter<CorrectAnswerListAdapter.MyViewHolder> {
    /**
     * Drives both getItemCount and binding, so the caller must notify the adapter after changing
     * it.
     */
    ArrayList<String> arrayList;
    public CorrectAnswerListAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }


    /**
     * Looks up the card's views once per inflated row so binding only has to set text.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{
        TextView correctAnswer;
        CardView correctAnswerCard;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            correctAnswer=(TextView) itemView.findViewById(R.id.correct_answer_text);
            correctAnswerCard=(CardView) itemView.findViewById(R.id.correct_answer_card);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.correct_answer_card,parent,false);
        MyViewHolder recyclerViewHolder =new MyViewHolder(view);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.correctAnswer.setText(arrayList.get(position));

    }



    @Override
    public long getItemId(int position) {
        // Asks for stable ids each time an id is requested, then returns the base adapter's id for
        // the position.
        setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


}
