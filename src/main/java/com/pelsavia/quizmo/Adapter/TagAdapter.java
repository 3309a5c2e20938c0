/*
 * Shows a quiz's tags in a RecyclerView and deletes a tag on the server when its delete control is
 * tapped. Each tap hides the keyboard and vibrates briefly. It then fetches a fresh ID token for
 * the signed-in Firebase user and sends the tag text with the adapter's id through the REST
 * service. Only a successful HTTP reply removes the tag from the shared list and hands that list
 * to the registered callback; error replies and network failures show a toast instead.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.GetTagRequest;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder> {
    /**
     * Backs every row; a confirmed delete mutates this same object, which is then passed to the
     * callback.
     */
    ArrayList<String> tagArrayList;
    /**
     * Receives the updated list after a delete the server accepted; assigned through setCallback.
     */
    TagAdapterCallBack callback;
    Context context;
    /**
     * Sent in every delete request next to the tag text.
     */
    Long id;

    public TagAdapter(ArrayList<String> tagArrayList, Context context, Long id) {
        this.tagArrayList = tagArrayList;
        this.context = context;
        this.id = id;
    }

    /**
     * Holds the label and the delete control of one tag_card row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tags;
        RelativeLayout deleteTag;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tags = itemView.findViewById(R.id.tag_name);
            deleteTag = itemView.findViewById(R.id.delete_tag);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_card,parent,false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);
        // The listener is attached once per holder rather than on each bind, so it looks up the
        // row's position at tap time instead of capturing a bound index.
        recyclerViewHolder.deleteTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);

                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // The tag is read at tap time, so the request and the removal below act on the
                // tapped tag even if the row is rebound before the token or the reply arrives.
                String tag = tagArrayList.get(recyclerViewHolder.getAdapterPosition());

                // Passing true forces a token refresh, so the request waits on a round trip to the
                // auth service; if the token task fails, nothing further happens and no toast is
                // shown.
                user.getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    String idToken = task.getResult().getToken();

                                    RestApi myAPIservice = getAPIService();
                                    GetTagRequest deleteTagRequest = new GetTagRequest(tag,
                                            id);

                                    // The ID token goes in as its own argument, while the request
                                    // body carries only the tag text and id.
                                    Call<GetTagRequest> call = myAPIservice.deleteQuizTag(idToken,deleteTagRequest);

                                    call.enqueue(new Callback<GetTagRequest>() {
                                        @Override
                                        public void onResponse(Call<GetTagRequest> call, Response<GetTagRequest> response) {
                                            try {
                                                // Retrofit calls onResponse for any HTTP reply,
                                                // error statuses included, so the row is dropped
                                                // only when the server deleted the tag. The callback
                                                // receives this same list object.
                                                if (response.isSuccessful()) {
                                                    // remove(Object) drops the first equal string, so
                                                    // with duplicate tags the first matching entry is
                                                    // removed, not necessarily the tapped row.
                                                    tagArrayList.remove(tag);
                                                    callback.recallFunction(tagArrayList);
                                                } else {
                                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Exception e){

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GetTagRequest> call, Throwable t) {
                                            // Reached when no HTTP reply arrives at all, for
                                            // example on a network error, so the list stays
                                            // unchanged.
                                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tags.setText(tagArrayList.get(position));
    }


    /**
     * Builds the service through RetrofitClient on every call, using a fixed base URL.
     */
    private static RestApi getAPIService() {
        String BASE_URL = "https://quiz-api.example:8088";
        return RetrofitClient.getClient(BASE_URL).create(RestApi.class);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are switched on at the first id lookup, and the inherited getItemId returns
        // RecyclerView.NO_ID for every position.
        setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return tagArrayList.size();
    }


    /**
     * Implemented by the screen that owns the list so it can react after a tag is deleted.
     */
    public interface TagAdapterCallBack{
        void recallFunction(ArrayList<String> arrayList);
    }

    public void setCallback(TagAdapterCallBack callback){
        this.callback = callback;
    }
}
