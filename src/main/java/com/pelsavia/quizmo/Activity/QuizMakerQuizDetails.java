/*
 * Runs the screen where a quiz maker reviews and edits one quiz: a settings panel for the quiz
 * itself, a list of its questions, and a step-by-step form for adding a question. Start-up waits
 * for a Firebase ID token, then reads the intent extras and wires the listeners. It then loads the
 * question types, grades and subjects (modelCall), then the quiz record (showQuizes) and finally
 * the question list (getQuestionsApiCall), each step started from the previous one's reply. The
 * first loaded quiz record, quizDetails.get(0), decides whether questions are built as true/false
 * or as multiple choice, so it must be loaded before a question is added or the settings are
 * submitted. Every request shows the progress spinner and the transparent overlay and hides them
 * again in its callback.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.CorrectAnswersAdapter;
import com.pelsavia.quizmo.Adapter.IncorrectAnsersAdapter;
import com.pelsavia.quizmo.Adapter.QestionListAdapter;
import com.pelsavia.quizmo.Gson.ErrorResponse;
import com.pelsavia.quizmo.Gson.Grade;
import com.pelsavia.quizmo.Gson.PayloadOfGetQuestionResponse;
import com.pelsavia.quizmo.Gson.Question_type;
import com.pelsavia.quizmo.Gson.QuizDetails;
import com.pelsavia.quizmo.Gson.Subject;
import com.pelsavia.quizmo.Gson.Ui_flag;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
import com.pelsavia.quizmo.Response.GetQuizListForMaker;
import com.pelsavia.quizmo.Response.GetQustionResponse;
import com.pelsavia.quizmo.Response.Model;
import com.pelsavia.quizmo.Response.QuestionResponse;
import com.pelsavia.quizmo.Response.QuizResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stackmonks.mylibrary.FilePickUtils;
import com.stackmonks.mylibrary.LifeCycleCallBackManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * All state lives in fields shared by the many anonymous listeners and Retrofit callbacks below.
 * Those callbacks run on the main thread, so the fields are read and written from one thread,
 * apart from the short upload thread started in addquestionApiCall.
 */
public class QuizMakerQuizDetails extends AppCompatActivity {
    /**
     * Text inputs of the add-question steps, the question update form and the quiz settings panel;
     * pointPerQuestion is read by the points step and the settings fields are read by the submit
     * validation and uploadQuiz.
     */
    AutoCompleteTextView question, updatequestion, point_of_single_question, pointPerQuestion, explanation, updateexplanation, passing_percentage, negative_percentage
            , attempts, quiz_hide_at, quiz_live_at, time_limit;
    Button updateQuestion, submit, addQuestion, nextEx, nextRightAnswer, nextWrongAnswer, nextExplanation;
    ImageView quiz_time_limit_details, attempt_limit_details, pass_marks_details, negative_marks_details, schedule_details;
    ImageView questionImage, insertImageButton, cancelImage, captureImage, addImageButton;
    FloatingActionButton add, addMoreRightAnswer, addMoreRightUpdate, addMoreWrongUpdate, addMoreWrongAnswer;
    RelativeLayout addQuestionLayout, updateQuestionLayout, wrongAnswerLayout, add_pass_marks_layout, add_negative_marks_layout, number_of_attempts_layout, time_limit_layout, relPoint;
    RelativeLayout rightAnswerLayout, explanationLayout, createQuiz, transparentLayout;
    RecyclerView questionListRecyclerView, wrongAnswerRecyclerView, rightAnswerRecylcerView, rightAnswerUpdateRecycler, wrongAnswerUpdateRecycler;
    TextView wrong_answer_heading, empty;
    RadioGroup answerRadioButton, update_true_false_type, true_false_type, updateanswerRadioButton;
    RadioButton correctAnswerOption, checkedTrueFalseTypeRadioButton;
    IncorrectAnsersAdapter incorrectAnsersAdapter;
    RadioButton updatecorrectAnswerOption, updateCheckedTrueFalseTypeRadioButton;
    /**
     * Label rows shown by the wrong-answer recycler; onCreate seeds three, the add button resets
     * it to one, and addMoreWrongAnswer grows it up to three.
     */
    ArrayList<String> incorrectAnswerArraylist = new ArrayList<>();
    /**
     * Label rows shown by the right-answer recycler; nextWrongAnswer appends a row each time it
     * opens the right-answer step, and the add button empties it.
     */
    ArrayList<String> correctAnswerArraylist = new ArrayList<>();
    /**
     * Wrong answers as the adapter hands them back when its step is finished; getToken numbers
     * these first when building the answer map.
     */
    ArrayList<String> incorrectAnsSend = new ArrayList<>();
    /**
     * Right answers handed back by the right-answer adapter; getToken numbers them after the wrong
     * ones and lists their keys as the correct ones.
     */
    ArrayList<String> correctAnswerSend = new ArrayList<>();
    /**
     * Questions of the current quiz, rebuilt by each getQuestionsApiCall and shared with the
     * QestionListAdapter made in the same reply.
     */
    ArrayList<PayloadOfGetQuestionResponse> arraylist = new ArrayList<>();
    CorrectAnswersAdapter correctAnswersAdapter, updateCorrectAnswerAdapter;
    CheckBox updateQuizCheckbox, updateQuizCheckboxPublish, privateQuizCheckbox, add_quiz_attempt_time_limit,
            attempt_limit_checkbox, schedule_quiz_check_box, addPassMarksCheckBox, add_negative_marks_checkbox,
            true_false_answer_correct, update_true_false_answer_correct;
    LinearLayoutManager layoutManager;
    EditText nameText, subjectText, expireDateText, questionTypeText;
    SpinKitView progressbar;
    QestionListAdapter adapter;
    /**
     * Schedule times in the "yyyy-MM-dd'T'HH:mm:ssXXX" form, set either by the pickers or from the
     * loaded quiz, and sent unchanged by uploadQuiz when the schedule box is ticked.
     */
    String scheduleStartTime = null, scheduleEndTime = null;
    RadioButton update_true_false_type_one, update_true_false_type_two, update_true_false_type_three;
    FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * JPEG bytes of the picked image at quality 30, written in onFileChoose and uploaded to
     * Firebase Storage after the question is saved.
     */
    public byte[] profilePicBitmapData;
    public File imageFile;
    /**
     * Storage path of the picked image: onFileChoose sets the prefix ending in the quiz id and a
     * slash, and addquestionApiCall appends the new question id before the path is sent to the
     * server.
     */
    public String imageUrl;
    Bitmap oldquestionBitmap, oldCaptuiredBitmap;
    CardView capturedImageCard, questionImageCard;
    LinearLayout schedule_quiz_layout, true_false_extra_layout, mcq_update_layout, true_false_update_layout;
    Toolbar toolbar;
    String quizName;
    /**
     * Quiz records from showQuizes; only element 0 is read, and it drives the question type
     * branch, the published lock and the adapter setup.
     */
    ArrayList<QuizDetails> quizDetails = new ArrayList<>();
    ArrayList<Grade> gradeArraylist = new ArrayList<>();
    ArrayList<Subject> subjectArraylist = new ArrayList<>();
    /**
     * trueFalseType is 1, 2 or 3 from the true/false type radio group; point is the score for the
     * next question, set by the points step and defaulting to 1.
     */
    Integer trueFalseType = 1, point = 1;
    /**
     * questionType and subjectId are the server ids picked in the two spinners and sent by
     * uploadQuiz; subjectId 0 stands for the placeholder row.
     */
    int questionType, subjectId, gradeId, pointsOfQuestion;
    ArrayList<Question_type> questionTypeArrayList = new ArrayList<>();
    Button draft;
    String shareId;
    QuestionRequest questionRequest;
    /**
     * True from a successful image pick until the next add press or the image upload request, so a
     * question saved in between gets the image path call.
     */
    public boolean imageAdded;
    /**
     * False when the loaded quiz is published and true otherwise; it is handed to each new
     * QestionListAdapter.
     */
    boolean nochanges = true;
    Spinner questionTypeSpinner, subjectSpinner;
    String userToken;
    /**
     * The subject flag swallows the first selection event that follows setAdapter;
     * publishButtonClicked guards the publish checkbox against starting a second check while one
     * is running.
     */
    boolean questionTypeSpinnerFirstTime = true, gradeSpinnerFirstTime = true,
            subjecteSpinnerFirstTime = true, publishedData, publishButtonClicked = true;
    /**
     * 1 when the private box is ticked, 0 otherwise, kept in step by the checkbox listener and by
     * showQuizes.
     */
    int quizShared = 0;
    Long quizId;
    LifeCycleCallBackManager lifeCycleCallBackManager;
    FilePickUtils filePickUtils;
    /**
     * Paging bounds used for the question list and the first quiz load; showQuizes stores the end
     * it was last called with in endVal.
     */
    int start = 0, end = 2000, endVal = 0;
    Uri imageUri;
    int imageQuality = 50;

    /**
     * Up navigation gives a 20 ms vibration and closes the screen; returning true tells the
     * framework the event was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        finish();
        return true;
    }

    /**
     * Back first closes whatever form has replaced the floating add button, then the settings
     * panel, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        // The add button is hidden exactly while the add-question steps or the update form are
        // open, so its visibility tells which case applies.
        if (add.getVisibility() == View.GONE) {
            // Close the add question steps
            if (addQuestionLayout.getVisibility() == View.VISIBLE || wrongAnswerLayout.getVisibility() == View.VISIBLE ||
                    rightAnswerLayout.getVisibility() == View.VISIBLE || expireDateText.getVisibility() == View.VISIBLE ||
                    explanationLayout.getVisibility() == View.VISIBLE || relPoint.getVisibility() == View.VISIBLE) {
                addQuestionLayout.setVisibility(View.GONE);
                wrongAnswerLayout.setVisibility(View.GONE);
                rightAnswerLayout.setVisibility(View.GONE);
                expireDateText.setVisibility(View.GONE);
                explanationLayout.setVisibility(View.GONE);
                relPoint.setVisibility(View.GONE);
                add.show();
            }
            // Close the question update form
            if (updateQuestionLayout.getVisibility() == View.VISIBLE) {
                updateQuestionLayout.setVisibility(View.GONE);
                add.show();
            } else {
                addQuestionLayout.setVisibility(View.GONE);
                add.show();
            }

        } else if (createQuiz.getVisibility() == View.VISIBLE) {
            createQuiz.setVisibility(View.GONE);
            add.show();
        } else
            super.onBackPressed();
    }

    /**
     * View lookup has to come first, because every later step here and in the listeners uses the
     * fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maker_quiz_details);
        findViewByID();
        // The picker library reports picked files through onFileChoose; its callback manager is
        // fed from onActivityResult and onRequestPermissionsResult, so those two overrides must
        // keep forwarding.
        filePickUtils = new FilePickUtils(this, onFileChoose);
        lifeCycleCallBackManager = filePickUtils.getCallBackManager();
        // Storage and camera permissions are asked for up front so the image button works without
        // a second prompt.
        if (!checkPermission()) {
            requestPermission();
        }
        // This needs a signed-in Firebase user. The token is force-refreshed, and all data loading
        // and most listener wiring wait for it; if the task fails, none of the later steps run.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {

                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();
                    //Get data from previous activity
                    getQuizNameFromBundle();
                    addBackButton();
                    onCLick();
                    modelCall(userToken);
                }
            }
        });
        // mcq functionality start here
        incorrectAnswerArraylist.add("Wrong answer " + (incorrectAnswerArraylist.size() + 1));
        incorrectAnswerArraylist.add("Wrong answer " + (incorrectAnswerArraylist.size() + 1));
        incorrectAnswerArraylist.add("Wrong answer " + (incorrectAnswerArraylist.size() + 1));
        incorrectAnsersAdapter = new IncorrectAnsersAdapter(incorrectAnswerArraylist, getApplicationContext(),nextRightAnswer);
        wrongAnswerRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        wrongAnswerRecyclerView.setLayoutManager(layoutManager);
        wrongAnswerRecyclerView.setAdapter(incorrectAnsersAdapter);
        // Giving the overlay a click listener makes it clickable, so taps on it are consumed while
        // a request is running instead of reaching the views beneath; the handler itself only
        // logs.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });
        // for adding wrong answers
        incorrectAnsersAdapter.setCallback(new IncorrectAnsersAdapter.IncorrectAnsersAdapterCallback() {
            @Override
            public void recallFunction(ArrayList<String> answers) {
                incorrectAnsSend.clear();
                incorrectAnsSend.addAll(answers);
                wrongAnswerLayout.setVisibility(View.GONE);
                relPoint.setVisibility(View.VISIBLE);
            }
        });

        // Each of these five info icons only shows a short toast that explains the checkbox next
        // to it.
        pass_marks_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QuizMakerQuizDetails.this, "Check this check box if you want to set passing criteria for your Quiz", Toast.LENGTH_SHORT).show();
            }
        });

        negative_marks_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QuizMakerQuizDetails.this, "Tick this checkbox if you want to set Negative Marks for wrong answers", Toast.LENGTH_SHORT).show();
            }
        });

        schedule_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QuizMakerQuizDetails.this, "Tick this check box if you want to make your Quiz live at a designated date and time. You can set the quiz expiry date and time as well.", Toast.LENGTH_SHORT).show();
            }
        });

        quiz_time_limit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QuizMakerQuizDetails.this, "Option to enable time limit for your Quiz", Toast.LENGTH_SHORT).show();
            }
        });

        attempt_limit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QuizMakerQuizDetails.this, "Limit the number of attempts allowed for a quiz", Toast.LENGTH_SHORT).show();
            }
        });
        // Points step to explanation step. The literal "1 ( by default )" counts as 1; any other
        // text must parse as an int, so "abc" or an empty field (the focus listener empties it)
        // throws, shows the toast and keeps the step open.
        nextEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pointPerQuestion.getText().toString().equals("1 ( by default )")) {
                    point = 1;
                    relPoint.setVisibility(View.GONE);
                    explanationLayout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        point = Integer.parseInt(pointPerQuestion.getText().toString());
                        relPoint.setVisibility(View.GONE);
                        explanationLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(QuizMakerQuizDetails.this, "point should be a positive number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Adds the toolbar menu whose edit item opens the settings panel.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.quiz_details_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the settings panel at once; in parallel, it re-queries the quiz's questions
            // and, on a non-200 reply, unticks the publish box.
            case R.id.edit_quiz:
                progressbar.setVisibility(View.VISIBLE);
                transparentLayout.setVisibility(View.VISIBLE);
                // The token and question calls are asynchronous, so the vibration and panel switch
                // below run before this reply arrives.
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {

                        if (task.isSuccessful()) {
                            String Token = task.getResult().getToken();
                            getAPIService().getQuestions(Token, 0, 100, quizId, "").enqueue(new Callback<GetQustionResponse>() {
                                @Override
                                public void onResponse(Call<GetQustionResponse> call, Response<GetQustionResponse> response) {
                                    // Nothing happens on 200. Otherwise unticking a ticked publish
                                    // box goes through its listener while the guard is true, which
                                    // ticks the expiry checkbox and leaves the guard true.
                                    if (response.code() == Constants.SUCCESS) {
                                    } else {
                                        if (updateQuizCheckboxPublish.isChecked())
                                            updateQuizCheckboxPublish.setChecked(false);
                                    }
                                    publishButtonClicked = true;
                                    progressbar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailure(Call<GetQustionResponse> call, Throwable t) {

                                    progressbar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                }
                            });
                        }}});
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                // Any open question form is closed before the settings panel takes its place.
                if (updateQuestionLayout.getVisibility() == View.VISIBLE) {
                    updateQuestionLayout.setVisibility(View.GONE);
                    add.show();
                } else {
                    addQuestionLayout.setVisibility(View.GONE);
                    add.show();
                }
                if (createQuiz.getVisibility() == View.GONE) {
                    createQuiz.setVisibility(View.VISIBLE);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the list with the token cached at start-up and the fixed range from start to end;
     * the adapter's callback and both add-question paths call it as their refresh.
     */
    public void getQuestions() {
        getQuestionsApiCall(userToken, start, end, quizId);
    }

    /**
     * Sends one list request and rebuilds arraylist and a new adapter from its reply.
     */
    public void getQuestionsApiCall(String token, int startval, int endVal, long quizId) {
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        Call<GetQustionResponse> call = getAPIService().getQuestions(token, startval, endVal, quizId, "");
        // The list is emptied before the request and the shown adapter told so. Until the response
        // arrives, the question list shows no questions.
        arraylist.clear();
        // The recycler has no adapter before the first successful load, hence the null check.
        if (questionListRecyclerView.getAdapter() != null)
            questionListRecyclerView.getAdapter().notifyDataSetChanged();
        System.out.println("Question type spinner should change");
        call.enqueue(new Callback<GetQustionResponse>() {
            @Override
            public void onResponse(Call<GetQustionResponse> call, Response<GetQustionResponse> response) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Only a 200 fills the list; any other code shows the empty-state text and unlocks
                // the question type spinner, so a quiz's type can be changed only while it has no
                // listed questions.
                if (response.code() == Constants.SUCCESS) {
                    empty.setVisibility(View.GONE);
                    // Each payload entry is copied field by field into a new
                    // PayloadOfGetQuestionResponse. A 200 with an empty payload hides the empty
                    // text and still locks the spinner.
                    for (int i = 0; i < response.body().getPayload().size(); i++) {
                        arraylist.add(new PayloadOfGetQuestionResponse(response.body().getPayload().get(i).getId(),
                                response.body().getPayload().get(i).getAnswers(),
                                response.body().getPayload().get(i).getQuestion(),
                                response.body().getPayload().get(i).getRight_ans_key(),
                                response.body().getPayload().get(i).getImage(),
                                response.body().getPayload().get(i).getExplanation(),
                                response.body().getPayload().get(i).getQuiz(),
                                response.body().getPayload().get(i).getPoint()));
                    }
                    // A fresh adapter is built on every load. It receives the update-form views so
                    // that a tapped question can be edited in place, along with the current point
                    // value, the published flag and the loaded quiz's question type, which means
                    // quizDetails must already hold a record.
                    QestionListAdapter adapter = new QestionListAdapter(QuizMakerQuizDetails.this, arraylist, updatequestion, updateexplanation,
                            updateanswerRadioButton, updatecorrectAnswerOption, updateQuestion, updateQuestionLayout, add,
                            progressbar, rightAnswerUpdateRecycler, wrongAnswerUpdateRecycler, addMoreRightUpdate,
                            addMoreWrongUpdate, quizId, empty, point, point_of_single_question, nochanges, questionImage,
                            insertImageButton, cancelImage, questionImageCard, transparentLayout, update_true_false_type,
                            updateCheckedTrueFalseTypeRadioButton, quizDetails.get(0).getQuestion_type(), update_true_false_type_one, update_true_false_type_two, update_true_false_type_three, update_true_false_answer_correct,questionTypeSpinner);
                    // When the adapter reports a change, the whole list is fetched again through
                    // getQuestions.
                    adapter.setCallback(new QestionListAdapter.QuestionListAdpterCallback() {
                        @Override
                        public void recallFunction() {
                            getQuestions();
                        }
                    });
                    questionListRecyclerView.setHasFixedSize(true);
                    layoutManager = new LinearLayoutManager(getApplicationContext());
                    questionListRecyclerView.setLayoutManager(layoutManager);
                    questionListRecyclerView.setAdapter(adapter);
                    questionTypeSpinner.setEnabled(false);
                }  else {
                    empty.setVisibility(View.VISIBLE);
                    questionTypeSpinner.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<GetQustionResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizMakerQuizDetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches the listeners that depend on a token and loaded data; onCreate calls it once, from
     * the token callback.
     */
    private void onCLick() {
        // These empty handlers make the step layouts clickable, so taps on a form do not fall
        // through to the question list behind it.
        relPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the gallery picker, or asks for permissions if they are missing.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                onPickImage(v);
            }
        });
        wrongAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        explanationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Appends another right-answer row labelled with the next number and hides the keyboard
        // first so the new row is in view.
        addMoreRightAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                correctAnswerArraylist.add("Right answer " + (correctAnswerArraylist.size() + 1));
                correctAnswersAdapter.notifyDataSetChanged();
            }
        });
        // Wrong answers are capped at three: with three rows the toast is shown and nothing is
        // added, so after the add button resets the list to one row, two more presses fill it.
        addMoreWrongAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                System.out.println("arraylist size ::: " + incorrectAnswerArraylist.size());
                if (incorrectAnswerArraylist.size() == 3) {
                    Toast.makeText(QuizMakerQuizDetails.this, "You can add max 3 wrong answers", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    incorrectAnswerArraylist.add("Wrong answer " + (incorrectAnswerArraylist.size() + 1));
                    incorrectAnsersAdapter.notifyDataSetChanged();
                }
            }
        });
        // The expiry date field is shown only while the expiry box is ticked; showQuizes and the
        // publish listener also tick this box.
        updateQuizCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    expireDateText.setVisibility(View.VISIBLE);
                } else
                    expireDateText.setVisibility(View.GONE);
            }
        });
        // quizShared tracks the private box, while uploadQuiz reads the box itself when building
        // the request.
        privateQuizCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    quizShared = 1;
                } else
                    quizShared = 0;
            }
        });
        // Leaves the question-text step; an empty question shows a toast and keeps the step open.
        nextWrongAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                // Hiding the keyboard is best effort; any exception from it is ignored.
                try {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocusableView = getCurrentFocus();
                    if (currentFocusableView != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                }
                if (question.getText().length() > 0) {
                    addQuestionLayout.setVisibility(View.GONE);
                    // Type 2 is the true/false flow, which has no answer lists and goes straight
                    // to the points step; every other type continues to the right-answer step.
                    if (quizDetails.get(0).getQuestion_type() == 2) {
                        relPoint.setVisibility(View.VISIBLE);
                    } else
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rightAnswerLayout.setVisibility(View.VISIBLE);
                                correctAnswerArraylist.add("Right answer " + (correctAnswerArraylist.size() + 1));
                                correctAnswersAdapter = new CorrectAnswersAdapter(correctAnswerArraylist, getApplicationContext(), nextExplanation);
                                rightAnswerRecylcerView.setHasFixedSize(true);
                                layoutManager = new LinearLayoutManager(getApplicationContext());
                                rightAnswerRecylcerView.setLayoutManager(layoutManager);
                                rightAnswerRecylcerView.setAdapter(correctAnswersAdapter);
                                // The right-answer step is done: its answers replace
                                // correctAnswerSend and the wrong-answer step opens.
                                correctAnswersAdapter.setCallback(new CorrectAnswersAdapter.CorrectAnswersAdapterCallback() {
                                    @Override
                                    public void recallFunction(ArrayList<String> answers) {

                                        correctAnswerSend.clear();
                                        correctAnswerSend.addAll(answers);
                                        rightAnswerLayout.setVisibility(View.GONE);
                                        wrongAnswerLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }, 210);
                } else
                    Toast.makeText(QuizMakerQuizDetails.this, "Question name can not be empty", Toast.LENGTH_SHORT).show();
            }
        });
        // Saves the settings panel. A published quiz is refused with a toast, and otherwise the
        // checks run in order and the first failing one shows its toast and stops the save.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                if (!quizDetails.get(0).getPublished()) {
                    if (nameText.getText().toString().equals(""))
                        Toast.makeText(QuizMakerQuizDetails.this, "Quiz name can not be empty", Toast.LENGTH_SHORT).show();
                    else if (addPassMarksCheckBox.isChecked() && (passing_percentage.getText() == null || passing_percentage.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please add passing percentage", Toast.LENGTH_SHORT).show();
                    else if (add_negative_marks_checkbox.isChecked() && (negative_percentage == null || negative_percentage.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please add negative percentage", Toast.LENGTH_SHORT).show();
                    else if (schedule_quiz_check_box.isChecked() && (quiz_live_at.getText() == null || quiz_live_at.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please add quiz live time", Toast.LENGTH_SHORT).show();
                    else if (schedule_quiz_check_box.isChecked() && (quiz_hide_at.getText() == null || quiz_hide_at.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please add quiz end time", Toast.LENGTH_SHORT).show();
                    else if (add_quiz_attempt_time_limit.isChecked() && (time_limit.getText() == null || time_limit.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please add quiz attempt time limit", Toast.LENGTH_SHORT).show();
                    else if (add_quiz_attempt_time_limit.isChecked() && time_limit.getText() != null && time_limit.getText().length() != 0 && Integer.parseInt(time_limit.getText().toString()) < 1)
                        Toast.makeText(QuizMakerQuizDetails.this, "Minimum quiz time should be 1 minute", Toast.LENGTH_SHORT).show();
                    else if (attempt_limit_checkbox.isChecked() && (attempts.getText() == null || attempts.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please add add attempt limit", Toast.LENGTH_SHORT).show();
                    else if (attempt_limit_checkbox.isChecked() && attempts.getText() != null && attempts.getText().length() != 0 && Integer.parseInt(attempts.getText().toString()) < 1)
                        Toast.makeText(QuizMakerQuizDetails.this, "Minimum quiz attempt limit should be 1", Toast.LENGTH_SHORT).show();
                    else if (updateQuizCheckbox.isChecked() && (expireDateText.getText() == null || expireDateText.getText().length() == 0))
                        Toast.makeText(QuizMakerQuizDetails.this, "Please give expiry date ", Toast.LENGTH_SHORT).show();
                    else {
                        // Only after every check passes is a fresh token fetched and uploadQuiz
                        // called. A JSONException, or a ParseException from the expiry date, is
                        // printed and nothing is sent.
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {

                                if (task.isSuccessful()) {
                                    String Token = task.getResult().getToken();
                                    try {
                                        uploadQuiz(Token);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }
                } else
                    Toast.makeText(QuizMakerQuizDetails.this, "Sorry you cant edit ! quiz is already published", Toast.LENGTH_SHORT).show();
            }
        });
        // The date picker opens on today and cannot go earlier. The chosen day is set at midnight
        // and written as yyyy-MM-dd; the picker's zero-based month goes straight into
        // Calendar.set, which is also zero-based, so month index 2 prints as 03.
        expireDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar cal = Calendar.getInstance();
                                cal.set(year, monthOfYear, dayOfMonth, 0, 0);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                expireDateText.setText(sdf.format(cal.getTime()));
                            }
                        },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                dpd.setMinDate(now);


            }
        });
        // The add button fills this field with a default sentence; focusing it erases that text,
        // and a question whose field is never focused is sent with the default.
        explanation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    explanation.setText("");
                }
            }
        });
        // Starts a new question: the settings panel closes, the add button hides and the question
        // step opens with a blank question.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                // The image preview from the previous question is cleared, and imageAdded with it,
                // so a picture of an abandoned question is not attached to this one.
                imageAdded = false;
                captureImage.destroyDrawingCache();
                captureImage.setImageDrawable(null);
                capturedImageCard.setVisibility(View.GONE);
                question.setText("");
                explanation.setText("No answer description available for this question");
                if (createQuiz.getVisibility() == View.VISIBLE) {
                    question.setFocusable(true);
                    createQuiz.setVisibility(View.GONE);
                }
                add.hide();
                addQuestionLayout.setVisibility(View.VISIBLE);
                // The right-answer list is emptied here and rebuilt by nextWrongAnswer; the
                // wrong-answer list restarts with the single row "Wrong answer 1".
                correctAnswerArraylist.clear();
                incorrectAnswerArraylist.clear();
                incorrectAnswerArraylist.add("Wrong answer " + (incorrectAnswerArraylist.size() + 1));
                incorrectAnsersAdapter.notifyDataSetChanged();


            }
        });
        // The explanation step's button sends the question: the keyboard is hidden and getToken
        // builds and posts the request.
        addQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View homeView) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                try {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocusableView = getCurrentFocus();
                    if (currentFocusableView != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                }
                getToken();
            }
        });
        // Maps the chosen type name to its id by matching the name against questionTypeArrayList.
        // The placeholder "Choose from below" matches no entry, so questionType keeps its previous
        // value.
        questionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                       long id) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                String questionTypeSpinnerItem = adapterView.getItemAtPosition(pos).toString();
                questionTypeText.setText(questionTypeSpinnerItem);
                for (int i = 0; i < questionTypeArrayList.size(); i++) {
                    if (questionTypeSpinnerItem.equals(questionTypeArrayList.get(i).getType())) {
                        questionType = questionTypeArrayList.get(i).getId();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Focusing the points field empties it, so the points step needs a number typed in.
        pointPerQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    pointPerQuestion.setText("");
            }
        });
        updateQuizCheckboxPublish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // publishButtonClicked is false while a check is in flight. The setChecked call in
                // the reply re-enters this listener without starting a second request.
                if (publishButtonClicked) {
                    // Overlay up and guard down until the question check answers; guarded
                    // re-entries go to the else branch below.
                    progressbar.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.VISIBLE);
                    publishButtonClicked = false;
                    if (b) {
                        // The box is unticked at once and ticked again only after the server lists
                        // at least one question. A CompoundButton does not call its listener from
                        // within it, so this call leaves the guard false until the reply.
                        updateQuizCheckboxPublish.setChecked(false);

                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {

                                if (task.isSuccessful()) {
                                    String Token = task.getResult().getToken();
                                    getAPIService().getQuestions(Token, 0, 100, quizId, "").enqueue(new Callback<GetQustionResponse>() {
                                        @Override
                                        public void onResponse(Call<GetQustionResponse> call, Response<GetQustionResponse> response) {
                                            // A 200 means the quiz has at least one question.
                                            // Re-ticking the box re-enters this listener while
                                            // the guard is still false.
                                            if (response.code() == Constants.SUCCESS) {
                                                updateQuizCheckboxPublish.setChecked(true);
                                            } else {
                                                // The box was already unticked when the check
                                                // started, so this call changes nothing and does not
                                                // re-enter the listener.
                                                updateQuizCheckboxPublish.setChecked(false);
                                                Toast.makeText(getBaseContext(), "Quiz should has at-least one question to make it live !", Toast.LENGTH_SHORT).show();
                                            }
                                            publishButtonClicked = true;
                                            progressbar.setVisibility(View.GONE);
                                            transparentLayout.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure(Call<GetQustionResponse> call, Throwable t) {
                                            publishButtonClicked = true;
                                            progressbar.setVisibility(View.GONE);
                                            transparentLayout.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                }
                // An untick that reaches the listener hides the overlay, ticks the expiry checkbox
                // (which shows the expiry field) and restores the guard.
                if (!b) {
                    progressbar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    updateQuizCheckbox.setChecked(true);
                    publishButtonClicked = true;
                }
            }
        });
        // Maps the chosen subject name to its id. The first event after setAdapter is skipped by
        // the flag, and the placeholder at position 0 clears the text and sets subjectId to 0.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                       long id) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                String subjectSpinnerItem = adapterView.getItemAtPosition(pos).toString();
                if (!subjecteSpinnerFirstTime) {
                    if (pos != 0) {
                        subjectText.setText(subjectSpinnerItem);
                        for (int i = 0; i < subjectArraylist.size(); i++) {
                            if (subjectSpinnerItem.equals(subjectArraylist.get(i).getSubject())) {
                                subjectId = subjectArraylist.get(i).getId();
                            }
                        }
                    } else {
                        subjectText.setText("");
                        subjectId = 0;
                    }
                } else
                    subjecteSpinnerFirstTime = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                } });
        // Picks the quiz start as a date and then a time. The field and scheduleStartTime are
        // cleared at each step, so cancelling the time picker leaves both empty, and the submit
        // check then asks for a live time.
        quiz_live_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleStartTime = null;
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The month is shifted up by one here and back down by one in the time
                        // callback, so Calendar receives the picker's zero-based month unchanged.
                        monthOfYear = monthOfYear + 1;
                        quiz_live_at.setText("");
                        scheduleStartTime = null;
                        Calendar now = Calendar.getInstance();
                        int monthofyear = monthOfYear;
                        // The time picker opens at the current time in 12-hour mode, and seconds
                        // are set to 0. Picking 14:05 shows "02:05 PM" in the field (KK is the
                        // 0–11 hour) and stores the same moment in ISO form with the device's zone
                        // offset.
                        TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() { @Override public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) { Calendar cal = Calendar.getInstance();
                                cal.set(year, monthofyear - 1, dayOfMonth, hourOfDay, minute, 0);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                                quiz_live_at.setText(sdf2.format(cal.getTime()));
                                scheduleStartTime = sdf.format(cal.getTime()); }
                        },
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                now.get(Calendar.SECOND),
                                false)
                                .show(getSupportFragmentManager(), "Timepickerdialog"); }
                },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                datePickerDialog.setMinDate(now);


            }
        });
        // Same flow as the start time, but for the end time.
        quiz_hide_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleEndTime = null;
                Calendar now = Calendar.getInstance();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        monthOfYear = monthOfYear + 1;
                        quiz_hide_at.setText("");
                        scheduleEndTime = null;

                        Calendar now = Calendar.getInstance();
                        int monthofyear = monthOfYear;
                        TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {


                                Calendar cal = Calendar.getInstance();
                                // This set call leaves the seconds untouched, so they keep the
                                // current clock's seconds: 14:05 picked at 37 seconds past the
                                // minute stores 14:05:37.
                                cal.set(year, monthofyear - 1, dayOfMonth, hourOfDay, minute);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                                quiz_hide_at.setText(sdf2.format(cal.getTime()));
                                scheduleEndTime = sdf.format(cal.getTime());

                            }
                        },
                                now.get(Calendar.HOUR_OF_DAY),
                                now.get(Calendar.MINUTE),
                                now.get(Calendar.SECOND),
                                false)
                                .show(getSupportFragmentManager(), "Timepickerdialog");

                    }
                },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                datePickerDialog.setMinDate(now);
            }
        });
        // The pass percentage input is shown only while its box is ticked; uploadQuiz reads the
        // box to decide whether to send the value or a null.
        addPassMarksCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    add_pass_marks_layout.setVisibility(View.VISIBLE);
                else
                    add_pass_marks_layout.setVisibility(View.GONE);
            }
        });

        // Same for the negative marking percentage input.
        add_negative_marks_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    add_negative_marks_layout.setVisibility(View.VISIBLE);
                else
                    add_negative_marks_layout.setVisibility(View.GONE);
            }
        });

        // Finds the type by comparing the checked button's label with the first two string
        // resources; any other label counts as type 3.
        true_false_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                checkedTrueFalseTypeRadioButton = radioGroup.findViewById(i);
                if (checkedTrueFalseTypeRadioButton.isChecked()) {
                    if (checkedTrueFalseTypeRadioButton.getText().equals(getResources().getString(R.string.true_false_one)))
                        trueFalseType = 1;
                    else if (checkedTrueFalseTypeRadioButton.getText().equals(getResources().getString(R.string.true_false_two)))
                        trueFalseType = 2;
                    else
                        trueFalseType = 3;
                    System.out.println("true false type " + trueFalseType);
                }
            }
        });
        // The time limit, schedule and attempt limit boxes each show or hide their input layout.
        add_quiz_attempt_time_limit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    time_limit_layout.setVisibility(View.VISIBLE);
                else
                    time_limit_layout.setVisibility(View.GONE);
            }
        });
        schedule_quiz_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    schedule_quiz_layout.setVisibility(View.VISIBLE);
                else
                    schedule_quiz_layout.setVisibility(View.GONE);
            }
        });
        attempt_limit_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    number_of_attempts_layout.setVisibility(View.VISIBLE);
                else
                    number_of_attempts_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Requires extras holding quizName, shareId and quizId, where quizId is a decimal string; a
     * missing bundle or a non-numeric id throws here.
     */
    private void getQuizNameFromBundle() {
        Bundle bundle = getIntent().getExtras();

        quizName = bundle.getString("quizName");
        quizId = Long.parseLong(bundle.getString("quizId"));
        shareId = bundle.getString("shareId");
    }

    /**
     * Binds every view field to the layout. Nothing may touch a field before this runs.
     */
    private void findViewByID() {
        toolbar = findViewById(R.id.quiz_details_page_toolbar);

        question = findViewById(R.id.quiz_question);
        updatequestion = findViewById(R.id.update_quiz_question);
        pointPerQuestion = findViewById(R.id.point_per_question);
        wrong_answer_heading = findViewById(R.id.wrong_answer_heading);
        // The points field starts as "1", which the points step parses as 1.
        pointPerQuestion.setText("1");
        point_of_single_question = findViewById(R.id.point_of_single_question);
        nextEx = findViewById(R.id.next_ex);
        addQuestion = findViewById(R.id.add_question);
        updateQuestion = findViewById(R.id.update_question);
        add = findViewById(R.id.add_question_floating_button);
        addQuestionLayout = findViewById(R.id.add_question_layout);
        relPoint = findViewById(R.id.points_per_question);
        updateQuestionLayout = findViewById(R.id.update_question_layout);
        nextRightAnswer = findViewById(R.id.next_right_answers);
        questionListRecyclerView = findViewById(R.id.question_list_recycler_view);
        nextWrongAnswer = findViewById(R.id.next_wrong_answer);
        nextExplanation = findViewById(R.id.next_explanation);
        wrongAnswerLayout = findViewById(R.id.add_wronganser_layout);
        rightAnswerLayout = findViewById(R.id.add_right_answer_layout);
        wrongAnswerRecyclerView = findViewById(R.id.wrong_answer_recycler);
        rightAnswerRecylcerView = findViewById(R.id.right_answer_recycler);
        addMoreWrongAnswer = findViewById(R.id.add_more_wrong);
        addMoreRightAnswer = findViewById(R.id.add_more_right);

        explanationLayout = findViewById(R.id.explanation_layout);
        explanation = findViewById(R.id.explanation);
        questionTypeSpinner = findViewById(R.id.quiz_question_type_spinner);
        subjectSpinner = findViewById(R.id.subject_spinner);
        nameText = findViewById(R.id.update_quiz_name);
        subjectText = findViewById(R.id.update_quiz_subject);
        expireDateText = findViewById(R.id.update_quiz_expire_date);
        questionTypeText = findViewById(R.id.update_quiz_question_type);
        submit = findViewById(R.id.update_submit);
        // Both fields are made non-focusable, so a tap fires the expiry date click listener
        // instead of opening the keyboard.
        questionTypeText.setFocusable(false);
        expireDateText.setFocusable(false);
        createQuiz = findViewById(R.id.update_quiz);
        progressbar = findViewById(R.id.progress_bar);
        rightAnswerUpdateRecycler = findViewById(R.id.rightanswer_update_recycler);
        wrongAnswerUpdateRecycler = findViewById(R.id.wronganswer_update_recycler);
        addMoreRightAnswer = findViewById(R.id.add_more_right);
        addMoreRightUpdate = findViewById(R.id.add_more_right_update);
        addMoreWrongUpdate = findViewById(R.id.add_more_wrong_update);
        // The add-more-right buttons start hidden.
        addMoreRightAnswer.hide();
        addMoreRightUpdate.hide();
        updateexplanation = findViewById(R.id.update_explanation);
        updateQuizCheckbox = findViewById(R.id.update_quiz_checkbox);
        updateQuizCheckboxPublish = findViewById(R.id.update_quiz_checkbox_publish);
        privateQuizCheckbox = findViewById(R.id.private_quiz_checkbox);
        addImageButton = findViewById(R.id.add_image);
        captureImage = findViewById(R.id.capture_image);
        pass_marks_details = findViewById(R.id.pass_marks_details);
        negative_marks_details = findViewById(R.id.negative_marks_details);
        schedule_details = findViewById(R.id.schedule_quiz_details);
        quiz_time_limit_details = findViewById(R.id.quiz_time_limit_details);
        attempt_limit_details = findViewById(R.id.attempt_limit_details);
        empty = findViewById(R.id.empty);

        insertImageButton = findViewById(R.id.insert_image_button);
        questionImage = findViewById(R.id.question_image);

        cancelImage = findViewById(R.id.cancel_image);
        capturedImageCard = findViewById(R.id.captured_image_card);
        questionImageCard = findViewById(R.id.question_image_card);
        transparentLayout = findViewById(R.id.transparent_layout);

        attempts = findViewById(R.id.attempts);
        time_limit = findViewById(R.id.time_limit);
        quiz_hide_at = findViewById(R.id.quiz_hide_at);
        quiz_live_at = findViewById(R.id.quiz_live_at);
        negative_percentage = findViewById(R.id.negative_percentage);
        passing_percentage = findViewById(R.id.passing_percentage);
        add_quiz_attempt_time_limit = findViewById(R.id.add_quiz_attempt_time_limit);
        time_limit_layout = findViewById(R.id.time_limit_layout);
        number_of_attempts_layout = findViewById(R.id.number_of_attempts_layout);
        attempt_limit_checkbox = findViewById(R.id.attempt_limit_checkbox);
        schedule_quiz_check_box = findViewById(R.id.schedule_quiz_check_box);
        schedule_quiz_layout = findViewById(R.id.schedule_quiz_layout);
        true_false_extra_layout = findViewById(R.id.true_false_extra_layout);
        true_false_update_layout = findViewById(R.id.true_false_update_layout);
        mcq_update_layout = findViewById(R.id.mcq_update_layout);
        true_false_answer_correct = findViewById(R.id.true_false_answer_correct);
        true_false_type = findViewById(R.id.true_false_type);
        add_negative_marks_checkbox = findViewById(R.id.add_negative_marks_checkbox);
        addPassMarksCheckBox = findViewById(R.id.add_pass_marks);
        add_pass_marks_layout = findViewById(R.id.add_pass_marks_layout);
        add_negative_marks_layout = findViewById(R.id.add_negative_marks_layout);
        update_true_false_type = findViewById(R.id.update_true_false_type);
        // Reads whichever true/false radio button the layout has checked at start-up.
        checkedTrueFalseTypeRadioButton = (RadioButton) true_false_type.findViewById(true_false_type.getCheckedRadioButtonId());
        updateCheckedTrueFalseTypeRadioButton = (RadioButton) update_true_false_type.findViewById(update_true_false_type.getCheckedRadioButtonId());
        update_true_false_answer_correct = findViewById(R.id.update_true_false_answer_correct);
        update_true_false_type_one = findViewById(R.id.update_true_false_type_one);
        update_true_false_type_two = findViewById(R.id.update_true_false_type_two);
        update_true_false_type_three = findViewById(R.id.update_true_false_type_three);
    }

    /**
     * Builds the new question from the step fields and sends it, fetching a fresh token first and
     * caching it in userToken for getQuestions.
     */
    private void getToken() {
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();
                    // True/false: the answers object is {"Type": trueFalseType} and the key array
                    // holds one boolean, the state of the "answer is correct" box.
                    if (quizDetails.get(0).getQuestion_type() == 2) {
                        JsonObject object = new JsonObject();
                        JsonArray array = new JsonArray();
                        object.addProperty("Type", trueFalseType);
                        array.add(true_false_answer_correct.isChecked());
                        questionRequest = new QuestionRequest(null,
                                quizId,
                                question.getText().toString(),
                                object, array,
                                explanation.getText().toString(),
                                point);
                        addquestionApiCall(userToken, questionRequest);
                    } else {
                        // Multiple choice: wrong answers are numbered first, then right ones, and
                        // only the right keys go into the array. Wrong A, B and right C give
                        // {"1":"A","2":"B","3":"C"} with keys ["3"].
                        JsonObject object = new JsonObject();
                        JsonArray array = new JsonArray();
                        int count = 0;
                        for (int i = 0; i < incorrectAnsSend.size(); i++) {
                            count++;
                            object.addProperty(String.valueOf(count), incorrectAnsSend.get(i));
                        }
                        for (int i = 0; i < correctAnswerSend.size(); i++) {
                            count++;
                            object.addProperty(String.valueOf(count), correctAnswerSend.get(i));
                            array.add(String.valueOf(count));
                        }
                        // The first argument is null; quizId, the text, the answers, the
                        // explanation and the points come from the finished steps.
                        questionRequest = new QuestionRequest(null,
                                quizId,
                                question.getText().toString(),
                                object, array,
                                explanation.getText().toString(),
                                point);

                        addquestionApiCall(userToken, questionRequest);
                    }
                }

            }
        });
    }

    /**
     * Builds the RestApi proxy from RetrofitClient for the fixed base URL each time it is called.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }

    /**
     * Posts the new question. On 200 without an image it closes the steps and reloads the list;
     * with an image it moves on to the image path. Any other code only hides the overlay and
     * leaves the form open.
     */
    private void addquestionApiCall(String usertoken, QuestionRequest questionRequest) {
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        Call<QuestionResponse> call = getAPIService().updateQuestion(usertoken, questionRequest);
        call.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    if (imageAdded) {
                        // The server's new question id completes the storage path; with id 57 the
                        // prefix from onFileChoose ends in "/mcq/<quizId>/57".
                        int id = response.body().getQuestion_id();
                        imageUrl = imageUrl.concat(String.valueOf(id));
                        // The Storage upload runs on its own thread while the path is posted to
                        // the server right away, so the two are not ordered. The upload uses the
                        // same user, "mcq", quiz id and question id parts as imageUrl, without its
                        // leading slash.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                uploadFile(FirebaseAuth.getInstance().getUid(), String.valueOf(id),profilePicBitmapData, false, "mcq", String.valueOf(quizId));
                            }
                        };
                        thread.start();
                        addquestionWithImageApiCall(usertoken, id);
                    } else {
                        addQuestionLayout.setVisibility(View.GONE);
                        wrongAnswerLayout.setVisibility(View.GONE);
                        rightAnswerLayout.setVisibility(View.GONE);
                        expireDateText.setVisibility(View.GONE);
                        explanationLayout.setVisibility(View.GONE);
                        relPoint.setVisibility(View.GONE);
                        add.show();
                        getQuestions();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizMakerQuizDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the quiz by shareId in the range start to endVal and copies the first record into
     * every settings control, then loads the questions.
     */
    private void showQuizes(String usertoken, int start, int endVal) {
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        this.endVal = endVal;
        Call<GetQuizListForMaker> call = getAPIService().getPerticularQuiz(usertoken, start, endVal, shareId, "");
        call.enqueue(new Callback<GetQuizListForMaker>() {
            @Override
            public void onResponse(Call<GetQuizListForMaker> call, Response<GetQuizListForMaker> response) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    System.out.println(response.body());
                    // The list is rebuilt from the reply; an empty reply leaves it empty, and no
                    // settings are filled and no questions loaded.
                    quizDetails.clear();
                    if (response.body().getQuizDetails().size() > 0) {
                        for (int i = 0; i < response.body().getQuizDetails().size(); i++) {
                            quizDetails.add(new QuizDetails(response.body().getQuizDetails().get(i).getId(),
                                    response.body().getQuizDetails().get(i).getUpvote(),
                                    response.body().getQuizDetails().get(i).getDownvote(),
                                    response.body().getQuizDetails().get(i).getParticipation(),
                                    response.body().getQuizDetails().get(i).getName(),
                                    response.body().getQuizDetails().get(i).getGrade(),
                                    response.body().getQuizDetails().get(i).getSubject(),
                                    response.body().getQuizDetails().get(i).getTopic(),
                                    response.body().getQuizDetails().get(i).getPoints_per_question(),
                                    response.body().getQuizDetails().get(i).getQuiz_share_id(),
                                    response.body().getQuizDetails().get(i).getPublished(),
                                    response.body().getQuizDetails().get(i).getExpire_date(),
                                    response.body().getQuizDetails().get(i).getQuestion_type(),
                                    response.body().getQuizDetails().get(i).getQuizMaker(),
                                    response.body().getQuizDetails().get(i).getPrivilege(),
                                    response.body().getQuizDetails().get(i).getTags(),
                                    response.body().getQuizDetails().get(i).getNumber_of_questions(),
                                    response.body().getQuizDetails().get(i).getAttempt_count(),
                                    response.body().getQuizDetails().get(i).getTime_to_live(),
                                    response.body().getQuizDetails().get(i).getTime_allowed(),
                                    response.body().getQuizDetails().get(i).getPass_percent(),
                                    response.body().getQuizDetails().get(i).getAttempt_limit(),
                                    response.body().getQuizDetails().get(i).getSchedule_start_time(),
                                    response.body().getQuizDetails().get(i).getSchedule_end_time(),
                                    response.body().getQuizDetails().get(i).getNegative_percent(),
                                    false,
                                    response.body().getQuizDetails().get(i).getLive(),
                                    response.body().getQuizDetails().get(i).getUi_flag(),
                                    response.body().getQuizDetails().get(i).getMaker_name()));
                        }

                        // A published quiz greys out the submit button; the click handler also
                        // refuses to save it.
                        if (quizDetails.get(0).getPublished()) {
                            submit.setBackgroundColor(getResources().getColor(R.color.disable_color));
                        }

                        nameText.setText(quizDetails.get(0).getName());
                        // A missing pass percentage leaves its box unticked but prefills 50, so
                        // ticking it later sends 50 unless edited; negative marking prefills 0 the
                        // same way.
                        if (quizDetails.get(0).getPass_percent() != null) {
                            addPassMarksCheckBox.setChecked(true);
                            add_pass_marks_layout.setVisibility(View.VISIBLE);
                            passing_percentage.setText(String.valueOf(quizDetails.get(0).getPass_percent()));
                        } else {
                            passing_percentage.setText("50");
                        }
                        if (quizDetails.get(0).getNegative_percent() != null) {
                            add_negative_marks_checkbox.setChecked(true);
                            add_negative_marks_layout.setVisibility(View.VISIBLE);
                            negative_percentage.setText(String.valueOf(quizDetails.get(0).getNegative_percent()));
                        } else {
                            negative_percentage.setText("0");
                        }

                        if (quizDetails.get(0).getSchedule_start_time() == null && quizDetails.get(0).getSchedule_end_time() == null) {
                            schedule_quiz_check_box.setChecked(false);
                            quiz_live_at.setText(null);
                            quiz_hide_at.setText(null);
                        } else {
                            schedule_quiz_check_box.setChecked(true);
                            if (quizDetails.get(0).getSchedule_start_time() == null)
                                quiz_live_at.setText(null);
                            else {
                                // The raw server string is kept for resending; only the display
                                // text is reformatted. If parsing fails, the stack trace is
                                // printed and the field keeps its previous text.
                                scheduleStartTime = quizDetails.get(0).getSchedule_start_time();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                                try {
                                    Date convertedDate = sdf.parse(quizDetails.get(0).getSchedule_start_time());
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                                    quiz_live_at.setText(sdf2.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (quizDetails.get(0).getSchedule_end_time() == null)
                                quiz_hide_at.setText(null);
                            else {
                                scheduleEndTime = quizDetails.get(0).getSchedule_end_time();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
                                try {
                                    Date convertedDate = sdf.parse(quizDetails.get(0).getSchedule_end_time());
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yyyy 'at' KK:mm aaa");
                                    quiz_hide_at.setText(sdf2.format(convertedDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (quizDetails.get(0).getTime_allowed() == null) {
                            add_quiz_attempt_time_limit.setChecked(false);
                            time_limit.setText(null);
                        } else {
                            add_quiz_attempt_time_limit.setChecked(true);
                            // The server stores seconds and the field shows whole minutes: 900
                            // shows "15", and 90 shows "1" through integer division. uploadQuiz
                            // multiplies by 60 on the way back.
                            time_limit.setText(String.valueOf((quizDetails.get(0).getTime_allowed()) / 60));
                        }
                        if (quizDetails.get(0).getAttempt_limit() == null) {
                            attempt_limit_checkbox.setChecked(false);
                            attempts.setText(null);
                        } else {
                            attempt_limit_checkbox.setChecked(true);
                            attempts.setText(String.valueOf(quizDetails.get(0).getAttempt_limit()));

                        }

                        subjectText.setText(quizDetails.get(0).getSubject());

                        // Finds the subject id by name; this works because modelCall filled
                        // subjectArraylist before starting this request.
                        for (int i = 0; i < subjectArraylist.size(); i++) {
                            if (subjectText.getText().toString().equals(subjectArraylist.get(i).getSubject()))
                                subjectId = subjectArraylist.get(i).getId();
                        }

                        // Type 2 shows the true/false controls in both the add and update forms;
                        // any other type shows the multiple-choice ones.
                        if (quizDetails.get(0).getQuestion_type() == 2) {
                            true_false_type.setVisibility(View.VISIBLE);
                            true_false_extra_layout.setVisibility(View.VISIBLE);
                            mcq_update_layout.setVisibility(View.GONE);
                            true_false_update_layout.setVisibility(View.VISIBLE);
                        } else {
                            true_false_type.setVisibility(View.GONE);
                            true_false_extra_layout.setVisibility(View.GONE);
                            mcq_update_layout.setVisibility(View.VISIBLE);
                            true_false_update_layout.setVisibility(View.GONE);
                        }

                        submit = findViewById(R.id.submit);
                        questionTypeText.setFocusable(false);
                        createQuiz = findViewById(R.id.update_quiz);
                        if (quizDetails.get(0).getExpire_date() == null) {
                            expireDateText.setVisibility(View.GONE);
                            expireDateText.setText(null);
                            updateQuizCheckbox.setChecked(false);
                        } else {
                            expireDateText.setVisibility(View.VISIBLE);
                            expireDateText.setText(quizDetails.get(0).getExpire_date());
                            updateQuizCheckbox.setChecked(true);
                        }
                        // Ticking the box here fires its listener while the guard is true, which
                        // re-checks the question list before leaving it ticked. Unticking fires
                        // the listener only if the box was ticked, and that path ticks the expiry
                        // checkbox set just above.
                        if (quizDetails.get(0).getPublished()) {
                            updateQuizCheckboxPublish.setChecked(true);
                            nochanges = false;
                        } else {
                            updateQuizCheckboxPublish.setChecked(false);
                            nochanges = true;
                        }
                        if (quizDetails.get(0).getPrivilege() == 0) {
                            quizShared = 0;
                            privateQuizCheckbox.setChecked(false);
                        } else {
                            quizShared = 1;
                            privateQuizCheckbox.setChecked(true);
                        }

                        // The position passed is the type id. Because of the placeholder at
                        // position 0, position n maps to questionTypeArrayList entry n-1, so the
                        // matching type comes back only when the server lists types in id order
                        // from 1.
                        questionTypeSpinner.setSelection(quizDetails.get(0).getQuestion_type());
                        // A published quiz locks its timing, subject, type, pass, negative and
                        // attempt fields against taps.
                        if (quizDetails.get(0).getPublished()) {
                            add_quiz_attempt_time_limit.setClickable(false);
                            quiz_live_at.setClickable(false);
                            quiz_live_at.setLongClickable(false);
                            quiz_hide_at.setClickable(false);
                            quiz_hide_at.setLongClickable(false);
                            subjectSpinner.setClickable(false);
                            subjectSpinner.setLongClickable(false);

                            questionTypeSpinner.setClickable(false);
                            questionTypeSpinner.setLongClickable(false);

                            passing_percentage.setClickable(false);
                            passing_percentage.setLongClickable(false);

                            negative_percentage.setClickable(false);
                            negative_percentage.setLongClickable(false);

                            attempt_limit_checkbox.setClickable(false);
                            attempts.setClickable(false);
                            attempts.setLongClickable(false);

                            questionTypeSpinner.setEnabled(false);
                            subjectSpinner.setEnabled(false);
                        }
                        // Questions are loaded last because the new adapter reads
                        // quizDetails.get(0).
                        getQuestions();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetQuizListForMaker> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizMakerQuizDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The toolbar shows the quiz name with an up arrow, which onSupportNavigateUp handles.
     */
    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle(quizName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Builds the quiz update from the settings panel. Grade and points per question are sent as
     * null and the UI flag carries mcqVersion 2.
     */
    private void uploadQuiz(String usertoken) throws JSONException, ParseException {
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RestApi apiService = getAPIService();
        QuizRequest quizRequest = new QuizRequest();
        quizRequest.setQuiz_id(quizId);
        quizRequest.setName(nameText.getText().toString());
        quizRequest.setGrade(null);
        quizRequest.setSubject(subjectId);
        quizRequest.setQuestion_type(questionType);
        quizRequest.setPoints_per_question(null);
        Ui_flag ui_flag = new Ui_flag();
        ui_flag.setMcqVersion(2);
        quizRequest.setUi_flag(ui_flag);
        // Each unticked option adds its field name to this object with the text "null" and sets
        // its own field to null.
        JsonObject object = new JsonObject();
        quizRequest.setNull_params(object);
        if (addPassMarksCheckBox.isChecked()) {
            quizRequest.setPass_percent(Integer.parseInt(passing_percentage.getText().toString()));
        } else {
            object.addProperty("pass_percent", "null");
            quizRequest.setPass_percent(null);
        }
        if (add_negative_marks_checkbox.isChecked()) {
            quizRequest.setNegative_percent(Integer.parseInt(negative_percentage.getText().toString()));
        } else {
            object.addProperty("negative_percent", "null");
            quizRequest.setNegative_percent(null);
        }
        if (add_quiz_attempt_time_limit.isChecked()) {
            // Minutes typed are sent as seconds: 15 becomes 900.
            quizRequest.setTime_allowed(Integer.parseInt(time_limit.getText().toString()) * 60);
        } else {
            object.addProperty("time_allowed", "null");
            quizRequest.setTime_allowed(null);
        }

        if (attempt_limit_checkbox.isChecked()) {
            quizRequest.setAttempt_limit(Integer.parseInt(attempts.getText().toString()));
        } else {
            object.addProperty("attempt_limit", "null");
            quizRequest.setAttempt_limit(null);
        }

        if (schedule_quiz_check_box.isChecked()) {
            quizRequest.setSchedule_start_time(scheduleStartTime);
            quizRequest.setSchedule_end_time(scheduleEndTime);
        } else {
            object.addProperty("schedule_start_time", "null");
            object.addProperty("schedule_end_time", "null");
            quizRequest.setSchedule_start_time(null);
            quizRequest.setSchedule_end_time(null);
        }

        if (updateQuizCheckbox.isChecked()) {
            // The expiry text is parsed as yyyy-MM-dd and formatted back the same way, so a valid
            // value passes through unchanged, while an unparsable one throws ParseException to the
            // caller.
            quizRequest.setExpire_date(new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-MM-dd").parse(expireDateText.getText().toString())));
        } else {
            object.addProperty("expire_date", "null");
            quizRequest.setExpire_date(null);
        }
        if (privateQuizCheckbox.isChecked())
            quizRequest.setPrivilege(1);
        else
            quizRequest.setPrivilege(0);
        // The published flag is taken from the publish box, which stays ticked only once the
        // server has listed a question for this quiz.
        if (updateQuizCheckboxPublish.isChecked())
            quizRequest.setPublished(true);
        else
            quizRequest.setPublished(false);
        apiService.updateQuiz(usertoken, quizRequest).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // On success the panel closes and the quiz is reloaded with range 0 to 100, which
                // refreshes the form and the question list.
                if (response.code() == Constants.SUCCESS) {
                    createQuiz.setVisibility(View.GONE);
                    showQuizes(usertoken, 0, 100);
                } else {
                    try {
                        // Error bodies are read with Gson as ErrorResponse and their detail is
                        // shown; a missing body or unreadable JSON falls back to the generic
                        // toast.
                        Gson gson = new Gson();
                        ErrorResponse error = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
                        Toast.makeText(QuizMakerQuizDetails.this, error.getDetail(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(QuizMakerQuizDetails.this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizMakerQuizDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the lookup lists (question types, grades, subjects), replaces the local copies, then
     * starts the quiz load and fills the spinners. A non-200 reply stops the start-up chain
     * without a message.
     */
    private void modelCall(String usertoken) {
        Call<Model> modelCall = getAPIService().demoModelCall(usertoken);
        modelCall.enqueue(new Callback<Model>() {
            @Override
            public void onResponse(Call<Model> call, Response<Model> response) {
                if (response.code() == Constants.SUCCESS) {
                    questionTypeArrayList.clear();
                    gradeArraylist.clear();
                    subjectArraylist.clear();
                    if (response.body().getQuestion_types().size() > 0) {
                        for (int i = 0; i < response.body().getQuestion_types().size(); i++) {
                            questionTypeArrayList.add(response.body().getQuestion_types().get(i));
                        }
                    }
                    if (response.body().getGrades().size() > 0) {
                        for (int j = 0; j < response.body().getGrades().size(); j++) {
                            gradeArraylist.add(response.body().getGrades().get(j));

                        }
                    }
                    if (response.body().getSubjects().size() > 0) {
                        for (int t = 0; t < response.body().getSubjects().size(); t++) {
                            subjectArraylist.add(response.body().getSubjects().get(t));
                        }
                    }
                    // dataInspinner runs right away, before showQuizes has its reply, so both
                    // spinners have adapters by the time that reply selects the type.
                    showQuizes(usertoken, start, end);
                    dataInspinner();
                }
            }

            @Override
            public void onFailure(Call<Model> call, Throwable t) {
                Toast.makeText(QuizMakerQuizDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fills both spinners with a "Choose from below" placeholder at position 0 followed by the
     * server names in list order, so position k stands for list index k-1.
     */
    private void dataInspinner() {
        List<String> categories = new ArrayList<String>();
        categories.add("Choose from below");
        for (int i = 0; i < questionTypeArrayList.size(); i++)
            categories.add(questionTypeArrayList.get(i).getType());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1,
                categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionTypeSpinner.setAdapter(dataAdapter);

        List<String> categoriesG = new ArrayList<String>();
        categoriesG.add("Choose from below");
        for (int i = 0; i < subjectArraylist.size(); i++)
            categoriesG.add(subjectArraylist.get(i).getSubject());
        ArrayAdapter<String> dataAdapterSubject = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1,
                categoriesG);

        dataAdapterSubject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        subjectSpinner.setAdapter(dataAdapterSubject);


    }

    /**
     * Clears imageAdded before sending, so a failed call does not attach this image to the next
     * question. The storage path goes as a text/plain body next to the question and quiz ids.
     */
    private void addquestionWithImageApiCall(String userToekn, int id) {
        imageAdded = false;
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        RequestBody userFile = RequestBody.create(MediaType.parse("text/plain"), imageUrl);
        // finally, execute the request
        Call<QuestionResponse> call = getAPIService().uploadQuestionWithImage(userToekn, id, quizId, userFile);
        call.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Only a 200 closes the steps and reloads the list; on any other code the form
                // stays open, while imageFile is cleared either way.
                if (response.code() == Constants.SUCCESS) {
                    addQuestionLayout.setVisibility(View.GONE);
                    wrongAnswerLayout.setVisibility(View.GONE);
                    rightAnswerLayout.setVisibility(View.GONE);
                    expireDateText.setVisibility(View.GONE);
                    explanationLayout.setVisibility(View.GONE);
                    relPoint.setVisibility(View.GONE);
                    add.show();
                    getQuestions();
                }
                imageFile = null;
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                imageFile = null;
                Toast.makeText(QuizMakerQuizDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * With all three permissions granted it opens the gallery through FilePickUtils, and the
     * result comes back through onActivityResult to onFileChoose; without them it asks again.
     */
    public void onPickImage(View view) {
        if (checkPermission()) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
            filePickUtils.requestImageGallery(Constants.REQUEST_CODE_GALLERY, false, true);

        } else {
            requestPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarding the result to the library's callback manager is what triggers onFileChoose.
        super.onActivityResult(requestCode, resultCode, data);
        if (lifeCycleCallBackManager != null) {
            lifeCycleCallBackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 into a byte buffer, inserts the bitmap into the
     * media store under the title "Title", and returns the parsed path of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The picker is usable only when storage read, storage write and camera are all granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, CAMERA);
        int stroage2 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && stroage2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * shouldShowRequestPermissionRationale is false for a permission never asked for or refused
     * for good, so all three are requested (code 1) when any one of them returns false. If all
     * three return true, no dialog is shown.
     */
    private void requestPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA))
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Permission results go to the same manager that FilePickUtils uses, so a pick waiting on
        // permission can continue.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (lifeCycleCallBackManager != null) {
            lifeCycleCallBackManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles a picked or captured file; other request codes are ignored.
     */
    private FilePickUtils.OnFileChoose onFileChoose = new FilePickUtils.OnFileChoose() {
        @Override
        public void onFileChoose(String file, int requestCode) {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            Bitmap bitmap = null;
            if (requestCode == Constants.REQUEST_CODE_CAMERA || requestCode == Constants.REQUEST_CODE_GALLERY) {
                try {
                    // Decodes the file, limits its longer side to 1920 px, and keeps a quality 30
                    // JPEG in memory for the later upload. Both the add-step preview and the
                    // update-form image show it.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(file)));
                    bitmap = resizeImageBiggerThanMaxAllowed(bitmap);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bao);
                    captureImage.setImageBitmap(bitmap);
                    questionImage.setImageBitmap(bitmap);
                    profilePicBitmapData = bao.toByteArray();
                    // Builds the path prefix "/<uid>/mcq/<quizId>/"; the question id is appended
                    // once the server creates the question.
                    imageUrl = "/".concat(FirebaseAuth.getInstance().getUid())
                            .concat("/").concat("mcq").concat("/").concat(String.valueOf(quizId).concat("/"));
                    capturedImageCard.setVisibility(View.VISIBLE);
                    questionImageCard.setVisibility(View.VISIBLE);
                    imageAdded = true;
                } catch (IOException e) {
                }
            }
        }
    };

    /**
     * Strictly taller than wide; a square image counts as landscape.
     */
    private boolean isImagePortrait(Bitmap currSelectedImage) {
        return currSelectedImage.getHeight() > currSelectedImage.getWidth();
    }

    /**
     * Scales an image whose longer side exceeds 1920 px so that side becomes 1920 and the ratio is
     * kept. For example, 3000×4000 portrait gives ratio 4000/1920≈2.083 and ends as 1440×1920; a
     * 2000×2000 square takes the landscape branch and becomes 1920×1920. Smaller images are
     * returned as the same object.
     */
    private Bitmap resizeImageBiggerThanMaxAllowed(Bitmap bitmapFile) {
        boolean bitmapScaled = false;
        int scaleHeight = bitmapFile.getHeight();
        int scaleWidth = bitmapFile.getWidth();
        int imageHeight = bitmapFile.getHeight();
        int imageWidth = bitmapFile.getWidth();
        bitmapFile.getDensity();
        final int MAX_IMAGE_ALLOWED = 1920;

        // Scale the longer side down to MAX_IMAGE_ALLOWED, keeping the aspect ratio
        if (isImagePortrait(bitmapFile)) {
            if (imageHeight > MAX_IMAGE_ALLOWED || scaleHeight > MAX_IMAGE_ALLOWED) {
                float ratio = (float) scaleHeight / MAX_IMAGE_ALLOWED;
                scaleHeight = MAX_IMAGE_ALLOWED;
                scaleWidth = (int) (scaleWidth / ratio);
                bitmapScaled = true;
            }
        } else {
            if (imageWidth > MAX_IMAGE_ALLOWED || scaleWidth > MAX_IMAGE_ALLOWED) {
                float ratio = (float) scaleWidth / MAX_IMAGE_ALLOWED;
                scaleWidth = MAX_IMAGE_ALLOWED;
                scaleHeight = (int) (scaleHeight / ratio);

                bitmapScaled = true;
            }
        }
        // A new filtered bitmap is created only when a side was over the limit.
        Bitmap scaledBitmap = bitmapFile;
        if (bitmapScaled) {
            scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, scaleWidth, scaleHeight, true);
        }
        return scaledBitmap;
    }
    /**
     * Uploads the bytes to Firebase Storage under "<uid>/<name>" for profile pictures or
     * "<uid>/<module>/<folder>/<name>" otherwise; this screen always passes false, giving
     * "<uid>/mcq/<quizId>/<questionId>".
     */
    private void uploadFile(String userUid, String name, byte[] profilePicBitmapData, Boolean profilePicture, String module, String folderName) {
        StorageReference storageReference = storage.getReference();
        StorageReference riversRef;
        if (profilePicture)
            riversRef = storageReference.child(userUid.concat("/").concat(name));
        else
            riversRef = storageReference.child(userUid.concat("/").concat(module).concat("/").concat(folderName).concat("/").concat(name));
        // putBytes runs asynchronously and both listeners are empty, so success or failure of the
        // upload is not reported on screen.
        riversRef.putBytes(profilePicBitmapData)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    }
                });
    }
}
