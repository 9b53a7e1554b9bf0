package com.zenvelin.zenvelin_app;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app in Robolectric: puts the server's data into the stand-in database, launches MainActivity and prints what Inicio shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Replaces the whole database with the signed-in user, the code BIENVENIDA worth 10 and the random Rolares counter; returns the user's id. */
    static String seed(long puntos, long rolaresramdom) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("correo", "ana@example.com");
        user.put("idepic", "Ana");
        user.put("puntos", puntos);
        Map<String, Object> data = new HashMap<>();
        data.put("Usuarios", Collections.singletonMap(uid, user));
        data.put("Codigos", Collections.singletonMap("BIENVENIDA", Collections.singletonMap("valor", 10)));
        data.put("rolaresramdom", Collections.singletonMap("valor", rolaresramdom));
        FirebaseDatabase.getInstance().getReference().setValue(data);
        return uid;
    }

    @Test
    public void start() {
        seed(150, 0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent next = shadowOf(main).getNextStartedActivity();
        Inicio inicio = Robolectric.buildActivity(Inicio.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        TextView puntos = inicio.findViewById(R.id.txtpuntos);
        System.out.println("Inicio: " + inicio.getTitle() + ", " + puntos.getText() + " Rolares");
    }
}
