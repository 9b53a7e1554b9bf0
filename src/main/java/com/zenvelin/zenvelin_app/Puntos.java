/*
 * Fragment where the signed-in user earns points ("Rolares") after watching a rewarded video ad,
 * either by redeeming a typed code or by taking a random bonus. onCreateView disables both
 * buttons, starts loading an ad, and attaches two persistent listeners: one keeps puntosUsuario in
 * step with the user's record, and one tracks the global rolaresramdom counter that caps random
 * bonuses. A button click sets selector and shows the ad. onRewarded then routes to checar (code
 * redemption) or selectorRamdom (random bonus), both of which write a new puntos total computed
 * from the cached puntosUsuario. Closing the ad reloads it and disables both buttons until the
 * next load. onDestroyView detaches both listeners, and the fragment must be built through
 * newInstance so the "userId" argument exists.
 */
package com.zenvelin.zenvelin_app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Puntos extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so its value is shared across all instances; it is reset to false at the start of
     * each check of the user's used codes.
     */
    public static Boolean existe;
    private String mParam1;
    private String mParam2;
    private String idUsuario;
    /**
     * Cached copy of the user's current points from the persistent listener; every new total is
     * built on this value rather than on a fresh read.
     */
    private Integer puntosUsuario=0;
    private Integer sumarPuntos=0;
    private String nuevoCodigo;
    private Integer nuevoCodigoValor;
    /**
     * Last value of the global random-bonus counter, kept so sumarVecesRamdom can write it back
     * plus one.
     */
    Integer ramdomVeces;
    private RewardedVideoAd mRewardedVideoAd;
    Button botonchecar,ramdomRolares;
    EditText codigo;
    public DatabaseReference mDatabase;
    /**
     * selector picks the reward path (true for code redemption, false for random bonus);
     * vecesrango remembers whether the counter is still under its cap so the ad-loaded callback
     * can decide the random button's state.
     */
    Boolean selector=true,vecesrango=true;
    /**
     * Both listeners are kept in fields so onDestroyView can detach them.
     */
    ValueEventListener usuarioListener,ramdomListener;

    private OnFragmentInteractionListener mListener;

    public Puntos() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @param param3 Id of the signed-in user, read back under "userId".
     * @return A new instance of fragment Puntos.
     */
    public static Puntos newInstance(String param1, String param2,String param3) {
        Puntos fragment = new Puntos();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString("userId", param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_puntos, container, false);

        codigo = view.findViewById(R.id.edtCodigo);
        botonchecar = view.findViewById(R.id.btnoiniciarsesion);
        ramdomRolares=view.findViewById(R.id.btnRolares);

        // Throws if the fragment was created without arguments, because getArguments() then
        // returns null.
        idUsuario = getArguments().getString("userId");
        // Both buttons stay disabled until onRewardedVideoAdLoaded, so no click can come before an
        // ad is ready.
        botonchecar.setEnabled(false);
        ramdomRolares.setEnabled(false);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());

        // The listener must be set before loading so the load and reward callbacks reach this
        // fragment.
        mRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);

        loadRewardedVideoAd();
        // Attaches the counter listener, which may enable the random button once the ad has
        // loaded.
        checar_ramdom_rolares();

        usuarioListener = FirebaseDatabase.getInstance().getReference().child("Usuarios").child(idUsuario).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                UserData datosUsuario=dataSnapshot.getValue(UserData.class);

                // A missing record or a missing puntos field counts as 0, so later sums never
                // unbox a null.
                puntosUsuario = datosUsuario == null || datosUsuario.puntos == null ? 0 : datosUsuario.puntos;

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });



        botonchecar.setOnClickListener(new Button.OnClickListener(){
           @Override
           public void onClick(View v) {

               // Marks the reward as a code redemption; onRewarded reads this flag when the ad
               // pays out.
               selector =true;

               if (mRewardedVideoAd.isLoaded()) {
                   mRewardedVideoAd.show();
               }

           }
                       });

        ramdomRolares.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {


                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }

                // Routes the upcoming reward to selectorRamdom instead of checar.
                selector =false;

            }
        });

                return view;

    }




    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }


    /**
     * Redeems the typed code. An empty field shows a prompt and the keyboard. Otherwise it rejects
     * codes with characters that Firebase keys cannot contain, reads Codigos/<code>, and if that
     * exists scans the user's own Codigos list for the same code. An unused code is recorded under
     * the user and adds its value to the points; a used code only shows a message. Example:
     * puntosUsuario 40 and a code worth 10 push {codigo, valor 10} and write puntos 50.
     */
    private void checar() {
        if (codigo.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Escribe un codigo", Toast.LENGTH_LONG).show();
            codigo.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            // The pattern allows one or more characters, none of them . # $ [ ] or /, which
            // Firebase forbids in path keys; "ABC123" passes and "a/b" is rejected before any
            // read.
            if (!codigo.getText().toString().matches("[^.#$\\[\\]/]+")) {
                Toast.makeText(getActivity(), "El codigo Introducido es Invalido", Toast.LENGTH_LONG).show();
                return;
            }
            ref.child("Codigos").child(codigo.getText().toString()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // A code exists only if a node with that exact key is present under Codigos.
                    if (dataSnapshot.exists()) {


                        getPuntos datosCodigo = dataSnapshot.getValue(getPuntos.class);
                        // The code text and value are copied into fields here, so the inner
                        // callback can still use them after the field's text changes.
                        sumarPuntos = datosCodigo.valor;
                        nuevoCodigo = codigo.getText().toString();
                        nuevoCodigoValor = datosCodigo.valor;

                        LayoutInflater inflater = getLayoutInflater();
                        View viewroot = inflater.inflate(R.layout.content_menu, null);
                        TextView rolares = viewroot.findViewById(R.id.rolares);

                        // Loads every code this user has already redeemed; orderByChild only sorts
                        // them, and the match is done by the loop below.
                        FirebaseDatabase.getInstance().getReference()
                                .child("Usuarios")
                                .child(idUsuario)
                                .child("Codigos")
                                .orderByChild("codigo")
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot snapshot) {

                                        // Reset first so a user with no redeemed codes counts as
                                        // not having used this one.
                                        existe = false;

                                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                            getcodigoUsuario codigoU = dataSnapshot.getValue(getcodigoUsuario.class);

                                            System.out.println(codigoU.codigo);
                                            System.out.println(codigoU.valor);

                                            // Compares against the current text of the input
                                            // field, not the copied nuevoCodigo.
                                            if (codigoU.codigo.equals(codigo.getText().toString())) {
                                                existe = true;
                                                System.out.println("se puso a true> " + existe.toString());
                                                break;
                                            } else {
                                                existe = false;
                                            }

                                        }
                                        System.out.println("Comprovando valor de existe > " + existe.toString());
                                        if (existe == true) {

                                            Toast.makeText(getActivity(), "Ya utilizaste el codigo " + codigo.getText().toString() + " NO ganaste Rolares", Toast.LENGTH_LONG).show();


                                        } else {
                                            Toast.makeText(getActivity(), "Codigo Correcto!!! has obtenido " + datosCodigo.valor + " Rolares ", Toast.LENGTH_LONG).show();
                                            // Example: valor 10 and a cached puntosUsuario of 40
                                            // give 50, which replaces the stored puntos below.
                                            Integer puntosFinales = datosCodigo.valor + puntosUsuario;

                                            // GUARDAR CODIGO TOTAL

                                            getcodigoUsuario nuevocodigo = new getcodigoUsuario(nuevoCodigoValor, nuevoCodigo);
                                            // push() adds the record under a new generated key, so
                                            // each redemption is kept as a separate child.
                                            FirebaseDatabase.getInstance().getReference()
                                                    .child("Usuarios")
                                                    .child(idUsuario)
                                                    .child("Codigos")
                                                    .push().setValue(nuevocodigo);

                                            // ACTUALIZAR PUNTOS TOTALES
                                            DatabaseReference bd = FirebaseDatabase.getInstance().getReference()
                                                    .child("Usuarios")
                                                    .child(idUsuario);

                                            // updateChildren changes only puntos and leaves the
                                            // other fields of the user record untouched.
                                            Map<String, Object> putpuntos = new HashMap<>();
                                            putpuntos.put("puntos", puntosFinales);
                                            bd.updateChildren(putpuntos);

                                        }


                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {
                                        Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }


                                });


                    } else {
                        Toast.makeText(getActivity(), "El codigo Introducido es Invalido", Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }

    }

    private void selectorRamdom(){
        // nextInt(5) returns 0 to 4, so the bonus is 1 to 5 inclusive.
        int ramdom = new Random().nextInt(5) + 1;


        // Example: 40 cached points and a bonus of 3 give 43, written as the new puntos.
        Integer puntosFinales = puntosUsuario + ramdom;


        DatabaseReference bd = FirebaseDatabase.getInstance().getReference()
                .child("Usuarios")
                .child(idUsuario);

        Map<String, Object> putpuntos = new HashMap<>();
        putpuntos.put("puntos", puntosFinales);
        bd.updateChildren(putpuntos);


        // Counts this bonus against the global cap checked in checar_ramdom_rolares.
        sumarVecesRamdom();
        Toast.makeText(getActivity(), "Haz ganado "+ramdom + " Rolares", Toast.LENGTH_LONG).show();

        }

private void checar_ramdom_rolares(){

    DatabaseReference bd1 = FirebaseDatabase.getInstance().getReference();

        // Persistent listener on the global counter; every write from sumarVecesRamdom fires it
        // again and refreshes the button state.
        ramdomListener = bd1.child("rolaresramdom").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                getRamdomRolares contador=dataSnapshot.getValue(getRamdomRolares.class);
                // Assumes the rolaresramdom node exists and holds a valor field when this listener
                // fires.
                ramdomVeces=contador.valor;
                System.out.println("se a visto " + contador.valor);

                // The cap is 100: a stored 99 still allows a bonus, and 100 or more disables the
                // button.
                if(ramdomVeces<100){
                    vecesrango=true;

                    // Under the cap the button is enabled only if an ad is ready; otherwise
                    // onRewardedVideoAdLoaded enables it later using vecesrango.
                    if (mRewardedVideoAd.isLoaded()) {
                        ramdomRolares.setEnabled(true);
                    }

                }else{
                    vecesrango=false;
                    ramdomRolares.setEnabled(false);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getActivity(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

}

    private void sumarVecesRamdom(){
    // Writes the last seen counter plus one as a whole object, e.g. 57 becomes {valor: 58}.
    Integer nuevasveces=ramdomVeces+1;

    getRamdomRolares puesto=new getRamdomRolares(nuevasveces);
    mDatabase=FirebaseDatabase.getInstance().getReference();
    mDatabase.child("rolaresramdom").setValue(puesto);

}

    /**
     * Drives the button states and dispatches the reward to one of the two paths.
     */
    RewardedVideoAdListener rewardedVideoAdListener=new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // The code button needs only a loaded ad; the random button also needs the counter
            // under its cap.
            botonchecar.setEnabled(true);

            if(vecesrango==true){
                ramdomRolares.setEnabled(true);
            }else {
                ramdomRolares.setEnabled(false);

            }


        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Each ad can be shown once, so a new one is requested and both buttons stay off until
            // it loads.
            loadRewardedVideoAd();
            botonchecar.setEnabled(false);
            ramdomRolares.setEnabled(false);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {


            // Grants the reward chosen by the most recent button click.
            if(selector){
                checar();
            }else{
                selectorRamdom();


            }




        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // A failed load leaves both buttons disabled, since only a successful load enables
            // them.
            Toast.makeText(getActivity(),"Por favor verifica que estes conectado a Internet",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; any other host makes
        // attaching throw.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listeners from the same paths they were attached to, so callbacks stop
        // reaching the destroyed views.
        FirebaseDatabase.getInstance().getReference().child("Usuarios").child(idUsuario).removeEventListener(usuarioListener);
        FirebaseDatabase.getInstance().getReference().child("rolaresramdom").removeEventListener(ramdomListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Smaller mapping of the same user record than in Inicio; only puntos is used here, and other
     * keys such as Codigos are ignored.
     */
    @com.google.firebase.database.IgnoreExtraProperties
    public static class UserData {
        public String correo;
        public String idepic;
        public Integer puntos;


        public UserData(){

        }

        public UserData(String correo, String idepic,Integer puntos) {
            this.correo=correo;
            this.idepic=idepic;
            this.puntos=puntos;


        }
    }

    /**
     * Maps a node under Codigos, of which only valor (the points a code is worth) is read.
     */
    @com.google.firebase.database.IgnoreExtraProperties
    public static  class getPuntos
    {
        public Integer valor;

        public getPuntos(){}

        public getPuntos(Integer valor){
            this.valor=valor;
        }
    }


    /**
     * Maps the global rolaresramdom node; valor is the number of random bonuses granted so far.
     */
    @com.google.firebase.database.IgnoreExtraProperties
    public static  class getRamdomRolares
    {
        public Integer valor;

        public getRamdomRolares(){}

        public getRamdomRolares(Integer valor){
            this.valor=valor;
        }
    }


    @com.google.firebase.database.IgnoreExtraProperties
    public static  class getcodigoUsuario
    {
        public String codigo;
        public Integer valor;



        public getcodigoUsuario(){}

        /**
         * Argument order is value first, then code, which differs from the field order.
         */
        public getcodigoUsuario(Integer valor, String codigo){
            this.codigo=codigo;
            this.valor=valor;


        }


    }
}
