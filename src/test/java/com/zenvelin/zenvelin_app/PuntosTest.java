/*
 * Robolectric tests of the Puntos fragment inside menu: the ad-gated buttons, code redemption and
 * the random Rolares button, checked through toasts and the data left in the database. Every test
 * starts through open(), which seeds the data and creates and starts menu without resuming it.
 * Helpers then press buttons and read database paths, idling the main looper each time because ads
 * and the database both answer there.
 */
package com.zenvelin.zenvelin_app;

import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuntosTest {
    private String uid;
    private Puntos puntos;
    private ActivityController<menu> controller;

    /** Seeds the database and opens menu with its Puntos fragment, before the first ad has loaded. */
    private void open(long puntosUsuario, long rolaresramdom) {
        uid = Start.seed(puntosUsuario, rolaresramdom);
        // Stops at create().start() without resume. buttonsWaitForEachAdToLoad then expects the ad
        // loads to still be pending, with both buttons disabled.
        controller = Robolectric.buildActivity(menu.class).create().start();
        puntos = (Puntos) controller.get().getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    private Button button(int id) {
        return puntos.getView().findViewById(id);
    }

    /**
     * Idling after the click runs whatever it posted to the main looper, such as database replies
     * and ad callbacks, before the test checks the result.
     */
    private void press(int id) {
        button(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void redeem(String code) {
        ((EditText) puntos.getView().findViewById(R.id.edtCodigo)).setText(code);
        press(R.id.btnoiniciarsesion);
    }

    private static DataSnapshot read(String path) {
        // A single read answers through the main looper, so the array holds the snapshot only
        // after idle(). If the listener never ran, this returns null.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return read[0];
    }

    private int puntosUsuario() {
        // Reads the whole user record as UserData and takes its puntos field.
        return read("Usuarios/" + uid).getValue(Puntos.UserData.class).puntos;
    }

    @Test
    public void buttonsWaitForEachAdToLoad() {
        open(150, 0);
        assertFalse(button(R.id.btnoiniciarsesion).isEnabled());
        assertFalse(button(R.id.btnRolares).isEnabled());

        shadowOf(getMainLooper()).idle();
        assertTrue(button(R.id.btnoiniciarsesion).isEnabled());
        assertTrue(button(R.id.btnRolares).isEnabled());

        button(R.id.btnoiniciarsesion).performClick();
        // runOneTask runs only the next queued task instead of all of them, so the check sees both
        // buttons disabled while the rest of the ad's work is still pending. The idle() that
        // follows lets everything finish, and both buttons are enabled again.
        shadowOf(getMainLooper()).runOneTask();
        assertFalse(button(R.id.btnoiniciarsesion).isEnabled());
        assertFalse(button(R.id.btnRolares).isEnabled());

        shadowOf(getMainLooper()).idle();
        assertTrue(button(R.id.btnoiniciarsesion).isEnabled());
        assertTrue(button(R.id.btnRolares).isEnabled());

        // The failure goes straight to the fragment's listener, and the test expects the
        // connection toast for it.
        puntos.rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(2);
        assertEquals("Por favor verifica que estes conectado a Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeIsRedeemedOnceWhenValid() {
        open(150, 0);
        shadowOf(getMainLooper()).idle();

        redeem("");
        assertEquals("Escribe un codigo", ShadowToast.getTextOfLatestToast());

        // A dot can't appear in a database key, so a code such as BIEN.VENIDA must be refused as
        // invalid rather than throw.
        redeem("BIEN.VENIDA");
        assertEquals("El codigo Introducido es Invalido", ShadowToast.getTextOfLatestToast());

        redeem("NOEXISTE");
        assertEquals("El codigo Introducido es Invalido", ShadowToast.getTextOfLatestToast());
        // Failed attempts leave the seeded 150 untouched.
        assertEquals(150, puntosUsuario());

        // BIENVENIDA is seeded worth 10, so 150 + 10 = 160. Exactly one entry, holding codigo and
        // valor, must be pushed under the user's Codigos.
        redeem("BIENVENIDA");
        assertEquals("Codigo Correcto!!! has obtenido 10 Rolares ", ShadowToast.getTextOfLatestToast());
        assertEquals(160, puntosUsuario());
        Iterator<DataSnapshot> codigos = read("Usuarios/" + uid + "/Codigos").getChildren().iterator();
        Puntos.getcodigoUsuario codigo = codigos.next().getValue(Puntos.getcodigoUsuario.class);
        assertEquals("BIENVENIDA", codigo.codigo);
        assertEquals(10, (int) codigo.valor);
        assertFalse(codigos.hasNext());

        // A second try finds the code among the user's Codigos, gives nothing and keeps the points
        // at 160.
        redeem("BIENVENIDA");
        assertEquals("Ya utilizaste el codigo BIENVENIDA NO ganaste Rolares", ShadowToast.getTextOfLatestToast());
        assertEquals(160, puntosUsuario());
    }

    @Test
    public void randomRolaresGrowPointsUntilTheCounterReaches100() {
        // The counter is seeded at 99, one press below 100.
        open(150, 99);
        shadowOf(getMainLooper()).idle();

        press(R.id.btnRolares);

        // The gain is random between 1 and 5, so it is read back from the database rather than
        // fixed. The toast must name that same number, and the counter must go from 99 to 100.
        int ganados = puntosUsuario() - 150;
        assertTrue(ganados >= 1 && ganados <= 5);
        assertEquals("Haz ganado " + ganados + " Rolares", ShadowToast.getTextOfLatestToast());
        assertEquals(100, (int) read("rolaresramdom").getValue(Puntos.getRamdomRolares.class).valor);
        // Once the counter reaches 100, only btnRolares stays disabled and the code button is
        // enabled.
        assertTrue(button(R.id.btnoiniciarsesion).isEnabled());
        assertFalse(button(R.id.btnRolares).isEnabled());

        // A closed screen no longer follows the counter.
        Button rolares = button(R.id.btnRolares);
        // After stop and destroy, resetting the counter to 0 must not re-enable the button kept
        // from before. Puntos is therefore expected to stop following the counter when the screen
        // closes.
        controller.stop().destroy();
        FirebaseDatabase.getInstance().getReference().child("rolaresramdom").child("valor").setValue(0);
        shadowOf(getMainLooper()).idle();
        assertFalse(rolares.isEnabled());
    }
}
