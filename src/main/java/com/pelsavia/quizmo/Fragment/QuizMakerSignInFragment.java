/*
 * Collects a phone number and hands it to the code screen, which starts Firebase verification
 * itself. onCreateView records "2" under the "BACK" preference, finds the two views and wires the
 * send button.
 */
package com.pelsavia.quizmo.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelsavia.quizmo.R;

public class QuizMakerSignInFragment extends BaseFragment {

    Button sendOTP;
    EditText phoneNumber;
    View view;
    boolean sendButtonClicked = false;
    String number;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.quiz_maker_sign_in_fragment,container,false);
        // commit() writes synchronously; OTPSubmitFragment later overwrites this key with "3".
        SharedPreferences.Editor preferenceEditor = getActivity().getSharedPreferences("BACK", Context.MODE_PRIVATE).edit();
        preferenceEditor.putString("BACK", "2");
        preferenceEditor.commit();
        //Find Id
        findById();
        onClick();
        return view;

    }

    private void onClick() {
        // The code screen takes the number under "NUMBER" and sends the code itself.
        sendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, an empty field included; no format check
                // happens before Firebase receives it.
                number = phoneNumber.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("NUMBER", number);
                OTPSubmitFragment otpSubmitFragment = new OTPSubmitFragment();
                otpSubmitFragment.setArguments(bundle);
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                // Replaces this fragment in the sign-in container without addToBackStack, so the
                // transaction leaves no entry for the back stack to return to.
                fragmentTransaction.replace(R.id.container_sign_in, otpSubmitFragment);
                fragmentTransaction.commit();
            }
        });
    }

    private void findById() {
        sendOTP = (Button) view.findViewById(R.id.send_otp_button);
        phoneNumber = view.findViewById(R.id.phone_number);
    }

    /**
     * Claims every back press while doing nothing with it, the same as the code screen.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
