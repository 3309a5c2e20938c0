/*
 * Shows favourite questions as cards, each with the question, its right answer and an optional
 * image. Images are found by turning a Firebase Storage path into a download URL and then loading
 * it with Glide, and a tag on the ImageView keeps late results out of rows that have been reused.
 * Deleting a card vibrates briefly and asks for confirmation. It then sends an un-favourite
 * request to the REST API with a freshly fetched Firebase ID token, removes the item locally
 * without waiting for the reply, and shows or hides the no-data text depending on whether any
 * items remain.
 */
package com.pelsavia.quizmo.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.Gson.QuizTakerQuestionListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.SaveQuestion;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteQuestionAdapter extends RecyclerView.Adapter<FavouriteQuestionAdapter.MyViewHolder> {

    /**
     * Shared with the caller by reference, so removals made here also change the caller's list.
     */
    ArrayList<QuizTakerQuestionListPayload> quizTakerQuestionListPayloads;
    Context context;
    /**
     * Shown only when a removal leaves the list empty, and hidden otherwise.
     */
    TextView noDataText;

    public FavouriteQuestionAdapter(ArrayList<QuizTakerQuestionListPayload> quizTakerQuestionListPayloads, Context context, TextView noDataText) {
        this.quizTakerQuestionListPayloads = quizTakerQuestionListPayloads;
        this.context = context;
        this.noDataText = noDataText;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        TextView answer;
        CardView question_image_card;
        CardView favCardview;
        ImageView question_image;
        RelativeLayout delete_fav_question;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.fav_question);
            answer = (TextView) itemView.findViewById(R.id.fav_question_ans);
            question_image_card = (CardView) itemView.findViewById(R.id.question_image_card);
            favCardview = (CardView) itemView.findViewById(R.id.fav_cardview);
            question_image = (ImageView) itemView.findViewById(R.id.question_image);
            delete_fav_question = (RelativeLayout) itemView.findViewById(R.id.delete_fav_question);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourite_question_card, parent, false);
        MyViewHolder recyclerViewHolder = new MyViewHolder(view);


        recyclerViewHolder.delete_fav_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vibrate(long) takes milliseconds, so this is a 20 ms buzz as feedback before the
                // dialog appears.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                AlertDialog.Builder builder;
                // The Material alert theme exists only from API 21 on, so older devices get the
                // default dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context);
                }
                builder.setTitle("Remove question")
                        .setMessage("Are you sure you want to remove this question from favourite list?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The id must be read before the removal on the next line. After
                                // removal, the same position names a different item or lies past
                                // the end of the list.
                                makeQuestionFav(quizTakerQuestionListPayloads.get(recyclerViewHolder.getAdapterPosition()).getId(),false);
                                // The card is removed at once. The server request runs on its own
                                // and its reply is never read.
                                quizTakerQuestionListPayloads.remove(recyclerViewHolder.getAdapterPosition());
                                // A full rebind is used because every later card shifts down by
                                // one position.
                                notifyDataSetChanged();
                                if (quizTakerQuestionListPayloads.size() == 0) {
                                    noDataText.setVisibility(View.VISIBLE);
                                } else {
                                    noDataText.setVisibility(View.GONE);
                                }

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteQuestionAdapter.MyViewHolder holder, int position) {
        holder.question.setText(quizTakerQuestionListPayloads.get(position).getQuestion());
        // The first entry of right_ans_key is either the answer text itself or a key of answers.
        // For example, "2" shows answers.get("2"), while "Paris" is shown as is. At least one key
        // is required.
        if (!TextUtils.isDigitsOnly(quizTakerQuestionListPayloads.get(position).getRight_ans_key().get(0))) {
            holder.answer.setText(quizTakerQuestionListPayloads.get(position).getRight_ans_key().get(0));
        } else {
            holder.answer.setText(quizTakerQuestionListPayloads.get(position).getAnswers().get(quizTakerQuestionListPayloads.get(position).getRight_ans_key().get(0)));
        }

        // The image card is hidden for a null or empty path. This also resets a reused row that
        // showed an image for an earlier item.
        if (quizTakerQuestionListPayloads.get(position).getImage() != null && quizTakerQuestionListPayloads.get(position).getImage().length() != 0) {
            holder.question_image_card.setVisibility(View.VISIBLE);
            String image_id = quizTakerQuestionListPayloads.get(position).getImage();
            // image_id is resolved as a child path under the Firebase Storage root. The tag names
            // the image this row now wants, so a late answer for an earlier row is dropped.
            holder.question_image.setTag(R.id.question_image, image_id);
            // A new task is created for each bind. The URL request starts in its constructor, so
            // execute only runs an empty background step.
            new LoadImage(holder.question_image, image_id).execute();
        } else {
            holder.question_image_card.setVisibility(View.GONE);
        }

    }


    @Override
    public long getItemId(int position) {
        // Turns on stable ids whenever an id is requested and returns the base adapter's id.
        this.setHasStableIds(true);
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Tracks the live list, so it drops by one after each confirmed removal.
        return quizTakerQuestionListPayloads.size();
    }



    // The image load is started from the constructor; the background step does nothing.
    private class LoadImage extends AsyncTask<Void, Void, Void> {
        /**
         * Success listeners on Play Services tasks run on the main thread, so the view can be
         * touched directly inside onSuccess.
         */
        public LoadImage(final ImageView imageView, String path) {
            FirebaseStorage.getInstance().getReference().child(path).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    // For example, if a row asks for "a.png" and is then rebound to "b.png", the
                    // URL for "a.png" arrives while the tag says "b.png", so it is skipped.
                    if (!path.equals(imageView.getTag(R.id.question_image))) {
                        return;
                    }
                    try {
                        // A tenth-size thumbnail loads first, and the placeholder shows until
                        // then. dontTransform tells Glide not to apply any transformation when it
                        // loads the image into the view.
                        Glide.with(context)
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform()).into(imageView);

                    } catch (Exception e) {

                    }

                }
            }).isSuccessful();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All the work was started in the constructor, so nothing runs in the background here.
            return null;
        }
    }

    /**
     * getIdToken(true) fetches a fresh token from the server instead of using a cached one. Only
     * after that succeeds is the save request sent, with the token as its first argument. A failed
     * token fetch sends nothing, and the outcome of the request is ignored.
     */
    private void makeQuestionFav(Integer question_id, boolean fav) {
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            public void onComplete(Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    // A new service instance is built for every call.
                    RestApi mAPIService = FavouriteQuestionAdapter.getAPIService();
                    // fav is false when called from the delete dialog, so the request asks the
                    // server to drop this question from the favourites.
                    SaveQuestion saveQuestion = new SaveQuestion(question_id, fav);
                    mAPIService.saveQuestion(task.getResult().getToken(), saveQuestion).enqueue(new Callback<QuizResponse>() {
                        public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                        }

                        public void onFailure(Call<QuizResponse> call, Throwable t) {

                        }
                    });
                }
            }
        });
    }
    /**
     * Asks RetrofitClient for a client at a fixed base address and creates a RestApi
     * implementation from it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quiz-api.example:8088").create(RestApi.class);
    }
}
