/*
 * Signs a user in with email and password, then opens the main screen. A tap on the submit button
 * sends the two fields to ParseHelper.login. The user it returns becomes ParseCredentials for
 * IamatController.registerUser, and openMainActivity runs only when that second call succeeds. The
 * atcode extra read in onCreate is kept in a field and passed on to both the main screen and the
 * registration screen.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.ParseCredentials;
import com.ralvirix.generica.controller.IamatController;
import com.ralvirix.social.ParseHelper;
import com.ralvirix.social.UserParse;

import retrofit.RetrofitError;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EmailLoginActivity extends Activity {

    String atcode;

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        // Wrapping the base context lets the Calligraphy default font set up in IamatApplication
        // apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns an empty string when the intent has no extras at all. It returns null when extras
     * exist without an "atcode" key, because Bundle.getString gives null for a missing key.
     */
    public String getAtcodeFromIntent() {
        Bundle data = getIntent().getExtras();
        String atcode = "";

        if (data != null)
            atcode = data.getString("atcode");

        return atcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_login);

        atcode = getAtcodeFromIntent();

        TextView registerUserTV = (TextView) findViewById(R.id.registerUser);
        Button submit = (Button) findViewById(R.id.btn_subscribe);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are looked up on each tap, so the values sent are the ones typed at
                // that moment.
                EditText editMail = (EditText) findViewById(R.id.editMail);
                EditText editPassword = (EditText) findViewById(R.id.editPassword);

                ParseHelper.login(editMail.getText().toString(),
                        editPassword.getText().toString(), new ParseHelper.ParseUserCallback() {
                            @Override
                            public void onFinishRequest(UserParse user) {
                                Log.d("parse", "onFinishRequest " + user.email);
                                Log.d("parse", "onFinishRequest " + user.avatar);

                                // Name, avatar, email and id all come from the user the login
                                // returned, not from the form.
                                ParseCredentials credentials = new ParseCredentials(user.name, user.avatar, user.email, user.id);
                                IamatController.registerUser(EmailLoginActivity.this, credentials, new Iamat.RegisterUserCallback() {
                                    @Override
                                    public void OnRegisterUser(IamatUser user) {
                                        // The main screen opens only if both steps succeed. An
                                        // error in either one shows a toast and leaves the user on
                                        // this screen.
                                        openMainActivity(atcode);
                                    }

                                    @Override
                                    public void OnError(RetrofitError error) {
                                        Toast.makeText(EmailLoginActivity.this, R.string.problemas_para_registrarse, Toast.LENGTH_LONG).show();
                                    }
                                });

                            }

                            @Override
                            public void onFailureRequest(int code, String message) {
                                Toast.makeText(EmailLoginActivity.this, message, Toast.LENGTH_LONG).show();
                                Log.d("parse", "onFailureRequest " + message);
                            }

                            @Override
                            public void onCancel() {
                                Log.d("parse", "onCancel");
                            }
                        });

            }
        });


        registerUserTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EmailLoginActivity.this, EmailRegisterActivity.class);
                // The value goes on under the same "atcode" key, which EmailRegisterActivity reads
                // with its own getAtcodeFromIntent.
                i.putExtra("atcode", atcode);
                startActivity(i);
            }
        });
    }

    protected void openMainActivity(String atcodevalue) {
        Intent i = new Intent(this, MainActivity.class);
        // MainActivity receives the value under "atcodename", not "atcode".
        i.putExtra("atcodename", atcodevalue);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        //
        // Pasa al intent los datos de notificaciones del push
        //
        Intent intentParent = getIntent();
        Uri data = intentParent.getData();
        Log.d("notification", "splashactivity uri " + data);
        // Every extra and the data URI of the launching intent are copied, so push notification
        // data that started this screen also reaches MainActivity. These extras include the
        // original "atcode" as well.
        i.putExtras(intentParent);
        i.setData(data);

        startActivity(i);
        // finishAffinity closes this activity and those below it with the same affinity, so Back
        // from the main screen does not return to login.
        ActivityCompat.finishAffinity(this);
    }
}
