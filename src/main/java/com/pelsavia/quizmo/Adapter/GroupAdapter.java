/*
 * Shows the user's groups as group_card rows and lets each row open GroupDetails, delete the
 * group, or share or unshare a quiz through its checkbox. Every server call first asks Firebase
 * for a refreshed ID token and then sends it through a RestApi built fresh by getAPIService. The
 * checkbox handlers and onBindViewHolder share shareInfoOfAQuizResponse as the record of which
 * groups are ticked. The handlers change its group list, and binding reads that list back when a
 * row is drawn again. The holder's binding flag must wrap every setChecked made in code, so that
 * drawing a row sends no request.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Activity.GroupDetails;
import com.pelsavia.quizmo.Gson.Group;
import com.pelsavia.quizmo.Gson.GroupListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.DeleteGroup;
import com.pelsavia.quizmo.Request.QuizShareToGroup;
import com.pelsavia.quizmo.Response.ShareInfoOfAQuiz;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's groups. When quiz_share_id is non-null, each row also shows a checkbox that
 * shares the quiz with that group or unshares it. Deleting a row removes it from the list before
 * the server call is made, and a failed call puts it back.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

    /**
     * The rows in display order. The field holds the caller's list itself, so removing a group
     * here and putting it back also changes that list.
     */
    ArrayList<GroupListPayload> groupListPayloadArrayList;
    Context context;
    /**
     * Label for an empty list. Only a successful delete response shows or hides it.
     */
    TextView no_group;
    /**
     * Share info of the quiz, or null, in which case binding ticks no box. The checkbox handlers
     * edit its payload's group list directly, so that list holds the current sharing state while
     * this adapter lives.
     */
    ShareInfoOfAQuiz shareInfoOfAQuizResponse;
    /**
     * Null hides every checkbox. Otherwise it is the quiz id named in each share and unshare
     * request.
     */
    String quiz_share_id;

    public GroupAdapter(ArrayList<GroupListPayload> groupListPayloadArrayList, Context context, TextView no_group, ShareInfoOfAQuiz shareInfoOfAQuizResponse, String quiz_share_id) {
        this.groupListPayloadArrayList = groupListPayloadArrayList;
        this.no_group = no_group;
        this.context = context;
        this.shareInfoOfAQuizResponse = shareInfoOfAQuizResponse;
        this.quiz_share_id = quiz_share_id;
    }

    /**
     * Holds one row's views. One holder is reused for many positions, so listeners look up their
     * row when they fire, not when they are created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView group_name, group_member_count, group_id;
        CardView group;
        RelativeLayout delete;
        CheckBox select;
        /** True while onBindViewHolder sets the box, so the listener sends nothing for it. */
        boolean binding;

        public MyViewHolder(View view) {
            super(view);
            group_name = (TextView) view.findViewById(R.id.group_name);
            group_id = (TextView) view.findViewById(R.id.group_id);
            delete = (RelativeLayout) view.findViewById(R.id.delete);
            group = (CardView) view.findViewById(R.id.group);
            select = (CheckBox) view.findViewById(R.id.select);
        }
    }


    /**
     * Listeners are attached once per holder. Each one reads getAdapterPosition when it runs, so
     * it acts on whatever group the holder shows at that moment.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_card, parent, false);

        final MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);

        recyclerViewHolder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GroupDetails.class);
                // Both extras are read from the same current position, so the details screen gets
                // a matching id and name.
                intent.putExtra("group_id", groupListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getGroup_id());
                intent.putExtra("group_name", groupListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getName());
                context.startActivity(intent);
            }
        });

        recyclerViewHolder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (recyclerViewHolder.binding) {
                    return;
                }
                // The group id is taken from the current position before the token is fetched. The
                // request then names this group even if the row is rebound while the token is
                // pending.
                String selected_group_id = groupListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getGroup_id();

                if (b == true) {
                    // getIdToken(true) forces a token refresh. If that task fails, no request is
                    // sent and the share info is left untouched, while the box keeps the state the
                    // user gave it.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                // The request carries the whole list of shared group ids, not just
                                // the change. It is built from the ids in
                                // shareInfoOfAQuizResponse, which then records the tick so that the
                                // next change in this opening starts from it. For example, if g1 and
                                // g2 are shared, checking g3 sends [g1, g2, g3].
                                List<Group> existing_groups = shareInfoOfAQuizResponse.getPayload().getGroups();
                                List<String> existing_group_ids = new ArrayList<>();

                                for (int k = 0; k < existing_groups.size(); k++) {
                                    existing_group_ids.add(existing_groups.get(k).getGroup_id());
                                }
                                // The share info records the group once. The sent list has no
                                // duplicate check, so an id already in it is appended again.
                                if (!existing_group_ids.contains(selected_group_id)) {
                                    existing_groups.add(new Group(selected_group_id));
                                }
                                existing_group_ids.add(selected_group_id);
                                QuizShareToGroup quizShareToGroup = new QuizShareToGroup(quiz_share_id, existing_group_ids, null, null);
                                // Both callbacks are empty, so the response has no effect. By this
                                // point the share info already records the tick.
                                getAPIService().quizShareToGroup(idToken, quizShareToGroup).enqueue(new Callback<QuizShareToGroup>() {
                                    @Override
                                    public void onResponse(Call<QuizShareToGroup> call, Response<QuizShareToGroup> response) {

                                    }

                                    @Override
                                    public void onFailure(Call<QuizShareToGroup> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Same token step as sharing. The list sent is rebuilt from the share info as
                    // it stands now, so ticks made earlier on this screen are still included.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                List<Group> existing_groups = shareInfoOfAQuizResponse.getPayload().getGroups();
                                List<String> existing_group_ids = new ArrayList<>();

                                for (int k = 0; k < existing_groups.size(); k++) {
                                    existing_group_ids.add(existing_groups.get(k).getGroup_id());
                                }
                                // remove(Object) drops the first matching id only, here and in
                                // shareInfoOfAQuizResponse, so the next change starts without it. If
                                // the id is absent, the list is sent unchanged. For example,
                                // [g1, g2, g3] with g2 unchecked sends [g1, g3] to deleteQuizShareToGroup.
                                int unticked = existing_group_ids.indexOf(selected_group_id);
                                if (unticked >= 0) {
                                    existing_groups.remove(unticked);
                                }
                                existing_group_ids.remove(selected_group_id);
                                QuizShareToGroup quizShareToGroup = new QuizShareToGroup(quiz_share_id, existing_group_ids, null, null);
                                // As with sharing, the reply has no effect. The removal already
                                // made in the share info stays in place.
                                getAPIService().deleteQuizShareToGroup(idToken, quizShareToGroup).enqueue(new Callback<QuizShareToGroup>() {
                                    @Override
                                    public void onResponse(Call<QuizShareToGroup> call, Response<QuizShareToGroup> response) {

                                    }

                                    @Override
                                    public void onFailure(Call<QuizShareToGroup> call, Throwable t) {

                                    }
                                });
                            }
                        }
                    });
                }
            }
        });

        // Asks for confirmation before anything changes. The negative button has an empty handler,
        // so cancelling leaves the list and the server alone.
        recyclerViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder;
                // On API 21 and above the dialog uses the platform's Material light dialog theme.
                // Older versions use the context's default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle("Remove this group")
                        .setMessage("Are you sure you want to remove this group?")
                        .setPositiveButton(R.string.yes_remove, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id is read while the group is still at this position. After
                                // remove() the same index points at the next group, or past the
                                // end.
                                DeleteGroup deleteGroup = new DeleteGroup(groupListPayloadArrayList.get(recyclerViewHolder.getAdapterPosition()).getGroup_id());
                                // The index and the removed object are kept so that a failed
                                // delete can reinsert that same object at its old place.
                                int removed = recyclerViewHolder.getAdapterPosition();
                                GroupListPayload group = groupListPayloadArrayList.remove(removed);
                                // The row disappears at once. The delete request follows, and a
                                // failed request puts the row back.
                                GroupAdapter.this.notifyDataSetChanged();
                                deletegroup(deleteGroup, removed, group);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(R.drawable.ic_alert)
                        .show();
            }
        });

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Shows the name followed by the member count in brackets. For example, a group named Math
        // with 12 members shows "Math (12)".
        holder.group_name.setText(String.valueOf(groupListPayloadArrayList.get(position).getName()
                .concat(" (")
                .concat(String.valueOf(groupListPayloadArrayList.get(position).getMember_count()))
                .concat(")")));
        holder.group_id.setText(String.valueOf(groupListPayloadArrayList.get(position).getGroup_id()));

        // The checkbox appears only when a quiz is being shared. Otherwise the rows only open or
        // delete groups.
        if (quiz_share_id == null) {
            holder.select.setVisibility(View.GONE);
        } else {
            holder.select.setVisibility(View.VISIBLE);
        }

        // Ticks rows whose group id is in the quiz's share info and unticks the others. This is
        // skipped when no share info was given. Setting the box here sends no request.
        holder.binding = true;
        holder.select.setChecked(false);
        if (shareInfoOfAQuizResponse != null) {
            // A match sets the box and later non-matches leave it set, so a single match is
            // enough. For example, with share info [g1, g3] the row for g3 is ticked and the row
            // for g2 is not.
            for (int j = 0; j < shareInfoOfAQuizResponse.getPayload().getGroups().size(); j++) {
                if (shareInfoOfAQuizResponse.getPayload().getGroups().get(j).getGroup_id().equals(String.valueOf(groupListPayloadArrayList.get(position).getGroup_id()))) {
                    holder.select.setChecked(true);
                }
            }
        }
        holder.binding = false;
    }

    /**
     * Creates a RestApi from RetrofitClient on every call. Each token callback therefore uses its
     * own service instance.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }

    @Override
    public long getItemId(int i) {
        setHasStableIds(true);
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        // Counts the current list, so rows removed while a delete is pending are already left out.
        return groupListPayloadArrayList.size();
    }

    /**
     * Sends the delete with a freshly refreshed token. Only a successful response shows the toast
     * and updates the empty label. A failed token, request or status puts the group back at the
     * row it was removed from and shows a toast.
     */
    private void deletegroup(DeleteGroup deleteGroup, int removed, GroupListPayload group) {

        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String idToken = task.getResult().getToken();

                    getAPIService().deleteGroupForever(idToken, deleteGroup).enqueue(new Callback<DeleteGroup>() {
                        @Override
                        public void onResponse(Call<DeleteGroup> call, Response<DeleteGroup> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(context, "Group is removed.", Toast.LENGTH_SHORT).show();
                                // The list no longer holds the deleted group, so a size of 0 here
                                // means it was the last one and the empty label is shown.
                                if (groupListPayloadArrayList.size() == 0) {
                                    no_group.setVisibility(View.VISIBLE);
                                } else {
                                    no_group.setVisibility(View.GONE);
                                }
                            } else {
                                // Math.min keeps the insert index within the current size. If
                                // other rows were removed in the meantime, the group goes to the
                                // end instead of causing an IndexOutOfBoundsException. For
                                // example, removed = 4 with a size of 3 inserts at index 3.
                                groupListPayloadArrayList.add(Math.min(removed, groupListPayloadArrayList.size()), group);
                                notifyDataSetChanged();
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DeleteGroup> call, Throwable t) {
                            groupListPayloadArrayList.add(Math.min(removed, groupListPayloadArrayList.size()), group);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // The token step failed before any request was sent, so the group is restored
                    // exactly as on a network failure.
                    groupListPayloadArrayList.add(Math.min(removed, groupListPayloadArrayList.size()), group);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
