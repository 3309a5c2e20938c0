/*
 * Screen that lists the members of one group and lets the user add a member by email. onCreate
 * reads the group_id and group_name extras and binds an adapter to the payloadGroupDetails list.
 * It then fetches a fresh Firebase ID token, keeps it in userToken and passes it to every API
 * call. getGroupDetails replaces the list contents from the server, and addUserToGroup sends one
 * email and refetches the list on success. The add pop-up is toggled by the floating button and
 * closed by back or by a submit that passes the checks.
 */
package com.pelsavia.quizmo.Activity;

import android.content.Context;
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

import com.pelsavia.quizmo.Adapter.GroupDetailsAdapter;
import com.pelsavia.quizmo.R;
import com.pelsavia.quizmo.Request.AdduserToGroup;
import com.pelsavia.quizmo.Response.GroupDetailsResponse;
import com.pelsavia.quizmo.Response.PayloadGroupDetails;
import com.pelsavia.quizmo.Utils.IsEmailValid;
import com.pelsavia.quizmo.Utils.Constants;
import com.pelsavia.quizmo.Utils.RestApi;
import com.pelsavia.quizmo.Utils.RetrofitClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupDetails extends AppCompatActivity {

    Toolbar toolbar;
    FloatingActionButton add_group_user_floating_button;
    RelativeLayout add_new_user_pop_up,back;
    AutoCompleteTextView user_mail;
    Button add_user;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerUser;
    GroupDetailsAdapter groupDetailsAdapter;
/**
 * The adapter holds this same list instance, so updates are made in place with clear, addAll and
 * notifyDataSetChanged. Assigning a new list here would detach it from the adapter.
 */
ArrayList<PayloadGroupDetails> payloadGroupDetails =new ArrayList<>();
TextView no_group;
String groupName,groupId,userToken;
    /**
     * Toolbar up-navigation gives a 20 ms vibration, then closes the screen. Returning true marks
     * the navigation as handled.
     */
    @Override

    public boolean onSupportNavigateUp() {
        final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        vibe.vibrate(20);

        finish();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        // This toolbar reference is replaced by findViewById() right after, which binds
        // group_details_toolbar. addBackButton and the title call below act on that second
        // toolbar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById();
        addBackButton();
        clickListener();

        groupId= getIntent().getStringExtra("group_id");
        groupName= getIntent().getStringExtra("group_name");
        // Runs after addBackButton, so the group name replaces the "Group Members" title set there
        // on the same toolbar.
        toolbar.setTitle(groupName);

        linearLayoutManager = new LinearLayoutManager(GroupDetails.this, LinearLayoutManager.VERTICAL, false);
        recyclerUser.setLayoutManager(linearLayoutManager);
        groupDetailsAdapter =new GroupDetailsAdapter(payloadGroupDetails,GroupDetails.this,no_group,groupId);
        recyclerUser.setAdapter(groupDetailsAdapter);


        FirebaseUser mUser = FirebaseAuth.getInstance().getCurrentUser();
        // The member list is loaded only after the token refresh succeeds. On failure the list
        // stays empty and a toast is shown.
        mUser.getIdToken(true)
                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                    public void onComplete(@NonNull Task<GetTokenResult> task) {
                        if (task.isSuccessful()) {
                            userToken = task.getResult().getToken();

                           getGroupDetails(userToken);
                        } else {
                            Toast.makeText(GroupDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }
    private void clickListener(){
        add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected before the email format check, with the same message.
                if(user_mail.length()==0){
                    Toast.makeText(GroupDetails.this, "Please give a valid mail id", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(IsEmailValid.isEmailValid(user_mail.getText().toString())) {
                        boolean isAlreadyExist = false;
                       for(int i =0;i<payloadGroupDetails.size();i++){
                           if(user_mail.getText().toString().equals(payloadGroupDetails.get(i).getEmail())){
                               isAlreadyExist=true;
                           }
                       }

                       if(isAlreadyExist){
                           Toast.makeText(GroupDetails.this, "User already added.", Toast.LENGTH_SHORT).show();
                       }
                       else {
                           // The pop-up closes, the field clears and the keyboard hides before the
                           // server answers. The outcome is reported only by toast.
                           add_new_user_pop_up.setVisibility(View.GONE);
                           List<String> userMails = new ArrayList<>();
                           userMails.add(user_mail.getText().toString());
                           // The request carries one email in a list, together with the current
                           // groupId.
                           AdduserToGroup adduserToGroup = new AdduserToGroup(groupId, userMails);
                           addUserToGroup(userToken, adduserToGroup);
                           user_mail.setText("");
                           InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                           imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                       }
                    }
                    else {
                        Toast.makeText(GroupDetails.this, "Please give a valid mail id", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(20);
                user_mail.setText("");
                add_new_user_pop_up.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        add_group_user_floating_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(20);
                if(add_new_user_pop_up.getVisibility()==View.VISIBLE){
                    add_new_user_pop_up.setVisibility(View.GONE);
                }
                else {
                    user_mail.setText("");
                    add_new_user_pop_up.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void addUserToGroup( String token,AdduserToGroup request){


        getAPIService().addUserToGroup(token,request).enqueue(new Callback<AdduserToGroup>() {
            @Override
            public void onResponse(Call<AdduserToGroup> call, Response<AdduserToGroup> response) {
                // Only a response code equal to Constants.SUCCESS counts as added, and it triggers
                // a full refetch of the member list. Any other code, or a transport failure, shows
                // "Member does not exist".
                if(response.code()==Constants.SUCCESS){
                    Toast.makeText(GroupDetails.this, "User added successfully", Toast.LENGTH_SHORT).show();
                    getGroupDetails(token);

                }
                else{
                    Toast.makeText(GroupDetails.this, "Member does not exist", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AdduserToGroup> call, Throwable t) {
                Toast.makeText(GroupDetails.this, "Member does not exist", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fetches the members of groupId with the given token. A non-successful response leaves the
     * list and the no_group view as they were.
     */
    private void getGroupDetails( String token){

     getAPIService().getGroupUserDetails(token,groupId).enqueue(new Callback<GroupDetailsResponse>() {
         @Override
         public void onResponse(Call<GroupDetailsResponse> call, Response<GroupDetailsResponse> response) {
             if(response.isSuccessful()){
                 // An empty payload only makes no_group visible. Items already in the list are not
                 // cleared.
                 if(response.body().getPayload().size()==0){
                     no_group.setVisibility(View.VISIBLE);
                 }
                 else {
                     // Replaces the contents instead of appending, so repeated refreshes after
                     // adding users do not create duplicate rows.
                     payloadGroupDetails.clear();
                     payloadGroupDetails.addAll(response.body().getPayload());
                     groupDetailsAdapter.notifyDataSetChanged();
                     no_group.setVisibility(View.GONE);

                 }
             }
         }

         // Failures leave the list unchanged and show a toast.
         @Override
         public void onFailure(Call<GroupDetailsResponse> call, Throwable t) {
             Toast.makeText(GroupDetails.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
         }
     });
    }



    /**
     * Private no-argument helper that binds every view field. Because it takes no argument, it
     * sits beside Activity's findViewById(int) without overriding it.
     */
    private void findViewById(){
        toolbar=(Toolbar)findViewById(R.id.group_details_toolbar);
        add_group_user_floating_button =(FloatingActionButton)findViewById(R.id.add_group_user_floating_button);
        add_new_user_pop_up = (RelativeLayout)findViewById(R.id.add_new_user_pop_up);
        user_mail = (AutoCompleteTextView)findViewById(R.id.user_mail);
        add_user=(Button)findViewById(R.id.add_user);
        recyclerUser=(RecyclerView)findViewById(R.id.recycler_users);
        no_group = (TextView)findViewById(R.id.no_group);
        back =(RelativeLayout)findViewById(R.id.back);
    }

    /**
     * Builds the RestApi service from RetrofitClient for the quiz API base address.
     */
    private static RestApi getAPIService() {
        return RetrofitClient.getClient("https://quizapi.example:8088").create(RestApi.class);
    }





    /**
     * Installs the toolbar as the action bar with a black title and the up arrow. Tapping the up
     * arrow calls onSupportNavigateUp.
     */
    private void addBackButton() {

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        toolbar.setTitle("Group Members");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }


}
