/*
 * Robolectric tests of the app's screens against the database seeded by Start.seed. They cover
 * MainActivity forwarding a signed-in user to Inicio, Inicio showing points and idepic and opening
 * menu, menu hosting Puntos with the user's id, and VerificarCorreo inflating its layout. Database
 * listeners answer on the main looper, so each test idles it before reading views that depend on
 * data.
 */
package com.zenvelin.zenvelin_app;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void mainActivityOpensInicioForTheSignedInUser() {
        // setup() runs the whole create-start-resume cycle. The user is signed in throughout, so
        // onCreate starts Inicio and the shadow records that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Inicio.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inicioShowsPointsAndIdepicOfAUserWhoRedeemedCodes() {
        // Seeds 150 points and adds a redeemed code under the user. Inicio must then load a user
        // record that holds a Codigos list besides correo, idepic and puntos.
        String uid = Start.seed(150, 0);
        FirebaseDatabase.getInstance().getReference().child("Usuarios").child(uid).child("Codigos").push()
                .setValue(new Puntos.getcodigoUsuario(10, "BIENVENIDA"));

        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals("150", ((TextView) inicio.findViewById(R.id.txtpuntos)).getText().toString());
        assertEquals("Ana", inicio.getTitle().toString());

        // Clears only puntos. Inicio is expected to show empty text rather than 0, while still
        // taking the title from idepic.
        FirebaseDatabase.getInstance().getReference().child("Usuarios").child(uid).child("puntos").setValue(null);
        inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("", ((TextView) inicio.findViewById(R.id.txtpuntos)).getText().toString());
        assertEquals("Ana", inicio.getTitle().toString());
    }

    @Test
    public void inicioButtonOpensMenu() {
        Start.seed(150, 0);
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();

        // btnlogout is expected to open menu, not to sign out.
        inicio.findViewById(R.id.btnlogout).performClick();

        assertEquals(menu.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuHostsPuntosForTheSignedInUser() {
        String uid = Start.seed(150, 0);
        menu activity = Robolectric.buildActivity(menu.class).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.contenedor);

        assertEquals(Puntos.class, fragment.getClass());
        // The id that menu passes to Puntos.newInstance is expected in the fragment's arguments
        // under the key userId.
        assertEquals(uid, fragment.getArguments().getString("userId"));

        // A user without a record yet: the fragment keeps going.
        FirebaseDatabase.getInstance().getReference().child("Usuarios").child(uid).setValue(null);
        // Idling delivers the removed record to the fragment's listeners; the test passes as long
        // as nothing throws.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void verificarCorreoOpensWithItsLayout() {
        VerificarCorreo activity = Robolectric.buildActivity(VerificarCorreo.class).setup().get();

        // The content frame must hold exactly one child, the root view of the activity's layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
