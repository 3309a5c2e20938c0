/*
 * Shows the members of one group as group_details_card rows, each with an email, a name and a
 * profile picture, and removes a member after the user confirms. On removal the member leaves
 * payloadGroupDetails and the list is redrawn first. deletegroupUser then fetches a refreshed
 * Firebase ID token and sends a DeleteGroupUser request for groupId naming that member's email,
 * and any failure puts the member back. Each picture is a Firebase Storage path that is turned
 * into a download URL and then loaded into the row with Glide.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.DeleteGroupUser;
import com.pelsavia.quizmo.Response.PayloadGroupDetails;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupDetailsAdapter extends RecyclerView.Adapter<GroupDetailsAdapter.MyViewHolder> {

    /**
     * The members in display order. Removal and restore act on this same list object, which the
     * caller also holds.
     */
    ArrayList<PayloadGroupDetails> payloadGroupDetails;
    Context context;
    /**
     * Label for an empty list. Only a successful removal response updates it.
     */
    TextView no_group;
    /**
     * The group that every removal request names.
     */
    String groupId;

    public GroupDetailsAdapter(ArrayList<PayloadGroupDetails> payloadGroupDetails, Context context, TextView no_group, String groupId) {
        this.payloadGroupDetails = payloadGroupDetails;
        this.no_group = no_group;
        this.context = context;
        this.groupId = groupId;
    }

    /**
     * Holds one row's views. Listeners read the holder's current position, so they follow the
     * holder when it is rebound to another member.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView user_gmail, user_name;
        CardView user_card;
        RelativeLayout delete;
        ImageView user_image;

        public MyViewHolder(View view) {
            super(view);
            user_gmail = (TextView) view.findViewById(R.id.user_gmail);
            user_name = (TextView) view.findViewById(R.id.user_name);
            delete = (RelativeLayout) view.findViewById(R.id.delete);
            user_card = (CardView) view.findViewById(R.id.user_card);
            user_image = (ImageView) view.findViewById(R.id.user_image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_details_card, parent, false);

        final MyViewHolder recyclerViewHolder = new MyViewHolder(itemView);

        // A tap on the member card has an empty handler, so it does nothing.
        recyclerViewHolder.user_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Removal starts only after the user confirms. The negative button has an empty handler.
        recyclerViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder;
                // On API 21 and above the dialog uses the platform's Material light dialog theme.
                // Older versions use the default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle("Remove this user")
                        .setMessage("Are you sure you want to remove this user?")
                        .setPositiveButton(R.string.yes_remove, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The request takes a list of emails, but only the tapped member's
                                // email goes in, so each removal names exactly one user.
                                ArrayList<String> user_emails = new ArrayList<>();
                                user_emails.add(payloadGroupDetails.get(recyclerViewHolder.getAdapterPosition()).getEmail());
                                DeleteGroupUser deleteGroupUser = new DeleteGroupUser(groupId, user_emails);
                                // The position is saved together with the removed member so that a
                                // failed request can reinsert that same object there.
                                int removed = recyclerViewHolder.getAdapterPosition();
                                PayloadGroupDetails member = payloadGroupDetails.remove(removed);
                                // The row is removed locally before the server call. A failed
                                // request puts it back.
                                GroupDetailsAdapter.this.notifyDataSetChanged();
                                deletegroupUser(deleteGroupUser, removed, member);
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
        holder.user_gmail.setText(String.valueOf(payloadGroupDetails.get(position).getEmail()));
        // Only null is replaced with "No Name". An empty name is shown as it is.
        if (payloadGroupDetails.get(position).getName() == null) {
            holder.user_name.setText("No Name");
        } else {
            holder.user_name.setText(String.valueOf(payloadGroupDetails.get(position).getName()));
        }
        // getImage() is a Firebase Storage path that is resolved to a download URL before loading.
        // The row first shows the user drawable, so a reused row drops the last member's picture.
        // A null or empty path triggers no load, and a URL that arrives after the row was bound
        // to another member is not loaded.
        Glide.with(context).clear(holder.user_image);
        holder.user_image.setImageResource(R.drawable.user);
        if (payloadGroupDetails.get(position).getImage() != null && payloadGroupDetails.get(position).getImage().length() > 0) {
            StorageReference storageRef = FirebaseStorage.getInstance().getReference();
            // Only a success listener is attached. If the path cannot be resolved, the row keeps
            // the user drawable set just above.
            storageRef.child(payloadGroupDetails.get(position).getImage()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    // thumbnail(0.1f) first shows a copy at a tenth of the size while the full
                    // image loads. dontTransform stops Glide from applying a transformation based
                    // on the view's scale type.
                    Glide.with(context)
                            .load(uri.toString())
                            .thumbnail(0.1f)
                            .apply(new RequestOptions().placeholder(R.drawable.user).dontTransform())
                            .into(holder.user_image);
                }
            });
        }
    }

    /**
     * Creates a RestApi from RetrofitClient each time it is called.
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
        // Counts the current list, so a member removed while the request is pending is already
        // left out.
        return payloadGroupDetails.size();
    }

    /**
     * Sends the removal with a freshly refreshed token. Only a successful response shows the toast
     * and updates the empty label. A failed token, request or status puts the member back at the
     * row it was removed from and shows a toast.
     */
    private void deletegroupUser(DeleteGroupUser deleteGroupUser, int removed, PayloadGroupDetails member) {
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String idToken = task.getResult().getToken();

                    getAPIService().deleteGroupUserForever(idToken, deleteGroupUser).enqueue(new Callback<DeleteGroupUser>() {
                        @Override
                        public void onResponse(Call<DeleteGroupUser> call, Response<DeleteGroupUser> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(context, "User is removed.", Toast.LENGTH_SHORT).show();
                                // The removed member is already gone, so a size of 0 means the
                                // group now has no listed members.
                                if (payloadGroupDetails.size() == 0) {
                                    no_group.setVisibility(View.VISIBLE);
                                } else {
                                    no_group.setVisibility(View.GONE);
                                }
                            } else {
                                // Math.min keeps the index within the current size. For example,
                                // removed = 2 with only 1 row left reinserts the member at index
                                // 1, the end.
                                payloadGroupDetails.add(Math.min(removed, payloadGroupDetails.size()), member);
                                notifyDataSetChanged();
                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DeleteGroupUser> call, Throwable t) {
                            payloadGroupDetails.add(Math.min(removed, payloadGroupDetails.size()), member);
                            notifyDataSetChanged();
                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // The token step failed before any request was sent, so the member is restored
                    // just as on a network failure.
                    payloadGroupDetails.add(Math.min(removed, payloadGroupDetails.size()), member);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
