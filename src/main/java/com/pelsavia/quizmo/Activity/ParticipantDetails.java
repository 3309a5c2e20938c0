/*
 * Shows the participant results of one quiz, fetched from the server, and exports them as an .xls
 * workbook on external storage. onCreate reads the quiz extras, binds the adapter to arrayList and
 * requests a Firebase ID token. Only when the token arrives does getParticipentDetails fill
 * arrayList and reveal the results and the download button. A download tap goes through
 * requestPermission to onRequestPermissionsResult, which sets qName and the file name before
 * calling saveExcelFile. The sheet is therefore built from whatever the last successful response
 * loaded, and saveExcelFile then writes the file and posts a notification.
 */
package com.pelsavia.quizmo.Activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.ParticipationDetailsAdapter;
import com.pelsavia.quizmo.Gson.NotificationClass;
import com.pelsavia.quizmo.Gson.QuizAttenderSummary;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetQuizAttenderSummary;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParticipantDetails extends AppCompatActivity {
    RecyclerView recyclerView;
    Toolbar toolbar;
    ParticipationDetailsAdapter participationDetailsAdapter;
    /**
     * Filled only by getParticipentDetails and read by saveExcelFile. It is also passed to the
     * adapter, which is notified once a refill finishes.
     */
    ArrayList<QuizAttenderSummary> arrayList = new ArrayList<QuizAttenderSummary>();
    long quizId;
    /**
     * qName is the sheet name and is assigned only in onRequestPermissionsResult, so saveExcelFile
     * must not run before that step; quizName is the raw title from the intent.
     */
    String quizName, qName;
    RelativeLayout noDataLayout,percentage_layout,pass_fail_layout,attempt_layout,transparentLayout;
    NestedScrollView scrollViewLayout;
    SpinKitView prrogressBar;
    TextView errorText;
    CardView downloadButton;
    /**
     * Export folder, reassigned on each saveExcelFile call.
     */
    File dir;
    int quizType;

    @Override
    public boolean onSupportNavigateUp() {
        Vibrator vibrator = (Vibrator)getSystemService(getApplicationContext().VIBRATOR_SERVICE);
        vibrator.vibrate(20);
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Defaults to 0 when the caller passes no QUIZTYPE extra; the value is only handed on to
        // the adapter.
        quizType = getIntent().getIntExtra("QUIZTYPE", 0);
        addBackButton();
        recyclerView = findViewById(R.id.participent_recycler);
        // Without a quizId extra, the fixed default here is what gets sent to the server as the
        // quiz id.
        quizId = getIntent().getLongExtra("quizId", 1000000000);
        quizName = getIntent().getStringExtra("quizName");
        addBackButton();
        noDataLayout = findViewById(R.id.no_data_layout);
        percentage_layout = findViewById(R.id.percentage_layout);
        pass_fail_layout =  findViewById(R.id.pass_fail_layout);
        pass_fail_layout = findViewById(R.id.pass_fail_layout);
        attempt_layout = findViewById(R.id.attempt_layout);
        transparentLayout = findViewById(R.id.transparent_layout);
        scrollViewLayout = findViewById(R.id.scrollView_layout);
        prrogressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.no_data_text);
        downloadButton = findViewById(R.id.download_card);

        // Results and export stay hidden until a successful response; the loading overlay is
        // cleared only by the network callbacks.
        scrollViewLayout.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        participationDetailsAdapter = new ParticipationDetailsAdapter(arrayList, this,quizType);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(participationDetailsAdapter);
        onClick();

        // getIdToken(true) forces a token refresh and needs a signed-in user; the participant
        // request is sent only when the token task succeeds.
        FirebaseAuth.getInstance()
                .getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            String idToken = task.getResult().getToken();
                            getParticipentDetails(idToken, quizId);
                        }
                    }
                });
    }

    /**
     * True only when both storage permissions are granted, so a denial of either one blocks the
     * export.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the system would show a rationale for both permissions, only a toast appears and
     * nothing is requested. Otherwise both permissions are requested with code 1, which
     * onRequestPermissionsResult matches. If they are already granted, the result callback still
     * arrives and the export goes ahead.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Permissions allows us to run the app properly. Please allow these permissions in App Settings.", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    /**
     * Only grantResults[0], the read permission, is inspected directly; checkPermission then
     * rechecks both before exporting. Every other outcome ends in the same toast and writes no
     * file.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                boolean readValue = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (readValue) {
                    if (checkPermission()) {
                        // Sheet names may not contain colon, backslash, question mark, slash,
                        // brackets or asterisk, and POI rejects them, so each becomes an
                        // underscore; "Week 1: A/B" becomes "Week 1_ A_B".
                        qName = quizName.replaceAll("[:\\\\?/\\[*\\]]", "_");
                        // The file name only replaces slashes, which would otherwise act as
                        // directory separators; "Week 1: A/B" gives "Week 1: A_B" followed by the
                        // timestamp and ".xls".
                        String sName = "";
                        if (quizName.contains("/")){
                            sName = quizName.replace("/", "_");
                        }else{
                            sName = quizName;
                        }

                        saveExcelFile(this, sName.concat(getTimeStamp()).concat(".xls"));

                    } else {
                        Toast.makeText(this, "Without these permissions we can not go further ! Please restart the app and allow all permissions", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "Without these permissions we can not go further ! Please restart the app and allow all permissions", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Without these permissions we can not go further ! Please restart the app and allow all permissions", Toast.LENGTH_LONG).show();
            }
        }

    }

    private void onClick() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same 20 ms vibration as the up button; the export itself starts only from the
                // permission callback.
                Vibrator vibrator = (Vibrator) getSystemService(getApplicationContext().VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                requestPermission();
            }
        });

        // The overlay takes the click, so taps do not pass through to the views beneath while
        // loading; the handler only logs.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("______________________transparent layout clicked_________________");
            }
        });
    }

    /**
     * The title is taken from quizName at the time of the call; of the two calls in onCreate, only
     * the second runs after quizName is read from the intent.
     */
    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle(quizName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


    /**
     * Any response hides the loading overlay. Only a code equal to Constants.SUCCESS refills
     * arrayList; other codes show the no-data layout and leave the download button hidden.
     */
    private void getParticipentDetails(String token, long quizId) {
        Call<GetQuizAttenderSummary> call = getAPIService().getparticipentDetails(token, quizId);
        call.enqueue(new Callback<GetQuizAttenderSummary>() {
            @Override
            public void onResponse(Call<GetQuizAttenderSummary> call, Response<GetQuizAttenderSummary> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS) {
                    // Clearing first keeps a repeated response from duplicating rows.
                    arrayList.clear();
                    scrollViewLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    // Each payload entry is copied field by field into a new QuizAttenderSummary,
                    // in payload order. An empty payload still shows the scroll view and the
                    // download button, with no rows.
                    for (int i = 0; i < response.body().getPayload().size(); i++) {
                        QuizAttenderSummary quizAttenderSummary = new QuizAttenderSummary(response.body().getPayload().get(i).getId(),
                                response.body().getPayload().get(i).getParticipant(),
                                response.body().getPayload().get(i).getRight(),
                                response.body().getPayload().get(i).getWrong(),
                                response.body().getPayload().get(i).getScore(),
                                response.body().getPayload().get(i).getIdentity_no(),
                                response.body().getPayload().get(i).getAttempt_count(),
                                response.body().getPayload().get(i).getPercentage_score(),
                                response.body().getPayload().get(i).getNegative_marks(),
                                response.body().getPayload().get(i).getIs_passed());
                        arrayList.add(quizAttenderSummary);
                    }

                    // These choices look at the first participant only. If that participant's
                    // percentage, pass flag or attempt count is null, the matching layout is
                    // hidden for the whole screen. The size check keeps an empty list from
                    // throwing.
                    if (arrayList.size() > 0 && arrayList.get(0).getPercentage_score() == null) {
                        percentage_layout.setVisibility(View.GONE);
                    }
                    if (arrayList.size() > 0 && arrayList.get(0).getIs_passed() == null) {
                        pass_fail_layout.setVisibility(View.GONE);
                    }
                    if (arrayList.size() > 0 && arrayList.get(0).getAttempt_count() == null) {
                        attempt_layout.setVisibility(View.GONE);
                    }


                    // Refreshes the adapter once, after all rows are added.
                    participationDetailsAdapter.notifyDataSetChanged();
                } else {
                    scrollViewLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetQuizAttenderSummary> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                scrollViewLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ParticipantDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a RestApi proxy from RetrofitClient on each call; the participant request goes
     * through it.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://api.example:8088").create(RestApi.class);
    }

    /**
     * Returns false without writing when storage is not mounted writable. Otherwise it builds an
     * HSSF workbook, the binary .xls format that matches the caller's extension. Headings go in
     * row 0 and each participant at row i+1, so three participants fill rows 0 to 3.
     */
    public boolean saveExcelFile(Context context, String fileName) {

        // check if available and not read only
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Log.e("TAG", "Storage not available or read only");
            return false;
        }

        boolean success = false;

        //New Workbook
        Workbook wb = new HSSFWorkbook();

        Cell cell = null;

        //New Sheet
        Sheet sheet1 = null;
        // qName comes from onRequestPermissionsResult, which is the only caller that sets it
        // before this runs.
        sheet1 = wb.createSheet(qName);

        // Generate column headings
        Row row = sheet1.createRow(0);

        cell = row.createCell(0);
        cell.setCellValue("Name");

        cell = row.createCell(1);
        cell.setCellValue("ID");

        cell = row.createCell(2);
        cell.setCellValue("Correct Response");

        cell = row.createCell(3);
        cell.setCellValue("Incorrect Response");

        cell = row.createCell(4);
        cell.setCellValue("Score");

        cell = row.createCell(5);
        cell.setCellValue("Percentage");

        cell = row.createCell(6);
        cell.setCellValue("Result Status");

        // One row per participant, below the headings
        for (int i = 0; i < arrayList.size(); i++) {
            Row row1 = sheet1.createRow(i+1);

            cell = row1.createCell(0);
            cell.setCellValue(arrayList.get(i).getParticipant());

            cell = row1.createCell(1);
            cell.setCellValue(arrayList.get(i).getIdentity_no());

            cell = row1.createCell(2);
            cell.setCellValue(arrayList.get(i).getRight());

            cell = row1.createCell(3);
            cell.setCellValue(arrayList.get(i).getWrong());


            cell = row1.createCell(4);
            cell.setCellValue(arrayList.get(i).getScore());

            // A missing percentage or pass flag is written as the text "Not Added". A present
            // percentage goes through String.valueOf, so it lands as a text cell rather than a
            // number.
            if (arrayList.get(i).getPercentage_score() != null) {
                cell = row1.createCell(5);
                cell.setCellValue(String.valueOf(arrayList.get(i).getPercentage_score()));
            } else {
                cell = row1.createCell(5);
                cell.setCellValue("Not Added");
            }

            if (arrayList.get(i).getIs_passed() != null) {
                cell = row1.createCell(6);
                // A present flag maps true to PASS and false to FAIL.
                if (arrayList.get(i).getIs_passed()) {
                    cell.setCellValue("PASS");
                } else {
                    cell.setCellValue("FAIL");
                }
            } else {
                cell = row1.createCell(6);
                cell.setCellValue("Not Added");
            }

        }

        // Create a path where we will place our List of objects on external storage
         File path = Environment.getExternalStorageDirectory();
         // The folder sits at the external storage root and is named from the app_name string
         // resource; mkdir leaves an existing folder as it is.
         dir = new File(path, getResources().getString(R.string.app_name));
         dir.mkdir();
         File file = new File(dir, fileName);
         FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            // success is set before close; if close throws, the catch resets it to false.
            success = true;

            os.close();
            Log.w("FileUtils", "Writing file complete====" + file);

            Toast.makeText(ParticipantDetails.this, "All details are downloaded into Quizmo folder.", Toast.LENGTH_SHORT).show();
            // PendingIntent.getService starts NotificationClass as a service when the notification
            // is tapped; the request code and flags are both 0.
            Intent intent = new Intent(getApplicationContext(),NotificationClass.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent =
                    PendingIntent.getService(this, 0, intent, 0);
            //Notification

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,Constants.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification_small_icon)
                    .setContentTitle(Constants.FILE_CREATED)
                    .setContentText(Constants.OPEN_QUIZMO_FOLDER)
                    .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Notification id 0, so a later export replaces the earlier notification instead of
            // adding another.
            notificationManager.notify(0, builder.build());

        } catch (Exception e) {
            // Any exception in the block, including from the notification step, makes the method
            // return false. The stream is closed quietly, so a failing close cannot replace the
            // original error in the log.
            success = false;
            try {
                if (os != null) os.close();
            } catch (Exception closeFailure) {
            }
            Toast.makeText(ParticipantDetails.this, "can not download.", Toast.LENGTH_SHORT).show();
            Log.w("FileUtils", "Error writing " + file, e);
        }
        return success;
    }

    /* Checks if external storage is mounted read-only */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is mounted for read and write */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * The pattern gives zero-padded, underscore-separated fields with a 24-hour clock in the
     * default time zone (4_2_2_2_2_2 digits), so exported names sort by time.
     */
    public String getTimeStamp(){
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
    }
}
