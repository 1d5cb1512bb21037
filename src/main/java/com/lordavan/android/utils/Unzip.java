package com.lordavan.android.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded conference package (a zip holding "<confId>.json" and its image files)
 * into an output folder, keeping the folder structure of the archive.
 */
public class Unzip {
    private static final String TAG = LogUtils.makeLogTag(Unzip.class);

    private String mZipFile;
    private String mOutputDir;
    private String mConfId;

    /**
     * @param zipFile   path of the zip file
     * @param outputDir folder to unpack into, for example "<cache>/42/"; created when missing
     * @param confId    the conference the package belongs to
     * @param context   caller's context
     */
    public Unzip(String zipFile, String outputDir, String confId, Context context) {
        mZipFile = zipFile;
        mOutputDir = outputDir;
        mConfId = confId;
    }

    /**
     * Writes every entry of the zip under the output folder, replacing files of the same name.
     *
     * @throws IOException when the zip cannot be read or a file cannot be written
     */
    public void DecompressZip() throws IOException {
        File outDir = new File(mOutputDir);
        outDir.mkdirs();
        int count = 0;
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(mZipFile)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(zin, out, buffer);
                } finally {
                    out.close();
                }
                zin.closeEntry();
                count++;
            }
        } finally {
            zin.close();
        }
        LogUtils.LOGD(TAG, "Unpacked " + count + " files of conference " + mConfId + " to " + outDir);
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
