/*
 * Hosts the full-screen sign-in flow, whose container first shows a SignInFragment. Back presses
 * are routed by the "BACK" string in the "BACK" shared preferences. A value of 1, 2 or 3 asks the
 * matching fragment field's onBackPressed, and 2 or 3 step back to the previous fragment when it
 * returns true. Otherwise a second press within 2 seconds exits, and any other value, including
 * the "0" default, exits at once. The fragment fields consulted are the instances made in
 * onCreate, not the ones placed in the container.
 */
package com.pelsavia.quizmo.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelsavia.quizmo.Fragment.OTPSubmitFragment;
import com.pelsavia.quizmo.Fragment.QuizMakerSignInFragment;
import com.pelsavia.quizmo.Fragment.SignInFragment;
import com.pelsavia.quizmo.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class SignIn extends AppCompatActivity {


    SignInFragment signInFragment;
    QuizMakerSignInFragment quizMakerSignInFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Public, so the progress bar and overlay can be reached from outside this activity.
     */
    public SpinKitView prrogressBar;
    public RelativeLayout transparentLayout;

    OTPSubmitFragment otpSubmitFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; after it, Android throws instead of
        // removing the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_in);
        prrogressBar = findViewById(R.id.progress_bar);
        transparentLayout = findViewById(R.id.transparent_layout);

        signInFragment = new SignInFragment();
        quizMakerSignInFragment = new QuizMakerSignInFragment();
        otpSubmitFragment = new OTPSubmitFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // A separate SignInFragment instance goes into the container; the signInFragment field is
        // never added to it.
        SignInFragment fragment = new SignInFragment();
        fragmentTransaction.replace(R.id.container_sign_in,fragment);
        fragmentTransaction.commit();

    }

    /**
     * Holds the result of the most recent fragment onBackPressed check; it is reset to false
     * before each check.
     */
    boolean handled = false;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later. A second press
     * inside that window finishes the whole task.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        SharedPreferences loginPref = getSharedPreferences("BACK", MODE_PRIVATE);
        loginPref.getString("BACK","1");
        // With no stored value the default "0" matches no branch and falls through to
        // finishAffinity.
        if(loginPref.getString("BACK","0").equals("1")){
            handled = false;
            handled = signInFragment.onBackPressed();
            // In this branch both outcomes run the same double-press logic, so the fragment's
            // answer does not change what happens.
            if (handled) {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    finishAffinity();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

                // Handler() binds to the current thread's looper, here the main thread, so the
                // flag is reset on the UI thread after 2 seconds.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);


            }
            if (!handled) {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    finishAffinity();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }else if(loginPref.getString("BACK","0").equals("2")){
            handled = false;
            handled = quizMakerSignInFragment.onBackPressed();
            // When the maker sign-in fragment handles back, the container returns to a new
            // SignInFragment.
            if(handled){
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                SignInFragment fragment = new SignInFragment();
                fragmentTransaction.replace(R.id.container_sign_in,fragment);
                fragmentTransaction.commit();
            }
            if (!handled) {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    finishAffinity();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }else if(loginPref.getString("BACK","0").equals("3")){
            handled = false;
            handled = otpSubmitFragment.onBackPressed();
            // When the OTP fragment handles back, the container returns to a new
            // QuizMakerSignInFragment.
            if(handled){
                fragmentManager = getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                QuizMakerSignInFragment fragment = new QuizMakerSignInFragment();
                fragmentTransaction.replace(R.id.container_sign_in,fragment);
                fragmentTransaction.commit();
            }
            if (!handled) {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    finishAffinity();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
        else{
            // Unknown values close this activity and every activity below it in the task.
            finishAffinity();
        }

    }
}
