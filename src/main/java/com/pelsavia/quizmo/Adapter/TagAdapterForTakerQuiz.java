/*
 * Displays a read-only list of tag labels, reusing the taker tag card layout with no click
 * handling.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.R;

import java.util.List;

public class TagAdapterForTakerQuiz extends RecyclerView.Adapter<TagAdapterForTakerQuiz.MyViewHolder> {
    List<String> tagArrayList;
    TagAdapter.TagAdapterCallBack callback;
    Context context;

    /**
     * Keeps the caller's list object, so later changes to it appear only after the adapter is
     * notified.
     */
    public TagAdapterForTakerQuiz(List<String> tagArrayList, Context context) {
        this.tagArrayList = tagArrayList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tags;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tags = itemView.findViewById(R.id.tag_name);
        }
    }

    /**
     * Creates a holder that binds only the label; the tag_card_for_taker layout is shared with the
     * clickable taker adapter.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_card_for_taker,parent,false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tags.setText(tagArrayList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are enabled on the first id lookup, and the inherited implementation returns
        // RecyclerView.NO_ID.
        setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return tagArrayList.size();
    }

}
