/*
 * Runs the quiz maker's home screen: a drawer menu, a paged list of the maker's own quizzes, a
 * step-by-step create-quiz form, tag suggestions, and privacy and expiry panels whose views are
 * lent to MakerQuizListAdapter. Most server calls first fetch a fresh Firebase ID token, keep it
 * in userToken, and then go through getAPIService. showQuizes, showQuizesWithType and searchQuiz
 * fill the shared arraylist that the adapter draws. start, end, endVal, loading and the search
 * flags tell the scroll listener which loader fetches the next page. findById must run before any
 * view is touched, and modelCall fills the lists that the form's spinners read.
 */
package com.pelsavia.quizmo.Activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.Adapter.GroupAdapter;
import com.pelsavia.quizmo.Adapter.MakerQuizListAdapter;
import com.pelsavia.quizmo.Adapter.TagAdapter;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.Gson.ErrorResponse;
import com.pelsavia.quizmo.Gson.Grade;
import com.pelsavia.quizmo.Gson.GroupList;
import com.pelsavia.quizmo.Gson.GroupListPayload;
import com.pelsavia.quizmo.Gson.Question_type;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.Gson.QuizTakerProfileDetails;
import com.pelsavia.quizmo.Gson.Subject;
import com.pelsavia.quizmo.Gson.Ui_flag;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Response.GetQuizListForMaker;
import com.pelsavia.quizmo.Response.GetTagList;
import com.pelsavia.quizmo.Response.Model;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Response.ShareInfoOfAQuiz;
import com.pelsavia.quizmo.Response.UploadResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.MakerQuizListInterface;
import com.pelsavia.quizmo.Utils.PostBackUp;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SimpleDateFormat is built with the default locale in the schedule and expiry pickers; this
 * suppression silences the lint warning about that for the whole class.
 */
@SuppressLint("SimpleDateFormat")
public class DashBoard extends AppCompatActivity implements MakerQuizListInterface {

    TextView headerName, headerEmail;
    ImageView headerImage;
    View navigationHeader;
    TextView welcome;
    public DrawerLayout drawerLayout;
    private GoogleSignInClient mGoogleSignInClient;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    RecyclerView quizListRecyclerView;
    FloatingActionButton addQuizFloatingButton;
    LinearLayoutManager layoutManager;
    /**
     * Rebuilt by connectAdapterWithRecyclerView on every resume and after each created quiz. The
     * privacy checkbox listeners call notifyDataSetChanged on it, so they rely on onResume having
     * created it before any tap.
     */
    MakerQuizListAdapter adapter;
    LinearLayout private_quiz_show_groups;
    Switch userFlag;
    RelativeLayout backUpLayout, back;
    SpinKitView prrogressBar;
    /**
     * Scroll bookkeeping, read from layoutManager on each downward scroll. totalCount holds only
     * the size of the last page that showQuizes received.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems, totalCount;
    /**
     * The scroll listener sets loading to false before it asks for a page, and the loaders set it
     * back to true only when rows were added. The FirstTime flags let spinner listeners skip the
     * selection callback fired when an adapter is first attached.
     */
    boolean loading = true, questionTypeSpinnerFirstTime = true, gradeSpinnerFirstTime = true,
            subjecteSpinnerFirstTime = true,firstTime=true;
    CardView tagLayout;
    EditText nameText, gradeText, subjectText,expireDateText, topicText, questionTypeText,
            pointsOfQuestionText, updateExpiryDate;
    /**
     * Values sent by uploadQuiz. questionType and subjectId come from matching spinner labels
     * against the lists that modelCall filled, and a subjectId of 0 means the placeholder is
     * chosen. pointsOfQuestion is reset to 1 before each upload.
     */
    int questionType = 1, pointsOfQuestion = 1, subjectId, gradeId,
            imageQuality = 100;
    /**
     * quiz_share_id arrives through callBackFunc and is passed into each new GroupAdapter.
     * userToken is the latest Firebase ID token, overwritten by every token callback in this
     * class.
     */
    String quiz_share_id, salutationValue,userToken;
    RelativeLayout createQuiz;
    /**
     * Backing list of the quiz RecyclerView, shared by reference with the adapter. The loaders
     * append to it and only their callers clear it, so a new listing must clear it first or rows
     * from the old listing stay on screen.
     */
    ArrayList<QuizDetails> arraylist = new ArrayList<>();
    ArrayList<Question_type> questionTypeArrayList = new ArrayList<>();
    ArrayList<Grade> gradeArraylist = new ArrayList<>();
    ArrayList<Subject> subjectArraylist = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    TextView empty;
    /**
     * Paging window. start and end are passed to getSelfQuiz, and endVal remembers the end of the
     * last requested window so the scroll listener can ask for the next one: 0 and 10, then 10 and
     * 20.
     */
    int start = 0, end = 10, salutation, endVal = 0;
    File imageFile;
    Spinner questionTypeSpinner, subjectSpinner;
    AutoCompleteTextView passing_percentage, negative_percentage;
    RelativeLayout relSubject, relQuestionType, relPoints, createQuizBackground, expireDateLayout, transparentLayout;
    ImageView shareLayoutCancel;
    ImageView tagCancelButton;
    /**
     * Set from the toolbar's search item in onCreateOptionsMenu; it stays null if the menu has no
     * such item, and the search listeners are then never attached.
     */
    SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    JSONArray jsonArray;
    URL url;
    Button expiryDateButton, expiryDateCancelButton;
    boolean publishedData;
    ReviewManager manager;
    ReviewInfo reviewInfo;
    FloatingActionButton addTag;
    Button nextGrade, nextTopic, nextPoints, nextExpiryDate;
    Button submit, draft;
    int privilege = 0;
    TagAdapter tagAdapter;
    Uri uri;
    ImageView quiz_time_limit_details, attempt_limit_details;
    /**
     * True while a toolbar search request is in flight, so a second submit does not send another
     * request until the first one answers or fails.
     */
    boolean gettingData = false;
    RecyclerView tagRecycler;
    AutoCompleteTextView tagName;
    RelativeLayout firstTimeCreate;
    ArrayList<String> tagArraylist = new ArrayList<>();
    ArrayList<String> spinnertagArraylist = new ArrayList<>();
    Spinner tagSpinner;
    /**
     * firsttimeTagSelect is false right after suggestions load, so the spinner's automatic first
     * selection is skipped. tagFlag is false while a tag lookup runs, which lets only one lookup
     * go at a time.
     */
    boolean firsttimeTagSelect = false, tagFlag = true;
    SpinKitView tagLayoutProgressBar;
    /**
     * Privacy choices in the change-privacy panel. The row and checkbox listeners in onclick keep
     * at most one of them ticked, and the adapter holds and reads these same views.
     */
    CheckBox typeOne, typeTwo, typezero;
    LinearLayout lin_type_zero, lin_type_one, lin_type_two;

    /**
     * Closes the topmost open overlay, checking them in this order: privacy panel, tag panel,
     * expiry panel, then the create-quiz form. Only when none is visible does Back leave the
     * screen, and moveTaskToBack then keeps this activity alive in the background instead of
     * finishing it.
     */
    @Override
    public void onBackPressed() {
        if (change_privacy_poopup.getVisibility() == View.VISIBLE) {
            change_privacy_poopup.setVisibility(View.GONE);
        } else if (tagLayout.getVisibility() == View.VISIBLE) {
            tagLayout.setVisibility(View.GONE);
            // Hides the keyboard that the tag name field may have left open. getCurrentFocus
            // returns null when nothing has focus, hence the check.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The list and add button come back because the tag panel covered them while it was
            // open.
            quizListRecyclerView.setVisibility(View.VISIBLE);
            addQuizFloatingButton.show();
        } else if (expireDateLayout.getVisibility() == View.VISIBLE) {
            expireDateLayout.setVisibility(View.GONE);
        } else if (createQuizBackground.getVisibility() == View.VISIBLE) {
            createQuizBackground.setVisibility(View.GONE);
            relSubject.setVisibility(View.GONE);
            relQuestionType.setVisibility(View.GONE);
            relPoints.setVisibility(View.GONE);
            createQuiz.setVisibility(View.GONE);
            quizListRecyclerView.setVisibility(View.VISIBLE);
            addQuizFloatingButton.show();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Read-only looking fields that open date and time pickers when tapped; their text is for
     * display, while the schedule strings below hold what is sent.
     */
    AutoCompleteTextView quiz_live_at, quiz_hide_at;
    Button firstTimeCreateButton;
    CheckBox schedule_quiz_check_box;
    CheckBox addPassMarksCheckBox;
    RelativeLayout add_pass_marks_layout;
    ImageView pass_marks_details;
    RelativeLayout add_negative_marks_layout;
    /**
     * Server-format strings set by the schedule pickers. Each is null until a time is picked, and
     * it is cleared again when the form opens or its picker is reopened.
     */
    String scheduleStartTime = null, scheduleEndTime = null;
    ImageView negative_marks_details;
    ImageView schedule_details;
    CheckBox add_negative_marks_checkbox;
    RelativeLayout time_limit_layout;
    CheckBox add_quiz_attempt_time_limit;
    AutoCompleteTextView time_limit;
    RelativeLayout number_of_attempts_layout;
    CheckBox attempt_limit_checkbox;
    AutoCompleteTextView attempts;
    RadioGroup mcq_option_limit;
    RadioButton mcq_option_limit_button;
    Integer optionsLimit=4;
    RadioGroup true_false_type;
    /**
     * Holds 1, 2 or 3, chosen from the true/false radio group by label text; the default is 1.
     */
    Integer trueFalseType = 1;
    RadioButton checkedTrueFalseTypeRadioButton;
    LinearLayout schedule_quiz_layout;
    CheckBox sharableCheckBox;

    /**
     * searchQuizesWithType picks the filtered or unfiltered loader for the next page.
     * searchQuizType holds the filter: true keeps privilege 1 and false keeps privilege 0.
     * searchQuizToolbar stops paging while toolbar search results are shown.
     */
    boolean searchQuizesWithType = false, searchQuizType = false, searchQuizToolbar = false;

    RelativeLayout change_privacy_poopup;
    Button save_privacy;
    RecyclerView mygroupRecycler;
    TextView no_group;
    GroupAdapter groupAdapter;
    ArrayList<GroupListPayload> groupListPayloadArrayList = new ArrayList<>();
    /**
     * Share details handed in by callBackFunc and passed to the next GroupAdapter; null until a
     * quiz is reported.
     */
    ShareInfoOfAQuiz shareInfoOfAQuizResponse = null;

    /**
     * Sets up the screen, then waits for a fresh ID token before any server work. Registering the
     * device token, loading the form data, the optional backup and the drawer header all run
     * inside that callback. The drawer toggle and the click listeners are wired straight away
     * without waiting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Must come first, because every later line uses fields that this binds.
        findById();
        // A BACKUP_IS_RUNNING value of "false" hides the backup banner. A missing value reads as
        // "" and leaves the banner as the layout declares it. This code is already on the UI
        // thread, so the runnable runs at once.
        if(getSharedPreferences("QUIZOPTION", Context.MODE_PRIVATE).getString("BACKUP_IS_RUNNING", "").equals("false")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backUpLayout.setVisibility(View.GONE);
                }
            });
        }
        setSupportActionBar(toolbar);
        setTitle("Hey Quiz Maker!");
        // Shows the home button so that the drawer toggle can draw its icon there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Records the maker side as the one opened last, under key FROM in LASTOPEN; commit writes
        // it synchronously.
        SharedPreferences.Editor lastOpenEditor = getSharedPreferences("LASTOPEN",MODE_PRIVATE).edit();
        lastOpenEditor.putString("FROM", "maker");
        lastOpenEditor.commit();
        // Kept for sign out, where revokeAccess is called on it.
        mGoogleSignInClient = GoogleSignIn.getClient(DashBoard.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
        // getIdToken(true) forces a refresh instead of reusing a cached token. If the task fails,
        // none of the server setup below runs, and the form lists and drawer header stay empty.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            // Sends this device's Firebase instance ID token to the server as a
                            // text/plain body together with the ID token. The reply is not read,
                            // and a failure is silent.
                            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    if (!task.isSuccessful()) {
                                        return;
                                    }
                                    String token = task.getResult().getToken();
                                    RequestBody user = RequestBody.create(MediaType.parse("text/plain"), token);
                                    getAPIService().firbaseNotificationTokenUpdateMaker(userToken,user).enqueue(new Callback<UploadResponse>() {
                                        @Override
                                        public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                                        }

                                        @Override
                                        public void onFailure(Call<UploadResponse> call, Throwable t) {

                                        }
                                    });
                                }
                            });
                            // Loads question types, grades and subjects for the create form.
                            modelCall(userToken);
                            // When the stored backup flag is "true", creating BackUpGet passes the
                            // token, this activity and the banner to PostBackUp with the status
                            // "complete".
                            if (getSharedPreferences("QUIZOPTION", MODE_PRIVATE).getString("BACKUP_IS_RUNNING", "").equals("true")) new BackUpGet(userToken, DashBoard.this, backUpLayout);
                            // Looks up the local profile by the signed-in email. If the list is
                            // empty, setDrawerHeaderDetails creates a profile.
                            List<MakerProfile> maker = MakerProfile.find(MakerProfile.class, "email = ? ", FirebaseAuth.getInstance().getCurrentUser().getEmail());
                            setDrawerHeaderDetails(maker, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                        }

                    }
                });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        // Registers the toggle so that opening and closing the drawer updates the toolbar icon;
        // syncState then matches the icon to the drawer's current state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        onclick();
    }

    /**
     * Builds a fresh adapter around arraylist and the shared overlay views, attaches it, empties
     * the list, and loads the first page once a new token arrives. It runs from onResume and after
     * a quiz is created, so each visit starts again from the top of the list.
     */
    private void connectAdapterWithRecyclerView() {
        adapter = new MakerQuizListAdapter(arraylist, DashBoard.this,
                prrogressBar, tagLayout, tagArraylist, tagAdapter,  tagName,
                addTag, empty, welcome, tagRecycler, expiryDateButton,
                updateExpiryDate, expireDateLayout, subjectArraylist, tagLayoutProgressBar, transparentLayout,
                addQuizFloatingButton,  change_privacy_poopup, typezero, typeOne, typeTwo, save_privacy, private_quiz_show_groups, DashBoard.this);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself.
        quizListRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(DashBoard.this);
        quizListRecyclerView.setLayoutManager(layoutManager);
        quizListRecyclerView.setAdapter(adapter);
        // The list is cleared here and again in the callback. The first clear empties the screen
        // at once; the second drops rows that another loader may have added while the token was
        // being fetched.
        arraylist.clear();
        adapter.notifyDataSetChanged();
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            arraylist.clear();
                            adapter.notifyDataSetChanged();
                            // With the list just emptied, this gives start 0 and end 10, the first
                            // page.
                            start = arraylist.size();
                            end = arraylist.size() + 10;
                            searchQuizesWithType = false;
                            showQuizes(userToken, start, end);
                        }
                    }
                });
    }


    /**
     * Wraps the backup restart. The constructor itself calls PostBackUp, and doInBackground has no
     * work of its own.
     */
    private class BackUpGet extends AsyncTask<Void, Void, Void> {
        public BackUpGet(String userToken, Context context, RelativeLayout backUpLayout) {
            new PostBackUp("complete",userToken,context,backUpLayout);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

    }

    /**
     * Rebuilds the list and reloads the groups each time the screen comes back. getGroupDetails
     * uses the token stored so far, because it does not wait for a new one.
     */
    @Override
    protected void onResume() {
        connectAdapterWithRecyclerView();
        // Reloading here means group changes made on the group screen appear once the maker
        // returns.
        getGroupDetails(userToken);
        super.onResume();
    }


    /**
     * Asks getSelfQuiz for the window from start to end and appends each returned quiz to
     * arraylist without clearing it, so callers must clear the list for a fresh listing. endVal
     * keeps end for the next scroll page. The progress bar and overlay stay up until a response or
     * failure arrives.
     */
    public void showQuizes(String userToken, final int start, final int end) {
        searchQuizToolbar = false;
        transparentLayout.setVisibility(View.VISIBLE);
        prrogressBar.setVisibility(View.VISIBLE);
        this.endVal = end;
        getAPIService().getSelfQuiz(userToken, start, end, "").enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Any other status code is treated as no data. The empty-state text appears only
                // if nothing is listed yet, so a failed later page leaves earlier rows visible.
                if (response.code() == Constants.SUCCESS) {
                    empty.setVisibility(View.GONE);
                    welcome.setVisibility(View.GONE);
                    // loading is set to true only when rows came back, so an empty page leaves it
                    // false and the scroll listener stops asking. A maker with 23 quizzes gets
                    // pages of 10, 10 and 3; the next request returns nothing and paging ends.
                    if (response.body().getQuizDetails().size() > 0) {
                        for (int i = 0; i < response.body().getQuizDetails().size(); i++) {
                            // Copies each field into a new QuizDetails, passing false in the same
                            // slot for every row. The order of the arguments must match the
                            // QuizDetails constructor.
                            arraylist.add(new QuizDetails(response.body().getQuizDetails().get(i).getId(), response.body().getQuizDetails().get(i).getUpvote(),
                                    response.body().getQuizDetails().get(i).getDownvote(), response.body().getQuizDetails().get(i).getParticipation(),
                                    response.body().getQuizDetails().get(i).getName(), response.body().getQuizDetails().get(i).getGrade(),
                                    response.body().getQuizDetails().get(i).getSubject(), response.body().getQuizDetails().get(i).getTopic(),
                                    response.body().getQuizDetails().get(i).getPoints_per_question(), response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                    response.body().getQuizDetails().get(i).getPublished(), response.body().getQuizDetails().get(i).getExpire_date(),
                                    response.body().getQuizDetails().get(i).getQuestion_type(), response.body().getQuizDetails().get(i).getQuizMaker(),
                                    response.body().getQuizDetails().get(i).getPrivilege(), response.body().getQuizDetails().get(i).getTags(),
                                    response.body().getQuizDetails().get(i).getNumber_of_questions(), response.body().getQuizDetails().get(i).getAttempt_count(),
                                    response.body().getQuizDetails().get(i).getTime_to_live(), response.body().getQuizDetails().get(i).getTime_allowed(),
                                    response.body().getQuizDetails().get(i).getPass_percent(), response.body().getQuizDetails().get(i).getAttempt_limit(),
                                    response.body().getQuizDetails().get(i).getSchedule_start_time(), response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                    response.body().getQuizDetails().get(i).getNegative_percent(), false,response.body().getQuizDetails().get(i).getLive(),
                                    response.body().getQuizDetails().get(i).getUi_flag(),response.body().getQuizDetails().get(i).getMaker_name()));
                        }
                        adapter.notifyDataSetChanged();
                        loading = true;
                    }
                    // Counts this page only, not the whole list.
                    totalCount = response.body().getQuizDetails().size();
                    // If the create form is still open, for example right after an upload reloaded
                    // the list, it is closed now that the list is ready.
                    if (createQuizBackground.getVisibility() == View.VISIBLE) {
                        createQuizBackground.setVisibility(View.GONE);
                        relSubject.setVisibility(View.GONE);
                        relQuestionType.setVisibility(View.GONE);
                        relPoints.setVisibility(View.GONE);
                        createQuiz.setVisibility(View.GONE);
                        addQuizFloatingButton.show();
                    }
                } else {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    if (arraylist.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        welcome.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                if (arraylist.size() == 0) {
                    Toast.makeText(DashBoard.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    empty.setVisibility(View.VISIBLE);
                    welcome.setVisibility(View.VISIBLE);
                }
                transparentLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the drawer header from the first local MakerProfile for this email. A stored picture
     * path is resolved through Firebase Storage and loaded with Glide. Without a path, or without
     * a profile, the default image is shown; with no profile, a blank one holding only the email
     * is saved.
     */
    private void setDrawerHeaderDetails(List<MakerProfile> maker, String emailId) {
        View headerView = navigationView.getHeaderView(0);
        headerName = (TextView) headerView.findViewById(R.id.header_name);
        headerImage = (ImageView) headerView.findViewById(R.id.header_image);
        headerEmail = (TextView) headerView.findViewById(R.id.header_email);

        // Only the first match is used, even if more than one profile has this email.
        if (maker.size() > 0) {
            headerName.setText(maker.get(0).getName());
            headerEmail.setText(maker.get(0).getEmail());
            if (maker.get(0).getProfilePicture() != null && maker.get(0).getProfilePicture().length() != 0) {
                // The picture field is used as a Storage path. The image loads only if
                // getDownloadUrl succeeds; otherwise the header keeps its current image.
                FirebaseStorage.getInstance().getReference().child(maker.get(0).getProfilePicture()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // thumbnail(0.1f) shows a tenth-size version while the full image loads,
                        // and dontTransform keeps Glide from cropping or scaling the image to fit
                        // the view.
                        Glide.with(getApplicationContext())
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                .into(headerImage);

                    }
                });

            } else {
                Glide.with(getApplicationContext())
                        .load(R.drawable.unknown)
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                        .into(headerImage);
            }
        } else {
            // Saves a profile with only the email filled in, so that the next lookup by email
            // returns a row.
            new MakerProfile("", "", "", emailId, "", "", null, "").save();
            headerName.setText("");
            // The list is empty here, so the new profile has no stored picture yet.
            headerEmail.setText(emailId);
            Glide.with(getApplicationContext())
                    .load(R.drawable.unknown)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                    .into(headerImage);
        }
    }


    /**
     * Binds every view field from the activity layout, except userFlag and the header views, which
     * live in the navigation header.
     */
    private void findById() {
        tagName = (AutoCompleteTextView) findViewById(R.id.tag_name);
        attempts = (AutoCompleteTextView) findViewById(R.id.attempts);
        time_limit = (AutoCompleteTextView) findViewById(R.id.time_limit);
        quiz_hide_at = (AutoCompleteTextView) findViewById(R.id.quiz_hide_at);
        quiz_live_at = (AutoCompleteTextView) findViewById(R.id.quiz_live_at);
        negative_percentage = (AutoCompleteTextView) findViewById(R.id.negative_percentage);
        passing_percentage = (AutoCompleteTextView) findViewById(R.id.passing_percentage);
        addTag = (FloatingActionButton) findViewById(R.id.add_tag);
        tagRecycler = (RecyclerView) findViewById(R.id.tag_recycler);
        backUpLayout = (RelativeLayout)findViewById(R.id.back_up_layout);
        toolbar = (Toolbar) findViewById(R.id.dash_board_toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        navigationView = (NavigationView) findViewById(R.id.dash_board_nevigation_view);
        quizListRecyclerView = (RecyclerView) findViewById(R.id.quiz_list_recycler_view);
        addQuizFloatingButton = (FloatingActionButton) findViewById(R.id.add_quiz_floating_button);
        // NavigationView inflates the header itself, so the header's children are found through
        // getHeaderView rather than through the activity's findViewById.
        navigationHeader = navigationView.getHeaderView(0);
        userFlag = (Switch) navigationHeader.findViewById(R.id.user_flag);
        tagLayout = (CardView) findViewById(R.id.tag_layout);
        nameText = (EditText) findViewById(R.id.quiz_name);
        gradeText = (EditText) findViewById(R.id.quiz_grade);
        subjectText = (EditText) findViewById(R.id.quiz_subject);
        expireDateText = (EditText) findViewById(R.id.quiz_expire_date);
        topicText = (EditText) findViewById(R.id.quiz_topic);
        questionTypeText = (EditText) findViewById(R.id.quiz_question_type);
        pointsOfQuestionText = (EditText) findViewById(R.id.quiz_point_of_question);
        questionTypeSpinner = (Spinner) findViewById(R.id.quiz_question_type_spinner);
        tagSpinner = (Spinner) findViewById(R.id.tag_spinner);
        subjectSpinner = (Spinner) findViewById(R.id.subject_spinner);
        draft = (Button) findViewById(R.id.draft);
        submit = (Button) findViewById(R.id.submit);
        // Not focusable, so the question type can be set only by the spinner listener.
        questionTypeText.setFocusable(false);
        createQuiz = (RelativeLayout) findViewById(R.id.create_quiz);
        prrogressBar = (SpinKitView) findViewById(R.id.progress_bar);
        tagLayoutProgressBar = (SpinKitView) findViewById(R.id.tag_layout_progress_bar);
        empty = (TextView) findViewById(R.id.empty);
        welcome = (TextView) findViewById(R.id.welcome);
        nextGrade = (Button) findViewById(R.id.next_grade);
        nextTopic = (Button) findViewById(R.id.next_topic);
        nextPoints = (Button) findViewById(R.id.next_points);

        relSubject = (RelativeLayout) findViewById(R.id.rel_subject);
        relQuestionType = (RelativeLayout) findViewById(R.id.rel_question_type);
        relPoints = (RelativeLayout) findViewById(R.id.rel_points);
        firstTimeCreate = (RelativeLayout) findViewById(R.id.first_tiome_create);
        firstTimeCreateButton = (Button) findViewById(R.id.first_time_create_button);
        createQuizBackground = (RelativeLayout) findViewById(R.id.create_quiz_background);
        tagCancelButton = (ImageView) findViewById(R.id.tag_cancel_button);
        Menu navigationViewMenu = navigationView.getMenu();
        // The results of these lookups are not kept. The drawer item listener looks the items up
        // again when it needs them.
        navigationViewMenu.findItem(R.id.public_quiz);
        navigationViewMenu.findItem(R.id.private_quiz);
        expireDateLayout = (RelativeLayout) findViewById(R.id.share_layout);
        updateExpiryDate = (EditText) findViewById(R.id.update_quiz_expire_date);
        // Not focusable, so a tap runs the date picker listener instead of opening the keyboard.
        updateExpiryDate.setFocusable(false);
        expiryDateButton = (Button) findViewById(R.id.expire_date_button);
        expiryDateCancelButton = (Button) findViewById(R.id.expire_date_cancel_button);
        transparentLayout = (RelativeLayout) findViewById(R.id.transparent_layout);
        shareLayoutCancel = (ImageView) findViewById(R.id.share_layout_cancel);

        true_false_type = (RadioGroup) findViewById(R.id.true_false_type);
        add_quiz_attempt_time_limit = (CheckBox) findViewById(R.id.add_quiz_attempt_time_limit);
        add_negative_marks_checkbox = (CheckBox) findViewById(R.id.add_negative_marks_checkbox);
        addPassMarksCheckBox = (CheckBox) findViewById(R.id.add_pass_marks);
        add_pass_marks_layout = (RelativeLayout) findViewById(R.id.add_pass_marks_layout);
        add_negative_marks_layout = (RelativeLayout) findViewById(R.id.add_negative_marks_layout);
        time_limit_layout = (RelativeLayout) findViewById(R.id.time_limit_layout);
        number_of_attempts_layout = (RelativeLayout) findViewById(R.id.number_of_attempts_layout);
        attempt_limit_checkbox = (CheckBox) findViewById(R.id.attempt_limit_checkbox);
        schedule_quiz_check_box = (CheckBox) findViewById(R.id.schedule_quiz_check_box);
        schedule_quiz_layout = (LinearLayout) findViewById(R.id.schedule_quiz_layout);
        // Reads the radio button checked in the layout once at startup; the group's listener
        // replaces it on every change.
        checkedTrueFalseTypeRadioButton = (RadioButton) true_false_type.findViewById(true_false_type.getCheckedRadioButtonId());
        pass_marks_details = (ImageView) findViewById(R.id.pass_marks_details);
        negative_marks_details = (ImageView) findViewById(R.id.negative_marks_details);
        schedule_details = (ImageView) findViewById(R.id.schedule_quiz_details);
        quiz_time_limit_details = (ImageView) findViewById(R.id.quiz_time_limit_details);
        attempt_limit_details = (ImageView) findViewById(R.id.attempt_limit_details);
        back = (RelativeLayout)findViewById(R.id.back);

        typeOne = (CheckBox) findViewById(R.id.type_one);
        typeTwo = (CheckBox) findViewById(R.id.type_two);
        typezero = (CheckBox) findViewById(R.id.type_zero);
        lin_type_zero = (LinearLayout) findViewById(R.id.lin_type_zero);
        lin_type_one = (LinearLayout) findViewById(R.id.lin_type_one);
        lin_type_two = (LinearLayout) findViewById(R.id.lin_type_two);
        change_privacy_poopup = (RelativeLayout) findViewById(R.id.change_privacy_poopup);

        save_privacy = (Button) findViewById(R.id.save_privacy);

        no_group = (TextView) findViewById(R.id.no_group);
        mygroupRecycler = (RecyclerView) findViewById(R.id.recycler_group_dashboard);
        private_quiz_show_groups = (LinearLayout) findViewById(R.id.private_quiz_show_groups);

    }

    /**
     * Loads the maker's groups for the privacy panel. An empty payload shows the no-group text but
     * leaves any earlier list and adapter in place. Otherwise the list is replaced and a new
     * GroupAdapter is built with the current share id and share details, which is why callBackFunc
     * calls this again. Unsuccessful responses and failures change nothing.
     */
    private void getGroupDetails(String userToken) {

        getAPIService().getGroupDetails(userToken).enqueue(new Callback<GroupList>() {
            @Override
            public void onResponse(Call<GroupList> call, Response<GroupList> response) {
                if (response.isSuccessful()) {
                    if (response.body().getPayload().size() == 0) {
                        no_group.setVisibility(View.VISIBLE);
                    } else {
                        // The list is replaced rather than added to, so reloading never shows a
                        // group twice.
                        groupListPayloadArrayList.clear();
                        groupListPayloadArrayList.addAll(response.body().getPayload());
                        linearLayoutManager = new LinearLayoutManager(DashBoard.this);
                        mygroupRecycler.setLayoutManager(linearLayoutManager);
                        groupAdapter = new GroupAdapter(groupListPayloadArrayList, DashBoard.this, no_group,shareInfoOfAQuizResponse,quiz_share_id);
                        mygroupRecycler.setAdapter(groupAdapter);
                        no_group.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupList> call, Throwable t) {

            }
        });


    }


    /**
     * Used before switching to the taker side when no local TakerProfile exists. It fetches the
     * server's taker profile and saves it locally; if the server does not answer with success, it
     * builds one from the local maker profile instead. It then switches screens. A network failure
     * does nothing, and the user stays here.
     */
    private void checkTakerIsCreatedOrNot(String userToken, FirebaseUser email) {
        getAPIService().getQuizTakerSelfDetails(userToken,"").enqueue(new Callback<QuizTakerProfileDetails>() {
            @Override
            public void onResponse(Call<QuizTakerProfileDetails> call, Response<QuizTakerProfileDetails> response) {
                if (response.code() == Constants.SUCCESS) {
                    String salutationTitle = null;
                    // A salutation code of 1 maps to Constants.MR, any other non-null code maps to
                    // Constants.MRS, and null stays null. Only the first payload entry is read.
                    if (response.body().getPayload().get(0).getSalutation() == null) {
                        salutationTitle = null;
                    } else if (response.body().getPayload().get(0).getSalutation() == 1) {
                        salutationTitle = Constants.MR;
                    } else {
                        salutationTitle = Constants.MRS;
                    }
                    TakerProfile takerProfile = new TakerProfile(salutationTitle, response.body().getPayload().get(0).getName(),
                            response.body().getPayload().get(0).getPhoneNumber(), response.body().getPayload().get(0).getEmail(),
                            response.body().getPayload().get(0).getAddress(), "", "",
                            response.body().getPayload().get(0).getSchool_name(),response.body().getPayload().get(0).getImage(),
                            response.body().getPayload().get(0).getIdentity_no());
                    // Stored locally so the next switch finds the profile by email and skips this
                    // server call.
                    takerProfile.save();
                } else {
                    // Copies the maker's details into a new taker profile. The two unnamed text
                    // fields, the school and the identity number are left empty.
                    List<MakerProfile> makerProfile = MakerProfile.find(MakerProfile.class, "email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());
                    TakerProfile takerProfile = new TakerProfile(makerProfile.get(0).getSaltitation(), makerProfile.get(0).getName(), makerProfile.get(0).getPhoneNumber(),
                            makerProfile.get(0).getEmail(), makerProfile.get(0).getAddress(),
                            "", "", "",makerProfile.get(0).getProfilePicture(),"");
                    takerProfile.save();
                }
                // WHO records which side is active; commit writes it before the taker screen
                // starts.
                SharedPreferences.Editor editor = getSharedPreferences("QUIZOPTION", MODE_PRIVATE).edit();
                editor.putString("WHO", "TAKER");
                editor.commit();
                Intent intent = new Intent(DashBoard.this, QuizSearchActivityForTaker.class);
                // finish removes this screen, so Back from the taker screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<QuizTakerProfileDetails> call, Throwable t) { }
        });
    }


    /**
     * Wires every listener for the screen. It is called once from onCreate after findById, so all
     * the views it touches are already bound.
     */
    private void onclick() {

        // Tapping the no-group text opens the group screen.
        no_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                Intent intent  = new Intent(DashBoard.this, MyGroup.class);
                startActivity(intent);
            }
        });

       // Closes the privacy panel and hides the keyboard using the tapped view's window token.
       back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
               change_privacy_poopup.setVisibility(View.GONE);
               InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
           }
       });

        // Each row ticks its own box and unticks the other two. Only the third row shows the group
        // list. Ticking a box also fires the checkbox listeners below, which repeat these steps
        // and refresh the adapter.
        lin_type_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    typezero.setChecked(true);
                    typeOne.setChecked(false);
                    typeTwo.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.GONE);
            }
        });

        lin_type_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    typezero.setChecked(false);
                    typeOne.setChecked(true);
                    typeTwo.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.GONE);

            }
        });

        lin_type_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    typezero.setChecked(false);
                    typeOne.setChecked(false);
                    typeTwo.setChecked(true);
                    private_quiz_show_groups.setVisibility(View.VISIBLE);

            }
        });

        // Handles taps on the boxes themselves: ticking one unticks the others and refreshes the
        // adapter rows, which hold these same checkboxes. Unticking does nothing, so tapping the
        // ticked box can leave none ticked.
        typezero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isChecked test stops the untick calls made by the other listeners from
                // looping back here.
                if(isChecked){
                    typeOne.setChecked(false);
                    typeTwo.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        typeOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    typezero.setChecked(false);
                    typeTwo.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        typeTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    typezero.setChecked(false);
                    typeOne.setChecked(false);
                    private_quiz_show_groups.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Loads the next page when the user scrolls down and the last row comes into view. With 4
        // rows visible starting at position 6 of 10, 4 plus 6 equals 10, so a request goes out.
        // loading blocks repeat requests until a loader adds rows.
        quizListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls and layout passes with dy of 0 never trigger a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // The test uses exact equality, so it passes only when the final row is on
                    // screen.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        if (loading) {
                            loading = false;
                            // The next window starts where the last requested one ended and spans
                            // 10, however many rows a filter kept: after 0 to 10 this asks for 10 to 20.
                            start = endVal;
                            end = endVal + 10;
                            // The window values are set before the token arrives, so a second
                            // scroll event in that gap is held back only by loading.
                            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                                            if (task.isSuccessful()) {
                                                userToken = task.getResult().getToken();
                                                // Nothing is paged while toolbar search results are
                                                // shown. Otherwise the next page uses the same
                                                // loader and filter as the current list.
                                                if (!searchQuizToolbar) {
                                                    if (searchQuizesWithType) {
                                                        showQuizesWithType(userToken, start, end, searchQuizType);
                                                    } else {
                                                        showQuizes(userToken, start, end);
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        });

        // Each information icon next to an optional setting only explains that setting in a toast.
        pass_marks_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DashBoard.this, "Check this check box if you want to set passing criteria for your Quiz", Toast.LENGTH_SHORT).show();
            }
        });
        negative_marks_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DashBoard.this, "Tick this checkbox if you want to set Negative Marks for wrong answers", Toast.LENGTH_SHORT).show();
            }
        });

        schedule_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DashBoard.this, "Tick this check box if you want to make your Quiz live at a designated date and time. You can set the quiz expiry date and time as well.", Toast.LENGTH_SHORT).show();
            }
        });

        quiz_time_limit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DashBoard.this, "Option to enable time limit for your Quiz", Toast.LENGTH_SHORT).show();
            }
        });
        attempt_limit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DashBoard.this, "Limit the number of attempts allowed for a quiz", Toast.LENGTH_SHORT).show();
            }
        });

        // Hides the expiry panel and shows the add button again.
        shareLayoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addQuizFloatingButton.show();
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                expireDateLayout.setVisibility(View.GONE);
            }
        });
        // A tap anywhere on the expiry panel's own area also closes it, as the cancel icon does.
        expireDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expireDateLayout.getVisibility() == View.VISIBLE) {
                    expireDateLayout.setVisibility(View.GONE);
                    addQuizFloatingButton.show();
                }
            }
        });
        // Giving the loading overlay a listener makes it clickable, so taps made while it is up
        // land here instead of on the list or form beneath. The handler only logs.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });
        // Maps the chosen button to trueFalseType by comparing its label with the string
        // resources: the first label gives 1, the second gives 2, and anything else gives 3. The
        // labels must stay in step with those resources, or the value falls through to 3.
        true_false_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                checkedTrueFalseTypeRadioButton = (RadioButton) radioGroup.findViewById(i);
                if (checkedTrueFalseTypeRadioButton.isChecked()) {
                    if (checkedTrueFalseTypeRadioButton.getText().equals(getResources().getString(R.string.true_false_one))) {
                        trueFalseType = 1;
                    } else if (checkedTrueFalseTypeRadioButton.getText().equals(getResources().getString(R.string.true_false_two))) {
                        trueFalseType = 2;
                    } else {
                        trueFalseType = 3;
                    }
                    System.out.println("true false type " + trueFalseType);
                }
            }
        });

        // These optional settings only show or hide their input rows. submit and uploadQuiz read a
        // value only while its checkbox is ticked, so text left in a hidden row is ignored.
        add_quiz_attempt_time_limit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    time_limit_layout.setVisibility(View.VISIBLE);
                } else {
                    time_limit_layout.setVisibility(View.GONE);
                }
            }
        });

        schedule_quiz_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    schedule_quiz_layout.setVisibility(View.VISIBLE);
                } else {
                    schedule_quiz_layout.setVisibility(View.GONE);
                }
            }
        });
        attempt_limit_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    number_of_attempts_layout.setVisibility(View.VISIBLE);
                } else {
                    number_of_attempts_layout.setVisibility(View.GONE);
                }
            }
        });
        // Closes the tag panel and hides the keyboard from the tapped icon's window.
        tagCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addQuizFloatingButton.show();
                tagLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addQuizFloatingButton.show();
            }
        });
        // Picks the time at which a scheduled quiz goes live, through a date picker followed by a
        // time picker, both starting at now. The stored value is cleared first, so closing a
        // picker before a time is set leaves it null.
        quiz_live_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleStartTime = null;
                final Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, final int year, final int monthOfYear, final int dayOfMonth) {
                        // monthOfYear is zero-based. Adding 1 here and taking 1 away in
                        // calendar.set gives back the same zero-based month that Calendar expects.
                        final int finalMonthOfYear = monthOfYear + 1;
                        quiz_live_at.setText("");
                        scheduleStartTime = null;
                        Calendar calendar = Calendar.getInstance();
                        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, int second) {
                                Calendar calendar = Calendar.getInstance();
                                // Seconds are fixed at 0.
                                calendar.set(year, finalMonthOfYear - 1, dayOfMonth, hourOfDay, minute, 0);
                                // The server string carries a numeric zone offset, such as
                                // T13:05:00+05:30. The display format uses KK, an hour from 0 to
                                // 11 with an AM/PM marker, so 13:05 shows as 01:05 PM.
                                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                                SimpleDateFormat dateForDisplay = new SimpleDateFormat("dd.MM.yyyy" + " " + "'at'" + " " + "KK:mm aaa");
                                quiz_live_at.setText(dateForDisplay.format(calendar.getTime()));
                                scheduleStartTime = date.format(calendar.getTime());
                                System.out.println(scheduleStartTime);
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), false);
                        timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
                    }
                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE));
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                // Called after show; it blocks days before today in the picker.
                datePickerDialog.setMinDate(calendar1);
            }
        });
        // Follows the same flow to pick the time at which the quiz is hidden.
        quiz_hide_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleEndTime = null;
                final Calendar calendar1 = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, final int year,
                                          final int monthOfYear, final int dayOfMonth) {
                        final int finalMonthOfYear = monthOfYear + 1;
                        quiz_hide_at.setText("");
                        scheduleEndTime = null;
                        Calendar calendar = Calendar.getInstance();
                        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute,
                                                  int second) {
                                Calendar calendar = Calendar.getInstance();
                                // This five-argument set leaves the seconds as they were on the
                                // fresh Calendar. The end time therefore carries the current
                                // seconds, unlike the start time.
                                calendar.set(year, finalMonthOfYear - 1, dayOfMonth, hourOfDay, minute);
                                SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                                SimpleDateFormat dateForDisplay = new SimpleDateFormat("dd.MM.yyyy" + " " + "'at'" + " " + "KK:mm aaa");
                                quiz_hide_at.setText(dateForDisplay.format(calendar.getTime()));
                                scheduleEndTime = date.format(calendar.getTime());
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), false);
                        timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
                    }
                }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE));
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                datePickerDialog.setMinDate(calendar1);
            }
        });
        // Tapping the tag panel's own area also closes it.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addQuizFloatingButton.show();
                tagLayout.setVisibility(View.GONE);
                addQuizFloatingButton.show();
                InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        // The empty listener makes the form background clickable, so taps on it do not reach the
        // list behind it.
        createQuizBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        expiryDateCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expireDateLayout.setVisibility(View.GONE);
            }
        });
        // Only turning the switch off has an effect: it moves to the taker side. It reuses a local
        // TakerProfile when one exists for this email, and otherwise creates one first through
        // checkTakerIsCreatedOrNot. Turning the switch on does nothing.
        userFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false) {
                    List<TakerProfile> taker = TakerProfile.find(TakerProfile.class, "email = ? ", FirebaseAuth.getInstance().getCurrentUser().getEmail());
                    if (taker.size() == 0) {
                        checkTakerIsCreatedOrNot(userToken,FirebaseAuth.getInstance().getCurrentUser());
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences("QUIZOPTION", MODE_PRIVATE).edit();
                        editor.putString("WHO", "TAKER");
                        editor.commit();
                        Intent intent = new Intent(DashBoard.this, QuizSearchActivityForTaker.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // The form runs step by step: name, then subject, then question type, then points. Each
        // Next button checks its own field and then shows the following step.
        nextPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("next point ----- --- - - -- - - - - - - - > ");
                // An empty field means no type has been set by the spinner, since the field itself
                // cannot be edited.
                if(questionTypeText.getText().length() > 0) {
                    relQuestionType.setVisibility(View.GONE);
                    relPoints.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(DashBoard.this, "Question type  can not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The subject field is filled only by the subject spinner, so an empty field means the
        // placeholder is still chosen.
        nextTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(subjectText.getText().length() > 0) {
                    relQuestionType.setVisibility(View.VISIBLE);
                    relSubject.setVisibility(View.GONE);
                }else{
                    Toast.makeText(DashBoard.this, "subject can not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // First step. It rejects a blank or whitespace-only name, then any name that contains a
        // colon, backslash, question mark, slash, asterisk or square bracket; "Unit 1: Cells" is
        // refused because of its colon.
        nextGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(nameText.getText().length() > 0 && nameText.getText().toString().trim().length() > 0) {
                    Pattern pattern = Pattern.compile("[:\\\\?/*\\[\\]]");
                    Matcher matcher = pattern.matcher(nameText.getText().toString());
                    if (matcher.find()) {
                        Toast.makeText(DashBoard.this, "Can not use '[', ']', '?', '*', ':', '/', '\\', '\\\\' characters in quiz name", Toast.LENGTH_LONG).show();
                        View view1 = DashBoard.this.getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                    } else {
                        View view1 = DashBoard.this.getCurrentFocus();
                        if (view1 != null) {
                            InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }
                        // The step change runs 150 ms after the keyboard hide request, not in the
                        // same frame.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                createQuiz.setVisibility(View.GONE);
                                relSubject.setVisibility(View.VISIBLE);
                            }
                        }, 150);
                    }
                }else{
                    Toast.makeText(DashBoard.this, "Quiz name can not be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Attaching a new adapter triggers a selection callback for position 0, and
        // firsttimeTagSelect skips that one. Later picks copy the tag into the name field and hide
        // the spinner.
        tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // After the first skip the flag stays true until new suggestions arrive.
                if (firsttimeTagSelect == true) {
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                    String selectedItem = adapterView.getItemAtPosition(i).toString();
                    tagName.setText(selectedItem);
                    tagSpinner.setVisibility(View.GONE);
                } else {
                    firsttimeTagSelect = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        addPassMarksCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    add_pass_marks_layout.setVisibility(View.VISIBLE);
                } else {
                    add_pass_marks_layout.setVisibility(View.GONE);
                }
            }
        });
        add_negative_marks_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    add_negative_marks_layout.setVisibility(View.VISIBLE);
                } else {
                    add_negative_marks_layout.setVisibility(View.GONE);
                }
            }
        });
        // Position 0 is the placeholder added by dataInspinner, so it is moved to 1 and the first
        // real type is used instead. The label is matched against questionTypeArrayList to find
        // the id, and any type other than 2 hides the true/false options. This also runs on the
        // automatic selection, so the first type is filled in as soon as the adapter is attached.
        questionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                if (i == 0) {
                    i = 1;
                }
                String selectedItem = adapterView.getItemAtPosition(i).toString();
                questionTypeText.setText(selectedItem);
                for (int j = 0; j < questionTypeArrayList.size(); j++) {
                    if (selectedItem.equals(questionTypeArrayList.get(j).getType())) {
                        // If two types share a label, the id of the last match is kept.
                        questionType = questionTypeArrayList.get(j).getId();
                        if (questionType != 2) {
                            true_false_type.setVisibility(View.GONE);
                        }
                    }
                }
                if (questionTypeSpinnerFirstTime == false) {
                    if (i == 0) {
                        System.out.println("position set 0");
                    }
                } else {
                    questionTypeSpinnerFirstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The very first callback, fired when the adapter is attached, is skipped. After that,
        // position 0 is the placeholder and clears the subject with id 0, and other positions look
        // the name up in subjectArraylist, where the last match wins if names repeat. The add
        // button attaches a new adapter each time, and that adapter's automatic position-0
        // callback clears the subject.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                System.out.println("subject spinner is loading");
                String selectedItem = adapterView.getItemAtPosition(i).toString();
                if (subjecteSpinnerFirstTime == false) {
                    if (i != 0) {
                        subjectText.setText(selectedItem);
                        for (int j = 0; j < subjectArraylist.size(); j++) {
                            if (selectedItem.equals(subjectArraylist.get(j).getSubject())) {
                                subjectId = subjectArraylist.get(j).getId();
                            }
                        }
                    } else {
                        subjectText.setText("");
                        subjectId = 0;
                    }
                } else {
                    subjecteSpinnerFirstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Suggests existing tags once the text is at least three characters long. tagFlag lets one
        // lookup run at a time, and typing during a lookup sends nothing. Results fill a spinner
        // that opens itself. An error response or a failure clears and hides the spinner, while a
        // successful empty result leaves it as it was.
        tagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 2) {
                    if (tagFlag) {
                        tagFlag = false;
                        // Cleared before the lookup, so new results replace the earlier ones
                        // instead of adding to them.
                        spinnertagArraylist.clear();
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            userToken = task.getResult().getToken();
                                            // The query is the text as it stands when the token
                                            // arrives.
                                            getAPIService().getTagList(userToken, s.toString()).enqueue(new Callback<GetTagList>() {
                                                @Override
                                                public void onResponse(Call<GetTagList> call, Response<GetTagList> response) {
                                                    if (response.isSuccessful()) {
                                                        if (response.body().getPayload().size() > 0) {
                                                            for (int i = 0; i < response.body().getPayload().size(); i++) {
                                                                spinnertagArraylist.add(response.body().getPayload().get(i).getTag());
                                                            }
                                                            tagSpinner.setVisibility(View.VISIBLE);
                                                            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, spinnertagArraylist);
                                                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                            tagSpinner.setAdapter(spinnerArrayAdapter);
                                                            tagSpinner.performClick();
                                                            // Reset so that the selection fired by the new
                                                            // adapter is ignored.
                                                            firsttimeTagSelect = false;
                                                        }
                                                        tagFlag = true;
                                                    } else {
                                                        spinnertagArraylist.clear();
                                                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getBaseContext(),
                                                                android.R.layout.simple_list_item_1, spinnertagArraylist);
                                                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                        tagSpinner.setAdapter(spinnerArrayAdapter);
                                                        tagSpinner.performClick();
                                                        tagSpinner.setVisibility(View.GONE);
                                                        tagFlag = true;
                                                    }
                                                }
                                                @Override
                                                public void onFailure(Call<GetTagList> call, Throwable t) {
                                                    spinnertagArraylist.clear();
                                                    ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getBaseContext(),
                                                            android.R.layout.simple_list_item_1, spinnertagArraylist);
                                                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    tagSpinner.setAdapter(spinnerArrayAdapter);
                                                    tagSpinner.performClick();
                                                    tagSpinner.setVisibility(View.GONE);
                                                    tagFlag = true;
                                                    tagFlag = true;
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                } else {
                    // Below three characters the suggestions are emptied and the lock is released.
                    // Any exception thrown while resetting the spinner is swallowed.
                    try {
                        spinnertagArraylist.clear();
                        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getBaseContext(),
                                android.R.layout.simple_list_item_1, spinnertagArraylist);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        tagSpinner.setAdapter(spinnerArrayAdapter);
                        tagSpinner.performClick();
                        tagFlag = true;
                    } catch (Exception e) {

                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks the form in order and stops at the first problem with a single toast: the name,
        // then the value of each ticked option, then a minimum of 1 for the time limit and for
        // attempts. Only when every check passes does it fetch a token and upload.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                if(nameText.getText().toString().equals("")){
                    Toast.makeText(DashBoard.this, "Quiz name can not be empty", Toast.LENGTH_SHORT).show();
                }else if(addPassMarksCheckBox.isChecked() && (passing_percentage.getText()==null || passing_percentage.getText().length() == 0)){
                    Toast.makeText(DashBoard.this, "Please add passing percentage", Toast.LENGTH_SHORT).show();
                }else if(add_negative_marks_checkbox.isChecked() && (negative_percentage==null || negative_percentage.getText().length() == 0)){
                    Toast.makeText(DashBoard.this, "Please add negative percentage", Toast.LENGTH_SHORT).show();
                }else if(schedule_quiz_check_box.isChecked() && (quiz_live_at.getText()==null || quiz_live_at.getText().length() == 0 )){
                    Toast.makeText(DashBoard.this, "Please add quiz live time", Toast.LENGTH_SHORT).show();
                }else if(schedule_quiz_check_box.isChecked() &&  (quiz_hide_at.getText()==null || quiz_hide_at.getText().length() == 0)){
                    Toast.makeText(DashBoard.this, "Please add quiz end time", Toast.LENGTH_SHORT).show();
                }else if(add_quiz_attempt_time_limit.isChecked() && (time_limit.getText()==null || time_limit.getText().length() == 0)){
                    Toast.makeText(DashBoard.this, "Please add quiz attempt time limit", Toast.LENGTH_SHORT).show();
                }else if(add_quiz_attempt_time_limit.isChecked() && time_limit.getText()!=null && time_limit.getText().length() != 0 && (Integer.parseInt(time_limit.getText().toString()) < 1)){
                    Toast.makeText(DashBoard.this, "Minimum quiz time should be 1 minute", Toast.LENGTH_SHORT).show();
                }
                else if(attempt_limit_checkbox.isChecked() && (attempts.getText()==null || attempts.getText().length() == 0)){
                    Toast.makeText(DashBoard.this, "Please add add attempt limit", Toast.LENGTH_SHORT).show();
                }else if(attempt_limit_checkbox.isChecked() && attempts.getText()!=null && attempts.getText().length() != 0 && (Integer.parseInt(attempts.getText().toString()) < 1)){
                    Toast.makeText(DashBoard.this, "Minimum quiz attempt limit should be 1", Toast.LENGTH_SHORT).show();
                }
                else {

                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            String uniqueToken = task.getResult().getToken();
                                            // Every quiz made here is sent unpublished, with one
                                            // point per question, whatever an earlier upload used.
                                            publishedData = false;
                                            pointsOfQuestion = 1;
                                            uploadQuiz(uniqueToken);
                                        }
                                    }
                                });
                }
            }
        });

        // Opens the create form at its first step with a clean state. The schedule texts and times
        // are cleared, the name and subject are emptied, and the subject spinner is rebuilt from
        // subjectArraylist with a placeholder at position 0. The list is hidden while the form is
        // up.
        addQuizFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                quiz_hide_at.setText("");
                quiz_live_at.setText("");
                scheduleStartTime = null;
                scheduleEndTime = null;
                relSubject.setVisibility(View.GONE);
                relQuestionType.setVisibility(View.GONE);
                relPoints.setVisibility(View.GONE);
                createQuiz.setVisibility(View.VISIBLE);
                createQuizBackground.setVisibility(View.VISIBLE);
                nameText.setText("");
                ArrayList<String> subject = new ArrayList<>();
                subject.add("Choose from below");
                // Spinner position i shows subjectArraylist entry i - 1, because the placeholder
                // takes position 0.
                for (int i = 0; i < subjectArraylist.size(); i++) {
                    subject.add(subjectArraylist.get(i).getSubject());
                }
                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getBaseContext(),
                        android.R.layout.simple_list_item_1, subject);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                subjectSpinner.setAdapter(spinnerArrayAdapter);
                subjectText.setText("");
                quizListRecyclerView.setVisibility(View.GONE);
                addQuizFloatingButton.hide();
                createQuiz.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the drawer header closes the drawer and opens the maker's profile screen.
        navigationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                drawerLayout.closeDrawers();
                Intent intent = new Intent(DashBoard.this, QuizMakerDetails.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                DashBoard.this.startActivity(intent);
            }
        });
        // Every choice first closes the tag panel, hides the keyboard and shows the list again;
        // the switch then opens another screen or acts on this one. Returning true marks the item
        // as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                tagLayout.setVisibility(View.GONE);
                View view = DashBoard.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                quizListRecyclerView.setVisibility(View.VISIBLE);
                addQuizFloatingButton.show();
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                switch (item.getItemId()) {

                    case R.id.karma:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        Intent intent = new Intent(DashBoard.this, KarmaDetails.class);
                        startActivity(intent);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.my_quizzes:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        // Shows or hides the two sub-items together: when both are shown they are
                        // hidden, and otherwise both are shown.
                        Menu navigationViewMenu = navigationView.getMenu();
                        navigationViewMenu.findItem(R.id.my_quizzes);
                        MenuItem defaultQuiz = navigationViewMenu.findItem(R.id.public_quiz);
                        MenuItem sharedQuiz = navigationViewMenu.findItem(R.id.private_quiz);

                        if (defaultQuiz.isVisible() && sharedQuiz.isVisible()) {
                            defaultQuiz.setVisible(false);
                            sharedQuiz.setVisible(false);
                        } else {
                            defaultQuiz.setVisible(true);
                            sharedQuiz.setVisible(true);
                        }
                        break;
                    case R.id.public_quiz:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        Intent intent1 = new Intent(getApplicationContext(), PublicQuizListDetails.class);
                        startActivity(intent1);
                        break;
                    case R.id.private_quiz:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        Intent intent2 = new Intent(getApplicationContext(), SharedQuizListDetails.class);
                        startActivity(intent2);
                        break;
                    case R.id.mygroup:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        Intent intent3 = new Intent(DashBoard.this, MyGroup.class);
                        startActivity(intent3);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.website:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.quizapp.example/quizmo"));
                        startActivity(myIntent);
                        break;
                    case R.id.forum:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        Intent webLink = new Intent(DashBoard.this, WebView.class);
                        webLink.putExtra("web_link", "https://www.quizapp.example/forum/");
                        startActivity(webLink);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.contact_us:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        // Addresses a mail to the support address and limits it to one mail app by
                        // package. The chooser is built from that intent.
                        Intent sendMail = new Intent(Intent.ACTION_SEND);
                        sendMail.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{"support@quizapp.example"});
                        sendMail.setType("text/html");
                        sendMail.setPackage("com.google.android.gm");
                        startActivity(Intent.createChooser(sendMail, "Send mail"));
                        break;
                    case R.id.faq:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        Intent faqLink = new Intent(DashBoard.this, WebView.class);
                        faqLink.putExtra("web_link", "https://www.quizapp.example/faq/");
                        startActivity(faqLink);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.rate_us:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        // Tries the store app through a market URI. If no app handles it, the
                        // ActivityNotFoundException falls back to the store's web page.
                        Uri uri = Uri.parse("market://details?id=com.pelsavia.quizmo");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.pelsavia.quizmo")));
                        }
                        break;
                    case R.id.map_of_india:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.developeranushisoft.mapgames&hl=en"));
                        startActivity(intent4);
                        break;
                    case R.id.dashBoard:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        // Reloads the first page from scratch with no filter.
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            userToken = task.getResult().getToken();
                                            arraylist.clear();
                                            start = arraylist.size();
                                            end = arraylist.size() + 10;
                                            searchQuizesWithType = false;
                                            showQuizes(userToken, start, end);
                                        }
                                    }
                                });
                        break;
                    case R.id.sign_out:
                        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                        drawerLayout.closeDrawers();
                        // Signs out of Firebase first, then revokes Google access. The sign-in
                        // screen opens once the revoke completes, whether it succeeded or not.
                        FirebaseAuth.getInstance().signOut();
                        mGoogleSignInClient.revokeAccess()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        Intent intent = new Intent(DashBoard.this, SignIn.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        break;
                }
                return true;
            }
        });

        // Hides the keyboard whenever the drawer moves, opens or closes, using the drawer view's
        // window token.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            @Override
            public void onDrawerOpened(View view) {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) DashBoard.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
        // Dismisses the intro shown after the first created quiz and records FIRST_TIME_CREATE as
        // already_created, so uploadQuiz reloads the list directly from then on. The list is then
        // reloaded from the first page.
        firstTimeCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                SharedPreferences.Editor editor = getSharedPreferences("FIRST_TIME", MODE_PRIVATE).edit();
                editor.putString("FIRST_TIME_CREATE", "already_created");
                editor.commit();
                firstTimeCreate.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                welcome.setVisibility(View.GONE);
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    userToken = task.getResult().getToken();
                                    arraylist.clear();
                                    start = arraylist.size();
                                    end = arraylist.size() + 10;
                                    searchQuizesWithType = false;
                                    showQuizes(userToken, start, end);
                                }
                            }
                        });
            }
        });
        // Picks a new expiry date from today onward and writes it into the field as yyyy-MM-dd.
        // The picker's month is zero-based, like Calendar's, so it is passed straight through. The
        // adapter, which holds this field, is refreshed afterwards.
        updateExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar myCalendar = Calendar.getInstance();
                        myCalendar.set(selectedYear, selectedMonth, selectedDay, 0, 0);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        updateExpiryDate.setText(sdf.format(myCalendar.getTime()));
                        adapter.notifyDataSetChanged();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                datePickerDialog.setMinDate(calendar);
            }
        });

    }

    /**
     * Returns a RestApi built by RetrofitClient for the app's server; every call asks
     * RetrofitClient again.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapp.example:8088").create(RestApi.class);
    }

    /**
     * Fetches the form's reference data and replaces the question type, grade and subject lists
     * with it. Only question types go into a spinner here, through dataInspinner; subjects are
     * read when the add button builds its spinner. A network failure shows a connection toast.
     */
    private void modelCall(String userToken) {
        RestApi restApi = getAPIService();
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        Call<Model> call = restApi.demoModelCall(userToken);
        call.enqueue(new Callback<Model>() {
            @Override
            public void onResponse(Call<Model> call, Response<Model> response) {
                if (response.code() == Constants.SUCCESS) {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    // All three lists are cleared before refilling, so repeated calls do not
                    // duplicate entries.
                    questionTypeArrayList.clear();
                    gradeArraylist.clear();
                    subjectArraylist.clear();
                    if (response.body().getQuestion_types().size() > 0) {
                        for (int i = 0; i < response.body().getQuestion_types().size(); i++) {
                            questionTypeArrayList.add(response.body().getQuestion_types().get(i));
                        }
                    }
                    if (response.body().getGrades().size() > 0) {
                        for (int i = 0; i < response.body().getGrades().size(); i++) {
                            gradeArraylist.add(response.body().getGrades().get(i));
                        }
                    }
                    if (response.body().getSubjects().size() > 0) {
                        for (int i = 0; i < response.body().getSubjects().size(); i++) {
                            subjectArraylist.add(response.body().getSubjects().get(i));
                        }
                    }
                    dataInspinner();
                }
            }

            @Override
            public void onFailure(Call<Model> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(DashBoard.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Puts a placeholder at position 0, so spinner position i shows questionTypeArrayList entry i
     * - 1; position 1 is the first type.
     */
    private void dataInspinner() {
        ArrayList<String> values = new ArrayList<>();
        values.add("Choose from below");
        for (int i = 0; i < questionTypeArrayList.size(); i++) {
            values.add(questionTypeArrayList.get(i).getType());
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_list_item_1, values);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionTypeSpinner.setAdapter(spinnerArrayAdapter);

    }

    /**
     * Builds a QuizRequest from the form and sends it with updateQuiz. Privilege starts at 0 with
     * no expiry date, and Ui_flag marks MCQ version 2. Optional values are set only when their
     * checkbox is ticked, and the time limit is typed in minutes but sent in seconds, so 15
     * becomes 900.
     */
    private void uploadQuiz(String uniqueToken) {
        transparentLayout.setVisibility(View.VISIBLE);
        prrogressBar.setVisibility(View.VISIBLE);
        RestApi restApi = getAPIService();
        QuizRequest quizRequest = new QuizRequest();
        quizRequest.setName(nameText.getText().toString());
        quizRequest.setSubject(subjectId);
        quizRequest.setQuestion_type(questionType);
        quizRequest.setPoints_per_question(pointsOfQuestion);
        quizRequest.setPrivilege(0);
        quizRequest.setExpire_date(null);
        Ui_flag ui_flag = new Ui_flag();
        ui_flag.setMcqVersion(2);
        quizRequest.setUi_flag(ui_flag);
        if (addPassMarksCheckBox.isChecked()) {
            quizRequest.setPass_percent(Integer.parseInt(passing_percentage.getText().toString()));
        }
        if (add_negative_marks_checkbox.isChecked()) {
            quizRequest.setNegative_percent(Integer.parseInt(negative_percentage.getText().toString()));
        }
        if (add_quiz_attempt_time_limit.isChecked()) {
            quizRequest.setTime_allowed(Integer.parseInt(time_limit.getText().toString()) * 60);
        }else{
            quizRequest.setTime_allowed(null);
        }
        if (attempt_limit_checkbox.isChecked()) {
            quizRequest.setAttempt_limit(Integer.parseInt(attempts.getText().toString()));
        }
        // Both times are sent as the server-format strings built by the pickers.
        if (schedule_quiz_check_box.isChecked()) {
            quizRequest.setSchedule_start_time(scheduleStartTime);
            quizRequest.setSchedule_end_time(scheduleEndTime);
        }
        quizRequest.setPublished(publishedData);
        Call<QuizResponse> call = restApi.updateQuiz(uniqueToken,quizRequest);
        call.enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // On success the form closes and blink is set to "true" in QUIZOPTION. If the
                // intro was dismissed earlier, or the list already holds quizzes, the list is
                // rebuilt. Otherwise this is taken as the first quiz, and the intro panel is shown
                // instead.
                if (response.code() == Constants.SUCCESS) {
                    relPoints.setVisibility(View.GONE);
                    createQuizBackground.setVisibility(View.GONE);
                    quizListRecyclerView.setVisibility(View.VISIBLE);
                    addQuizFloatingButton.show();
                    SharedPreferences.Editor editor = getSharedPreferences("QUIZOPTION", MODE_PRIVATE).edit();
                    editor.putString("blink", "true");
                    editor.commit();
                    String isFirstTimeCreate = getSharedPreferences("FIRST_TIME", MODE_PRIVATE).getString("FIRST_TIME_CREATE", "none");
                    if (isFirstTimeCreate.equals("already_created")) {
                        connectAdapterWithRecyclerView();
                    } else {
                        if (arraylist.size() > 0) {
                            connectAdapterWithRecyclerView();
                        } else {
                            firstTimeCreate.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The error body is parsed as ErrorResponse and its detail is shown. If
                    // parsing throws, for example on a body that is not that JSON, a generic
                    // message is shown instead.
                    try{
                        Gson gson = new Gson();
                        ErrorResponse message = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
                        Toast.makeText(DashBoard.this, message.getDetail(), Toast.LENGTH_LONG).show();
                    }catch (Exception ex){
                        Toast.makeText(DashBoard.this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                createQuizBackground.setVisibility(View.GONE);
                Toast.makeText(DashBoard.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up the toolbar search: typing closes the create form and submitting runs searchQuiz.
     * Both listener methods return false, which leaves SearchView to its default handling.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.quiz_maker_dash_board_menu, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        if (null != myActionMenuItem) {
            searchView = (SearchView) myActionMenuItem.getActionView();
        }
        if (null != searchView) {
            searchView
                    .setSearchableInfo(searchManager
                            .getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Any change to the query text closes the create form, whichever step is
                    // showing.
                    createQuizBackground.setVisibility(View.GONE);
                    relSubject.setVisibility(View.GONE);
                    relQuestionType.setVisibility(View.GONE);
                    relPoints.setVisibility(View.GONE);
                    createQuiz.setVisibility(View.GONE);
                    addQuizFloatingButton.show();
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(final String query) {
                    // Submitting clears the list at once. gettingData allows only one search
                    // request at a time and is set back to false when a response or failure arrives.
                    arraylist.clear();
                    adapter.notifyDataSetChanged();
                    if (gettingData == false) {
                            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                                            if (task.isSuccessful()) {
                                                userToken = task.getResult().getToken();
                                                arraylist.clear();
                                                adapter.notifyDataSetChanged();
                                                searchQuiz(query, userToken);
                                                // Set after searchQuiz enqueues its call. Retrofit
                                                // delivers its callbacks on the main thread, which
                                                // stays busy here until this method returns, so the
                                                // response cannot clear the flag before this line
                                                // runs.
                                                gettingData = true;
                                            }
                                        }
                                    });
                        }
                    return false;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }

        return true;
    }


    /**
     * Searches the maker's quizzes for the query, asking for positions 0 to 20 in one request.
     * Setting searchQuizToolbar to true keeps the scroll listener from paging over these results
     * until another loader resets it. The list is cleared on every response, so a non-success code
     * leaves it empty.
     */
    private void searchQuiz(String query, String userToken) {
        searchQuizToolbar = true;
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        Call<GetQuizListForMaker> call = getAPIService().getSearchQuizOfAMaker(userToken, 0, 20, query, "");
        call.enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                gettingData = false;
                arraylist.clear();
                adapter.notifyDataSetChanged();

                if (response.code() == Constants.SUCCESS) {
                    if (response.body().getQuizDetails().size() > 0) {
                        for (int i = 0; i < response.body().getQuizDetails().size(); i++) {
                            arraylist.add(new QuizDetails(response.body().getQuizDetails().get(i).getId(), response.body().getQuizDetails().get(i).getUpvote(),
                                    response.body().getQuizDetails().get(i).getDownvote(), response.body().getQuizDetails().get(i).getParticipation(),
                                    response.body().getQuizDetails().get(i).getName(), response.body().getQuizDetails().get(i).getGrade(),
                                    response.body().getQuizDetails().get(i).getSubject(), response.body().getQuizDetails().get(i).getTopic(),
                                    response.body().getQuizDetails().get(i).getPoints_per_question(), response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                    response.body().getQuizDetails().get(i).getPublished(), response.body().getQuizDetails().get(i).getExpire_date(),
                                    response.body().getQuizDetails().get(i).getQuestion_type(), response.body().getQuizDetails().get(i).getQuizMaker(),
                                    response.body().getQuizDetails().get(i).getPrivilege(), response.body().getQuizDetails().get(i).getTags(),
                                    response.body().getQuizDetails().get(i).getNumber_of_questions(), response.body().getQuizDetails().get(i).getAttempt_count(),
                                    response.body().getQuizDetails().get(i).getTime_to_live(), response.body().getQuizDetails().get(i).getTime_allowed(),
                                    response.body().getQuizDetails().get(i).getPass_percent(), response.body().getQuizDetails().get(i).getAttempt_limit(),
                                    response.body().getQuizDetails().get(i).getSchedule_start_time(), response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                    response.body().getQuizDetails().get(i).getNegative_percent(), false,response.body().getQuizDetails().get(i).getLive(),
                                    response.body().getQuizDetails().get(i).getUi_flag(),response.body().getQuizDetails().get(i).getMaker_name()));
                            // Refreshes after each added row; the end state is the same as one
                            // refresh after the loop.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                gettingData = false;
                Toast.makeText(DashBoard.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The toolbar items reload from page one: shared_quiz keeps privilege 1 quizzes, public_quiz
     * keeps privilege 0 quizzes, and all_quiz and refreash show every quiz. Each item first closes
     * the tag panel and keyboard and shows the list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        tagLayout.setVisibility(View.GONE);
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        quizListRecyclerView.setVisibility(View.VISIBLE);
        addQuizFloatingButton.show();
        if (id == R.id.shared_quiz) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                userToken = task.getResult().getToken();
                                arraylist.clear();
                                adapter.notifyDataSetChanged();
                                start = arraylist.size();
                                end = arraylist.size() + 10;
                                // Setting searchQuizesWithType to true makes scrolling fetch later
                                // pages through the same filtered loader.
                                searchQuizesWithType = true;
                                showQuizesWithType(userToken, start, end, true);

                            }
                        }
                    });
        }
        if (id == R.id.public_quiz) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                arraylist.clear();
                                adapter.notifyDataSetChanged();
                                userToken = task.getResult().getToken();
                                start = arraylist.size();
                                end = arraylist.size() + 10;
                                searchQuizesWithType = true;
                                showQuizesWithType(userToken, start, end, false);

                            }
                        }
                    });
        }
        if (id == R.id.all_quiz) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                arraylist.clear();
                                adapter.notifyDataSetChanged();
                                userToken = task.getResult().getToken();
                                start = arraylist.size();
                                end = arraylist.size() + 10;
                                searchQuizesWithType = false;
                                showQuizes(userToken, start, end);
                            }
                        }
                    });
        }
        if (id == R.id.refreash) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                arraylist.clear();
                                adapter.notifyDataSetChanged();
                                userToken = task.getResult().getToken();
                                start = arraylist.size();
                                end = arraylist.size() + 10;
                                searchQuizesWithType = false;
                                showQuizes(userToken, start, end);
                            }
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the same unfiltered page as showQuizes and keeps only the rows whose privilege
     * matches the flag: true keeps 1 and false keeps 0. A window of 10 may add fewer rows, such as
     * 4 matches out of 10. loading is set to true only when at least one row matched, so a window
     * with no matches stops scrolling from loading more.
     */
    private void showQuizesWithType(String userToken, final int start, final int end, final boolean flag) {
        searchQuizToolbar = false;
        searchQuizType = flag;
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        // endVal advances by the full window, whatever number of rows the filter kept.
        this.endVal = end;
        getAPIService().getSelfQuiz(userToken, start, end, "").enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    empty.setVisibility(View.GONE);
                    welcome.setVisibility(View.GONE);
                    if (response.body().getQuizDetails().size() > 0) {
                        for (int i = 0; i < response.body().getQuizDetails().size(); i++) {
                            // Rows with any other privilege value are dropped under both filters.
                            if (flag) {
                                if (response.body().getQuizDetails().get(i).getPrivilege() == 1) {
                                    arraylist.add(new QuizDetails(response.body().getQuizDetails().get(i).getId(), response.body().getQuizDetails().get(i).getUpvote(),
                                            response.body().getQuizDetails().get(i).getDownvote(), response.body().getQuizDetails().get(i).getParticipation(),
                                            response.body().getQuizDetails().get(i).getName(), response.body().getQuizDetails().get(i).getGrade(),
                                            response.body().getQuizDetails().get(i).getSubject(), response.body().getQuizDetails().get(i).getTopic(),
                                            response.body().getQuizDetails().get(i).getPoints_per_question(), response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                            response.body().getQuizDetails().get(i).getPublished(), response.body().getQuizDetails().get(i).getExpire_date(),
                                            response.body().getQuizDetails().get(i).getQuestion_type(), response.body().getQuizDetails().get(i).getQuizMaker(),
                                            response.body().getQuizDetails().get(i).getPrivilege(), response.body().getQuizDetails().get(i).getTags(),
                                            response.body().getQuizDetails().get(i).getNumber_of_questions(), response.body().getQuizDetails().get(i).getAttempt_count(),
                                            response.body().getQuizDetails().get(i).getTime_to_live(), response.body().getQuizDetails().get(i).getTime_allowed(),
                                            response.body().getQuizDetails().get(i).getPass_percent(), response.body().getQuizDetails().get(i).getAttempt_limit(),
                                            response.body().getQuizDetails().get(i).getSchedule_start_time(), response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                            response.body().getQuizDetails().get(i).getNegative_percent(), false,response.body().getQuizDetails().get(i).getLive(),
                                            response.body().getQuizDetails().get(i).getUi_flag(),response.body().getQuizDetails().get(i).getMaker_name()));
                                    adapter.notifyDataSetChanged();
                                    loading = true;
                                }
                            } else {
                                if (response.body().getQuizDetails().get(i).getPrivilege() == 0) {
                                    arraylist.add(new QuizDetails(response.body().getQuizDetails().get(i).getId(), response.body().getQuizDetails().get(i).getUpvote(),
                                            response.body().getQuizDetails().get(i).getDownvote(), response.body().getQuizDetails().get(i).getParticipation(),
                                            response.body().getQuizDetails().get(i).getName(), response.body().getQuizDetails().get(i).getGrade(),
                                            response.body().getQuizDetails().get(i).getSubject(), response.body().getQuizDetails().get(i).getTopic(),
                                            response.body().getQuizDetails().get(i).getPoints_per_question(), response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                            response.body().getQuizDetails().get(i).getPublished(), response.body().getQuizDetails().get(i).getExpire_date(),
                                            response.body().getQuizDetails().get(i).getQuestion_type(), response.body().getQuizDetails().get(i).getQuizMaker(),
                                            response.body().getQuizDetails().get(i).getPrivilege(), response.body().getQuizDetails().get(i).getTags(),
                                            response.body().getQuizDetails().get(i).getNumber_of_questions(), response.body().getQuizDetails().get(i).getAttempt_count(),
                                            response.body().getQuizDetails().get(i).getTime_to_live(), response.body().getQuizDetails().get(i).getTime_allowed(),
                                            response.body().getQuizDetails().get(i).getPass_percent(), response.body().getQuizDetails().get(i).getAttempt_limit(),
                                            response.body().getQuizDetails().get(i).getSchedule_start_time(), response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                            response.body().getQuizDetails().get(i).getNegative_percent(), false,response.body().getQuizDetails().get(i).getLive(),
                                            response.body().getQuizDetails().get(i).getUi_flag(),response.body().getQuizDetails().get(i).getMaker_name()));
                                    adapter.notifyDataSetChanged();
                                    loading = true;
                                }
                            }
                        }
                    }
                    // Closes the create form if it is open and shows the list.
                    if (createQuizBackground.getVisibility() == View.VISIBLE) {
                        createQuizBackground.setVisibility(View.GONE);
                        relSubject.setVisibility(View.GONE);
                        relQuestionType.setVisibility(View.GONE);
                        relPoints.setVisibility(View.GONE);
                        createQuiz.setVisibility(View.GONE);
                        quizListRecyclerView.setVisibility(View.VISIBLE);
                        addQuizFloatingButton.show();
                    }
                } else {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    if (arraylist.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                        welcome.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (arraylist.size() == 0) {
                    Toast.makeText(DashBoard.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    empty.setVisibility(View.VISIBLE);
                    welcome.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Writes the bitmap into the device's image store through MediaStore.insertImage under the
     * title "Title", and returns the path string it gives back as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);

    }

    /**
     * Refreshes the drawer header each time the screen resumes, after onResume. The catch absorbs
     * failures such as an empty maker list, which can occur on first run because the list was read
     * before setDrawerHeaderDetails saved a profile, or a profile with no picture path.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        try {
                List<MakerProfile> maker = MakerProfile.find(MakerProfile.class, "email = ? ", FirebaseAuth.getInstance().getCurrentUser().getEmail());
                setDrawerHeaderDetails(maker, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                headerName.setText(maker.get(0).getName());
                headerEmail.setText(maker.get(0).getEmail());
                FirebaseStorage.getInstance().getReference().child(maker.get(0).getProfilePicture()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Glide.with(getApplicationContext())
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                .into(headerImage);

                    }
                });
        } catch (Exception e) {
        }
    }

    /**
     * The activity passes itself to MakerQuizListAdapter as this interface, and calls arrive here
     * with a quiz's share id and share details. Both are stored, and the group list is reloaded so
     * that the new GroupAdapter receives them.
     */
    @Override
    public void callBackFunc(String quizShareId,ShareInfoOfAQuiz shareInfoOfAQuiz) {
        this.quiz_share_id = quizShareId;
        this.shareInfoOfAQuizResponse = shareInfoOfAQuiz;
        getGroupDetails(userToken);
    }
}
