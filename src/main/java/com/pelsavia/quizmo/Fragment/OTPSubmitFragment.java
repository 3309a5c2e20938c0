/*
 * Verifies the phone number passed in under "NUMBER" with Firebase phone authentication and, once
 * signed in, restores the user's saved quiz rows from a backend into local tables. onCreateView
 * starts verification at once. The callbacks either store the verification id and resend token
 * that the submit and resend buttons later need, or sign in directly when the SMS is verified
 * automatically. A successful sign-in fetches a fresh ID token, stores the phone number in
 * preferences and passes both to postBackup, which replaces one local table with the returned
 * rows. Both the typed-code path and the automatic path end in signInWithPhoneAuthCredential.
 */
package com.pelsavia.quizmo.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Database.QuestionAnswerPendingDatabase;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.PostBackupRequest;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen where the user enters the SMS code; its fields are filled in onCreateView and by the
 * Firebase callbacks, so every handler assumes onCreateView has already run.
 */
public class OTPSubmitFragment extends BaseFragment {

    EditText otpText;
    Button submit,reSend;
    View view;
    String number;
    SpinKitView prrogressBar;

    //Firebase
    FirebaseAuth mAuth;
    /**
     * Built once in onCreateView and reused by the first request and by every resend, so each
     * onCodeSent overwrites the same two fields below.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks;
    /**
     * Token from the latest onCodeSent; it stays null until the first code has been sent, and each
     * resend replaces it.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Null until onCodeSent runs; the submit handler refuses to build a credential while it is
     * null.
     */
    String mVerificationId;
    File image;
    byte[] image_byte;
    boolean mVerificationInProgress = false;
    /**
     * idToken holds the freshly refreshed Firebase ID token after a successful sign-in and is sent
     * to the backend as the first argument of postBackUpDataResponse.
     */
    String token,idToken;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null and carry the number under "NUMBER", as the sign-in
        // screen sets it; the value reaches Firebase unchanged.
        number = getArguments().getString("NUMBER");
        view = inflater.inflate(R.layout.otp_submit_fragment,container,false);
        // Records "3" under "BACK"; the sign-in screen writes "2" to the same key, so the stored
        // value shows which of the two screens was created last. commit() writes synchronously
        // before the view is returned.
        SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("BACK", Context.MODE_PRIVATE).edit();
        preferenceEditor.putString("BACK", "3");
        preferenceEditor.commit();
        //Find Id
        findById();
        //Firebase
        mAuth = FirebaseAuth.getInstance();
        // Decodes the bundled drawable and re-encodes it as PNG bytes kept in image_byte; PNG is
        // lossless, so the quality argument of 100 has no effect.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.unknown);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
        image_byte = stream.toByteArray();
        //On Phone Number Send
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Fires without the user typing anything; the credential goes straight to sign-in, so
            // on this path the submit button is never needed.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d("TAG", "onVerificationCompleted:" + credential);
                // Hiding the indicator here is undone at once, because
                // signInWithPhoneAuthCredential shows it again until sign-in finishes.
                prrogressBar.setVisibility(View.GONE);
                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w("TAG", "onVerificationFailed", e);

                // Each kind of failure only shows a toast; mVerificationId keeps whatever value it
                // had, so a code from an earlier successful send can still be submitted.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(getActivity(), "Invalid phone number", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Toast.makeText(getActivity(), "Too many requests. Please try again later", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d("TAG", "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };

        // Listeners are attached before verification starts so the buttons work as soon as the
        // view is shown; the code request runs once per onCreateView, so recreating the view sends
        // a new SMS.
        onClick();
        //For OTP
        startPhoneNumberVerification(number);
        return view;

    }

    /**
     * Wires the three input handlers; each one vibrates for 20 ms before doing anything else.
     */
    private void onClick() {
        otpText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs both when the field gains focus and when it loses it, so each focus change
                // vibrates once; the hint is cleared while the field has focus and restored when
                // it loses it.
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (hasFocus){
                    otpText.setHint("");
                }
                else {
                    otpText.setHint("Enter OTP");
                }
            }
        });
        reSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Resends to the original number with the token from the latest onCodeSent, which
                // makes Firebase send a new code rather than reuse the pending request.
                resendVerificationCode(number,mResendToken);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                String code = otpText.getText().toString();
                // Only emptiness and a code not yet sent are checked here. A wrong code is reported
                // by Firebase as FirebaseAuthInvalidCredentialsException in the sign-in failure branch.
                if (TextUtils.isEmpty(code)) {
                    otpText.setError("Cannot be empty.");
                    return;
                }
                if (mVerificationId == null) {
                    otpText.setError("Code not sent yet.");
                    return;
                }
                verifyPhoneNumberWithCode(mVerificationId, code);
            }
        });

    }

    /**
     * Must run after the layout is inflated into view, since every lookup goes through that field.
     */
    private void findById() {
        otpText = (EditText) view.findViewById(R.id.otp_text);
        reSend = (Button) view.findViewById(R.id.resend_otp_button);
        submit = (Button) view.findViewById(R.id.otp_submit_button);
        prrogressBar = (SpinKitView) view.findViewById(R.id.progress_bar);
    }

    //For Firebase
    private void startPhoneNumberVerification(String phoneNumber) {
        // The 60-second timeout bounds how long Firebase waits for automatic SMS retrieval; the
        // activity argument ties the callbacks to that activity's lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                getActivity(),               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
        mVerificationInProgress = true;
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Clears any previously typed code so an old entry is not submitted against the new
        // request.
        otpText.setText("");
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                getActivity(),               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    /**
     * Builds the credential locally from the id saved in onCodeSent and the typed code, then hands
     * it to the same sign-in path that automatic verification uses.
     */
    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithPhoneAuthCredential(credential);
    }
    /**
     * Shows the progress indicator for the whole sign-in and token fetch; each outcome below hides
     * it again, and on success that happens only after the token arrives.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        prrogressBar.setVisibility(View.VISIBLE);
        // Passing the activity makes the listener activity-scoped, so it is dropped if that
        // activity stops before sign-in completes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("TAG", "signInWithCredential:success");

                            final FirebaseUser user = task.getResult().getUser();
                            // true forces a refresh from Firebase instead of returning a cached
                            // token, so a network failure here lands in the else branch even
                            // though sign-in itself succeeded.
                            user.getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(Task<GetTokenResult> task) {
                                            if (task.isSuccessful()) {
                                                idToken = task.getResult().getToken();
                                                //Task Completed Successfully
                                                prrogressBar.setVisibility(View.GONE);
                                                //Set Preference
                                                SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("PHONENUMBER", Context.MODE_PRIVATE).edit();
                                                // Stores the number as Firebase reports it for the
                                                // signed-in user, not the text passed in, under
                                                // "PHONENUMBER" in the preferences file of the same
                                                // name; commit() finishes before the backup request
                                                // is made.
                                                preferenceEditor.putString("PHONENUMBER", user.getPhoneNumber());
                                                preferenceEditor.commit();
                                                //Set Preference Completed
                                                postBackup(user.getPhoneNumber(), idToken);
                                            } else {
                                                prrogressBar.setVisibility(View.GONE);
                                                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            // Only an invalid code gets a message on the field; any other sign-in
                            // failure just hides the indicator and is logged.
                            prrogressBar.setVisibility(View.GONE);
                            // Sign in failed, display a message and update the UI
                            Log.w("TAG", "signInWithCredential:failure", task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                otpText.setError("Invalid code");
                            }
                        }
                    }
                });
    }

    /**
     * Builds the Retrofit service for the backend on every call; postBackup calls it once per
     * successful sign-in.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quiz-backend.example:8088").create(RestApi.class);
    }

    /**
     * Downloads the user's backed-up rows, authenticated by the ID token, and rewrites one local
     * table from them. The first-of-quiz flag passed to each constructor is 1 for the first row of
     * every run of equal quiz ids and 0 otherwise. For quiz ids 5, 5, 7, 5 the flags are 1, 0, 1,
     * 1, because only a change from the previous row's id resets the flag.
     */
    private void postBackup(String phoneNumber, String idToken) {
        RestApi mAPIService = getAPIService();
        // enqueue runs the request asynchronously, and on Android Retrofit delivers onResponse and
        // onFailure on the main thread.
        mAPIService.postBackUpDataResponse(idToken, phoneNumber).enqueue(new Callback<PostBackupRequest>() {
            @Override
            public void onResponse(Call<PostBackupRequest> call, Response<PostBackupRequest> response) {
                // Only an exact 200 with at least one row is processed; anything else leaves both
                // local tables untouched.
                if (response.code() == Constants.SUCCESS && !response.body().getData().isEmpty()) {
                    // The storage tag of the first row alone picks which local table the whole
                    // list is written to.
                    if (response.body().getData().get(0).getStorage().equals("complete")) {
                        // Seeding Quiz_id with the first row's id means row 0 never triggers the
                        // reset, so that row relies on first starting as true.
                        long Quiz_id = response.body().getData().get(0).getQuizId();
                        boolean first = true;
                        // The table is emptied before any row is written, so the local copy ends
                        // up matching the server list instead of being merged with older rows.
                        CompletedQuiz.deleteAll(CompletedQuiz.class);
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Compares only with the previous row, so rows must arrive grouped by
                            // quiz for each quiz to get exactly one flagged row.
                            if (Quiz_id != response.body().getData().get(i).getQuizId()) {
                                Quiz_id = response.body().getData().get(i).getQuizId();
                                first = true;
                            }
                            // getFavourite() fills two constructor positions here, and save()
                            // persists each row as soon as it is built.
                            new CompletedQuiz(response.body().getData().get(i).getQuizId(),
                                    response.body().getData().get(i).getQuestionId(),
                                    response.body().getData().get(i).getAnswerOne(),
                                    response.body().getData().get(i).getAnswerTwo(),
                                    response.body().getData().get(i).getAnswerThree(),
                                    response.body().getData().get(i).getAnswerFour(),
                                    response.body().getData().get(i).getRightAnswer(),
                                    response.body().getData().get(i).getUserAnswer(),
                                    response.body().getData().get(i).getAnswerOneString(),
                                    response.body().getData().get(i).getAnswerTwoString(),
                                    response.body().getData().get(i).getAnswerThreeString(),
                                    response.body().getData().get(i).getAnswerFourString(),
                                    response.body().getData().get(i).getRightAnswerString(),
                                    response.body().getData().get(i).getUserAnswerString(),
                                    first ? 1 : 0, response.body().getData().get(i).getUpVote(),
                                    response.body().getData().get(i).getDownVote(),
                                    response.body().getData().get(i).getParticipation(),
                                    response.body().getData().get(i).getName(),
                                    response.body().getData().get(i).getGrade(),
                                    response.body().getData().get(i).getSubject(),
                                    response.body().getData().get(i).getTopic(),
                                    response.body().getData().get(i).getPoints(),
                                    response.body().getData().get(i).getSharedId(),
                                    response.body().getData().get(i).getExpireDate(),
                                    response.body().getData().get(i).getQuestionType(),
                                    response.body().getData().get(i).getQuizMaker(),
                                    response.body().getData().get(i).getAttempt(),
                                    response.body().getData().get(i).getMyVote(),
                                    response.body().getData().get(i).getPublished(),
                                    response.body().getData().get(i).getPrivilege(),
                                    response.body().getData().get(i).getPhoneNUmber(),
                                    response.body().getData().get(i).getFavourite(),
                                    response.body().getData().get(i).getFlag(),
                                    response.body().getData().get(i).getQuestion(),
                                    response.body().getData().get(i).getExplanation(),
                                    response.body().getData().get(i).getFavourite(),
                                    response.body().getData().get(i).getImage()).save();
                            // Cleared after each save so only the first row of a run carries 1.
                            first = false;
                        }
                    }
                    // This is a separate check, not an else: a storage tag other than "complete"
                    // or "pending" writes nothing and leaves both tables as they were.
                    if (response.body().getData().get(0).getStorage().equals("pending")) {
                        long Quiz_id = response.body().getData().get(0).getQuizId();
                        boolean first = true;
                        // The same replace-all rule as the completed table, applied to pending
                        // rows.
                        QuestionAnswerPendingDatabase.deleteAll(QuestionAnswerPendingDatabase.class);
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (Quiz_id != response.body().getData().get(i).getQuizId()) {
                                Quiz_id = response.body().getData().get(i).getQuizId();
                                first = true;
                            }
                            // Same field order as the completed branch, except that getFavourite()
                            // is unboxed explicitly for its two positions, so a null favourite
                            // value throws NullPointerException here.
                            new QuestionAnswerPendingDatabase(response.body().getData().get(i).getQuizId(),
                                    response.body().getData().get(i).getQuestionId(),
                                    response.body().getData().get(i).getAnswerOne(),
                                    response.body().getData().get(i).getAnswerTwo(),
                                    response.body().getData().get(i).getAnswerThree(),
                                    response.body().getData().get(i).getAnswerFour(),
                                    response.body().getData().get(i).getRightAnswer(),
                                    response.body().getData().get(i).getUserAnswer(),
                                    response.body().getData().get(i).getAnswerOneString(),
                                    response.body().getData().get(i).getAnswerTwoString(),
                                    response.body().getData().get(i).getAnswerThreeString(),
                                    response.body().getData().get(i).getAnswerFourString(),
                                    response.body().getData().get(i).getRightAnswerString(),
                                    response.body().getData().get(i).getUserAnswerString(),
                                    first ? 1 : 0, response.body().getData().get(i).getUpVote(),
                                    response.body().getData().get(i).getDownVote(),
                                    response.body().getData().get(i).getParticipation(),
                                    response.body().getData().get(i).getName(),
                                    response.body().getData().get(i).getGrade(),
                                    response.body().getData().get(i).getSubject(),
                                    response.body().getData().get(i).getTopic(),
                                    response.body().getData().get(i).getPoints(),
                                    response.body().getData().get(i).getSharedId(),
                                    response.body().getData().get(i).getExpireDate(),
                                    response.body().getData().get(i).getQuestionType(),
                                    response.body().getData().get(i).getQuizMaker(),
                                    response.body().getData().get(i).getAttempt(),
                                    response.body().getData().get(i).getMyVote(),
                                    response.body().getData().get(i).getPublished(),
                                    response.body().getData().get(i).getPrivilege(),
                                    response.body().getData().get(i).getPhoneNUmber(),
                                    response.body().getData().get(i).getFavourite().booleanValue(),
                                    response.body().getData().get(i).getFlag(),
                                    response.body().getData().get(i).getQuestion(),
                                    response.body().getData().get(i).getExplanation(),
                                    response.body().getData().get(i).getFavourite().booleanValue(),
                                    response.body().getData().get(i).getImage()).save();
                            first = false;
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<PostBackupRequest> call, Throwable t) {
                // A network or parsing failure is only printed; the local tables stay as they were
                // and the user sees no message.
                System.out.println("error" + t.getMessage());
            }
        });
    }
    /**
     * Reports the back press as handled without doing anything, so a caller that follows
     * BaseFragment's contract takes no further back action.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
