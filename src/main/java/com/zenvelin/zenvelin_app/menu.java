/*
 * Hosts the Puntos fragment in R.id.contenedor for the signed-in user, passing that user's id as
 * the third argument to newInstance. Fragment callbacks arrive at onFragmentInteraction, which
 * ignores them.
 */
package com.zenvelin.zenvelin_app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class menu extends AppCompatActivity implements Puntos.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_menu);

        // Runs only on first creation. After a recreation the fragment manager restores the
        // existing Puntos, and adding it again would stack a second copy. getCurrentUser() must
        // not be null here, or getUid() throws.
        if (savedInstanceState == null) {
            String id = FirebaseAuth.getInstance().getCurrentUser().getUid();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contenedor, Puntos.newInstance(null, null, id))
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
