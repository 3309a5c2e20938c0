package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsavia.quizmo.Adapter.TagAdapterForTaker;
import com.pelsavia.quizmo.Database.TakerProfile;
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The quiz taker's home: search, the top tags and the drawer. Every way into the quiz cards
 * stores the list to show under FROM in the "QuizTakerAdapterCall" preferences and opens
 * DashBoardForQuizTaker.
 */
public class QuizSearchActivityForTaker extends AppCompatActivity {

    TextView headerName, headerEmail;
    ImageView headerImage;
    View navigationHeader;
    Switch userFlag;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    private GoogleSignInClient mGoogleSignInClient;
    EditText searchText;
    ImageView searchButton;
    RecyclerView tagRecycler;
    TagAdapterForTaker tagAdapter;
    ArrayList<String> tagArraylist = new ArrayList<>();
    SpinKitView prrogressBar;
    RelativeLayout transparentLayout;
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
        mGoogleSignInClient = GoogleSignIn.getClient(QuizSearchActivityForTaker.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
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
        setDrawerHeaderDetails();
    }

    private void getTopTags(String userToken) {
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        getAPIService().topFiveTagResponse(userToken, 5).enqueue(new Callback<GetTagList>() {
            @Override
            public void onResponse(Call<GetTagList> call, Response<GetTagList> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                if (response.code() == Constants.SUCCESS && response.body().getPayload() != null) {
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
                Toast.makeText(QuizSearchActivityForTaker.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the quiz cards for the typed text, or the quiz whose id is typed. An empty text does
     * nothing.
     */
    private void searchQuiz() {
        String query = searchText.getText().toString().trim();
        if (query.length() == 0) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        SharedPreferences.Editor editor = getSharedPreferences("QuizTakerAdapterCall", MODE_PRIVATE).edit();
        editor.putString(Constants.FROM, TextUtils.isDigitsOnly(query) ? DashBoardForQuizTaker.LINK : DashBoardForQuizTaker.SEARCH);
        editor.putString(DashBoardForQuizTaker.SEARCH_STRING, query);
        editor.putString(Constants.QUIZ_ID, query);
        editor.commit();
        Intent intent = new Intent(QuizSearchActivityForTaker.this, DashBoardForQuizTaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the list to show and opens the taker dashboard for it.
     */
    private void openQuizList(String list) {
        SharedPreferences.Editor editor = getSharedPreferences("QuizTakerAdapterCall", MODE_PRIVATE).edit();
        editor.putString(Constants.FROM, list);
        editor.commit();
        Intent intent = new Intent(QuizSearchActivityForTaker.this, DashBoardForQuizTaker.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void setDrawerHeaderDetails() {
        String emailId = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        List<TakerProfile> taker = TakerProfile.find(TakerProfile.class, "email = ? ", emailId);
        if (taker.size() > 0) {
            headerName.setText(taker.get(0).getName());
            headerEmail.setText(taker.get(0).getEmail());
            if (taker.get(0).getProfilePicture() != null && taker.get(0).getProfilePicture().length() != 0) {
                FirebaseStorage.getInstance().getReference().child(taker.get(0).getProfilePicture()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Glide.with(getApplicationContext())
                                .load(uri.toString())
                                .thumbnail(0.1f)
                                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                                .into(headerImage);
                    }
                });
                return;
            }
        } else {
            headerEmail.setText(emailId);
        }
        Glide.with(getApplicationContext())
                .load(R.drawable.unknown)
                .thumbnail(0.1f)
                .apply(new RequestOptions().placeholder(R.drawable.unknown).dontTransform())
                .into(headerImage);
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchQuiz();
                    return true;
                }
                return false;
            }
        });
        userFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on moves the user to maker mode.
                if (b) {
                    SharedPreferences.Editor editor = getSharedPreferences("QUIZOPTION", MODE_PRIVATE).edit();
                    editor.putString("WHO", "MAKER");
                    editor.commit();
                    Intent intent = new Intent(QuizSearchActivityForTaker.this, DashBoard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }
        });
        navigationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                drawerLayout.closeDrawers();
                Intent intent = new Intent(QuizSearchActivityForTaker.this, QuizTakerDetails.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                drawerLayout.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.taker_all_quiz:
                        openQuizList(Constants.ALL);
                        break;
                    case R.id.taker_shared_quiz:
                        openQuizList(Constants.SHARED);
                        break;
                    case R.id.taker_completed_quiz:
                        openQuizList(Constants.COMPLETE);
                        break;
                    case R.id.taker_pending_quiz:
                        openQuizList(Constants.PENDING);
                        break;
                    case R.id.taker_favourite_question:
                        startActivity(new Intent(QuizSearchActivityForTaker.this, FavouriteQuestionActivity.class));
                        break;
                    case R.id.taker_sign_out:
                        FirebaseAuth.getInstance().signOut();
                        mGoogleSignInClient.revokeAccess()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        Intent intent = new Intent(QuizSearchActivityForTaker.this, SignIn.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        break;
                }
                return true;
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
            moveTaskToBack(true);
        }
    }

    private void findById() {
        drawerLayout = (DrawerLayout) findViewById(R.id.taker_drawer);
        toolbar = (Toolbar) findViewById(R.id.taker_toolbar);
        navigationView = (NavigationView) findViewById(R.id.taker_navigation_view);
        navigationView.inflateMenu(R.menu.quiz_taker_drawer_menu);
        navigationHeader = navigationView.inflateHeaderView(R.layout.nav_header_taker);
        headerName = (TextView) navigationHeader.findViewById(R.id.header_name);
        headerEmail = (TextView) navigationHeader.findViewById(R.id.header_email);
        headerImage = (ImageView) navigationHeader.findViewById(R.id.header_image);
        userFlag = (Switch) navigationHeader.findViewById(R.id.user_flag);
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
