/*
 * Activity that reads the signed-in user's record under Usuarios/<uid> once and shows its puntos
 * in a text view and its idepic as the window title. A button opens the menu activity. The read is
 * a single-value listener, so later changes to the record are not reflected until the activity is
 * created again. cerrarsesion signs out through FirebaseAuth and returns to MainActivity.
 */
package com.zenvelin.zenvelin_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Inicio extends AppCompatActivity {
    private String usuarioid;

    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        mAuth = FirebaseAuth.getInstance();
        final TextView txtpuntos = findViewById(R.id.txtpuntos);

        // Assumes a user is already signed in when this activity starts, since the uid is taken
        // from this object below.
        FirebaseUser user = mAuth.getCurrentUser();

        Button botonmenu = findViewById(R.id.btnlogout);

        botonmenu.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Inicio.this, menu.class);
                startActivity(i);
            }
        });

        String id = user.getUid();
        DatabaseReference ref=FirebaseDatabase.getInstance().getReference();

        // Single read rather than a persistent listener, so there is nothing to detach when the
        // activity ends.
        ref.child("Usuarios").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                UserData datosUsuario=dataSnapshot.getValue(UserData.class);

                // A missing record maps to null; returning here leaves the default text and title
                // unchanged.
                if (datosUsuario == null) {
                    return;
                }
                // A record without puntos keeps the layout's text; a value such as 40 is shown as
                // "40".
                if (datosUsuario.puntos != null) {
                    txtpuntos.setText(datosUsuario.puntos.toString());
                }
                setTitle(datosUsuario.idepic);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Inicio.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }



    private void cerrarsesion() {
        FirebaseAuth.getInstance().signOut();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Mapping target for a user record; extra keys in the stored record are ignored rather than
     * causing a mapping warning.
     */
    @com.google.firebase.database.IgnoreExtraProperties
    public static class UserData {
        public String correo;
        /**
         * Typed as Object so the nested Codigos entries, stored as pushed child objects, map
         * without a fixed shape.
         */
        public Object Codigos;
        public String idepic;
        public String rutaimagen;
        public Integer puntos;


        /**
         * Firebase's reflective mapping needs this public no-argument constructor.
         */
        public UserData(){

        }

        public UserData(String correo, String idepic, Integer puntos, String Codigos, String rutaimagen) {
            this.correo=correo;
            this.idepic=idepic;
            this.puntos=puntos;
            this.Codigos=Codigos;
            this.rutaimagen=rutaimagen;

        }
    }
}
