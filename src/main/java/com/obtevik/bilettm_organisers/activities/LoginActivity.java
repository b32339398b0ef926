/*
 * Logs an organiser in and stores the session for the rest of the app. login checks that both
 * fields are filled, then posts the trimmed email and password. On a 200 it saves the email,
 * password, token, a logged-in marker and the language "tk" in the default shared preferences, and
 * opens EventsActivity in a cleared task. The details screen later reuses the saved email and
 * password to get a new token on a 401. The reset link opens PasswordResetActivity.
 */
package com.obtevik.bilettm_organisers.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtevik.bilettm_organisers.Api.RetrofitClient;
import com.obtevik.bilettm_organisers.R;
import com.obtevik.bilettm_organisers.responses.LoginResponse;
import com.obtevik.bilettm_organisers.util.ShowSnackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    EditText login_email_box, login_password_box;
    Button login_btn;
    ProgressBar progressBar;
    ConstraintLayout constraintLayout;
    TextView login_reset_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only API level 26 leaves the orientation unlocked; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        login_email_box = findViewById(R.id.login_email_txt_bx);
        login_password_box = findViewById(R.id.login_password_txt_bx);
        login_btn = findViewById(R.id.login_btn);
        login_reset_password = findViewById(R.id.login_reset_password);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        progressBar = findViewById(R.id.spin_kit_login);
        // Hidden until a request is actually sent.
        progressBar.setVisibility(View.INVISIBLE);
        constraintLayout = findViewById(R.id.login_layout);
        login_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, PasswordResetActivity.class));
            }
        });
    }

    private void login() {
        // Both values are trimmed, so leading or trailing spaces are never sent or stored.
        final String email = login_email_box.getText().toString().trim();
        final String password = login_password_box.getText().toString().trim();
        // The email is checked first, so when both fields are empty only the email field shows an
        // error.
        if (email.isEmpty()) {
            login_email_box.setError(getResources().getString(R.string.email_required));
            login_email_box.requestFocus();
            return;
        }
        if (password.isEmpty()) {
            login_password_box.setError(getResources().getString(R.string.password_required));
            login_password_box.requestFocus();
            return;
        }
        //send the login request
        progressBar.setVisibility(View.VISIBLE);
        Call<LoginResponse> call = RetrofitClient.getmInstance().
                getApi().loginuser(email, password);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.code() == 200) {
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(LoginActivity.this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("email", email);
                    editor.putString("password", password);
                    // This token is the bearer value that other screens send with their requests.
                    editor.putString("token", response.body().getToken());
                    editor.putString("is_logged", "logged");
                    // Each successful login sets the language to "tk", replacing any value saved
                    // earlier.
                    editor.putString("lang","tk");
                    editor.apply();
                    Intent intent = new Intent(LoginActivity.this, EventsActivity.class);
                    // Clearing the task means back from the events list does not return to this
                    // screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (response.code() == 400) {
                    ShowSnackbar showSnackbar = new ShowSnackbar();
                    showSnackbar.show(constraintLayout, getResources().getString(R.string.error_occured));
                }
                // Runs after every response code, including after starting the events screen.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // The failure message goes to the debug log; the user only sees the no-internet
                // snackbar.
                Log.d("model", "onFailure: " + t.getMessage());
                ShowSnackbar showSnackbar = new ShowSnackbar();
                showSnackbar.show(constraintLayout, getResources().getString(R.string.no_internet));
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
