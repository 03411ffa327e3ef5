package com.neusoft.sdk.iflytek.iflyteksdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The offline TTS model files for one voice ("F", "M", ...): the text model and the voice's speech
 * model, copied from the app's assets into its files folder on first use. Without those assets
 * the paths point at files that are absent, and the engine speaks online only.
 */
public class OfflineResource {

    private static final String TEXT_MODEL = "bd_etts_text.dat";

    private final String textFilename;
    private final String modelFilename;

    public OfflineResource(Context context, String voiceType) throws IOException {
        textFilename = copyFromAssets(context, TEXT_MODEL);
        modelFilename = copyFromAssets(context, "bd_etts_speech_" + voiceType.toLowerCase() + ".dat");
    }

    private static String copyFromAssets(Context context, String name) throws IOException {
        File target = new File(context.getFilesDir(), name);
        String[] assets = context.getAssets().list("");
        if (!target.exists() && assets != null && Arrays.asList(assets).contains(name)) {
            File tmp = new File(target.getPath() + ".tmp");
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("Could not move " + tmp + " to " + target);
            }
        }
        return target.getAbsolutePath();
    }

    public String getTextFilename() {
        return textFilename;
    }

    public String getModelFilename() {
        return modelFilename;
    }
}
