/*
 * Shows a face-image selection hint that closes when its ok button is tapped.
 */
package com.valtara.faceapp.activity.merge_face;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valtara.faceapp.R;

public class SelectFaceImageHint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_face_image_hint);
        findViewById(R.id.ok).setOnClickListener(v -> finish());
    }
}
