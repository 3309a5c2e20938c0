/*
 * Lists the user's groups and lets them create new ones. A Firebase ID token is fetched in
 * onCreate and again in each onResume. It is stored in userToken and used by getGroupDetails to
 * reload groupListPayloadArrayList, the list the GroupAdapter draws; no_group appears when the
 * server returns none. The floating button toggles a popup with a name field. Its create button
 * sends the name and the stored token through createAgroup, which on success opens GroupDetails
 * with the new group's id and name. Returning from there triggers onResume, which reloads the
 * list.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavia.quizmo.Adapter.GroupAdapter;
import com.pelsavia.quizmo.Gson.GroupList;
import com.pelsavia.quizmo.Gson.GroupListPayload;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.CreateGroup;
import com.pelsavia.quizmo.Response.CreateGroupResponse;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyGroup extends AppCompatActivity {
    Toolbar toolbar;
    FloatingActionButton addGroupFloatingButton;
    RelativeLayout add_new_group_pop_up, back;
    AutoCompleteTextView group_name;
    Button create_group;
    RecyclerView mygroupRecycler;
    String userToken;
    LinearLayoutManager linearLayoutManager;
    GroupAdapter groupAdapter;
    /**
     * The adapter holds this same list, so updates clear and refill it in place and then notify
     * rather than assigning a new list.
     */
    ArrayList<GroupListPayload> groupListPayloadArrayList= new ArrayList<>();
    TextView no_group;
    @Override
    public boolean onSupportNavigateUp() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(20);
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);

        // The toolbar field is later reassigned by findViewById to R.id.group_toolbar, and
        // addBackButton installs that one as the action bar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById();
        addBackButton();
        clickListener();
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mygroupRecycler.setLayoutManager(linearLayoutManager);
        // The adapter also receives the no_group view, plus null for its last two arguments.
        groupAdapter = new GroupAdapter(groupListPayloadArrayList,this,no_group,null,null);
        mygroupRecycler.setAdapter(groupAdapter);



        // onResume runs right after onCreate on first launch, so the group list is requested twice
        // at startup.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            getGroupDetails(userToken);
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();
                            getGroupDetails(userToken);
                        }
                    }
                });
        // super.onResume runs after the token request is started; the request itself completes
        // asynchronously.
        super.onResume();
    }

    private void clickListener() {
        create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name made only of spaces passes.
                if (group_name.length() == 0) {
                    Toast.makeText(MyGroup.this, "Please give a valid group name", Toast.LENGTH_SHORT).show();
                } else {
                    // The popup is hidden and the field cleared straight away, before the server
                    // answers.
                    add_new_group_pop_up.setVisibility(View.GONE);
                    CreateGroup createGroup = new CreateGroup(group_name.getText().toString());
                    createAgroup(userToken, createGroup);
                    group_name.setText("");
                }
            }
        });

        addGroupFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(20);
                // The same button opens and closes the popup; opening it clears any earlier text
                // first.
                if (add_new_group_pop_up.getVisibility() == View.VISIBLE) {
                    add_new_group_pop_up.setVisibility(View.GONE);
                } else {
                    group_name.setText("");
                    add_new_group_pop_up.setVisibility(View.VISIBLE);
                }
            }
        });
        // Back closes the popup, clears the name, and hides the keyboard using the tapped view's
        // window token.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                v1.vibrate(20);
                group_name.setText("");
                add_new_group_pop_up.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    private void findViewById() {
        toolbar = findViewById(R.id.group_toolbar);
        addGroupFloatingButton = findViewById(R.id.add_group_floating_button);
        add_new_group_pop_up = findViewById(R.id.add_new_group);
        group_name = findViewById(R.id.group_name);
        create_group = findViewById(R.id.create_group);
        mygroupRecycler = findViewById(R.id.recycler_group);
        back = findViewById(R.id.back);
        no_group = findViewById(R.id.no_group);

    }

    private static RestApi getAPIService(){
        return RetrofitClient.getClient("https://backend.example:8088").create(RestApi.class);
    }
    /**
     * A successful response replaces the whole list; a non-success status leaves it unchanged with
     * no message.
     */
    private void getGroupDetails(String token){
        getAPIService().getGroupDetails(token).enqueue(new Callback<GroupList>() {
            @Override
            public void onResponse(Call<GroupList> call, Response<GroupList> response) {
                if(response.isSuccessful()){
                    // An empty payload empties the list too and shows the message.
                    if(response.body().getPayload().size() == 0){
                        groupListPayloadArrayList.clear();
                        groupAdapter.notifyDataSetChanged();
                        no_group.setVisibility(View.VISIBLE);
                    }else{
                        // Clearing before addAll keeps entries from earlier loads, including the
                        // repeat at startup, from piling up as duplicates.
                        groupListPayloadArrayList.clear();
                        groupListPayloadArrayList.addAll(response.body().getPayload());
                        groupAdapter.notifyDataSetChanged();
                        no_group.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupList> call, Throwable t) {
                Toast.makeText(MyGroup.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success, the id returned by the server and the name the user typed are passed to
     * GroupDetails as "group_id" and "group_name".
     */
    private void createAgroup(String token,CreateGroup createGroup){
        getAPIService().createGroup(token,createGroup).enqueue(new Callback<CreateGroupResponse>() {
            @Override
            public void onResponse(Call<CreateGroupResponse> call, Response<CreateGroupResponse> response) {
                if(response.isSuccessful()){
                    Toast.makeText(MyGroup.this, "Group created successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MyGroup.this,GroupDetails.class);
                    intent.putExtra("group_id",response.body().getGroup_id());
                    intent.putExtra("group_name",createGroup.getName());
                    MyGroup.this.startActivity(intent);
                } else {
                    // Non-2xx responses get a generic retry message, separate from the
                    // network-failure toast below.
                    Toast.makeText(MyGroup.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateGroupResponse> call, Throwable t) {
                Toast.makeText(MyGroup.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the title and makes the toolbar the action bar with an up arrow, which
     * onSupportNavigateUp handles with a buzz and finish.
     */
    private void addBackButton() {
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle("My Groups");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
