package com.cyvarel.prins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvarel.prins.api.APIManager;
import com.cyvarel.prins.event.EventManager;
import com.cyvarel.prins.event.Events;
import com.cyvarel.prins.util.SharedPrefsHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Signs the user in to the portal. On success the user info is stored and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText editTextUsername;
    private EditText editTextPassword;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        editTextUsername = findViewById(R.id.editTextUsername);
        editTextPassword = findViewById(R.id.editTextPassword);

        Button buttonLogin = findViewById(R.id.buttonLogin);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventManager.register(this);
    }

    @Override
    protected void onStop() {
        EventManager.unregister(this);
        super.onStop();
    }

    private void login() {
        String username = editTextUsername.getText().toString().trim();
        String password = editTextPassword.getText().toString();

        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.login_empty_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        APIManager.getInstance(this).login(username, password);
    }

    /**
     * The user info is stored before finishing, so the start screen hides its login controls as
     * soon as it resumes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(Events.LoginEvent event) {
        EventManager.removeSticky(event);

        APIManager.setAuthorization(APIManager.credentialsToAuthToken(
                editTextUsername.getText().toString().trim(), editTextPassword.getText().toString()));
        APIManager.getInstance(this).saveCookies();
        SharedPrefsHelper.getInstance(this).setUserInfo(event.getResult().getUserInfo());

        finish();
    }

    /**
     * A refused login (for example a wrong password) shows the portal's message, or a general one
     * when there is none, and the screen stays.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHttpErrorEvent(Events.HttpErrorEvent event) {
        EventManager.removeSticky(event);

        String message = event.getMessage() != null ? event.getMessage() : getString(R.string.login_failed);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
