// Stand-in for TakePhoto (com.jph.takephoto.app): opens the phone's camera or gallery for a photo, crops it to the crop options' aspect, scales and compresses it by the compress config, and reports the file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    /** The request codes of the camera and the gallery that this starts. */
    private static final int CAPTURE = 0x7101;
    private static final int GALLERY = 0x7102;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity hands over every result; only those of this camera or gallery count.
        if (requestCode != CAPTURE && requestCode != GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        // The camera wrote the photo to the output; the gallery names the picked image.
        Uri source = requestCode == CAPTURE ? outPutUri : data == null ? null : data.getData();
        Bitmap photo = null;
        if (source != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                photo = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // unreadable: reported below
            }
        }
        if (photo == null) {
            listener.takeFail(new TResult(null), "cannot read the image " + source);
            return;
        }
        try {
            File raw = new File(outPutUri.getPath());
            Bitmap cropped = crop(photo);
            write(jpeg(cropped, 100), raw);
            File compressed = compressConfig.isEnableReserveRaw()
                    ? new File(raw.getParentFile(), "compressed_" + raw.getName()) : raw;
            write(compress(cropped), compressed);
            listener.takeSuccess(new TResult(new TImage(compressed.getPath())));
        } catch (IOException e) {
            listener.takeFail(new TResult(null), e.toString());
        }
    }

    /** The middle of the photo in the crop options' aspect. */
    private Bitmap crop(Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        if ((long) width * cropOptions.getAspectY() > (long) height * cropOptions.getAspectX()) {
            width = height * cropOptions.getAspectX() / cropOptions.getAspectY();
        } else {
            height = width * cropOptions.getAspectY() / cropOptions.getAspectX();
        }
        return Bitmap.createBitmap(photo, (photo.getWidth() - width) / 2, (photo.getHeight() - height) / 2, width, height);
    }

    /** Scales the longer side down to the config's pixels, then lowers the quality until it fits its size. */
    private byte[] compress(Bitmap picture) {
        int longer = Math.max(picture.getWidth(), picture.getHeight());
        if (longer > compressConfig.getMaxPixel()) {
            picture = Bitmap.createScaledBitmap(picture, picture.getWidth() * compressConfig.getMaxPixel() / longer,
                    picture.getHeight() * compressConfig.getMaxPixel() / longer, true);
        }
        int quality = 90;
        byte[] bytes = jpeg(picture, quality);
        while (bytes.length > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes = jpeg(picture, quality);
        }
        return bytes;
    }

    private static byte[] jpeg(Bitmap picture, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return bytes.toByteArray();
    }

    private static void write(byte[] bytes, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
    }
}
