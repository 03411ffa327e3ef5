package com.neusoft.qdsdk.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the chat SDK: voice and image files of the chats, and the device id file.
 */
public class FileUtils {
    /**
     * Folder of the device id file, outside the app's own folders so the id outlives a reinstall.
     */
    public static final String IMEI_ADDRESS = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qdsdk";

    public static boolean createOrExistsDir(String dirPath) {
        File file = new File(dirPath);
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    public static boolean isFileExists(String filePath) {
        return new File(filePath).isFile();
    }

    /**
     * Writes bytes as the whole file, making its folder when missing.
     */
    public static boolean writeFile(byte[] data, String filePath) {
        File file = new File(filePath);
        if (file.getParentFile() != null && !createOrExistsDir(file.getParent())) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String readData(String filePath) {
        InputStream in = null;
        try {
            File file = new File(filePath);
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
