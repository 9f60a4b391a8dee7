/*
 * Entry screen that signs the user in and opens StartActivity. The button's moveToHome handler
 * reuses the user read in onCreate or, when there is none, calls login, which signs in
 * anonymously; either path stores the user id in Common.userId before starting StartActivity. The
 * button is disabled with a loading label while this runs and re-enabled afterwards with a label
 * for the outcome.
 */
package com.br.evvavel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.br.evvavel.Common.Common;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class MainActivity extends AppCompatActivity {


    Button button;
    private FirebaseAuth mAuth;
    FirebaseUser user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        button = findViewById(R.id.btn);
        mAuth = FirebaseAuth.getInstance();
        // Read once here; a successful sign-in in login() updates this field.
        user = mAuth.getCurrentUser();
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void moveToHome(View v){
        // The clicked view is cast to Button, so this handler must be attached only to a Button.
        Button button = (Button)v;
        button.setEnabled(false);
        button.setText("Loading!");
        if(user != null){
            // Common.userId is needed by LoadingActivity to read scores.
            Common.userId = user.getUid();
            startActivity(new Intent(this,StartActivity.class));
            button.setEnabled(true);
            button.setText("Start");
        }
        else {
            login();
        }
    }
    public void login(){
        // With a user already cached, nothing happens here.
        if(user == null) {
            // The listener is bound to this activity, so the result arrives on the main thread,
            // where the button can be updated.
            mAuth.signInAnonymously()
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                user = mAuth.getCurrentUser();
                                Common.userId = user.getUid();

                                startActivity(new Intent(MainActivity.this,StartActivity.class));

                                button.setEnabled(true);
                                button.setText("Start!");

                            } else {
                                Toast.makeText(MainActivity.this, "Authentication failed.",
                                        Toast.LENGTH_SHORT).show();

                                button.setEnabled(true);
                                button.setText("Try Again!");
                            }

                        }
                    });
        }
    }
}
