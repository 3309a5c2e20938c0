/*
 * Lists tags for a quiz taker and opens the taker dashboard when a tag card is tapped. The tap
 * stores FROM = "tag" and the tapped tag text in the QuizTakerAdapterCall preferences, then starts
 * DashBoardForQuizTaker. Finally it finishes the current activity and applies slide animations.
 * The context passed to the constructor must be an Activity, since it is cast to one for finishing
 * and for the transition.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Activity.DashBoardForQuizTaker;
import com.pelsavia.quizmo.R;

import java.util.ArrayList;

public class TagAdapterForTaker extends RecyclerView.Adapter<TagAdapterForTaker.MyViewHolder> {
    ArrayList<String> tagArrayList;
    Context context;

    public TagAdapterForTaker(ArrayList<String> tagArrayList, Context context) {
        this.tagArrayList = tagArrayList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tags;
        CardView taker_tag_card;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tags = itemView.findViewById(R.id.tag_name);
            taker_tag_card = itemView.findViewById(R.id.taker_tag_card);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_card_for_taker,parent,false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);

        // Attached once per holder, so the tag is looked up by the holder's position at the moment
        // of the tap.
        recyclerViewHolder.taker_tag_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                InputMethodManager inputManager = (InputMethodManager) ((Activity)context)
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);


                // commit writes synchronously, so both values are stored before the new activity
                // is started.
                SharedPreferences.Editor editor = context.getSharedPreferences("QuizTakerAdapterCall", Context.MODE_PRIVATE).edit();
                // The "tag" marker tells the reader of these preferences that the dashboard was
                // opened from a tag card.
                editor.putString("FROM","tag");
                editor.putString("tag_string",tagArrayList.get(recyclerViewHolder.getAdapterPosition()));
                editor.commit();


                // Casting fails with a ClassCastException if the adapter was built with a
                // non-Activity context.
                Activity activity = (Activity) context;
                Intent intent = new Intent(context, DashBoardForQuizTaker.class);
                context.startActivity(intent);
                ((Activity)context).finish();
                // Called after startActivity and finish so the slide animations apply to this
                // switch between the two activities.
                activity.overridePendingTransition(R.anim.slide_out_right,R.anim.slide_in_left);
            }
        });
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tags.setText(tagArrayList.get(position));

    }

    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Prints the size to standard output each time RecyclerView asks for the count, which can
        // happen many times per layout.
        System.out.println("tag arraylist size ---- "+tagArrayList.size());
        return tagArrayList.size();
    }
}
