/*
 * Decodes the picture once in onCreate and keeps the Bitmap for the confirm click. Every way out
 * sets a result before finish: an unreadable picture or cancel gives RESULT_CANCELED, and a failed
 * write also shows msg_file_error. A written crop returns its file: Uri as the result intent's
 * data.
 */
package com.syvatra.app.android.aidesk.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvatra.app.android.aidesk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture whose Uri is the intent's data; confirm crops its largest centred square into
 * a JPEG file of the app's own and gives that file's Uri back.
 */
public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        try {
            // Any exception while opening or decoding leaves bitmap null, and decodeStream also
            // gives null for data it cannot read. The check below turns both into a cancelled
            // result.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.msg_file_error, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            // Returning here leaves the buttons unwired, so onClick never runs with a null bitmap.
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(bitmap);
        findViewById(R.id.button_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_confirm) {
            // Example: a 60 x 40 picture gives size 40 and offsets (60 - 40) / 2 = 10 and 0, so
            // columns 10 to 49 are kept.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            // The millisecond stamp gives each crop its own name; earlier crops stay in the
            // folder.
            File file = new File(getFilesDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.msg_file_error, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
