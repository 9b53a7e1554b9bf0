/*
 * Entry screen that goes straight on to Inicio when someone is already signed in.
 */
package com.zenvelin.zenvelin_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() takes this screen off the back stack, so Back from Inicio doesn't come here.
        // With no user the activity simply stays.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(this, Inicio.class));
            finish();
        }
    }
}
