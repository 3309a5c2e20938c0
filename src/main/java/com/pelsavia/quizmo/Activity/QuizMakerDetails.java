/*
 * Lets a signed-in user view and edit their quiz maker profile and profile picture. onCreate binds
 * the views and fetches a Firebase ID token. modelCall then loads the salutation list,
 * dataInspinner fills the spinner, and setData fills the form from the local MakerProfile record
 * matched by the account email. A picture picked through FilePickUtils or the camera and gallery
 * intents is resized, compressed to JPEG bytes and marked with imageChanged. Submit checks the
 * form, gets a fresh token and calls uploadFile, which posts the fields to the REST API while a
 * background thread puts the bytes in Firebase Storage; on a 200 reply, checkMakerIsCreatedOrNot
 * rewrites the local record and closes the screen.
 */
package com.pelsavia.quizmo.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.Database.MakerProfile;
import com.pelsavia.quizmo.Gson.Question_type;
import com.pelsavia.quizmo.Gson.Salutaion;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetMakerProfileDetails;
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.mvc.imagepicker.ImagePicker;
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

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Views and form state live in package-private fields shared by the click listeners and the
 * Retrofit and Firebase callbacks, which touch views directly because those callbacks arrive on
 * the main thread by default.
 */
public class QuizMakerDetails extends AppCompatActivity {

    LinearLayout quizMakerDetailsLayout;
    RelativeLayout imageCaptureLayout;
    EditText salutationText, nameText, phoneNumberText, mailIdText,professionText,addressText, organisationText;
    Spinner salutationSpinner;
    Button fromCamera, fromGallery;
    ImageView quizMakerImage;
    CardView quiz_maker_profile_pic_card;
    Button submit;
    RelativeLayout transparentLayout;
    SpinKitView progressbar;
    /**
     * Filled by modelCall. Spinner position i shows the title at index i-1 here, because
     * dataInspinner puts a placeholder entry at position 0.
     */
    ArrayList<Salutaion> salutaionArrayList = new ArrayList<>();
    ArrayList<Question_type> questionTypeArrayList = new ArrayList<>();
    String token;
    /**
     * Setting the adapter makes the spinner fire onItemSelected once by itself; this flag swallows
     * that first call so loading the list is not taken as the user's choice.
     */
    boolean buildingTypeSpinnerFirstTime = true;
    /**
     * Salutation id kept as a string, set by the spinner or by setData from the saved title.
     * Submit refuses to continue while it is null, and uploadFile turns it into an int with
     * Integer.parseInt.
     */
    String salutation = null;
    /**
     * Copies of the form text taken when submit passes its checks, then handed to uploadFile.
     */
    String userToken, name, mailId, profession, address, organisation, phoneNumber;
    File image;
    File imageFile;
    Toolbar toolbar;
    Uri imageUri;
    int imageQuality = 60;
    String profileImage = null;


    FilePickUtils filePickUtils;
    LifeCycleCallBackManager lifeCycleCallBackManager;
    /**
     * Receives picks made through FilePickUtils. Only the camera and gallery request codes from
     * Constants are handled; any other code leaves the state as it was.
     */
    private FilePickUtils.OnFileChoose onFileChoose = new FilePickUtils.OnFileChoose() {
        @Override
        public void onFileChoose(String filePath, int requestCode) {
            ByteArrayOutputStream outputBos = new ByteArrayOutputStream();
            byteArrayImage = null;
            if (requestCode == Constants.REQUEST_CODE_CAMERA || requestCode == Constants.REQUEST_CODE_GALLERY) {
                try {
                    // The library hands back a file path, which is wrapped in a file Uri so the
                    // content resolver can decode it into a full-size bitmap.
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(filePath)));

                    //Loading pfofile picture

                    Bitmap reducedSizeBitmap = resizeImageBiggerThanMaxAllowed(bmp);
                    // Quality 30 trades detail for a small upload. The same bytes feed both the
                    // preview and profilePicBitmapData, so what the user sees is what gets
                    // uploaded.
                    reducedSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputBos);
                    quizMakerImage.setImageBitmap(reducedSizeBitmap);
                    profilePicBitmapData = outputBos.toByteArray();

                    // Leading slash plus uid plus "maker", for example uid "abc" gives
                    // "/abc/maker". This is the Storage path the background upload writes to, and
                    // it is sent to the server as the image field. An IOException skips this and
                    // the lines above, so the preview, bytes and flag keep their earlier values.
                    imageUrl = "/".concat(FirebaseAuth.getInstance().getUid()).concat("/").concat("maker");
                    //Profile picture finished loading


                    imageChanged = true;
                } catch (IOException e) {
                }
            }

        }
    };

    String imageUrl;
    @Override
    public boolean onSupportNavigateUp(){
        // Gives the same 20 ms buzz used by every tap on this screen, then closes the activity;
        // returning true marks the Up press as handled.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        finish();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_maker_details);

        // Must run first, because the token callback, clickListner and the toolbar setup all read
        // the view fields it assigns.
        findById();


        // Passing true forces a token refresh. Only a successful task starts the modelCall,
        // dataInspinner, setData chain, so a failed token leaves the spinner and the form empty.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    userToken = task.getResult().getToken();
                        modelCall(userToken);
                }
            }
        });

        clickListner();
        // Asks for the storage, camera and internet permissions up front if any is missing; the
        // camera and gallery buttons check again before they launch.
        if (!checkPermission()) {
            requestPermission();
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle("My Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Built last, but its callback only runs after a later card tap, by which point onCreate
        // has finished. The manager it returns receives the forwarded permission and activity
        // results.
        filePickUtils = new FilePickUtils(this, onFileChoose);
        lifeCycleCallBackManager = filePickUtils.getCallBackManager();
    }

    /**
     * Runs after the server accepts a save. It fetches the maker profile again and, on a 200 reply
     * only, rewrites the local record and closes the screen; other codes leave the screen open
     * with no message.
     */
    private void checkMakerIsCreatedOrNot(final String token, final FirebaseUser currentUser){

                getAPIService().getQuizMakerDetails(token, 0, 1,"").enqueue(new Callback<GetMakerProfileDetails>() {
                    @Override
                    public void onResponse(Call<GetMakerProfileDetails> call, Response<GetMakerProfileDetails> response) {
                        if (response.code()==Constants.SUCCESS){
                            // Looks up the local record by the signed-in account's email and works
                            // on the first match.
                            List<MakerProfile> offlineResult = MakerProfile.find(MakerProfile.class,"email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());

                            String profilePicture = response.body().getPayload().get(0).getImage() == null?null:response.body().getPayload().get(0).getImage();

                            // The text fields come from the form as it stands; only the picture
                            // path is taken from the server reply, from its first payload entry.
                            offlineResult.get(0).setName(nameText.getText().toString());
                            offlineResult.get(0).setPhoneNumber(phoneNumberText.getText().toString());
                            offlineResult.get(0).setEmail(mailIdText.getText().toString());
                            offlineResult.get(0).setAddress(addressText.getText().toString());
                            offlineResult.get(0).setOrganisation(organisationText.getText().toString());
                            offlineResult.get(0).setSaltitation(salutationText.getText().toString());
                            offlineResult.get(0).setProfession(professionText.getText().toString());
                            offlineResult.get(0).setProfilePicture(profilePicture);
                            offlineResult.get(0).save();
                            // Closing here means the user leaves the screen only after both the
                            // save and this fetch returned 200.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMakerProfileDetails> call, Throwable t) {
                        Toast.makeText(QuizMakerDetails.this,"Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * The View parameter lets this be bound from a layout onClick attribute. It opens the
     * ImagePicker chooser with the given prompt.
     */
    public void onPickImage(View view) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        ImagePicker.pickImage(this, "Select your profile picture from ");
    }

    private void clickListner() {
        // Registering any click listener makes the overlay consume taps, so while it is visible
        // during network calls the form underneath cannot be touched.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });
        salutationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // The item text is a salutation title; it is mapped back to its id by comparing
                // titles, and if two entries share a title the later one wins.
                String item = adapterView.getItemAtPosition(i).toString();
                if (!buildingTypeSpinnerFirstTime) {
                    // Position 0 is the "Choose from below" placeholder and never changes the
                    // salutation.
                    if (i != 0) {
                        salutationText.setText(item);
                        for (int j = 0; j < salutaionArrayList.size(); j++) {
                            if (item.equals(salutaionArrayList.get(j).getTitle())) {
                                salutation = String.valueOf(salutaionArrayList.get(j).getId());
                            }
                        }
                    }
                } else {
                    buildingTypeSpinnerFirstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        quiz_maker_profile_pic_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Goes through FilePickUtils, so the result arrives in onFileChoose rather than in
                // the code-2 branch of onActivityResult.
                filePickUtils.requestImageGallery(Constants.REQUEST_CODE_GALLERY, false, true);
            }
        });

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Runtime permissions exist only from API 23 (Marshmallow), so older versions
                // launch the intent without checking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 1 marks a camera capture in onActivityResult.
                        startActivityForResult(cameraIntent, 1);
                        // Restores the form's opacity and hides the camera and gallery chooser
                        // once a source is picked.
                        quizMakerDetailsLayout.setAlpha(1);
                        imageCaptureLayout.setVisibility(View.GONE);
                    } else {
                        requestPermission();
                    }
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, 1);
                    quizMakerDetailsLayout.setAlpha(1);
                    imageCaptureLayout.setVisibility(View.GONE);
                }
            }
        });
        fromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission()) {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 marks a gallery pick in onActivityResult.
                        startActivityForResult(galleryIntent, 2);
                        quizMakerDetailsLayout.setAlpha(1);
                        imageCaptureLayout.setVisibility(View.GONE);
                    } else {
                        requestPermission();
                    }
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 2);
                    quizMakerDetailsLayout.setAlpha(1);
                    imageCaptureLayout.setVisibility(View.GONE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // Checks run in a fixed order: all three empty gives one general message,
                // otherwise the first missing field of salutation, name and mail id is named.
                // Phone, profession, address and organisation may be empty.
                if (salutation==null&&nameText.getText().toString().equals("")&&mailIdText.getText().toString().equals("")){
                    Toast.makeText(QuizMakerDetails.this, "Please Fill all Details", Toast.LENGTH_SHORT).show();
                }else {
                    if (salutation==null){
                        Toast.makeText(QuizMakerDetails.this, "Please Fill Salutation", Toast.LENGTH_SHORT).show();
                    }else {
                        if (nameText.getText().toString().equals("")){
                            Toast.makeText(QuizMakerDetails.this, "Please Fill name", Toast.LENGTH_SHORT).show();
                        }else {
                            if (mailIdText.getText().toString().equals("")){
                                Toast.makeText(QuizMakerDetails.this, "Please Fill mail id", Toast.LENGTH_SHORT).show();
                            }else {
                                name = nameText.getText().toString();
                                mailId = mailIdText.getText().toString();
                                profession = professionText.getText().toString();
                                address = addressText.getText().toString();
                                organisation = organisationText.getText().toString();
                                phoneNumber = phoneNumberText.getText().toString();

                                // A fresh token is fetched for each submit; if the task fails,
                                // nothing is sent and the overlay never appears.
                                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()){
                                            // The overlay is shown only once the token arrives,
                                            // and uploadFile's response and failure callbacks are
                                            // what hide it.
                                            progressbar.setVisibility(View.VISIBLE);
                                            transparentLayout.setVisibility(View.VISIBLE);
                                            userToken = task.getResult().getToken();

                                                try {
                                                    uploadFile(userToken,salutation,name,phoneNumber,mailId,profession,address,organisation);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                        }
                                    }
                                });

                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds the spinner's list from salutaionArrayList with a placeholder in front. For example,
     * titles "Mr" and "Ms" give the list placeholder, "Mr", "Ms".
     */
    private void dataInspinner() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Choose from below");
        for (int i = 0; i < salutaionArrayList.size(); i++) {
            arrayList.add(salutaionArrayList.get(i).getTitle());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_list_item_1, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        salutationSpinner.setAdapter(arrayAdapter);

        // Called after the list is set so that setData can map the saved salutation title to an id
        // from the freshly loaded list.
        setData();
    }

    private void setData() {
        // Salutation is filled from the spinner and mail id from the account, so neither takes
        // keyboard focus.
        salutationText.setFocusable(false);
        mailIdText.setFocusable(false);

        // The form is filled from the local record matched by email, not from the server, and only
        // the first match is used.
        List<MakerProfile> offlineResult = MakerProfile.find(MakerProfile.class,"email = ?", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        phoneNumberText.setText(offlineResult.get(0).getPhoneNumber());
        mailIdText.setText(offlineResult.get(0).getEmail());
        salutationText.setText(offlineResult.get(0).getSaltitation());
        professionText.setText(offlineResult.get(0).getProfession());
        addressText.setText(offlineResult.get(0).getAddress());
        organisationText.setText(offlineResult.get(0).getOrganisation());

        // Maps the saved title to its id so that a user who keeps the old salutation can submit
        // without touching the spinner; if several titles match, the last one wins.
        if (offlineResult.get(0).getSaltitation()!=null){
            for (  int j=0; j<salutaionArrayList.size(); j++){
                if (salutaionArrayList.get(j).getTitle().equals(offlineResult.get(0).getSaltitation())){
                    salutation = String.valueOf(salutaionArrayList.get(j).getId());
                }
            }
        }
        // The stored name is shown as is, except that "Unknown" is shown when the stored phone
        // number is an empty string and the name equals it.
        if (offlineResult.get(0).getPhoneNumber()!=null&&offlineResult.get(0).getPhoneNumber().equals("")){
            if (offlineResult.get(0).getName().equals(offlineResult.get(0).getPhoneNumber())){
                nameText.setText("Unknown");
            }else{
                nameText.setText(offlineResult.get(0).getName());
            }
        }else {
            nameText.setText(offlineResult.get(0).getName());
        }

        // The record holds a Storage path, not a URL, so a download URL is resolved first; if the
        // path is null or empty, the placeholder drawable is loaded instead.
        if (offlineResult.get(0).getProfilePicture()!=null&&offlineResult.get(0).getProfilePicture().length()!=0){
            FirebaseStorage.getInstance().getReference().child(offlineResult.get(0).getProfilePicture()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    // The application context ties the load to the app rather than to this
                    // activity. The 0.1 thumbnail shows a tenth-size version first, and
                    // dontTransform keeps Glide from cropping or scaling to the view.
                    Glide.with(getApplicationContext())
                            .load(uri.toString())
                            .thumbnail(0.1f)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.unknown).dontTransform())
                            .into(quizMakerImage);
                }
            });
        }else{
            Glide.with(getApplicationContext())
                    .load(R.drawable.unknown)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.unknown).dontTransform())
                    .into(quizMakerImage);
        }


    }

    /**
     * Binds every view field used elsewhere; a missing id in the layout would leave that field
     * null.
     */
    private void findById() {
        quizMakerDetailsLayout = findViewById(R.id.quiz_maker_details_text_layout);
        imageCaptureLayout = findViewById(R.id.image_capture_layout);
        salutationText = findViewById(R.id.quiz_maker_salutation);
        nameText = findViewById(R.id.quiz_maker_name);
        phoneNumberText = findViewById(R.id.quiz_maker_phone_number);
        mailIdText = findViewById(R.id.quiz_maker_mail_id);
        professionText = findViewById(R.id.quiz_maker_profession);
        addressText  = findViewById(R.id.quiz_maker_address);
        organisationText  = findViewById(R.id.quiz_maker_organisation);
        salutationSpinner = findViewById(R.id.quiz_maker_salutation_spinner);
        submit = findViewById(R.id.submit);
        fromCamera = findViewById(R.id.from_camera);
        fromGallery = findViewById(R.id.from_gallery);
        quizMakerImage = findViewById(R.id.quiz_maker_image);
        quiz_maker_profile_pic_card = findViewById(R.id.quiz_maker_profile_pic_card);
        toolbar = findViewById(R.id.my_profile_toolbar);
        transparentLayout = findViewById(R.id.transparent_layout);
        progressbar = findViewById(R.id.progress_bar);
    }
    /**
     * Set true by either picture path and cleared only by a 200 reply to uploadFile's API call.
     */
    boolean imageChanged = false;
    byte[] byteArrayImage;
    /**
     * JPEG bytes of the last picked picture, read by the background upload in uploadFile.
     */
    byte[] profilePicBitmapData;
    /**
     * Sends the profile as multipart text parts. The first argument is the Firebase ID token; a
     * second token read from SharedPreferences goes in its own part.
     */
    private void uploadFile(final String userToken, String salutation, String name, String phoneNumber, String mailId, String profession, String address, String organisation) throws IOException {
        SharedPreferences s = getSharedPreferences("TOKEN", Context.MODE_PRIVATE);
        // Read fresh on each call from the "TOKEN" preferences file under key "token".
        token = s.getString("token", "");

        RequestBody phoneNumberRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                phoneNumber);
        RequestBody nameRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                name);
        RequestBody mailIdRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                mailId);
        RequestBody professionRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                profession);
        RequestBody addressRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                address);
        RequestBody organisationRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                organisation);
        RequestBody tokenRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                token);

        // Stays null when the picture did not change; otherwise it carries imageUrl, the Storage
        // path, not the image bytes.
        RequestBody imageRequestBody = null;
        if (imageChanged){
            // Cleared only once the server has taken the save, so a save that failed sends the
            // picture again with the next submit.
            imageRequestBody = RequestBody.create(MediaType.parse("text/plain"),
                    imageUrl
            );

            // The Storage upload runs on its own thread and the API call below does not wait for
            // it, so the server may record the path before the bytes are there.
            new Thread(){
                @Override
                public void run() {
                    // With profileOrNot true, the overload writes to "uid/maker", the same path as
                    // imageUrl without its leading slash.
                    uploadFile(FirebaseAuth.getInstance().getUid(), "maker", profilePicBitmapData, true, null, null);
                }
            }.start();

        }


        // salutation holds the string form of an int id, so Integer.parseInt gives back that id;
        // for example "3" becomes 3.
        getAPIService().uploadQuizMakerDetails(userToken, phoneNumberRequestBody, Integer.parseInt(salutation),
                nameRequestBody, mailIdRequestBody, professionRequestBody, addressRequestBody,
                organisationRequestBody, imageRequestBody, tokenRequestBody).enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                // Both callbacks hide the overlay that the submit handler showed.
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Log.d("TAG", response.toString());
                // Only a 200 counts as saved. The local profile is then only rewritten if the
                // follow-up fetch returns 200 too.
                if (response.code() == Constants.SUCCESS) {
                    imageChanged = false;
                    checkMakerIsCreatedOrNot(userToken, FirebaseAuth.getInstance().getCurrentUser());
                } else {
                    Toast.makeText(QuizMakerDetails.this,"Something went wrong, Please check your internet connection",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizMakerDetails.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the salutation and question type lists, showing the overlay while the request runs. A
     * non-200 reply only hides the overlay, while a network failure also shows a message.
     */
    private void modelCall(String token) {
        RestApi apiService = getAPIService();
        progressbar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        apiService.demoModelCall(token).enqueue(new Callback<Model>() {
            @Override
            public void onResponse(Call<Model> call, Response<Model> response) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code()==Constants.SUCCESS){
                    // Both lists are cleared before refilling so that a repeated call does not
                    // duplicate entries.
                    salutaionArrayList.clear();
                    questionTypeArrayList.clear();

                    if (response.body().getSalutaions().size()>0){
                        for ( int i=0;i<response.body().getSalutaions().size(); i++){
                            // Salutations are copied into new objects holding only id and title;
                            // question types are added as received.
                            salutaionArrayList.add(new Salutaion(response.body().getSalutaions().get(i).getId(),response.body().getSalutaions().get(i).getTitle()));
                        }
                    }
                    if (response.body().getQuestion_types().size()>0){
                        for ( int i=0;i<response.body().getQuestion_types().size(); i++){
                            questionTypeArrayList.add(response.body().getQuestion_types().get(i));
                        }
                    }

                    //Data in spinner
                    dataInspinner();
                }
            }

            @Override
            public void onFailure(Call<Model> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                Toast.makeText(QuizMakerDetails.this,"Something went wrong, Please check your internet connection",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a RestApi from RetrofitClient on each call rather than keeping one in a field.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }

    /**
     * True only if all four permissions are granted, so a single denial blocks the camera and
     * gallery buttons on API 23 and up.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, CAMERA);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Requests all four permissions together under code 1 unless the platform asks for a rationale
     * for every one of them.
     */
    private void requestPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET)) {
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, Manifest.permission.INTERNET}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager is assigned at the end of onCreate, so the null check covers a result
        // arriving before then.
        if (lifeCycleCallBackManager != null)
            lifeCycleCallBackManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Forwards results to FilePickUtils so picks made through it reach onFileChoose. The camera
     * and gallery intents use codes 1 and 2, which are handled here as onFileChoose handles a pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super must run first so that fragments get their results, then FilePickUtils sees every
        // result, including codes 1 and 2.
        super.onActivityResult(requestCode, resultCode, data);
        if (lifeCycleCallBackManager != null)
            lifeCycleCallBackManager.onActivityResult(requestCode, resultCode, data);
        // The camera hands back a bitmap in the "data" extra, the gallery the picked image's Uri.
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK && data != null) {
            try {
                // Code 1 reads the bitmap from the extras, code 2 decodes the Uri through the
                // content resolver; a failed decode skips the rest, leaving the earlier picture
                // and flag.
                Bitmap bmp = requestCode == 1 ? (Bitmap) data.getExtras().get("data")
                        : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream outputBos = new ByteArrayOutputStream();
                Bitmap reducedSizeBitmap = resizeImageBiggerThanMaxAllowed(bmp);
                reducedSizeBitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputBos);
                quizMakerImage.setImageBitmap(reducedSizeBitmap);
                profilePicBitmapData = outputBos.toByteArray();
                imageUrl = "/".concat(FirebaseAuth.getInstance().getUid()).concat("/").concat("maker");
                imageChanged = true;
            } catch (IOException e) {
            }
        }
     }

    /**
     * Returns the bitmap it is given, unchanged.
     */
    private Bitmap adjustThumbnail(Bitmap thumbnail) {
        return thumbnail;
    }

    /**
     * Portrait only when height is strictly greater than width; a square image counts as landscape
     * and is limited by its width in resizeImageBiggerThanMaxAllowed.
     */
    private boolean isImagePortrait(Bitmap bmp) {
        Boolean isPortrat = false;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (height > width) {
            isPortrat = true;
        }
        return isPortrat;
    }

    /**
     * Resize the image and return the resized bitmap
     */

    final int MAX_HIGHT_PIXEL = 1920;
    /**
     * Longest side allowed after resizing, in pixels, for either orientation.
     */
    final int MAX_WIDTH_PIXEL = 1920;

    /**
     * Scales the longer side down to 1920 and keeps the aspect ratio; images within the limit are
     * returned as the same object. For example, 3840 by 2160 is landscape, the factor is 3840/1920
     * = 2.0, and the result is 1920 by 1080.
     */
    private Bitmap resizeImageBiggerThanMaxAllowed(Bitmap bmp) {
        Bitmap resizedBitmap = bmp;
        int bitmapWidth = bmp.getWidth();
        int bitmapHeight = bmp.getHeight();
        float resizeFactor;
        boolean scaleNeeded = false;

        int newBitmapHeight = bmp.getHeight();
        int newBitmapWidth = bmp.getWidth();
        resizeFactor = (float) 1.0;
        int density = bmp.getDensity();
        if (isImagePortrait(bmp)) {
            if (bitmapHeight > MAX_HIGHT_PIXEL || newBitmapHeight > MAX_HIGHT_PIXEL) {
                resizeFactor = (float) bitmapHeight / MAX_HIGHT_PIXEL;
                scaleNeeded = true;
                newBitmapHeight = MAX_HIGHT_PIXEL;
                // The other side is divided by the same factor and truncated to an int.
                newBitmapWidth = (int) (bitmapWidth / resizeFactor);
            }
        } else {
            if (bitmapWidth > MAX_WIDTH_PIXEL || newBitmapWidth > MAX_WIDTH_PIXEL) {
                resizeFactor = (float) bitmapWidth / MAX_WIDTH_PIXEL;
                scaleNeeded = true;
                newBitmapHeight = (int) (bitmapHeight / resizeFactor);
                newBitmapWidth = MAX_WIDTH_PIXEL;

            }
        }

        if (scaleNeeded) {

            // Filtering true smooths the downscale.
            resizedBitmap = Bitmap.createScaledBitmap(bmp, newBitmapWidth, newBitmapHeight, true);
        }
        return resizedBitmap;
    }

    /**
     * Puts raw bytes in Firebase Storage. With profileOrNot true the path is "uid/imageName";
     * otherwise it is "uid/packageName/questionUrl/imageName". The upload runs asynchronously, and
     * this method returns once the listeners are attached.
     */
    private void uploadFile(final String uid, final String imageName, byte[] imageData, Boolean profileOrNot, String packageName, String questionUrl) {
        StorageReference storageRef = storage.getReference();

        UploadTask uploadTask;

        if (profileOrNot){
            uploadTask = storageRef.child(uid.concat("/")
                    .concat(imageName)).putBytes(imageData);
        }else {
            uploadTask = storageRef.child(uid.concat("/")
                    .concat(packageName).concat("/").concat(questionUrl).concat("/").concat(imageName)).putBytes(imageData);
        }


        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Upload failures are ignored
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // taskSnapshot.getMetadata() contains file metadata such as size, content-type, etc.
            }
        });

    }

    /**
     * Created when the activity object is constructed, so it is ready before any upload.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();

}
