/*
 * Reads which quiz list to show from shared preferences, then fetches it page by page from the
 * REST service using a freshly requested Firebase ID token, and shows the cards in a vertical list
 * with the top five tags above them. onCreate first turns a pending quiz link into the stored list
 * choice, then builds both adapters, then requests the token; showQuizes and getTopTags run only
 * once the token arrives. Later pages come from the scroll listener, which recomputes start and
 * end from the rows already held and asks for a new token before each request. arraylist, the card
 * adapter and the loading flag are shared by the first load and every later page, and results are
 * always appended. In the completed list, tapping a card opens showCompletedAnswers over the list.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.CompleteQuizAdpter;
import com.pelsavia.quizmo.Adapter.QuizListForQuizTakerRecyclerAdapter;
import com.pelsavia.quizmo.Adapter.TagAdapterForTaker;
import com.pelsavia.quizmo.Database.CompletedQuiz;
import com.pelsavia.quizmo.Gson.Quiz;
import com.pelsavia.quizmo.Gson.QuizDetailsForTaker;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Response.GetTagList;
import com.pelsavia.quizmo.Response.QuizListResponseForTaker;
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
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The quiz taker's dashboard. It shows quiz cards for one list at a time, chosen by the FROM value
 * in the "QuizTakerAdapterCall" preferences: "tag" (with tag_string), "complete", "pending",
 * "shared", "search" (with search_string), "link" (with quiz_id) and "all" as the default. A quiz
 * link stored under DYNAMICLINKDATA / SHAREDDATA is taken over as the "link" list and cleared.
 * The screen also holds the overlays the card adapter drives (complete-quiz panel, maker details)
 * and, for the completed list, the answers saved on this device (CompletedQuiz).
 */
public class DashBoardForQuizTaker extends AppCompatActivity {

    /**
     * LINK and SEARCH are FROM values that Constants does not supply; QuizSearchActivityForTaker
     * writes these same constants, so both screens must keep using them rather than literal
     * strings.
     */
    public static final String LINK = "link";
    public static final String SEARCH = "search";
    /**
     * Preference key for the typed search text. It is read back both as the screen title and as
     * the search query.
     */
    public static final String SEARCH_STRING = "search_string";

    TakerDrawer takerDrawer;
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    RecyclerView quizListRecyclerView;
    LinearLayoutManager layoutManager;
    QuizListForQuizTakerRecyclerAdapter adapter;
    /**
     * Holds every page fetched so far. The card adapter is built on this same list object, so the
     * list must be changed in place and never reassigned.
     */
    ArrayList<QuizDetailsForTaker> arraylist = new ArrayList<>();
    List<Quiz> attendedQuizList = new ArrayList<>();
    TextView empty;
    SpinKitView prrogressBar;
    RelativeLayout transparentLayout;
    RelativeLayout completeQuizLayout;
    Button editAnswerButton, reviewAnswerButton, viewCorrectAnswerButton;
    ImageView completeQuizCancel;
    RelativeLayout tagLayout;
    RecyclerView tagRecycler;
    ArrayList<String> tagArraylist = new ArrayList<>();
    TagAdapterForTaker tagAdapter;
    TextView makerName, makerUpvotes, makerParticipants, makerScore;
    RelativeLayout makerDetails, hideMakerDetails;
    RelativeLayout completedQuizLayout, completedLeft, completedRight;
    RecyclerViewPager completedQuestionRecycler;
    ImageView completedQuizCancel;
    /**
     * Backs the saved-answers pager and is refilled in place each time it opens.
     */
    List<CompletedQuiz> completedQuizList = new ArrayList<>();
    /**
     * userToken stays null until the asynchronous token request in onCreate succeeds, and it is
     * overwritten before every later page request.
     */
    String userToken, from, tagString, searchString, linkQuizId;
    /**
     * start and end form the paging window passed to the server, 10 at a time from the current row
     * count. The link and search lists are one fixed page. loading is true while a further page
     * may be asked for.
     */
    int start = 0, end = 10, visibleItemCount, totalItemCount, pastVisiblesItems;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_for_quiz_taker);
        findById();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Every list choice is read from this private preferences file. QuizSearchActivityForTaker
        // and TakerDrawer write it before they start this screen.
        SharedPreferences adapterCall = getSharedPreferences("QuizTakerAdapterCall", MODE_PRIVATE);
        // A stored quiz link wins over the remembered list. It is moved into the FROM preference
        // and cleared, so coming back to this screen shows the same quiz and a later sign-in lands
        // on the taker home again.
        String link = getSharedPreferences(Constants.DYNAMICLINKDATA, MODE_PRIVATE).getString(Constants.SHAREDDATA, "none");
        // Any value other than the "none" sentinel is taken as a quiz id without checking here;
        // showQuizes parses it later.
        if (!link.equals("none")) {
            SharedPreferences.Editor editor = adapterCall.edit();
            editor.putString(Constants.FROM, LINK);
            editor.putString(Constants.QUIZ_ID, link);
            // commit() writes synchronously, so the getString calls below already see LINK and the
            // new id.
            editor.commit();
            SharedPreferences.Editor linkEditor = getSharedPreferences(Constants.DYNAMICLINKDATA, MODE_PRIVATE).edit();
            linkEditor.putString(Constants.SHAREDDATA, "none");
            linkEditor.commit();
        }
        // Missing keys fall back to the all list and to empty strings. For example, LINK with an
        // empty quiz id later fails the integer parse in showQuizes and shows the invalid-link
        // message instead of making a request.
        from = adapterCall.getString(Constants.FROM, Constants.ALL);
        tagString = adapterCall.getString(Constants.TAG_STRING, "");
        searchString = adapterCall.getString(SEARCH_STRING, "");
        linkQuizId = adapterCall.getString(Constants.QUIZ_ID, "");
        // For the tag and search lists the title is the user's own text, so an empty tag or search
        // string gives an empty title.
        setTitle(titleFor(from));

        // The toggle ties the toolbar's drawer icon to drawerLayout; syncState sets the icon to
        // match the drawer's current open state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The card adapter gets the shared list and the overlay views so it can open the
        // complete-quiz panel, the tag panel and the maker details itself. At this point userToken
        // has not yet been fetched, because the token is requested further down.
        adapter = new QuizListForQuizTakerRecyclerAdapter(DashBoardForQuizTaker.this, arraylist, userToken, attendedQuizList,
                completeQuizLayout, editAnswerButton, reviewAnswerButton, viewCorrectAnswerButton, completeQuizCancel,
                tagLayout, tagRecycler, prrogressBar, transparentLayout, makerName, makerUpvotes, makerParticipants,
                makerScore, makerDetails, hideMakerDetails);
        // Kept as a field because the scroll listener reads child counts and positions from it.
        layoutManager = new LinearLayoutManager(DashBoardForQuizTaker.this);
        quizListRecyclerView.setLayoutManager(layoutManager);
        quizListRecyclerView.setAdapter(adapter);

        tagAdapter = new TagAdapterForTaker(tagArraylist, DashBoardForQuizTaker.this);
        // Tag chips flow left to right and wrap onto new rows instead of scrolling sideways.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(DashBoardForQuizTaker.this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        tagRecycler.setLayoutManager(flexboxLayoutManager);
        tagRecycler.setAdapter(tagAdapter);

        // getIdToken(true) forces a refresh rather than returning a cached token. getCurrentUser()
        // is dereferenced directly, so a user must be signed in before this screen opens. Nothing
        // is fetched until the token arrives.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            // Resets the window to the first page, rows 0 to 10, before the first
                            // request.
                            start = 0;
                            end = 10;
                            showQuizes(userToken, start, end);
                            getTopTags(userToken);
                        }
                    }
                });
        // Listeners are attached once, after the adapter is set, and live for the whole screen.
        onclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is refilled on every resume, so profile changes made on other screens show
        // when the user comes back.
        takerDrawer.setDrawerHeaderDetails();
    }

    /**
     * Any unknown FROM value falls through to "All Quizzes", matching the default branch in
     * showQuizes.
     */
    private String titleFor(String from) {
        if (from.equals(Constants.TAG)) {
            return tagString;
        } else if (from.equals(Constants.COMPLETE)) {
            return "Completed Quizzes";
        } else if (from.equals(Constants.PENDING)) {
            return "Pending Quizzes";
        } else if (from.equals(Constants.SHARED)) {
            return "Shared Quizzes";
        } else if (from.equals(SEARCH)) {
            return searchString;
        } else if (from.equals(LINK)) {
            return "Quiz";
        }
        return "All Quizzes";
    }

    /**
     * Appends the requested page of the current list to arraylist. The link and search lists are
     * a single page, so they leave paging off.
     */
    private void showQuizes(String userToken, final int start, final int end) {
        Call<QuizListResponseForTaker> call;
        // Each FROM value picks its own endpoint. The all and shared lists call the same endpoint
        // and differ only in the last argument: 0 for all, 1 for shared.
        if (from.equals(Constants.TAG)) {
            call = getAPIService().userTagQuizList(userToken, start, end, tagString);
        } else if (from.equals(Constants.COMPLETE)) {
            call = getAPIService().userQuizListAttendedAll(userToken, start, end, true);
        } else if (from.equals(Constants.PENDING)) {
            call = getAPIService().userQuizListPending(userToken, start, end, true);
        } else if (from.equals(Constants.SHARED)) {
            call = getAPIService().userQuizListWithPrivilege(userToken, start, end, 1);
        } else if (from.equals(SEARCH)) {
            // The search list ignores start and end and always asks for rows 0 to 20.
            call = getAPIService().quizListSearch(userToken, 0, 20, searchString, 0);
        } else if (from.equals(LINK)) {
            Integer quizId;
            try {
                // For example, a stored "123" parses to 123. An empty string, non-digits, or a
                // number above Integer.MAX_VALUE throws, which shows the toast and the empty text
                // without sending any request.
                quizId = Integer.valueOf(linkQuizId);
            } catch (NumberFormatException e) {
                Toast.makeText(DashBoardForQuizTaker.this, "This link is not valid anymore. Please get the new link", Toast.LENGTH_LONG).show();
                empty.setVisibility(View.VISIBLE);
                return;
            }
            // A fixed window of 0 to 10 is searched across all quizzes for that single id.
            call = getAPIService().quizListSearchInAll(userToken, 0, 10, quizId);
        } else {
            call = getAPIService().userQuizListWithPrivilege(userToken, start, end, 0);
        }
        // The overlay blocks taps while a page loads, and both callbacks below hide it.
        prrogressBar.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        // Retrofit on Android runs these callbacks on the main thread, so they can change views
        // directly.
        call.enqueue(new Callback<QuizListResponseForTaker>() {
            @Override
            public void onResponse(Call<QuizListResponseForTaker> call, Response<QuizListResponseForTaker> response) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // Only a success code with a payload adds rows. Any other result leaves arraylist
                // and loading as they were; since the scroll listener clears loading before it
                // asks, a later page that fails also leaves paging off.
                if (response.code() == Constants.SUCCESS && response.body().getPayload() != null) {
                    // Rows are appended, so each request must start where the held rows end, or
                    // the same cards would appear twice.
                    arraylist.addAll(response.body().getPayload());
                    adapter.notifyDataSetChanged();
                    // Paging goes on only while pages come back non-empty.
                    loading = response.body().getPayload().size() > 0 && !from.equals(SEARCH) && !from.equals(LINK);
                }
                // The empty text reflects the whole list, not just this page. For example, an
                // empty second page keeps the first page's cards and the text stays hidden.
                empty.setVisibility(arraylist.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<QuizListResponseForTaker> call, Throwable t) {
                prrogressBar.setVisibility(View.GONE);
                transparentLayout.setVisibility(View.GONE);
                // A failure shows the toast only when nothing is on screen yet; a failed later
                // page adds no message.
                if (arraylist.size() == 0) {
                    Toast.makeText(DashBoardForQuizTaker.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getTopTags(String userToken) {
        // Asks for five tags. A failure changes nothing, so the quiz list still works without the
        // tag panel.
        getAPIService().topFiveTagResponse(userToken, 5).enqueue(new Callback<GetTagList>() {
            @Override
            public void onResponse(Call<GetTagList> call, Response<GetTagList> response) {
                if (response.code() == Constants.SUCCESS && response.body().getPayload() != null) {
                    // The list is cleared before refilling, so a repeated call replaces the tags
                    // instead of duplicating them.
                    tagArraylist.clear();
                    for (int i = 0; i < response.body().getPayload().size(); i++) {
                        tagArraylist.add(response.body().getPayload().get(i).getTag());
                    }
                    tagAdapter.notifyDataSetChanged();
                    // The panel is hidden when the server returns an empty tag list.
                    tagLayout.setVisibility(tagArraylist.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetTagList> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the answers saved on this device for one completed quiz, one question per page.
     */
    private void showCompletedAnswers(Long quizId) {
        // Looks up the locally stored rows whose quiz_Id column matches, passing the id as a
        // string argument to the where clause.
        List<CompletedQuiz> saved = CompletedQuiz.find(CompletedQuiz.class, "quiz_Id = ?", String.valueOf(quizId));
        // With nothing saved on this device, only a toast is shown and the overlay stays closed.
        if (saved.size() == 0) {
            Toast.makeText(DashBoardForQuizTaker.this, "No saved answers for this quiz on this device", Toast.LENGTH_SHORT).show();
            return;
        }
        completedQuizList.clear();
        completedQuizList.addAll(saved);
        // A new layout manager and adapter are built on every open, for the quiz id that was just
        // tapped.
        completedQuestionRecycler.setLayoutManager(new LinearLayoutManager(DashBoardForQuizTaker.this, LinearLayoutManager.HORIZONTAL, false));
        completedQuestionRecycler.setAdapter(new CompleteQuizAdpter(completedQuizList, DashBoardForQuizTaker.this, quizId,
                completedLeft, completedRight, completedQuestionRecycler, userToken));
        completedQuizLayout.setVisibility(View.VISIBLE);
    }

    private void onclick() {
        quizListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked, so scrolling back up never triggers a
                // request.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // For example, with 10 rows held, 4 visible and the first visible at position
                    // 6, 4 + 6 == 10 means the last row is on screen, so the next page is
                    // requested.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount && loading) {
                        // loading is cleared before the asynchronous request, so scroll events
                        // that arrive meanwhile cannot start a second request for the same page.
                        loading = false;
                        // The window starts at the rows already held. For example, holding 10 rows
                        // gives start 10 and end 20.
                        start = arraylist.size();
                        end = arraylist.size() + 10;
                        // Each page asks for a new token before calling showQuizes, which then
                        // overwrites userToken.
                        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                                        if (task.isSuccessful()) {
                                            userToken = task.getResult().getToken();
                                            showQuizes(userToken, start, end);
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // In the completed list a tap on a card (outside its buttons) opens the answers saved on
        // this device for that quiz.
        quizListRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // from is checked when each card attaches. It does not change after onCreate, so
                // cards in other lists never get this listener.
                if (from.equals(Constants.COMPLETE)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View card) {
                            // The position is looked up at tap time rather than at attach time, so
                            // a recycled card reports its current row. NO_POSITION, which occurs
                            // during layout changes, is ignored.
                            int position = quizListRecyclerView.getChildAdapterPosition(card);
                            if (position != RecyclerView.NO_POSITION) {
                                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                                showCompletedAnswers(arraylist.get(position).getId());
                            }
                        }
                    });
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        completedQuizCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
                // Hiding the overlay keeps completedQuizList and the pager adapter; the next open
                // replaces both.
                completedQuizLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back closes one overlay per press: drawer, maker details, saved answers, complete-quiz
     * panel. With none open it returns to the taker home.
     */
    @Override
    public void onBackPressed() {
        // The order of the checks sets which overlay one press closes first when several are
        // visible.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else if (makerDetails.getVisibility() == View.VISIBLE) {
            makerDetails.setVisibility(View.GONE);
        } else if (completedQuizLayout.getVisibility() == View.VISIBLE) {
            completedQuizLayout.setVisibility(View.GONE);
        } else if (completeQuizLayout.getVisibility() == View.VISIBLE) {
            completeQuizLayout.setVisibility(View.GONE);
        } else {
            // With no overlay open, this screen is replaced by the taker home. finish() removes
            // it, so back from the home does not return here.
            Intent intent = new Intent(DashBoardForQuizTaker.this, QuizSearchActivityForTaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    private void findById() {
        // Must run before anything that touches a view. It also builds TakerDrawer, which inflates
        // the drawer menu and header into navigationView.
        drawerLayout = (DrawerLayout) findViewById(R.id.taker_drawer);
        toolbar = (Toolbar) findViewById(R.id.taker_toolbar);
        navigationView = (NavigationView) findViewById(R.id.taker_navigation_view);
        takerDrawer = new TakerDrawer(this, drawerLayout, navigationView);
        quizListRecyclerView = (RecyclerView) findViewById(R.id.quiz_list_recycler_view);
        empty = (TextView) findViewById(R.id.empty);
        prrogressBar = (SpinKitView) findViewById(R.id.progress_bar);
        transparentLayout = (RelativeLayout) findViewById(R.id.transparent_layout);
        completeQuizLayout = (RelativeLayout) findViewById(R.id.complete_quiz_layout);
        editAnswerButton = (Button) findViewById(R.id.edit_answer_button);
        reviewAnswerButton = (Button) findViewById(R.id.review_answer_button);
        viewCorrectAnswerButton = (Button) findViewById(R.id.view_correct_answer_button);
        completeQuizCancel = (ImageView) findViewById(R.id.complete_quiz_cancel);
        tagLayout = (RelativeLayout) findViewById(R.id.taker_tag_layout);
        tagRecycler = (RecyclerView) findViewById(R.id.taker_tag_recycler);
        makerDetails = (RelativeLayout) findViewById(R.id.maker_details);
        hideMakerDetails = (RelativeLayout) findViewById(R.id.hide_maker_details);
        makerName = (TextView) findViewById(R.id.maker_details_name);
        makerUpvotes = (TextView) findViewById(R.id.maker_details_upvotes);
        makerParticipants = (TextView) findViewById(R.id.maker_details_participants);
        makerScore = (TextView) findViewById(R.id.maker_details_score);
        completedQuizLayout = (RelativeLayout) findViewById(R.id.completed_quiz_layout);
        completedQuestionRecycler = (RecyclerViewPager) findViewById(R.id.completed_question_recycler);
        completedLeft = (RelativeLayout) findViewById(R.id.completed_left);
        completedRight = (RelativeLayout) findViewById(R.id.completed_right);
        completedQuizCancel = (ImageView) findViewById(R.id.completed_quiz_cancel);
    }

    /**
     * Creates a new RestApi proxy from RetrofitClient on every call rather than keeping one.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient(Constants.API_URL).create(RestApi.class);
    }
}
