/*
 * Shows an email field for a password reset and checks the input when the send button is pressed.
 * sendEmail shows the progress spinner, then rejects an empty value or one that does not fully
 * match Android's email pattern, marking the field with an error and hiding the spinner. The back
 * button and a swipe gesture through Slidr both close the screen.
 */
package com.obtevik.bilettm_organisers.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.r0adkll.slidr.Slidr;
import com.obtevik.bilettm_organisers.R;

public class PasswordResetActivity extends AppCompatActivity {
    EditText forget_email_txt_bx;
    Button forget_send_btn;
    ImageView forget_back_btn;
    ProgressBar forget_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        forget_send_btn = findViewById(R.id.forget_send_btn);
        forget_back_btn = findViewById(R.id.forget_back_btn);
        forget_email_txt_bx = findViewById(R.id.forget_email_txt_bx);
        forget_progress = findViewById(R.id.forget_progress);

        // Closes the screen the same way a Slidr swipe does.
        forget_back_btn.setOnClickListener(view -> finish());

        forget_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        Slidr.attach(this);
    }

    private void sendEmail() {
        // Shown before validation and hidden again on each rejected input.
        forget_progress.setVisibility(View.VISIBLE);
        final String email = forget_email_txt_bx.getText().toString().trim();
        if (email.isEmpty()) {
            forget_email_txt_bx.setError("Please enter your email");
            forget_email_txt_bx.requestFocus();
            forget_progress.setVisibility(View.INVISIBLE);
            return;
        }
        // The whole trimmed text must match the pattern; text that only contains an address
        // somewhere inside it fails.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            forget_email_txt_bx.setError("Please enter your email correctly");
            forget_email_txt_bx.requestFocus();
            forget_progress.setVisibility(View.INVISIBLE);
        }
    }
}
