/*
 * Signs a user in with Google for the role picked on screen, maker or taker, then makes sure the
 * quiz server and the local tables hold that user's profile before opening the next screen. A role
 * tap clears both local profile tables and may first ask for confirmation. It then records the
 * role in signInThrough and launches the Google sign-in activity. onActivityResult hands the
 * account to Firebase, and the Firebase ID token it returns is passed to every server call. The
 * maker check runs first and then chains into the taker check for either role, so both server
 * profiles exist before gotoNextActivity uses signInThrough to pick the destination. A profile
 * missing on the server is uploaded and its check repeated; the network failure paths show a toast
 * and hide the progress bar and overlay of the host, which must be a SignIn activity because those
 * views are reached by casting getActivity().
 */
package com.pelsavia.quizmo.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelsavia.quizmo.Activity.DashBoard;
import com.pelsavia.quizmo.Activity.DashBoardForQuizTaker;
import com.pelsavia.quizmo.Activity.QuizSearchActivityForTaker;
import com.pelsavia.quizmo.Activity.SignIn;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.Gson.QuizTakerProfileDetails;
import com.pelsavia.quizmo.Gson.Salutaion;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetMakerProfileDetails;
import com.pelsavia.quizmo.Response.Model;
import com.pelsavia.quizmo.Response.UploadResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.GetEmailId;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance drives one sign-in at a time: the role, the salutation list and the upload fields
 * are kept in fields that a later asynchronous callback reads, instead of being passed along as
 * arguments.
 */
public class SignInFragment extends BaseFragment {
    View view;
    Button quizMaker;
    Button quizTaker;
    RelativeLayout back;
    /**
     * Role chosen on screen, 1 for maker and 2 for taker. It is set just before signIn and read in
     * gotoNextActivity, where any value other than 1 takes the taker branch.
     */
    int signInThrough = 1;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Set in onAttach. Several callbacks show their toasts through it rather than through
     * getActivity().
     */
    protected FragmentActivity mActivity;
    /**
     * These upload fields start as empty text. The upload methods overwrite some of them from a
     * local profile with the same email, and the values stay in the fragment for later attempts.
     */
    String phoneNumber = "";
    String gradeString = "";
    String schoolString = "";
    String address = "";
    String identificationNumber = "";
    private FirebaseAuth mAuth;
    File image;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * True when the taker check had to create the local taker row. It decides the
     * BACKUP_IS_RUNNING flag written afterwards.
     */
    boolean backUpNeeded = false;
    /**
     * Salutation options from demoModelCall, used to turn a profile's salutation id into its
     * title. Each check clears the list before refilling it, so entries don't pile up across
     * repeated checks.
     */
    ArrayList<Salutaion> salutaion = new ArrayList<>();
    /**
     * The value stored under token in the TOKEN preferences, read just before each upload and sent
     * as a form field. It is separate from the Firebase ID token that travels as userToken.
     */
    String token;
    /**
     * Name to upload. It starts as the Google display name and is replaced by a local profile's
     * name when one matches the email.
     */
    String userName;

    /**
     * Inflates the view, wires the role buttons and prepares FirebaseAuth and a GoogleSignInClient
     * that requests an ID token for the configured web client id plus the email. signIn later
     * reads mGoogleSignInClient from here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.sign_in_fragment, container, false);
        // The BACK preference is set to 1 every time the view is created. commit writes it
        // synchronously, before the listeners are attached.
        SharedPreferences sharedPreferencesBack = getActivity().getSharedPreferences("BACK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorBack = sharedPreferencesBack.edit();
        editorBack.putString("BACK", "1");
        editorBack.commit();
        // findById has to run before onClick, because onClick dereferences the buttons it assigns.
        findById();
        onClick();
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        return view;
    }


    /**
     * Keeps the host as a FragmentActivity so callbacks can use it for toasts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // save the given activity to our reference if its instance of activity
        if (context instanceof Activity) {
            // Only contexts that are activities are kept; otherwise mActivity stays null.
            mActivity = (FragmentActivity) context;
        }
    }

    private void onClick() {
        quizMaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A 20 ms vibration acknowledges the tap.
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                // Both tables are read before they are wiped, so the dialog depends on their state
                // before this tap. Example: one saved maker row and no takers gives makers.size()
                // of 1, so the dialog is skipped and sign-in starts at once, yet that row is still
                // deleted.
                List<MakerProfile> makers = MakerProfile.listAll(MakerProfile.class);
                List<TakerProfile> takers = TakerProfile.listAll(TakerProfile.class);
                MakerProfile.deleteAll(MakerProfile.class);
                TakerProfile.deleteAll(TakerProfile.class);
                if (makers.size() <= 0 && takers.size() <= 0) {
                    AlertDialog.Builder builder;
                    // The themed dialog is used from API 21 up; older versions get the default
                    // theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    // Shown only when the device held no profile of either kind. No closes the
                    // dialog and leaves signInThrough and the overlay unchanged.
                    builder.setTitle("Create a Quiz")
                            .setMessage("To proceed with this, you need to login to your google account")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    signInThrough = 1;
                                    signIn();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
// do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } else {
                    // A device that held any profile goes straight to sign-in without asking.
                    signInThrough = 1;
                    signIn();
                }
            }
        });
        // Same sequence as the maker button, except that it records role 2 and uses a different
        // dialog title.
        quizTaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                List<MakerProfile> makers = MakerProfile.listAll(MakerProfile.class);
                List<TakerProfile> takers = TakerProfile.listAll(TakerProfile.class);
                MakerProfile.deleteAll(MakerProfile.class);
                TakerProfile.deleteAll(TakerProfile.class);
                if (makers.size() <= 0 && takers.size() <= 0) {
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    } else {
                        builder = new AlertDialog.Builder(getActivity());
                    }
                    builder.setTitle("Take a Quiz")
                            .setMessage("To proceed with this, you need to login to your google account")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    signInThrough = 2;
                                    signIn();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
// do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } else {
                    signInThrough = 2;
                    signIn();
                }

            }
        });

    }

    /**
     * Looks up the views that onClick and the rest of the class rely on; view must already be
     * inflated.
     */
    private void findById() {
        quizMaker = view.findViewById(R.id.quiz_maker_button);
        quizTaker = view.findViewById(R.id.quiz_taker_button);
        back = view.findViewById(R.id.back);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Shows the host's overlay on the calling thread, then builds the Google sign-in intent and
     * starts it for result on a separate thread. The result returns to this fragment's
     * onActivityResult under the same request code, and the overlay stays visible until a failure
     * path hides it or the host finishes.
     */
    private void signIn() {
        ((SignIn) getActivity()).transparentLayout.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // Request code RC_SIGN_IN must match the check in onActivityResult, or the result is
                // ignored.
                startActivityForResult(signInIntent, Constants.RC_SIGN_IN);
            }
        }.start();
    }

    /**
     * Only the Google sign-in request code is handled; other results go only to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == Constants.RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            ((SignIn) getActivity()).prrogressBar.setVisibility(View.VISIBLE);
            // The account is read and processed on a worker thread, which is why
            // handleSignInResult posts its UI changes to the main looper.
            new Thread() {
                @Override
                public void run() {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(task);
                }
            }.start();

        }
    }

    /**
     * On success this shows a toast and continues to Firebase. On ApiException (sign-in cancelled
     * or failed) it hides the progress bar and the overlay, so a role can be tapped again.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {
            // getResult throws ApiException when sign-in was cancelled or failed, so the success
            // steps below run only with an account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully
            Handler someHandler = new Handler(Looper.getMainLooper());

            // The toast needs the main thread, so it is posted to the main looper instead of being
            // shown from this worker thread.
            someHandler.post(new Runnable() {
                @Override public void run() {

                    Toast.makeText(getActivity(), R.string.please_wait, Toast.LENGTH_SHORT).show();

                }
            });
            // Called on the worker thread. The Firebase listener inside is registered with the
            // activity, so its callbacks arrive on the main thread and are dropped once the
            // activity stops.
            firebaseAuthWithGoogle(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            System.out.println(e.getMessage());
            Handler someHandler = new Handler(Looper.getMainLooper());

            someHandler.post(new Runnable() {
                @Override public void run() {

                    ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                    ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential, passing null as the access token.
     * On success it fetches a Firebase ID token and starts the maker check with it. A failure at
     * either step shows the toast and hides the progress bar and overlay.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        ((SignIn) getActivity()).prrogressBar.setVisibility(View.VISIBLE);
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, fetch the user's ID token
                            FirebaseUser user = mAuth.getCurrentUser();
                            // true forces a refresh, so the server gets a newly issued ID token
                            // rather than a cached one.
                            user.getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(Task<GetTokenResult> task) {
                                            if (task.isSuccessful()) {
                                                // Starts with the maker check whatever role was
                                                // chosen; that check continues into the taker check.
                                                checkMakerIsCreatedOrNot(task.getResult().getToken(), user);
                                            } else {
                                                Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                                ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                                                ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                            ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Every server request in this class gets its RestApi through here, so all of them share one
     * base address.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizserver.example:8088").create(RestApi.class);
    }

    //make maker profile
    private void uploadMakerProfile(final String userToken, final String email, String name) {
        // Defaults to empty text when no token was stored.
        token = getActivity().getSharedPreferences("TOKEN", Context.MODE_PRIVATE).getString("token", "");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Marks the account type as maker for now. gotoNextActivity rewrites usertype from the
        // chosen role once sign-in finishes.
        editor.putString("usertype", "maker");
        editor.commit();
        new GetEmailId(getActivity()).getEmiailID();
        userName = name;
        // The role buttons empty MakerProfile before sign-in, so a row is found here only if one
        // was saved after that tap. When one is found, its name and phone replace the Google
        // values.
        List<MakerProfile> makers = MakerProfile.find(MakerProfile.class, "email = ? ", email);
        if (makers.size() > 0) {
            userName = makers.get(0).getName();
            phoneNumber = makers.get(0).getPhoneNumber();
        }
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), phoneNumber);
        RequestBody mName = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody mToken = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody mEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        // Only the name, the stored token and the email are sent alongside userToken; the other
        // argument positions are null.
        Call<UploadResponse> call = getAPIService().uploadQuizMakerDetailsFirstTime(userToken, null, mName, null, null, mToken, mEmail);
        call.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // Only a 200 restarts the maker check. Other statuses hide the progress bar and
                // the overlay with the failure toast.
                if (response.code() == Constants.SUCCESS) {
                    // Re-entering the check reads the new profile back from the server and stores
                    // it locally through the same branch used for an existing profile.
                    checkMakerIsCreatedOrNot(userToken, mAuth.getCurrentUser());
                } else {
                    Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                    ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                // A network failure ends the attempt the same way as a non-success status.
                Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
            }
        });
    }

    //upload taker profile
    private void uploadtakerProfile(final String userToken, final String email, String name) {
        // Starts from the Google display name. A local taker row with the same email supplies the
        // name, phone, school, address and identity number instead.
        userName = name;
        List<TakerProfile> takers = TakerProfile.find(TakerProfile.class, "email = ? ", email);
        if (takers.size() > 0) {
            userName = takers.get(0).getName();
            phoneNumber = takers.get(0).getPhoneNumber();
            schoolString = takers.get(0).getSchool_name();
            address = takers.get(0).getAddress();
            identificationNumber = takers.get(0).getIdentityNum();
        }
        // Defaults to empty text when no token was stored.
        token = getActivity().getSharedPreferences("TOKEN", Context.MODE_PRIVATE).getString("token", "");
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), phoneNumber);
        RequestBody mName = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody mEmail = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody mImage = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody mAddress = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody mSchool = RequestBody.create(MediaType.parse("text/plain"), schoolString);
        RequestBody mToken = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody iNumber = RequestBody.create(MediaType.parse("text/plain"), identificationNumber);
        HashMap<Object, Object> params = new HashMap<>();
        params.put("salutation", 0);
        // Only the name, the email and the stored token are sent alongside userToken; every other
        // argument position is null.
        Call<UploadResponse> call = getAPIService().uploadQuizTakerDetails(userToken, null, mName, mEmail, null, null, null, null, mToken, null);
        call.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                Log.d("TAG", response.toString());
                if (response.code() == Constants.SUCCESS) {
                    // A successful upload runs the taker check again, so the new profile is read
                    // back and saved locally before navigation.
                    checkTakerIsCreatedOrNot(userToken, mAuth.getCurrentUser());
                } else {
                    Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                    ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
            }
        });
    }

    //check if the taker is created or not for current use
    private void checkTakerIsCreatedOrNot(final String userToken, final FirebaseUser user) {
        // The shared list is emptied first, so a repeated check, for example after an upload,
        // doesn't keep the previous round's entries.
        salutaion.clear();

        // Salutations are fetched first because the profile carries its salutation as an id that
        // must be matched to a title. Without a successful reply the flow stops here with the
        // failure toast.
        Call<Model> call = getAPIService().demoModelCall(userToken);
        call.enqueue(new Callback<Model>() {
            @Override
            public void onResponse(Call<Model> call, Response<Model> response) {
                if (response.code() == Constants.SUCCESS) {
                    salutaion.addAll(response.body().getSalutaions());
                    // The user's own taker profile is requested only after the salutations load. A
                    // non-success status here leads to uploading a profile.
                    Call<QuizTakerProfileDetails> takerDetailsCall = getAPIService().getQuizTakerSelfDetails(userToken, "");
                    takerDetailsCall.enqueue(new Callback<QuizTakerProfileDetails>() {
                        @Override
                        public void onResponse(Call<QuizTakerProfileDetails> call, Response<QuizTakerProfileDetails> response) {
                            if (response.code() == Constants.SUCCESS) {
                                // The first payload entry is treated as the user. Its email is
                                // looked up locally through a where clause with the email bound to
                                // the placeholder.
                                List<TakerProfile> taker = TakerProfile.find(TakerProfile.class, "email = ? ", response.body().getPayload().get(0).getEmail());
                                // A matching row is left untouched. Otherwise the table is emptied
                                // and one row built from the payload is saved, and backUpNeeded
                                // records that it was new.
                                if (taker.size() > 0) {
                                    backUpNeeded = false;
                                } else {
                                    backUpNeeded = true;
                                    TakerProfile.deleteAll(TakerProfile.class);
                                    String image = null;
                                    String salutationTitle = null;
                                    if (response.body().getPayload().get(0).getSalutation() != null) {
                                        // Linear scan of the salutations: when several ids match,
                                        // the last one's title wins, and with no match the title
                                        // stays null. Example: with entries 1 and 2, where only
                                        // entry 2's id equals the payload salutation, the title of
                                        // entry 2 is used.
                                        for (int i = 0; i < salutaion.size(); i++) {
                                            if (salutaion.get(i).getId().equals(response.body().getPayload().get(0).getSalutation())) {
                                                salutationTitle = salutaion.get(i).getTitle();
                                            }
                                        }
                                    }
                                    TakerProfile t = new TakerProfile();

                                    // Uses the payload image when present; otherwise the picture
                                    // is set to null.
                                    t.setProfilePicture(response.body().getPayload().get(0).getImage() != null ? response.body().getPayload().get(0).getImage() : image);

                                    t.setName(response.body().getPayload().get(0).getName());
                                    t.setEmail(response.body().getPayload().get(0).getEmail());
                                    t.setPhoneNumber(response.body().getPayload().get(0).getPhoneNumber());
                                    t.setAddress(response.body().getPayload().get(0).getAddress());
                                    t.setSaltitation(salutationTitle);
                                    t.setAge(String.valueOf(response.body().getPayload().get(0).getAge()));
                                    t.setSchool_name(response.body().getPayload().get(0).getSchool_name());
                                    t.setIdentityNum(response.body().getPayload().get(0).getIdentity_no());
                                    t.save();
                                }
                                // A taker row new on this device marks the backup restore as
                                // running; DashBoard starts it and PostBackUp clears the mark.
                                if (backUpNeeded) {
                                    // The flag is kept in QUIZOPTION as the text true or false,
                                    // not as a boolean entry.
                                    SharedPreferences sharedPreferences = mActivity.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("BACKUP_IS_RUNNING", "true");
                                    editor.commit();
                                } else {
                                    SharedPreferences sharedPreferences = mActivity.getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE);
                                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("BACKUP_IS_RUNNING", "false");
                                    editor.commit();
                                }
                                // The server's email, not the Google account's, is passed on and
                                // later stored as the taker mail.
                                gotoNextActivity(response.body().getPayload().get(0).getEmail());

                            } else {
                                // Falls back to uploading a taker profile with the Firebase user's
                                // email and display name.
                                uploadtakerProfile(userToken, user.getEmail(), user.getDisplayName());
                            }
                        }

                        @Override
                        public void onFailure(Call<QuizTakerProfileDetails> call, Throwable t) {
                            Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                            ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                    ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Model> call, Throwable t) {
                Toast.makeText(mActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
            }
        });
    }


    //gotonext activity
    private void gotoNextActivity(String email) {

        // The account type follows the role chosen, so a new push token goes to that profile.
        SharedPreferences sharedPreferencesToken = getActivity().getSharedPreferences("TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorToken = sharedPreferencesToken.edit();
        editorToken.putString("usertype", signInThrough == 1 ? "maker" : "taker");
        editorToken.commit();
        // Role 1 goes to DashBoard and any other value takes the taker branch. Each branch writes
        // WHO to QUIZOPTION before starting the next activity, then finishes the host so it
        // doesn't stay on the back stack.
        if (signInThrough == 1) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("WHO", "MAKER");
            editor.commit();
            Intent intent = new Intent(getActivity(), DashBoard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            getActivity().finish();
        } else {
            // Resets the stored taker phone and name to empty text and sets the mail to the server
            // email. FROM goes to QuizTakerDEtails, whose name differs from QUIZTAKERDETAILS only
            // in letter case; preference file names are case-sensitive, so these are two separate
            // files.
            SharedPreferences takerPhonePreferences = getActivity().getSharedPreferences("QUIZTAKERPHONE", Context.MODE_PRIVATE);
            SharedPreferences.Editor takerPhoneEditor = takerPhonePreferences.edit();
            takerPhoneEditor.putString("QUIZTAKERPHONENUMBER", "");
            takerPhoneEditor.commit();
            SharedPreferences takerDetailsPreferences = getActivity().getSharedPreferences("QUIZTAKERDETAILS", Context.MODE_PRIVATE);
            SharedPreferences.Editor takerDetailsEditor = takerDetailsPreferences.edit();
            takerDetailsEditor.putString("QUIZTAKERNAME", "");
            takerDetailsEditor.putString("QUIZTAKERMAIL", email);
            takerDetailsEditor.commit();

            SharedPreferences prefs = getActivity().getSharedPreferences("QuizTakerDEtails", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("FROM", "DASHBOARD");
            prefsEditor.commit();
            // Saved dynamic-link data picks the destination. With nothing stored, the default none
            // leads to the quiz search screen, and any stored value leads to
            // DashBoardForQuizTaker. The link data itself is left unchanged here.
            final String dynamicLinkData = getActivity().getSharedPreferences("DYNAMICLINKDATA", Context.MODE_PRIVATE).getString("SHAREDDATA", "none");
            if (dynamicLinkData.equals("none")) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("WHO", "TAKER");
                editor.commit();
                Intent intent = new Intent(getActivity(), QuizSearchActivityForTaker.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().finish();
            } else {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("WHO", "TAKER");
                editor.commit();
                Intent intent = new Intent(getActivity(), DashBoardForQuizTaker.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    //check if the maker exist or not if not create it
    private void checkMakerIsCreatedOrNot(final String userToken, final FirebaseUser user) {
        // Follows the same pattern as the taker check: it clears and reloads the salutations, then
        // asks the server for the maker profile with the arguments 0, 1 and empty text. A success
        // saves a local maker row when none matches and always continues into the taker check; any
        // other status uploads a maker profile.
        salutaion.clear();

        Call<Model> call = getAPIService().demoModelCall(userToken);
        call.enqueue(new Callback<Model>() {
            @Override
            public void onResponse(Call<Model> call, Response<Model> response) {
                if (response.code() == Constants.SUCCESS) {
                    salutaion.addAll(response.body().getSalutaions());
                    Call<GetMakerProfileDetails> makerDetailsCall = getAPIService().getQuizMakerDetails(userToken, 0, 1, "");
                    makerDetailsCall.enqueue(new Callback<GetMakerProfileDetails>() {
                        @Override
                        public void onResponse(Call<GetMakerProfileDetails> call, Response<GetMakerProfileDetails> response) {
                            if (response.code() == Constants.SUCCESS) {
                                // Unlike the taker branch, no flag is recorded here; the lookup
                                // only decides whether a row is written.
                                List<MakerProfile> makers = MakerProfile.find(MakerProfile.class, "email = ? ", response.body().getPayload().get(0).getEmail());
                                if (makers.size() <= 0) {
                                    MakerProfile.deleteAll(MakerProfile.class);
                                    String image = null;
                                    String salutationTitle = null;
                                    if (response.body().getPayload().get(0).getSalutation() != null) {
                                        // Same last-match-wins lookup as in the taker check.
                                        for (int i = 0; i < salutaion.size(); i++) {
                                            if (salutaion.get(i).getId().equals(response.body().getPayload().get(0).getSalutation())) {
                                                salutationTitle = salutaion.get(i).getTitle();
                                            }
                                        }
                                    }
                                    image = response.body().getPayload().get(0).getImage() != null ? response.body().getPayload().get(0).getImage() : null;
                                    // Payload fields are passed in the order salutation title,
                                    // name, phone, email, profession, address, image,
                                    // organization.
                                    MakerProfile m = new MakerProfile(salutationTitle, response.body().getPayload().get(0).getName(), response.body().getPayload().get(0).getPhoneNumber(), response.body().getPayload().get(0).getEmail(), response.body().getPayload().get(0).getProfession(),
                                            response.body().getPayload().get(0).getAddress(), image, response.body().getPayload().get(0).getOrganization());
                                    m.save();
                                }
                                // Runs for both roles, so a maker sign-in also ensures a taker
                                // profile, and the taker check is the one that reaches
                                // gotoNextActivity.
                                checkTakerIsCreatedOrNot(userToken, user);

                            } else {
                                // A non-success status is treated as a missing maker profile; a
                                // successful upload re-enters this check.
                                uploadMakerProfile(userToken, user.getEmail(), user.getDisplayName());
                            }
                        }

                        @Override
                        public void onFailure(Call<GetMakerProfileDetails> call, Throwable t) {
                            // Unlike the other failure handlers, any exception from the toast or
                            // the view updates is caught and ignored here. For example, ((SignIn)
                            // getActivity()).prrogressBar throws when getActivity() returns null
                            // after the fragment is detached.
                            try {
                                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                                ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                    ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Model> call, Throwable t) {
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                ((SignIn) getActivity()).prrogressBar.setVisibility(View.GONE);
                ((SignIn) getActivity()).transparentLayout.setVisibility(View.GONE);
            }
        });
    }
}
