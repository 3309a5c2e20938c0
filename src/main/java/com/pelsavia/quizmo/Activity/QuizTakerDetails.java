/*
 * Shows and edits the signed-in quiz taker's profile. On start it force-refreshes the Firebase ID
 * token, loads salutations from the REST API, fills the spinner and then fills the form from the
 * local TakerProfile row that matches the user's email. The checkbox can copy fields and picture
 * bytes from the local MakerProfile instead, and picking an image resizes and compresses it. Both
 * set imageChanged, profilePicBitmapData and imageUrl, which submit reads. Submit refreshes the
 * token, uploads the picture to Firebase Storage on a separate thread and sends the profile
 * update. After a success response it re-reads the server profile, saves the form locally and
 * closes.
 */
package com.pelsavia.quizmo.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Database.TakerProfile;
import com.pelsavia.quizmo.Gson.QuizTakerProfileDetails;
import com.pelsavia.quizmo.Gson.Salutaion;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.Model;
import com.pelsavia.quizmo.Response.UploadResponse;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.stackmonks.mylibrary.FilePickUtils;
import com.stackmonks.mylibrary.LifeCycleCallBackManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizTakerDetails extends AppCompatActivity {
    public Toolbar toolbar;
    ImageView profileImage;
    /**
     * Id/title pairs from the salutation API, rebuilt by modelCall. The title-to-id lookups in
     * setData, the checkbox handler and the spinner search this list, so it must be loaded before
     * they run.
     */
    ArrayList<Salutaion> salutationArrayList = new ArrayList<>();
    EditText nameText, emailText, phoneNumberText, addressText, salutationText, schoolNameText;
    int age;
    Spinner salutationSpinner;
    int imageQuality = 100;
    Button submit;
    RelativeLayout quizTakerDetailsLayout;
    SpinKitView prrogressBar;
    RelativeLayout transparentLayout;
    /**
     * Salutation id as a string, taken from a Salutaion id. Null until a title is matched. Submit
     * refuses to send while it is null and parses it with Integer.parseInt when sending.
     */
    String salutation = null;
    byte[] byteArrayImage;
    EditText identification_number;
    CheckBox checkBox;
    /**
     * True when profilePicBitmapData holds picture bytes that the next submit must upload. The
     * submit path clears it as soon as the upload starts.
     */
    boolean imageChanged = false;
    /**
     * While false, every spinner selection is applied. When true, one selection is skipped and the
     * flag is reset.
     */
    boolean salutationSpinnerFirstTime = false;
    String name;
    Uri imageUri;
    File image;
    String email;
    /**
     * Storage path sent to the server as the profile picture. It is built as "/" + uid + "/taker",
     * so uid "abc" gives "/abc/taker".
     */
    String imageUrl;
    boolean mVerificationInProgress = false;
    FirebaseAuth mAuth;
    PhoneAuthProvider.ForceResendingToken mResendToken;
    String mVerificationId;
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    TakerProfile takerProfile = new TakerProfile();
    File imageFile;
    String profileImageUrl;
    /**
     * JPEG bytes of the picture to upload. They come from the gallery pick or from the maker's
     * stored picture.
     */
    byte[] profilePicBitmapData;
    FilePickUtils filePickUtils;
    LifeCycleCallBackManager lifeCycleCallBackManager;
    FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * userToken holds the refreshed Firebase ID token passed to each API call. token is read from
     * the "TOKEN" preferences and sent as the firebase_uid part.
     */
    String userToken, token;
    /**
     * Receives the path chosen through FilePickUtils. Only the camera and gallery request codes
     * are handled. The image is decoded, capped at 1920 px on its longer side and JPEG-compressed.
     * Its bytes and the "/uid/taker" path are then stored and the upload is armed. If decoding
     * throws IOException, nothing is shown and the earlier picture bytes and flag stay as they
     * were.
     */
    private FilePickUtils.OnFileChoose onFileChoose = new FilePickUtils.OnFileChoose() {
        @Override
        public void onFileChoose(String path, int requestCode) {
            ByteArrayOutputStream stream = null;
            stream = new ByteArrayOutputStream();
            byteArrayImage = null;
            if (requestCode == Constants.REQUEST_CODE_CAMERA || requestCode == Constants.REQUEST_CODE_GALLERY) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            Uri.fromFile(new File(path)));
                    Bitmap bmp = resizeImageBiggerThanMaxAllowed(bitmap);
                    // Quality 30 keeps the upload small. The preview below shows the resized
                    // bitmap, not the compressed bytes.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                    profileImage.setImageBitmap(bmp);
                    profilePicBitmapData = stream.toByteArray();
                    // This path matches the storage reference that uploadFile builds from uid and
                    // "taker", apart from the leading slash.
                    imageUrl = "/".concat(FirebaseAuth.getInstance().getUid())
                            .concat("/")
                            .concat("taker");
                    imageChanged = true;
                } catch (IOException e) {
                }
            }
        }
    };

    /**
     * The FROM=DASHBOARD marker is written with commit, which writes synchronously, before finish.
     * "QuizTakerDEtails" is a different preferences file from "QUIZTAKERDETAILS" because the names
     * differ in case.
     */
    @Override
    public boolean onSupportNavigateUp() {
        SharedPreferences.Editor editor=getSharedPreferences("QuizTakerDEtails", MODE_PRIVATE)
                .edit();
        editor.putString("FROM","DASHBOARD");
        editor.commit();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(20);
        finish();
        return true;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_taker_details);
        // Views must be bound before onclick attaches listeners to them.
        findById();
        onclick();
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle("My Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The overlay blocks the form until the profile has loaded.
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getSharedPreferences("QUIZTAKERPHONE", Context.MODE_PRIVATE);
        // FilePickUtils delivers picked files to onFileChoose. Its callback manager receives the
        // forwarded activity and permission results further down.
        filePickUtils = new FilePickUtils(QuizTakerDetails.this, onFileChoose);
        lifeCycleCallBackManager = filePickUtils.getCallBackManager();
        // The permission request runs alongside the token refresh. The profile load does not wait
        // for the user's answer.
        if (!checkPermission())
        {
            requestPermission();
        }
        // The token is force-refreshed. The overlay shown above is hidden only by setData or by a
        // failed token refresh or salutation request, which also close the screen.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            // A successful refresh starts the chain modelCall, then dataInspinner, then setData,
            // which ends by hiding the overlay.
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();
                    modelCall(userToken);

                } else {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Attaches the handlers for the picture, the copy-from-maker checkbox, the salutation spinner,
     * submit and the overlay.
     */
    private void onclick() {
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                // The chosen image comes back through onFileChoose with REQUEST_CODE_GALLERY,
                // which that callback accepts.
                filePickUtils.requestImageGallery(Constants.REQUEST_CODE_GALLERY, false, true);
            }
        });
        // Only checking the box acts. Unchecking leaves the copied values in the form.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(20);
                    prrogressBar.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.VISIBLE);
                    // Looks up the local maker row by the signed-in user's email, the same key
                    // setData uses for the taker row. Only the first match is used.
                    List<MakerProfile> makerProfile = MakerProfile.find(MakerProfile.class, "email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());
                    if (makerProfile.size() > 0) {
                        nameText.setText(makerProfile.get(0).getName());
                        salutationText.setText(makerProfile.get(0).getSaltitation());
                        phoneNumberText.setText(makerProfile.get(0).getPhoneNumber());
                        emailText.setText(makerProfile.get(0).getEmail());
                        addressText.setText(makerProfile.get(0).getAddress());
                        profileImageUrl = makerProfile.get(0).getProfilePicture();

                        // The maker's salutation title is mapped to an id through the loaded list.
                        // The loop does not break, so with duplicate titles the last id wins. With
                        // no match, salutation keeps its previous value.
                        if (makerProfile.get(0).getSaltitation() != null) {
                            for (int i = 0; i < salutationArrayList.size(); i++) {
                                if ((salutationArrayList.get(i).getTitle()).equals(makerProfile.get(0).getSaltitation())) {
                                    salutation = String.valueOf(salutationArrayList.get(i).getId());
                                }
                            }
                        }

                        // With a stored picture, the overlay stays up until the download below
                        // succeeds or fails.
                        if (makerProfile.get(0).getProfilePicture() != null && makerProfile.get(0).getProfilePicture().length() != 0) {
                            // Long.MAX_VALUE puts no size limit on the download, so the whole file
                            // is read into memory. The bytes become the taker's picture and are
                            // re-uploaded under the taker path on submit.
                            storage.getReference().child(makerProfile.get(0).getProfilePicture()).getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                                @Override
                                public void onSuccess(byte[] bytes) {
                                    profilePicBitmapData = bytes;
                                    imageUrl = "/".concat(FirebaseAuth.getInstance().getUid())
                                            .concat("/")
                                            .concat("taker");
                                    imageChanged = true;
                                    // The download URL is fetched only to show the picture. The
                                    // bytes already in profilePicBitmapData are what gets
                                    // uploaded.
                                    FirebaseStorage.getInstance().getReference().child(makerProfile.get(0).getProfilePicture()).
                                            getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            Glide.with(getApplicationContext())
                                                    .load(uri.toString())
                                                    .thumbnail(0.1f)
                                                    .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                                    .into(profileImage);
                                        }
                                    });
                                    // The overlay is hidden here, or by the failure listener
                                    // below. While the download is pending, the form stays blocked.
                                    salutationText.setFocusable(false);
                                    emailText.setFocusable(false);
                                    prrogressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    quizTakerDetailsLayout.setVisibility(View.VISIBLE);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // On failure, picture bytes and imageChanged stay as they
                                    // were, but the text fields already hold the maker's values.
                                    prrogressBar.setVisibility(View.GONE);
                                    transparentLayout.setVisibility(View.GONE);
                                    Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // With no maker picture, any picture picked earlier is dropped from
                            // the next submit and the placeholder is shown.
                            imageChanged = false;
                            Glide.with(getApplicationContext())
                                    .load(R.drawable.unknown)
                                    .thumbnail(0.1f)
                                    .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                    .into(profileImage);
                            salutationText.setFocusable(false);
                            emailText.setFocusable(false);
                            prrogressBar.setVisibility(View.GONE);
                            transparentLayout.setVisibility(View.GONE);
                            quizTakerDetailsLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without a maker row the form is unchanged and the box stays checked.
                        prrogressBar.setVisibility(View.GONE);
                        transparentLayout.setVisibility(View.GONE);
                        Toast.makeText(QuizTakerDetails.this, "Quiz Maker Profile is not created.", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
        salutationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The spinner holds the hint at position 0, so position i matches
                // salutationArrayList index i - 1. The id is found by title, though, and the last
                // matching title wins.
                String item = parent.getItemAtPosition(i).toString();
                if (!salutationSpinnerFirstTime) {
                    // position 0 is the "Choose from below" hint
                    if (i != 0) {
                        salutationText.setText(item);
                        for (int j = 0; j < salutationArrayList.size(); j++) {
                            if (item.equals(salutationArrayList.get(j).getTitle())) {
                                salutation = String.valueOf(salutationArrayList.get(j).getId());
                            }


                        }

                    }
                } else {
                    salutationSpinnerFirstTime = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("submit is clikced -------- ?");
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(20);
                // Checks run in order: salutation first, then name. Only an empty name is
                // rejected, so a name of spaces passes.
                if (salutation == null) {
                    Toast.makeText(QuizTakerDetails.this, "Please Fill Salutation", Toast.LENGTH_SHORT).show();

                } else if (nameText.getText().toString().equals("")) {
                    Toast.makeText(QuizTakerDetails.this, "Please Fill name", Toast.LENGTH_SHORT).show();

                } else {
                    name = nameText.getText().toString();
                    // A fresh ID token is fetched for every submit. If it fails, nothing is sent
                    // and the connection toast is shown.
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                System.out.println("submit is clikced   fire -------- ?");
                                userToken = task.getResult().getToken();
                                // Only the progress bar is shown here, not the overlay. Both are
                                // hidden again in uploadFile's callbacks.
                                prrogressBar.setVisibility(View.VISIBLE);
                                uploadFile(userToken);
                            } else {
                                Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });
        // The listener makes the overlay take touches, so views under it can't be tapped while it
        // is visible.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("______________________transparent layout clicked_________________");

            }
        });


    }

    /**
     * Puts the hint first and then the titles in list order. setData has to run after this because
     * it looks up the salutation id in salutationArrayList. With an empty list, only the hint
     * shows and the id stays null, so submit is blocked.
     */
    private void dataInspinner() {
        ArrayList<String> salutationTextList = new ArrayList<>();
        salutationTextList.add("Choose from below");
        for (int i = 0; i < salutationArrayList.size(); i++) {
            salutationTextList.add(salutationArrayList.get(i).getTitle());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseContext(),
                android.R.layout.simple_list_item_1,
                salutationTextList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        salutationSpinner.setAdapter(adapter);
        setData();
    }

    /**
     * Sends the form as text parts. The age part is always empty. When imageChanged is set, the
     * picture path goes in the request and the Storage upload starts on its own thread. That
     * upload is not awaited, so the request can reach the server before the bytes are stored.
     * Otherwise profilePicUrl stays null.
     */
    private void uploadFile(String userToken) {
        token = getSharedPreferences("TOKEN", MODE_PRIVATE).getString("token", "");
        RequestBody phone_number = RequestBody.create(MediaType.parse("text/plain"), phoneNumberText.getText().toString());
        RequestBody full_name = RequestBody.create(MediaType.parse("text/plain"), nameText.getText().toString());
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), emailText.getText().toString());
        RequestBody age = RequestBody.create(MediaType.parse("text/plain"), "");

        RequestBody address = RequestBody.create(MediaType.parse("text/plain"), addressText.getText().toString());
        RequestBody identification_number_ = RequestBody.create(MediaType.parse("text/plain"), identification_number.getText().toString());
        RequestBody school_name = RequestBody.create(MediaType.parse("text/plain"), schoolNameText.getText().toString());
        RequestBody firebase_uid = RequestBody.create(MediaType.parse("text/plain"), token);
        RequestBody profilePicUrl = null;
        if (imageChanged) {
            // The flag is cleared before the upload finishes, so a later submit does not re-send
            // the same bytes.
            imageChanged = false;
            profilePicUrl = RequestBody.create(MediaType.parse("text/plain"), imageUrl);
            new Thread() {
                public void run() {
                    uploadFile(FirebaseAuth.getInstance().getUid(), "taker", profilePicBitmapData, true, null, null);
                }
            }.start();
        }
        // salutation is non-null here because the submit handler checks it first.
        getAPIService().updateQuizTakerDetails(userToken, Integer.parseInt(salutation), phone_number, full_name, email, address, age, school_name, profilePicUrl, firebase_uid, identification_number_).enqueue(new Callback<UploadResponse>()
        {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response)
            {
                // The overlay is hidden for every HTTP code. A code other than Constants.SUCCESS
                // shows no message and keeps the screen open.
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Log.d("TAG", response.toString());
                if(response.code()==Constants.SUCCESS)
                {
                    // The screen closes only when this follow-up call succeeds. The toast shows
                    // right away regardless.
                    checkTakerIsCreatedOrNot(userToken,FirebaseAuth.getInstance().getCurrentUser());
                    Toast.makeText(QuizTakerDetails.this, "Profile successfully updated", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t)
            {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                System.out.println("error is "+t.toString());
                Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                // A network failure closes the screen. The picture upload thread, if started,
                // still runs.
                finish();
            }
        });
    }

    /**
     * Loads the salutation list needed by the spinner and by every title-to-id lookup. Success
     * continues to dataInspinner. Any other code or a failure hides the overlay and closes the
     * screen.
     */
    private void modelCall(String userToken) {
        getAPIService().demoModelCall(userToken).enqueue(new Callback<Model>() {
            @Override
            public void onResponse(Call<Model> call, Response<Model> response) {

                if (response.code() == Constants.SUCCESS) {
                    // The list is cleared first so repeated loads don't append duplicate entries.
                    salutationArrayList.clear();
                    System.out.println("result is " + response.body().toString());
                    if (response.body().getSalutaions().size() > 0) {
                        for (int i = 0; i < response.body().getSalutaions().size(); i++) {
                            salutationArrayList.add(new Salutaion(response.body().getSalutaions().get(i).getId(), response.body().getSalutaions().get(i).getTitle()));
                        }
                    }
                    // Only a 200 response fills the spinner and loads the stored profile. Other
                    // codes end as a failure does.
                    dataInspinner();

                } else {
                    prrogressBar.setVisibility(View.GONE);
                    transparentLayout.setVisibility(View.GONE);
                    Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Model> call, Throwable t) {
                System.out.println("error " + t);
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * A new RestApi is created from RetrofitClient for the fixed base URL on each call.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quiz-api.example:8088").create(RestApi.class);
    }

    /**
     * Fills the form from the first local TakerProfile row for the current email. At least one
     * such row must exist, since index 0 is read without a check. The salutation id is resolved as
     * in the checkbox handler, and the picture is shown through its Storage download URL.
     */
    private void setData() {
        List<TakerProfile> list = TakerProfile.find(TakerProfile.class, "email = ? ", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        nameText.setText(list.get(0).getName());
        salutationText.setText(list.get(0).getSaltitation());
        phoneNumberText.setText(list.get(0).getPhoneNumber());
        emailText.setText(list.get(0).getEmail());
        addressText.setText(list.get(0).getAddress());
        schoolNameText.setText(list.get(0).getSchool_name());
        identification_number.setText(list.get(0).getIdentityNum());
        if (list.get(0).getSaltitation() != null) {
            for (int i = 0; i < salutationArrayList.size(); i++) {
                if ((salutationArrayList.get(i).getTitle()).equals(list.get(0).getSaltitation())) {
                    salutation = String.valueOf(salutationArrayList.get(i).getId());
                }
            }
        }

        // The download URL has no failure listener. If it fails, the image view keeps whatever it
        // showed before.
        if (list.get(0).getProfilePicture() != null && list.get(0).getProfilePicture().length() != 0) {
            FirebaseStorage.getInstance().getReference().child(list.get(0).getProfilePicture()).
                    getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    Glide.with(getApplicationContext())
                            .load(uri.toString())
                            .thumbnail(0.1f)
                            .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                            .into(profileImage);
                }
            });
        } else {
            Glide.with(getApplicationContext())
                    .load(R.drawable.unknown)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                    .into(profileImage);
        }
        // Both fields are made non-focusable, so they can't be typed into. The salutation text is
        // changed only by the spinner or the maker copy.
        salutationText.setFocusable(false);
        emailText.setFocusable(false);
        // The overlay is hidden without waiting for the picture, so the form is usable while Glide
        // still loads.
        prrogressBar.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.GONE);
        quizTakerDetailsLayout.setVisibility(View.VISIBLE);


    }

    private void findById() {
        toolbar = findViewById(R.id.dash_board_for_quiz_taker_toolbar);
        salutationText = findViewById(R.id.quiz_taker_salutation);
        nameText = findViewById(R.id.quiz_taker_name);
        identification_number = findViewById(R.id.identification_number);
        phoneNumberText = findViewById(R.id.quiz_taker_phone_number);
        emailText = findViewById(R.id.quiz_taker_mail_id);
        addressText = findViewById(R.id.quiz_taker_address);
        schoolNameText = findViewById(R.id.quiz_taker_school_name);
        salutationSpinner = findViewById(R.id.quiz_taker_salutation_spinner);
        submit = findViewById(R.id.submit);
        profileImage = findViewById(R.id.quiz_taker_image);
        quizTakerDetailsLayout = findViewById(R.id.quiz_taker_details_layout);
        prrogressBar = findViewById(R.id.progress_bar);
        checkBox = findViewById(R.id.get_from_maker_check_box);
        transparentLayout = findViewById(R.id.transparent_layout);
    }

    /**
     * Returns true only when all four permissions are granted. One missing permission is enough to
     * trigger requestPermission.
     */
    private boolean checkPermission() {
        int permission1 = ContextCompat.checkSelfPermission(QuizTakerDetails.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission3 = ContextCompat.checkSelfPermission(QuizTakerDetails.this,
                Manifest.permission.CAMERA);
        int permission4 = ContextCompat.checkSelfPermission(QuizTakerDetails.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission5 = ContextCompat.checkSelfPermission(QuizTakerDetails.this,
                Manifest.permission.INTERNET);

        return permission1 == PackageManager.PERMISSION_GRANTED &&
                permission3 == PackageManager.PERMISSION_GRANTED &&
                permission4 == PackageManager.PERMISSION_GRANTED &&
                permission5 == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Requests all four permissions, with request code 1, when the rationale flag is false for at
     * least one of them. The answer goes to onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (
                (!ActivityCompat.shouldShowRequestPermissionRationale(QuizTakerDetails.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(QuizTakerDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(QuizTakerDetails.this, Manifest.permission.CAMERA) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(QuizTakerDetails.this, Manifest.permission.INTERNET))) {
            ActivityCompat.requestPermissions(QuizTakerDetails.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.INTERNET}, 1);

        }
    }

    /**
     * Forwards the results to FilePickUtils' manager so it can continue a pending pick. The null
     * check covers calls that arrive before onCreate creates it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (lifeCycleCallBackManager != null) {
            lifeCycleCallBackManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs after a successful update. On a success code it takes the first payload entry: its name
     * and email go to "QUIZTAKERDETAILS" preferences and its image becomes the local picture path.
     * The local TakerProfile is then overwritten from the form, with age and grade set to null,
     * saved and the screen closed. Any other code does nothing. A failure only shows a toast and
     * leaves the screen open.
     */
    private void checkTakerIsCreatedOrNot(String userToken, FirebaseUser currentUser)
    {
        getAPIService().getQuizTakerSelfDetails(userToken,"").enqueue(new Callback<QuizTakerProfileDetails>() {
            @Override
            public void onResponse(Call<QuizTakerProfileDetails> call, Response<QuizTakerProfileDetails> response) {
                if (response.code() == Constants.SUCCESS) {
                    String profileImageUrl = null;
                    // Both branches give the same result: the image value, or null when it is
                    // absent.
                    if (response.body().getPayload().get(0).getImage() == null) {
                        profileImageUrl = null;
                    } else {
                        profileImageUrl = response.body().getPayload().get(0).getImage();
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("QUIZTAKERDETAILS", MODE_PRIVATE).edit();
                    editor.putString("QUIZTAKERNAME", response.body().getPayload().get(0).getName());
                    editor.putString("QUIZTAKERMAIL", response.body().getPayload().get(0).getEmail());
                    editor.commit();
                    // The row is found again by email rather than reusing the one setData loaded.
                    List<TakerProfile> list = TakerProfile.find(TakerProfile.class, "email = ? ", FirebaseAuth.getInstance().getCurrentUser().getEmail());

                    list.get(0).setSaltitation(salutationText.getText().toString());
                    list.get(0).setName(nameText.getText().toString());
                    list.get(0).setPhoneNumber(phoneNumberText.getText().toString());
                    list.get(0).setEmail(emailText.getText().toString());
                    list.get(0).setAddress(addressText.getText().toString());
                    list.get(0).setAge(null);
                    list.get(0).setGrade(null);
                    list.get(0).setIdentityNum(identification_number.getText().toString());
                    list.get(0).setSchool_name(schoolNameText.getText().toString());
                    list.get(0).setProfilePicture(profileImageUrl);

                    list.get(0).save();
                    finish();

                }
            }

            @Override
            public void onFailure(Call<QuizTakerProfileDetails> call, Throwable t) {
                Toast.makeText(QuizTakerDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Forwards camera and gallery results to FilePickUtils, which then calls onFileChoose with the
     * file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (lifeCycleCallBackManager != null) {
            lifeCycleCallBackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * A square image counts as landscape, so its width is checked against the limit.
     */
    private boolean isImagePortrait(Bitmap bitmap) {
        return bitmap.getHeight() > bitmap.getWidth();
    }
    /**
     * Caps the longer side at 1920 px and keeps the aspect ratio. Example: 4000x3000 landscape
     * gives width 1920 and height 3000 / (4000 / 1920.0) = 1440. A 2000x4000 portrait gives height
     * 1920 and width 960. A 3000x3000 square takes the width branch and becomes 1920x1920. An
     * image within the limit is returned as the same object, unscaled.
     */
    private Bitmap resizeImageBiggerThanMaxAllowed(Bitmap src) {
        int dstHeight = src.getHeight();
        int dstWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        final int srcWidth = src.getWidth();
        src.getDensity();
        boolean hasResized = false;
        final int maxWidthAllowed = 1920;
        final int maxHeightAllowed = 1920;
        if (isImagePortrait(src)) {
            if (((dstHeight > maxHeightAllowed))
                    || (srcHeight > maxHeightAllowed)) {
                hasResized = true;
                dstHeight = maxHeightAllowed;
                dstWidth = (int) (srcWidth / ((float) srcHeight / maxHeightAllowed));
            }
        } else {
            if (((dstWidth > maxWidthAllowed))
                    || (srcWidth > maxWidthAllowed)) {
                hasResized = true;
                dstWidth = maxWidthAllowed;
                dstHeight = (int) (srcHeight / ((float) srcWidth / maxWidthAllowed));
            }
        }
        if (hasResized) {
            // Passing true turns on filtering, for smoother downscaling.
            return Bitmap.createScaledBitmap(src, dstWidth, dstHeight,
                    true);
        }
        return src;
    }
    private Bitmap adjustThumbnail(Bitmap thumbPending) {
        return thumbPending;
    }

    /**
     * Writes the bytes to Storage. For profile pictures the path is uid/folderName, for example
     * "abc/taker". Otherwise it is uid/subFolder/imagePath/folderName. The listeners are empty, so
     * neither success nor failure is reported to the user or to the profile update.
     */
    private void uploadFile(String uid, String folderName, byte[] data, Boolean isProfileImage, String subFolder, String imagePath) {
        StorageReference storageRef = storage.getReference();
        StorageReference fileRef;
        if (isProfileImage) {
            fileRef = storageRef.child(uid.concat("/").concat(folderName));
        } else {
            fileRef = storageRef.child(uid.concat("/").concat(subFolder).concat("/").concat(imagePath).concat("/").concat(folderName));
        }
        UploadTask uploadTask = fileRef.putBytes(data);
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
}
