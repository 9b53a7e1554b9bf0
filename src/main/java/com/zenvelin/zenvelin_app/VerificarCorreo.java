/*
 * Activity that only shows the activity_verificar_correo layout and adds no behaviour of its own.
 */
package com.zenvelin.zenvelin_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class VerificarCorreo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_correo);
    }
}
