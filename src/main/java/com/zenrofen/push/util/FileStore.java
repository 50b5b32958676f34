/*
 * Reads and writes whole files named relative to the external storage root, always as UTF-8. write
 * replaces any earlier content. Both methods pass I/O errors on to the caller.
 */
package com.zenrofen.push.util;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

// Small text values kept in files on external storage, so they outlive the app's own data
public class FileStore {

    // The file's text, or null when there is no such file
    public static String read(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        if (!file.exists()) {
            return null;
        }
        // The whole file goes into one array sized from its length; readFully throws EOFException
        // if the file shrinks before it has been read.
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return new String(data, "UTF-8");
    }

    public static void write(String name, String value) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
        try {
            out.write(value.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
