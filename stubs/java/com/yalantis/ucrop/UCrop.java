// Stand-in for uCrop, the fork PictureSelector 3 pairs with (com.yalantis.ucrop): crops at once, without a screen.
// start() cuts the largest centred part of the source image that has the requested aspect ratio, writes it as JPEG to
// the destination file and hands the result to the fragment's onActivityResult as the crop activity would:
// RESULT_OK with the output Uri under "com.yalantis.ucrop.OutputUri", or RESULT_ERROR (96) with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {

    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri mSource;
    private final Uri mDestination;
    private Options mOptions = new Options();

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    /** dataSource: the paths of every selected image; only the source is cropped here */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    /** Nothing is shown, so the engine is not used */
    public void setImageEngine(UCropImageEngine engine) {
    }

    public UCrop withOptions(Options options) {
        mOptions = options;
        return this;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        try {
            crop(context);
            result.putExtra(EXTRA_OUTPUT_URI, mDestination);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
        } catch (IOException e) {
            result.putExtra(EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, RESULT_ERROR, result);
        }
    }

    private void crop(Context context) throws IOException {
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(mSource)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("Cannot decode " + mSource);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (mOptions.mAspectRatioX > 0 && mOptions.mAspectRatioY > 0) {
            float ratio = mOptions.mAspectRatioX / mOptions.mAspectRatioY;
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(mDestination.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static class Options {

        private float mAspectRatioX;
        private float mAspectRatioY;

        public void withAspectRatio(float x, float y) {
            mAspectRatioX = x;
            mAspectRatioY = y;
        }
    }
}
