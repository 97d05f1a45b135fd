/*
 * Shows the picture-cutting screen by inflating its layout when the activity is created, with no
 * further state or behavior.
 */
package com.welvirex.administrator.zdesapp.layout.my;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.welvirex.administrator.zdesapp.R;

public class CutPicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_pic);
    }
}
