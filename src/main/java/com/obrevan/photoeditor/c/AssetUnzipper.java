/*
 * Unpacks an XZ-compressed tar archive from the app's assets into a folder under the app's data
 * directory. unzipAssetFile opens the asset and stacks buffering, XZ decompression and tar
 * reading. It then passes the tar stream to extractZip, which writes each entry below the target
 * directory. fileExists checks the same data-directory path, so a caller can skip extraction when
 * that folder is already there.
 */
package com.obrevan.photoeditor.c;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;
import org.tukaani.xz.XZInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AssetUnzipper {

    /**
     * Walks entries until getNextEntry returns null. The copy loop for each file relies on read
     * returning -1 at the end of the current entry, so each output file gets only its own entry's
     * bytes.
     */
    private static void extractZip(TarInputStream mzis, String targetDirectory) throws IOException {
        TarEntry ze;
        while((ze = mzis.getNextEntry()) != null) {
            // A fresh 8192-byte buffer is made for each entry; entries are copied in chunks of at
            // most that size.
            byte[] buffer = new byte[8192];
            // When isDirectory() is true the entry path is created as a directory, together with any missing
            // parents.
            if (ze.isDirectory()) {
                File newDir = new File(targetDirectory + "/" + ze.getName());
                newDir.mkdirs();
            } else {

                //make it, otherwise you might get:
                //FileNotFoundException: (No such file or directory)
                int fileNameStart = ze.getName().lastIndexOf('/');
                if (fileNameStart != -1) {
                    // For an entry named "a/b/c.png" this creates "a/b" under the target
                    // directory. A bare name with no slash needs no parent directory.
                    new File(targetDirectory + "/" + ze.getName().substring(0, fileNameStart)).mkdirs();
                }
                // FileOutputStream truncates an existing file, so a second extraction overwrites
                // earlier files of the same name.
                FileOutputStream mfos = new FileOutputStream(targetDirectory + "/" + ze.getName());
                BufferedOutputStream bufferOut = new BufferedOutputStream(mfos);
                try {
                    while (true) {
                        int readBytes = mzis.read(buffer);
                        if (readBytes == -1)
                            break;
                        bufferOut.write(buffer, 0, readBytes);
                    }
                    bufferOut.flush();
                } finally {
                    bufferOut.close();
                }
            }
        }

    }

    public static boolean fileExists(Context context, String unzippedFolder)
    {
        // Builds the same path unzipAssetFile extracts to. exists() is also true if a plain file
        // has that name, not only a directory.
        String targetDirectory = context.getApplicationInfo().dataDir + "/" + unzippedFolder;
        File file = new File(targetDirectory);
        if(file.exists())
            return true;
        return false;
    }
    public static boolean unzipAssetFile(Context context, String zipFileName, String unzippedFolder)
    {
        // The folder is not created here; extractZip creates directories only as the archive's
        // entries require them.
        String targetDirectory = context.getApplicationInfo().dataDir + "/" +unzippedFolder;
        AssetManager assetManager = context.getAssets();
       try (BufferedInputStream bufferedInputStream = new BufferedInputStream(assetManager.open(zipFileName))) {
                XZInputStream zis = new XZInputStream(bufferedInputStream);

            TarInputStream mzis = new TarInputStream(zis);

            extractZip(mzis, targetDirectory);
            // The asset stream is closed by the try, also when extraction fails.
            zis.close();

        } catch (IOException e) {
            // A missing asset or a failed read or write reports false.
            e.printStackTrace();
            return false;
        }

        // Only reached when extraction finished without an IOException.
        Log.d("AAA","unzip complete");
        return true;
    }


}
