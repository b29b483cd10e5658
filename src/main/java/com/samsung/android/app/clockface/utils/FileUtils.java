/*
 * Copies files or whole directory trees with file channels, and deletes files by name prefix from
 * the public media folder and the app's private files dir. copyFileOrDirectory recurses through
 * directories and calls copyFile for each file. Errors are logged or thrown, never reported back
 * by return value.
 */
package com.samsung.android.app.clockface.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Copies sourceDir into destinationDir under the source's own name, so copying "a/pics" into
     * "b" gives "b/pics"; directories recurse child by child.
     */
    public static void copyFileOrDirectory(final String sourceDir, final String destinationDir) {
        try {
            File sourceFile = new File(sourceDir);
            File destinationFile = new File(destinationDir, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                String fileChildNames[] = sourceFile.list();
                for (String fileChildName : fileChildNames) {
                    copyFileOrDirectory(new File(sourceFile, fileChildName).getPath(), destinationFile.getPath());
                }
            } else {
                copyFile(sourceFile, destinationFile);
            }
        } catch (Exception e) {
            Log.e(TAG, "copyFileOrDirectory Exception = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Creates missing parent folders and the target file, then copies src.size() bytes from
     * position 0; FileOutputStream truncates an existing target first, so old content is replaced.
     */
    public static void copyFile(final File source, final File destination) throws IOException {
        if (!destination.getParentFile().exists()) {
            destination.getParentFile().mkdirs();
        }

        if (!destination.exists()) {
            destination.createNewFile();
        }
        Log.d(TAG, source.getAbsolutePath() + " -> " + destination.getAbsolutePath());

        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(source).getChannel();
            dst = new FileOutputStream(destination).getChannel();
            dst.transferFrom(src, 0, src.size());
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Deletes every file whose name starts with preFixName at the top level of both folders;
     * subfolders are not searched and delete results are not checked.
     */
    public static void deleteAllFiles(final Context context, final String preFixName) {
        Log.d(TAG, "deleteAllFiles preFixName = " + preFixName);
        File[] publicFiles = (new File(ImageUtils.getPublicMediaFolder(context))).listFiles();
        if (publicFiles != null) {
            for (File publicFile : publicFiles) {
                Log.d(TAG, "deleteAllFiles publicFile = " + publicFile.getName());
                if (publicFile.getName().startsWith(preFixName)) {
                    publicFile.delete();
                }
            }
        }

        File[] localFiles = context.getFilesDir().listFiles();
        if (localFiles != null) {
            for (File localFile : localFiles) {
                Log.d(TAG, "deleteAllFiles localFile = " + localFile.getName());
                if (localFile.getName().startsWith(preFixName)) {
                    localFile.delete();
                }
            }
        }
    }
}
