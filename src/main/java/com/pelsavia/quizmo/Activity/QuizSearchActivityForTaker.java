/*
 * Shows the quiz taker's home, with a search box, the top tags laid out in wrapping rows, and the
 * shared drawer. onCreate wires the views and drawer, then requests a fresh Firebase ID token and
 * loads the tags only once it arrives. The search button and the keyboard's search action both run
 * searchQuiz, which writes the list choice, the search text and the quiz id to preferences and
 * then replaces this screen with DashBoardForQuizTaker, which reads those keys back.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.TagAdapterForTaker;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetTagList;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The quiz taker's home: search, the top tags and the drawer. Every way into the quiz cards
 * stores the list to show under FROM in the "QuizTakerAdapterCall" preferences and opens
 * DashBoardForQuizTaker.
 */
public class QuizSearchActivityForTaker extends AppCompatActivity {

    TakerDrawer takerDrawer;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    EditText searchText;
    ImageView searchButton;
    RecyclerView tagRecycler;
    TagAdapterForTaker tagAdapter;
    ArrayList<String> tagArraylist = new ArrayList<>();
    SpinKitView prrogressBar;
    RelativeLayout transparentLayout;
    /**
     * Stays null until the token request in onCreate succeeds.
     */
    String userToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_search_activity_for_taker);
        findById();
        setSupportActionBar(toolbar);
        setTitle("Hey Quiz Taker!");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        tagAdapter = new TagAdapterForTaker(tagArraylist, QuizSearchActivityForTaker.this);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(QuizSearchActivityForTaker.this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        tagRecycler.setLayoutManager(flexboxLayoutManager);
        tagRecycler.setAdapter(tagAdapter);

        // getIdToken(true) forces a fresh token, and getCurrentUser() must be non-null, so the
        // user must already be signed in. If the token request fails, no tags are requested.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            getTopTags(userToken);
                        }
                    }
                });
        onclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        takerDrawer.setDrawerHeaderDetails();
    }

    private void getTopTags(String userToken) {
        // The overlay blocks the screen while tags load, and both callbacks hide it.
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getAPIService().topFiveTagResponse(userToken, 5).enqueue(new Callback<GetTagList>() {
            @Override
            public void onResponse(Call<GetTagList> call, Response<GetTagList> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // A non-success code or a null payload keeps whatever tags were shown before.
                if (response.code() == Constants.SUCCESS && response.body().getPayload() != null) {
                    // The list is cleared first, so a repeated load replaces the tags instead of
                    // adding to them.
                    tagArraylist.clear();
                    for (int i = 0; i < response.body().getPayload().size(); i++) {
                        tagArraylist.add(response.body().getPayload().get(i).getTag());
                    }
                    tagAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GetTagList> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Unlike the dashboard, a failure here always shows the toast, because this screen
                // has no other content to fall back on.
                Toast.makeText(QuizSearchActivityForTaker.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Opens the quiz cards for the typed text, or the quiz whose id is typed. An empty text does
     * nothing.
     */
    private void searchQuiz() {
        // Trimming first means input made only of spaces counts as empty and is ignored.
        String query = searchText.getText().toString().trim();
        if (query.length() == 0) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        SharedPreferences.Editor editor = getSharedPreferences("QuizTakerAdapterCall", MODE_PRIVATE).edit();
        // A digits-only query is treated as a quiz id. For example, "42" opens the link list for
        // quiz 42, while "math", "-5" or "4 2" open the search list. A very long run of digits
        // passes this check but fails the integer parse in DashBoardForQuizTaker, which then shows
        // the invalid-link message.
        editor.putString(Constants.FROM, TextUtils.isDigitsOnly(query) ? DashBoardForQuizTaker.LINK : DashBoardForQuizTaker.SEARCH);
        // Both keys are written on every search, so the dashboard finds whichever one its FROM
        // value needs.
        editor.putString(DashBoardForQuizTaker.SEARCH_STRING, query);
        editor.putString(Constants.QUIZ_ID, query);
        // commit() is synchronous, so the dashboard's onCreate reads these new values.
        editor.commit();
        Intent intent = new Intent(QuizSearchActivityForTaker.this, DashBoardForQuizTaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // This screen is finished; the dashboard's back press starts a new home screen instead of
        // returning to this one.
        finish();
    }

    private void onclick() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                searchQuiz();
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed. Other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchQuiz();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Back closes the drawer; otherwise the task goes to the background, as on the maker's
     * dashboard.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else {
            // moveTaskToBack(true) sends the whole task to the background without finishing this
            // activity.
            moveTaskToBack(true);
        }
    }

    private void findById() {
        drawerLayout = (DrawerLayout) findViewById(R.id.taker_drawer);
        toolbar = (Toolbar) findViewById(R.id.taker_toolbar);
        navigationView = (NavigationView) findViewById(R.id.taker_navigation_view);
        // The drawer is built here so that the drawer views it needs have already been found.
        takerDrawer = new TakerDrawer(this, drawerLayout, navigationView);
        searchText = (EditText) findViewById(R.id.search_quiz_text);
        searchButton = (ImageView) findViewById(R.id.search_quiz_button);
        tagRecycler = (RecyclerView) findViewById(R.id.top_tag_recycler);
        prrogressBar = (SpinKitView) findViewById(R.id.progress_bar);
        transparentLayout = (RelativeLayout) findViewById(R.id.transparent_layout);
    }

    private static RestApi getAPIService() {
        return RetrofitClient.getClient(Constants.API_URL).create(RestApi.class);
    }
}
