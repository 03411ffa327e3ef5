package cn.dr.lib.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    /**
     * 创建文件及其所在目录
     */
    public static boolean createFileAndFolder(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 追加内容到文件末尾
     */
    public static boolean appendToFile(File file, String content) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
