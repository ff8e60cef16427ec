package oa.library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File sizes, file kinds by extension, and simple file writes.
 */
public class FileUtils {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb", "m4v");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "flac");

    /** Size of the file as text, e.g. "1.50MB"; a missing file gives "0B". */
    public static String GetFileSize(File file) {
        return formatSize(file != null && file.exists() ? file.length() : 0);
    }

    /** A byte count as text: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /** Deletes the file at the path; true if it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) return true;
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean isImage(String ext) {
        return IMAGES.contains(normalize(ext));
    }

    public static boolean isVideo(String ext) {
        return VIDEOS.contains(normalize(ext));
    }

    public static boolean isAudio(String ext) {
        return AUDIOS.contains(normalize(ext));
    }

    /** "JPG" or ".jpg" both give "jpg". */
    private static String normalize(String ext) {
        if (ext == null) return "";
        ext = ext.trim().toLowerCase(Locale.US);
        return ext.startsWith(".") ? ext.substring(1) : ext;
    }

    /** Copies the stream into the file (made with its folders); the caller closes the stream. */
    public static boolean writeFile(File file, InputStream in) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
