/*
 * Checks the typed password against the one SharedPreferencesTools holds. On a match it opens
 * MainActivity and closes itself; otherwise it shows the password error and stays open.
 */
package com.syvatra.app.android.aidesk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvatra.app.android.aidesk.tools.SharedPreferencesTools;

/**
 * Login with the password that the personal information screen saved.
 */
public class LoginOneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_one);
        final EditText ed_password = findViewById(R.id.ed_password);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = ed_password.getText().toString();
                // The isEmpty check matters because getLogin returns "" when no password was ever
                // saved, so without it an empty field would match and log in.
                if (!password.isEmpty() && password.equals(SharedPreferencesTools.getLogin(getApplication()))) {
                    startActivity(new Intent(LoginOneActivity.this, MainActivity.class));
                    // finish removes the login screen, so Back from MainActivity does not return
                    // to it.
                    finish();
                } else {
                    Toast.makeText(LoginOneActivity.this, R.string.error_password, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
