/*
 * Shows a ranked list of quiz participants in a RecyclerView, one card per RankListPayload. Each
 * holder inflates rank_list_card and looks up its views once, and binding copies the name, rank,
 * score and optional percentage from the list entry at that position. The list given to the
 * constructor is kept by reference, and its size sets the item count.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Gson.RankListPayload;
import com.pelsavia.quizmo.R;

import java.util.ArrayList;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.MyViewHolder>{
    Context context;
    ArrayList<RankListPayload> rankListPayloads;

    public RankListAdapter(ArrayList<RankListPayload> rankListPayloads, Context context) {
        this.rankListPayloads = rankListPayloads;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves the RecyclerView to attach the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_list_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(rankListPayloads.get(position).getParticipant());
        // Numbers go through String.valueOf because setText with an int would be read as a string
        // resource id; for example, rank 3 shows as "3".
        holder.rank.setText(String.valueOf(rankListPayloads.get(position).getRank()));
        holder.score.setText(String.valueOf(rankListPayloads.get(position).getScore()));
        // The percentage row appears only when the payload carries a percentage score; a null
        // value hides the header with GONE, so it takes no space.
        if (rankListPayloads.get(position).getPercentage_score() != null){
            holder.percentage_header.setVisibility(View.VISIBLE);
            holder.percentage.setText(String.valueOf(rankListPayloads.get(position).getPercentage_score()));
        }
        else {
            holder.percentage_header.setVisibility(View.GONE);
        }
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

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,rank,score,percentage,result,attempt,negative_percentage;
        RelativeLayout percentage_header;
        /**
         * Looking up views once per holder lets every rebind skip findViewById.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name =  itemView.findViewById(R.id.name_top);
            rank =  itemView.findViewById(R.id.rank_top);
            score =  itemView.findViewById(R.id.score_top);
            percentage =  itemView.findViewById(R.id.percentage);
            percentage_header =  itemView.findViewById(R.id.percentage_header);

        }
    }
}
