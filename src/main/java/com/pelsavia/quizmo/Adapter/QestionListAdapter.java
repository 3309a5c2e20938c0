/*
 * Lists a quiz's questions as cards and drives an edit panel whose widgets live outside the list
 * and are passed in through the constructor. Tapping a card copies that question into the shared
 * panel, and the update button rebuilds the answers as a Gson object plus key array before sending
 * them. Sending first gets a fresh Firebase ID token in getToken, then addquestionApiCall posts
 * the request and, when the activity flags a newly picked image, also starts the image call and a
 * Storage upload on a separate thread. Panel state such as questionId, trueFalseType and the
 * answer lists lives in adapter fields, and image state lives in fields of the
 * QuizMakerQuizDetails activity that context is cast to.
 */
package com.pelsavia.quizmo.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.pelsavia.quizmo.Activity.QuizMakerQuizDetails;
import com.pelsavia.quizmo.Gson.PayloadOfGetQuestionResponse;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.QuestionRequest;
import com.pelsavia.quizmo.Request.QuizRequest;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Panel listeners are attached inside onCreateViewHolder, so each new holder sets them again and
 * the latest setter replaces the earlier one. The update button's handler therefore captures the
 * most recently created holder, while the question it sends is chosen by questionId, which is set
 * from the last tapped card.
 */
public class QestionListAdapter extends RecyclerView.Adapter<QestionListAdapter.MyViewHolder> {
    Context context;
    /**
     * Set by the update button to the adapter position of the holder its handler captured.
     */
    int position;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created only while a card is opened and one of its answer keys matches a right answer key.
     * The add-right-answer button calls notifyDataSetChanged on it, so such a card must have been
     * opened before that button is pressed.
     */
    UpdateCorrectAnswerAdapter correctAnswersAdapter;

    /**
     * Created only while a card is opened and one of its answers matches no right answer key. The
     * add-wrong-answer button needs it to be non-null for the same reason.
     */
    UpdateIncorrectAnswerAdapter incorrectAnsersAdapter;
    ArrayList<PayloadOfGetQuestionResponse> arrayList;
    PayloadOfGetQuestionResponse payloadOfGetQuestionResponse;
    String cA;
    /**
     * Display lists bound to the two answer recyclers. They are filled when a card is opened and
     * grow through the add buttons.
     */
    ArrayList<String> updateCorrectAnswerArraylist;
    ArrayList<String> updateInCorrectAnswerArraylist;
    RecyclerView rightAnswerUpdateRecycler;
    RecyclerView wrongAnswerUpdateRecuycler;
    FloatingActionButton addMoreRightUpdate, addMoreWrongUpdate;
    Button updateQuestionButton;
    /**
     * Texts that the update button validates and sends. They change only when the answer adapters
     * report through their callbacks, so opening a card does not fill them by itself.
     */
    ArrayList<String> sendWrongAnsUpdate;
    ArrayList<String> sendRightAnswerUpdate;
    AutoCompleteTextView updatequestion, update_explanation;
    QuestionRequest questionRequest;
    String userToken;
    SpinKitView prrogressBar;
    View card;
    FloatingActionButton add;
    RelativeLayout updateQuestionLayout;
    RelativeLayout transparentLayout;
    /**
     * Default Firebase Storage instance. It is used both to delete a question image on cancel and
     * to upload a new image.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Receives recallFunction after a successful update. setCallback has to be called before the
     * first update succeeds.
     */
    private QuestionListAdpterCallback callback;
    /**
     * True/false sub-type, 1, 2 or 3. It is set from the radio group or from the tapped question's
     * "Type" and is sent as "Type" when quizType is 2.
     */
    int trueFalseType = 3;
    /**
     * Id of the question last opened in the panel. Both the update request and the image cancel
     * loop read it.
     */
    int questionId;
    TextView empty;
    Long quizId;

    /**
     * Answers of the tapped question as an org.json object, so that its keys can be iterated.
     */
    JSONObject jsonObject;


    AutoCompleteTextView point_of_single_question;
    Integer point;

    /**
     * False blocks both delete and update, which then only show a message.
     */
    boolean updateEnable;

    ImageView questionImage;

    ImageView insertImageButton;
    ImageView cancleImage;

    CardView questionImageCard;

    RadioGroup update_true_false_type;
    RadioButton updateCheckedTrueFalseTypeRadioButton;
    /**
     * The value 2 selects the true/false path when a card is opened and when an update is built.
     * Any other value uses the right and wrong answer lists.
     */
    int quizType;
    RadioButton update_true_false_type_one;
    RadioButton update_true_false_type_two;
    RadioButton update_true_false_type_three;
    CheckBox update_true_false_answer_correct;
    Spinner questionTypeSpinner;
    RadioGroup updateRadioGroup;
    RadioButton updateRadioButton;

    /**
     * Only stores the shared views and state and creates the four answer lists empty. No listener
     * is attached until onCreateViewHolder runs.
     */
    public QestionListAdapter(Context context, ArrayList<PayloadOfGetQuestionResponse> arrayList, AutoCompleteTextView updatequestion, AutoCompleteTextView update_explanation, RadioGroup updateRadioGroup, RadioButton updateRadioButton, Button updateQuestionButton, RelativeLayout updateQuestionLayout, FloatingActionButton add, SpinKitView prrogressBar, RecyclerView rightAnswerUpdateRecycler, RecyclerView wrongAnswerUpdateRecuycler, FloatingActionButton addMoreRightUpdate, FloatingActionButton addMoreWrongUpdate, Long quizId, TextView empty, Integer point, AutoCompleteTextView point_of_single_question, boolean updateEnable, ImageView questionImage, ImageView insertImageButton, ImageView cancleImage, CardView questionImageCard, RelativeLayout transparentLayout, RadioGroup update_true_false_type, RadioButton updateCheckedTrueFalseTypeRadioButton, int quizType, RadioButton update_true_false_type_one, RadioButton update_true_false_type_two, RadioButton update_true_false_type_three, CheckBox update_true_false_answer_correct, Spinner questionTypeSpinner) {
        this.updateCorrectAnswerArraylist = new ArrayList<>();
        this.updateInCorrectAnswerArraylist = new ArrayList<>();
        this.sendWrongAnsUpdate = new ArrayList<>();
        this.sendRightAnswerUpdate = new ArrayList<>();
        this.context = context;
        this.arrayList = arrayList;
        this.updatequestion = updatequestion;
        this.update_explanation = update_explanation;
        this.updateRadioGroup = updateRadioGroup;
        this.updateRadioButton = updateRadioButton;
        this.updateQuestionButton = updateQuestionButton;
        this.updateQuestionLayout = updateQuestionLayout;
        this.add = add;
        this.prrogressBar = prrogressBar;
        this.rightAnswerUpdateRecycler = rightAnswerUpdateRecycler;
        this.wrongAnswerUpdateRecuycler = wrongAnswerUpdateRecuycler;
        this.addMoreRightUpdate = addMoreRightUpdate;
        this.addMoreWrongUpdate = addMoreWrongUpdate;
        this.empty = empty;
        this.quizId = quizId;

        this.point_of_single_question = point_of_single_question;
        this.point = point;
        this.updateEnable = updateEnable;
        this.questionImage = questionImage;

        this.insertImageButton = insertImageButton;
        this.cancleImage = cancleImage;
        this.questionImageCard = questionImageCard;
        this.transparentLayout = transparentLayout;
        this.update_true_false_type = update_true_false_type;
        this.updateCheckedTrueFalseTypeRadioButton = updateCheckedTrueFalseTypeRadioButton;
        this.quizType = quizType;
        this.update_true_false_type_one = update_true_false_type_one;
        this.update_true_false_type_two = update_true_false_type_two;
        this.update_true_false_type_three = update_true_false_type_three;
        this.update_true_false_answer_correct = update_true_false_answer_correct;
        this.questionTypeSpinner = questionTypeSpinner;
    }

    @Override
    public QestionListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_card, parent, false);
        final MyViewHolder recyclerViewHolder = new QestionListAdapter.MyViewHolder(v);
        // Reads the adapter position at click time, so the id and index match the row's current
        // place even after earlier removals.
        recyclerViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateEnable) {
                    Vibrator vi = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vi.vibrate(20);
                    // The index passed here is the one deleteQuestion later removes from arrayList
                    // once the server confirms the delete.
                    deleteQuestion(arrayList.get(recyclerViewHolder.getAdapterPosition()).getId(), recyclerViewHolder.getAdapterPosition(), quizId);
                } else {
                    Toast.makeText(context, "Sorry you can't delete ! quiz is already published", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Maps the checked button to trueFalseType by comparing its label with the two string
        // resources. Any label matching neither resource gives 3.
        update_true_false_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateCheckedTrueFalseTypeRadioButton = (RadioButton) group.findViewById(checkedId);
                // The group reports the new checked id, so this guard only skips a button that has
                // already been unchecked.
                if (updateCheckedTrueFalseTypeRadioButton.isChecked()) {
                    if (updateCheckedTrueFalseTypeRadioButton.getText().equals(context.getResources().getString(R.string.true_false_one))) {
                        trueFalseType = 1;
                    } else if (updateCheckedTrueFalseTypeRadioButton.getText().equals(context.getResources().getString(R.string.true_false_two))) {
                        trueFalseType = 2;
                    } else {
                        trueFalseType = 3;
                    }
                }
            }
        });


        // Hides the image preview and clears the activity's image URL, so a pending picked image
        // is dropped.
        cancleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleImage.setVisibility(View.GONE);
                questionImage.setImageDrawable(null);
                questionImageCard.setVisibility(View.GONE);
                ((QuizMakerQuizDetails) context).imageUrl = null;
                // Cancelling also deletes the stored image of the question open in the panel
                // (questionId), if it has a non-empty path. It then clears the activity's image
                // state so the next update sends no image.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getId() == questionId && arrayList.get(i).getImage() != null && arrayList.get(i).getImage().length() > 0) {
                        // The delete is started and not observed, and the loop goes on over every
                        // question with the same id.
                        storage.getReference().child(arrayList.get(i).getImage()).delete();
                    }
                }
                ((QuizMakerQuizDetails) context).imageAdded = false;

            }
        });

        // Appends a placeholder named after the new size, so two existing right answers give
        // "Right answer 3". No upper limit is checked here.
        addMoreRightUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                updateCorrectAnswerArraylist.add("Right answer " + (updateCorrectAnswerArraylist.size() + 1));
                correctAnswersAdapter.notifyDataSetChanged();
            }
        });

        addMoreWrongUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vi = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vi.vibrate(20);
                // Wrong answers are capped at three. With three already present the click only
                // shows a toast, and with two it adds "Wrong answer 3". The vibration happens in
                // both branches.
                if (updateInCorrectAnswerArraylist.size() == 3) {
                    Toast.makeText(context, "You can add max 3 wrong answers", Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    updateInCorrectAnswerArraylist.add("Wrong answer " + (updateInCorrectAnswerArraylist.size() + 1));
                    incorrectAnsersAdapter.notifyDataSetChanged();
                }
            }
        });

        // Opens the panel for this row and loads the row's question, explanation, point, image and
        // answers into the shared widgets.
        recyclerViewHolder.update_question_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Vibrator vi = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vi.vibrate(20);

                add.hide();
                updateQuestionLayout.setVisibility(View.VISIBLE);

                // The slide-in lasts 500 ms, and the slide-out after a successful update uses the
                // same duration.
                YoYo.with(Techniques.SlideInLeft)
                        .duration(500)
                        .playOn(updateQuestionLayout);

                // questionId is set first so that a later update or image cancel refers to this
                // question and not the one opened before it.
                questionId = arrayList.get(recyclerViewHolder.getAdapterPosition()).getId();
                updatequestion.setText(arrayList.get(recyclerViewHolder.getAdapterPosition()).getQuestion());
                update_explanation.setText(arrayList.get(recyclerViewHolder.getAdapterPosition()).getExplanation());
                // The point is shown as text, and the update handler parses it back with
                // Integer.parseInt.
                point_of_single_question.setText(String.valueOf(arrayList.get(recyclerViewHolder.getAdapterPosition()).getPoint()));
                // A null image path hides the preview card. A non-null path is looked up below,
                // and an empty string also ends with the card hidden.
                if (arrayList.get(recyclerViewHolder.getAdapterPosition()).getImage() == null) {
                    questionImage.setImageDrawable(null);
                    questionImageCard.setVisibility(View.GONE);

                } else {
                    // Clears the previous question's picture before the asynchronous lookup, so
                    // the old image is not shown while the new one loads.
                    questionImage.destroyDrawingCache();
                    questionImage.setImageDrawable(null);
                    String url = arrayList.get(recyclerViewHolder.getAdapterPosition()).getImage();
                    if (url != null && url.length() != 0) {
                        // The stored value is a Storage path that is resolved to a download URL
                        // asynchronously. The card becomes visible only inside the success
                        // listener, after Glide has been given that URL.
                        FirebaseStorage.getInstance().getReference().child(url).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {

                                Glide.with(context).load(uri.toString()).into(questionImage);
                                questionImageCard.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        questionImageCard.setVisibility(View.GONE);
                    }

                }


                // True/false questions keep their answer as the first element of the right answer
                // key array and their sub-type as the integer "Type" in the answers object.
                if (quizType == 2) {
                    // The right answer key array must have at least one element, and that element
                    // must read as a boolean.
                    update_true_false_answer_correct.setChecked(arrayList.get(recyclerViewHolder.getAdapterPosition()).getRight_ans_key().get(0).getAsBoolean());
                    // A Type other than 1, 2 or 3 leaves both trueFalseType and the radio group as
                    // they were. Calling check() also fires the group listener, which sets the
                    // same value again from the label.
                    int type = arrayList.get(recyclerViewHolder.getAdapterPosition()).getAnswers().get("Type").getAsInt();
                    if (type == 1) {
                        trueFalseType = 1;
                        update_true_false_type.check(update_true_false_type_one.getId());
                    } else if (type == 2) {
                        trueFalseType = 2;
                        update_true_false_type.check(update_true_false_type_two.getId());
                    } else if (type == 3) {
                        trueFalseType = 3;
                        update_true_false_type.check(update_true_false_type_three.getId());
                    }
                } else {

                    // Other quiz types convert the Gson key array and answers object to org.json
                    // so the keys can be walked. For example, answers
                    // {"1":"Paris","2":"Rome","3":"Oslo"} with keys ["3"] put Oslo in the right
                    // list and Paris and Rome in the wrong list.
                    JSONArray jsonArray = null;
                    try {
                        // If the keys fail to parse, the clears below are skipped and the lists
                        // keep the previously opened question's answers.
                        jsonArray = new JSONArray(arrayList.get(recyclerViewHolder.getAdapterPosition()).getRight_ans_key().toString());
                        // Both display lists are emptied before filling, so answers from the
                        // previous card do not stay in the panel.
                        updateCorrectAnswerArraylist.clear();
                        updateInCorrectAnswerArraylist.clear();

                        try {
                            jsonObject = new JSONObject(arrayList.get(recyclerViewHolder.getAdapterPosition()).getAnswers().toString());
                            System.out.println("json object length " + jsonObject.length());
                            Iterator<String> iterator = jsonObject.keys();
                            // answers whose key is listed in the right answer keys are correct, all others are wrong
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // A key whose value cannot be read is skipped by the empty catch
                                // below, and the remaining keys still load.
                                try {
                                    Object value = jsonObject.get(key);
                                    System.out.println("key " + value);
                                    boolean isWrong = true;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (key.equals(jsonArray.getString(i))) {
                                            updateCorrectAnswerArraylist.add(jsonObject.get(key).toString());

                                            // A fresh adapter, layout manager and callback are
                                            // created for every matching key, all over the same
                                            // shared list. The adapter created last is the one
                                            // left attached.
                                            correctAnswersAdapter = new UpdateCorrectAnswerAdapter(updateCorrectAnswerArraylist, context);
                                            rightAnswerUpdateRecycler.setHasFixedSize(true);
                                            layoutManager = new LinearLayoutManager(context);
                                            rightAnswerUpdateRecycler.setLayoutManager(layoutManager);
                                            rightAnswerUpdateRecycler.setAdapter(correctAnswersAdapter);

                                            correctAnswersAdapter.setCallback(new UpdateCorrectAnswerAdapter.UpdateCorrectAnswerAdapterCallback() {
                                                @Override
                                                public void recallFunction(ArrayList<String> correct) {
                                                    // sendRightAnswerUpdate is replaced with whatever
                                                    // list the adapter reports, and it stays as it was
                                                    // until the adapter calls this.
                                                    sendRightAnswerUpdate.clear();
                                                    sendRightAnswerUpdate.addAll(correct);
                                                }
                                            });
                                            isWrong = false;
                                        }
                                    }
                                    // isWrong stays true only when the key matched none of the
                                    // right answer keys.
                                    if (isWrong) {
                                        updateInCorrectAnswerArraylist.add(jsonObject.get(key).toString());
                                        // Recreated for each wrong answer in the same way as the
                                        // right answer adapter, also over one shared list.
                                        incorrectAnsersAdapter = new UpdateIncorrectAnswerAdapter(updateInCorrectAnswerArraylist, context);
                                        wrongAnswerUpdateRecuycler.setHasFixedSize(true);
                                        layoutManager = new LinearLayoutManager(context);
                                        wrongAnswerUpdateRecuycler.setLayoutManager(layoutManager);
                                        wrongAnswerUpdateRecuycler.setAdapter(incorrectAnsersAdapter);
                                        incorrectAnsersAdapter.setCallback(new UpdateIncorrectAnswerAdapter.UpdateIncorrectAnswerAdapterCallback() {
                                            @Override
                                            public void recallFunction(ArrayList<String> in_correct) {
                                                System.out.println("arraylist size fi ---- > " + in_correct.size());
                                                // The wrong-answer texts that will be sent are
                                                // replaced in full on each report from the adapter.
                                                sendWrongAnsUpdate.clear();
                                                sendWrongAnsUpdate.addAll(in_correct);

                                            }
                                        });
                                    }
                                } catch (JSONException e) {

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Checks the fields in a fixed order and shows only the first failing message. When every
        // check passes, it stores the request in questionRequest, which getToken and
        // addquestionApiCall read later.
        updateQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vi = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vi.vibrate(20);
                int k;
                position = recyclerViewHolder.getAdapterPosition();
                // The published check comes before any field check, so a published quiz never
                // reaches validation.
                if (updateEnable) {
                    if (quizType == 2) {
                        // For true/false only the question text and point are required, and the
                        // checkbox supplies the answer.
                        if (updatequestion.getText().length() == 0) {
                            Toast.makeText(context, "Question can not be empty", Toast.LENGTH_SHORT).show();
                        } else if (point_of_single_question.length() < 1) {
                            Toast.makeText(context, "Point can not be empty ", Toast.LENGTH_SHORT).show();
                        } else {
                            // The answers object carries only Type, and the key array holds just
                            // the checkbox state. Sub-type 2 with the box ticked gives {"Type":2}
                            // and [true].
                            JsonObject jsonObject = new JsonObject();
                            JsonArray jsonArray = new JsonArray();
                            jsonObject.addProperty("Type", trueFalseType);
                            jsonArray.add(update_true_false_answer_correct.isChecked());
                            // Only emptiness of the point field is checked before this. Text that
                            // is not an integer shows a message and sends nothing.
                            try {
                                questionRequest = new QuestionRequest(questionId, quizId, updatequestion.getText().toString(), jsonObject, jsonArray, update_explanation.getText().toString(), Integer.parseInt(point_of_single_question.getText().toString()));
                                getToken();
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, "point should be a positive number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // An empty text anywhere in the lists that will be sent sets the matching
                        // flag. The flags are checked only after the count checks.
                        boolean emptyWrongAnswer = false;
                        boolean emptyRightAnswer = false;

                        for (int a = 0; a < sendWrongAnsUpdate.size(); a++) {
                            if (sendWrongAnsUpdate.get(a).length() == 0) {
                                emptyWrongAnswer = true;
                            }
                        }

                        for (int a = 0; a < sendRightAnswerUpdate.size(); a++) {
                            if (sendRightAnswerUpdate.get(a).length() == 0) {
                                emptyRightAnswer = true;
                            }
                        }

                        // Validation order is question text, at least one right answer, at least
                        // one wrong answer, point, empty wrong text and then empty right text.
                        if (updatequestion.getText().length() == 0) {
                            Toast.makeText(context, "Question can not be empty", Toast.LENGTH_SHORT).show();
                        } else if (sendRightAnswerUpdate.size() == 0) {
                            Toast.makeText(context, "Minimum one right answer should be there ", Toast.LENGTH_SHORT).show();
                        } else if (sendWrongAnsUpdate.size() < 1) {
                            Toast.makeText(context, "Minimum 1 wrong  answer should be there ", Toast.LENGTH_SHORT).show();
                        } else if (point_of_single_question.length() < 1) {
                            Toast.makeText(context, "Point can not be empty ", Toast.LENGTH_SHORT).show();
                        } else if (emptyWrongAnswer) {
                            Toast.makeText(context, "Wrong answers can not be empty !", Toast.LENGTH_SHORT).show();
                        } else if (emptyRightAnswer) {
                            Toast.makeText(context, "Right answers can not be empty !", Toast.LENGTH_SHORT).show();

                        } else {
                            // Keys are numbered from 1 with wrong answers first and right answers
                            // after them, and only the right answers' keys go into the array.
                            // Wrong [a, b] and right [c] give {"1":"a","2":"b","3":"c"} and ["3"].
                            JsonObject jsonObject = new JsonObject();
                            JsonArray jsonArray = new JsonArray();
                            k = 0;

                            for (int a = 0; a < sendWrongAnsUpdate.size(); a++) {
                                k++;
                                jsonObject.addProperty(String.valueOf(k), sendWrongAnsUpdate.get(a));
                            }

                            for (int a = 0; a < sendRightAnswerUpdate.size(); a++) {
                                k++;
                                String str = String.valueOf(k);
                                jsonObject.addProperty(str, sendRightAnswerUpdate.get(a));
                                jsonArray.add(str);
                            }
                            try {
                                // Same request shape as the true/false branch, built from
                                // questionId, quizId and the panel texts.
                                questionRequest = new QuestionRequest(questionId, quizId, updatequestion.getText().toString(), jsonObject, jsonArray, update_explanation.getText().toString(), Integer.parseInt(point_of_single_question.getText().toString()));
                                getToken();
                            } catch (NumberFormatException e) {
                                Toast.makeText(context, "point should be a positive number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "Sorry you cant edit ! quiz is already published", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Image picking is handed to the activity. addquestionApiCall later reads that activity's
        // imageAdded, imageUrl and profilePicBitmapData fields.
        insertImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuizMakerQuizDetails) context).onPickImage(v);
            }
        });
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(QestionListAdapter.MyViewHolder holder, int position) {
        // Only the question text is bound. The remaining data is read from arrayList when the card
        // is tapped.
        payloadOfGetQuestionResponse = arrayList.get(position);
        holder.question.setText(payloadOfGetQuestionResponse.getQuestion());

    }

    /**
     * Switches the adapter to stable-id mode whenever an id is requested, but still returns the
     * default id from the superclass.
     */
    @Override
    public long getItemId(int position) {
        setHasStableIds(true);
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds one card's text, clickable card and delete area. Its constructor also writes the
     * adapter's card field, which therefore refers to the latest inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView question;
        CardView update_question_cardView;
        RelativeLayout delete;

        public MyViewHolder(View view) {
            super(view);
            card = view;
            question = (TextView) view.findViewById(R.id.question);
            update_question_cardView = (CardView) view.findViewById(R.id.question_card);
            delete = (RelativeLayout) view.findViewById(R.id.delete);

        }
    }

    /**
     * Shows the progress overlay and forces a token refresh with getIdToken(true), then hands the
     * token to addquestionApiCall. On failure it hides the overlay and shows the connection
     * message. A signed-in user is required because getCurrentUser() is dereferenced directly.
     */
    private void getToken() {
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();
                    addquestionApiCall(userToken, questionRequest);
                } else {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new service instance from RetrofitClient on every call, and all requests in this
     * adapter go through it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quiz-api.example:8088").create(RestApi.class);

    }

    /**
     * When the activity has flagged a new image, the flag is cleared and the question id is
     * appended to imageUrl, so "p" with id 42 becomes "p42". The image call and the byte upload
     * then start on a new thread, and the plain question update below is sent in either case.
     */
    private void addquestionApiCall(String userToken, QuestionRequest questionRequest) {
        if (((QuizMakerQuizDetails) context).imageAdded) {
            ((QuizMakerQuizDetails) context).imageAdded = false;
            ((QuizMakerQuizDetails) context).imageUrl = ((QuizMakerQuizDetails) context).imageUrl.concat(String.valueOf(questionRequest.getQuestion_id()));
            Thread thread = new Thread() {
                @Override
                public void run() {
                    addquestionApiWithImageCall(userToken);
                    // Passing img as false selects the userId/type/quizId/questionId layout, so
                    // with type "mcq", quiz 7 and question 42 the object goes to uid/mcq/7/42.
                    uploadFile(FirebaseAuth.getInstance().getUid(), String.valueOf(questionRequest.getQuestion_id()), ((QuizMakerQuizDetails) context).profilePicBitmapData, false, "mcq", String.valueOf(quizId));
                }
            };
            thread.start();
        }
        // The overlay is shown again here because this method can also be entered while the image
        // thread is starting.
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getAPIService().updateQuestion(userToken, questionRequest).enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Only a SUCCESS code notifies the owner, restores the add button and slides the
                // panel out. Any other code just hides the overlay and shows nothing.
                if (response.code() == Constants.SUCCESS) {
                    callback.recallFunction();
                    add.show();
                    YoYo.with(Techniques.SlideOutLeft)
                            .duration(500)
                            .playOn(updateQuestionLayout);

                    // The panel is set GONE 510 ms later, just after the 500 ms slide-out
                    // finishes, so the animation plays before the view disappears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateQuestionLayout.setVisibility(View.GONE);
                        }
                    }, 510);
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends imageUrl as a text/plain body together with the question and quiz ids from the stored
     * questionRequest. Both the response and any failure go unhandled.
     */
    private void addquestionApiWithImageCall(String userToken) {
        RequestBody img = RequestBody.create(MediaType.parse("text/plain"), ((QuizMakerQuizDetails) context).imageUrl);
        getAPIService().uploadQuestionWithImage(userToken, questionRequest.getQuestion_id(), questionRequest.getQuiz_id(), img).enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Stores the single listener, and a later call replaces it.
     */
    public void setCallback(QuestionListAdpterCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks for confirmation, and only the positive button does anything. The Material light dialog
     * theme is used on API 21 and above, the default theme otherwise.
     */
    private void deleteQuestion(int id, int position, long quizId) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Delete question")
                .setMessage("Are you sure you want to delete this question?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prrogressBar.setVisibility(View.VISIBLE);
                        transparentLayout.setVisibility(View.VISIBLE);
                        // The delete request carries only the question id and quiz id, and every
                        // other field is null.
                        QuestionRequest deleteRequest = new QuestionRequest(id, quizId, null, null, null, null, null);
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {

                            @Override
                            public void onComplete(@NonNull Task<GetTokenResult> task) {
                                if (task.isSuccessful()) {
                                    prrogressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    String userToken = task.getResult().getToken();
                                    // The token from this refresh is reused for the quiz update if
                                    // the list becomes empty.
                                    getAPIService().deleteeQuestion(userToken, deleteRequest, "").enqueue(new Callback<QuestionResponse>() {
                                        @Override
                                        public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                                            if (response.code() == Constants.SUCCESS) {
                                                // Removes the row by the index captured when the
                                                // delete was clicked, then refreshes the whole list.
                                                arrayList.remove(position);
                                                notifyDataSetChanged();
                                                // When the last question is removed, the type
                                                // spinner is re-enabled, the empty label is shown,
                                                // and the quiz is updated with a request holding the
                                                // quiz id and false.
                                                if (arrayList.size() == 0) {
                                                    questionTypeSpinner.setEnabled(true);
                                                    empty.setVisibility(View.VISIBLE);
                                                    QuizRequest quizRequest = new QuizRequest(quizId, null, null, null, null, null, null, null, false, null);
                                                    updateQuiz(userToken, quizRequest);
                                                } else {
                                                    empty.setVisibility(View.GONE);
                                                }

                                            } else {
                                                // Any non-success code shows the connection message,
                                                // and the row stays in the list.
                                                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<QuestionResponse> call, Throwable t) {
                                            Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                            prrogressBar.setVisibility(View.GONE);
                                            transparentLayout.setVisibility(View.GONE);
                                        }
                                    });


                                } else {
                                    prrogressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.ic_alert)

                .show();
    }

    /**
     * Shows the at-least-one-question message for any response, whatever its code. Only a
     * transport failure shows the connection message.
     */
    private void updateQuiz(String userToken, QuizRequest quiz) {
        getAPIService().updateQuiz(userToken, quiz).enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                Toast.makeText(context, "Quiz should has at-least one question to make it live !", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the Storage path from its parts, userId/questionId when img is true and
     * userId/type/quizId/questionId otherwise. It then uploads the bytes with putBytes, and
     * neither listener reports the outcome.
     */
    private void uploadFile(String userId, String questionId, byte[] bytes, Boolean img, String type, String quizId) {
        StorageReference storageRef = storage.getReference();
        StorageReference riversRef;
        if (img) {
            riversRef = storageRef.child(userId.concat("/").concat(questionId));
        } else {
            riversRef = storageRef.child(userId.concat("/").concat(type).concat("/").concat(quizId).concat("/").concat(questionId));
        }
        UploadTask uploadTask = riversRef.putBytes(bytes);

        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {

            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

            }
        });

    }

    /**
     * Implemented by the list owner, and recallFunction runs after each successful question
     * update.
     */
    public interface QuestionListAdpterCallback {
        public void recallFunction();
    }
}
