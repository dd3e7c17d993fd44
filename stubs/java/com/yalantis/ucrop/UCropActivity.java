// Stand-in for the uCrop library's UCropActivity (not served by any registry here): crops the source to the asked aspect ratio around the centre, keeps to the max size, writes the destination and answers at once (no UI).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar, status-bar and widget colour extras are never read here, while the
        // library's activity styles its screen with them.
        Intent in = getIntent();
        try {
            Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
            Uri destination = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

            InputStream is = getContentResolver().openInputStream(source);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float ratioX = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int cropW = w;
            int cropH = h;
            if (ratioX > 0 && ratioY > 0) {
                float ratio = ratioX / ratioY;
                if (w > h * ratio) {
                    cropW = Math.max(1, Math.min(w, Math.round(h * ratio)));
                } else {
                    cropH = Math.max(1, Math.min(h, Math.round(w / ratio)));
                }
            }
            bitmap = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);

            int maxSize = in.getIntExtra(UCrop.EXTRA_MAX_BITMAP_SIZE, 0);
            int longest = Math.max(cropW, cropH);
            if (maxSize > 0 && longest > maxSize) {
                float scale = maxSize / (float) longest;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(cropW * scale)),
                        Math.max(1, Math.round(cropH * scale)), true);
            }

            String formatName = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT_NAME);
            Bitmap.CompressFormat format = formatName != null
                    ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
            int quality = in.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);

            OutputStream os = new FileOutputStream(destination.getPath());
            try {
                if (!bitmap.compress(format, quality, os)) {
                    throw new IOException("Cannot write " + destination);
                }
            } finally {
                os.close();
            }

            // Only the output Uri is returned, whereas the library's activity also returns the
            // crop's aspect ratio, size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
