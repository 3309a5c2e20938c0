/*
 * Fetches the user's backup from the server as soon as it is constructed. When the status is 200
 * and the first item's storage is "complete", a background thread replaces every stored
 * CompletedQuiz with the returned items. Every ending path writes BACKUP_IS_RUNNING as "false"
 * into the QUIZOPTION preferences and hides the given loading layout. These paths are the finished
 * restore, any other status, an empty or non-complete list, and a network failure.
 */
package com.pelsavia.quizmo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Gson.Datum;
import com.pelsavia.quizmo.Request.PostBackupRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the backup data and restores the completed quizzes locally
 */

public class PostBackUp {

    /**
     * All the work starts here; there is no further method to call. The context must be an
     * Activity whenever a restore runs, because the worker thread casts it in order to reach the
     * UI thread.
     */
    public PostBackUp(String storage, String userToken, Context context, RelativeLayout loadiing) {
        // The service takes the user token first and the storage second.
        getAPIService().postBackUpDataResponse(userToken,storage).enqueue(new Callback<PostBackupRequest>() {
            @Override
            public void onResponse(Call<PostBackupRequest> call, Response<PostBackupRequest> response) {
                if (response.code() == Constants.SUCCESS) {

                    // Only the first item's storage value decides whether the whole list is
                    // restored; an empty list or another storage value restores nothing.
                    if (!response.body().getData().isEmpty() && response.body().getData().get(0).getStorage().equals(Constants.COMPLETE)) {
                        // Deleting and saving run off the calling thread. Every existing
                        // CompletedQuiz row is deleted before the loop, so old rows are not left
                        // alongside the restored ones.
                        new Thread() {
                            public void run() {
                                CompletedQuiz.deleteAll(CompletedQuiz.class);
                                for (int a = 0; a < response.body().getData().size(); a++) {
                                    Datum datum = response.body().getData().get(a);
                                    boolean saveAsPending = false;
                                    // Any exception from getQuizPending is ignored and leaves
                                    // saveAsPending false for that item.
                                    try {
                                        saveAsPending = datum.getQuizPending();
                                    } catch (Exception e) {
                                    }
                                    // Missing favourite and flag values default to false and 0
                                    // before the item is passed to the CompletedQuiz constructor.
                                    if (datum.getFavourite() == null) {
                                        datum.setFavourite(false);
                                    }
                                    if(datum.getFlag() == null){
                                        datum.setFlag(0);
                                    }
                                    // Arguments are positional and must follow the CompletedQuiz
                                    // constructor's parameter order. Both datum.getSaveAsPending()
                                    // and the locally read saveAsPending are passed, in separate
                                    // slots.
                                    CompletedQuiz c = new CompletedQuiz(Long.valueOf(datum.getQuizId()), datum.getQuestionId(), datum.getAnswerOne(), datum.getAnswerTwo(), datum.getAnswerThree(), datum.getAnswerFour(), datum.getRightAnswer(), datum.getUserAnswer(), datum.getAnswerOneString(), datum.getAnswerTwoString(), datum.getAnswerThreeString(), datum.getAnswerFourString(), datum.getRightAnswerString(), datum.getUserAnswerString(), datum.getSaveAsPending(), datum.getUpVote(), datum.getDownVote(), datum.getParticipation(), datum.getName(), datum.getGrade(), datum.getSubject(), datum.getTopic(), datum.getPoints(), datum.getSharedId(), datum.getExpireDate(), datum.getQuestionType(), datum.getQuizMaker(), datum.getAttempt(), datum.getMyVote(), datum.getPublished(), datum.getPrivilege(), datum.getPhoneNUmber(), datum.getFavourite(), datum.getFlag(), datum.getQuestion(), datum.getExplanation(), saveAsPending, datum.getImage());
                                    c.save();
                                }
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SharedPreferences pref = context.getSharedPreferences(Constants.QUIZOPTION,0);
                                        final SharedPreferences.Editor editor = pref.edit();
                                        editor.putString(Constants.BACKUP_IS_RUNNING,Constants.FALSE);
                                        // commit writes synchronously, so the flag is stored
                                        // before the loader disappears.
                                        editor.commit();
                                        loadiing.setVisibility(View.GONE);
                                    }
                                });

                            }
                        }.start();
                    } else {
                        // Same reset as after a restore, so the loader never stays visible when
                        // nothing is restored.
                        SharedPreferences pref = context.getSharedPreferences(Constants.QUIZOPTION,0);
                        final SharedPreferences.Editor editor = pref.edit();
                        editor.putString(Constants.BACKUP_IS_RUNNING,Constants.FALSE);
                        editor.commit();
                        loadiing.setVisibility(View.GONE);
                    }




                }else{

                    // A non-200 status restores nothing and resets the flag in the same way.
                    SharedPreferences pref = context.getSharedPreferences(Constants.QUIZOPTION,0);
                    final SharedPreferences.Editor editor = pref.edit();
                    editor.putString(Constants.BACKUP_IS_RUNNING,Constants.FALSE);
                    editor.commit();
                    loadiing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PostBackupRequest> call, Throwable t) {
                // A network failure leaves the local quizzes untouched but still clears the
                // running flag and hides the loader.
                SharedPreferences pref = context.getSharedPreferences(Constants.QUIZOPTION,0);
                final SharedPreferences.Editor editor = pref.edit();
                editor.putString(Constants.BACKUP_IS_RUNNING,Constants.FALSE);
                editor.commit();
                loadiing.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds a new RestApi proxy from the client for API_URL each time it is called.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient(Constants.API_URL).create(RestApi.
                class);
    }
}
