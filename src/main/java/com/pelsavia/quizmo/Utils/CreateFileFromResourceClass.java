/*
 * Copies a raw resource, given by its id, into a file with the given name in the app's cache
 * directory. The constructor only stores the context, the id and the name, and
 * createFileFromResource does the copy and returns the file, or null when an IOException occurs.
 */
package com.pelsavia.quizmo.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Function to create a file from resource
 */

public class CreateFileFromResourceClass {
    int resId;
    String fileName;
    Context context;
    public CreateFileFromResourceClass(Context context,int resId, String fileName) {
        this.context = context;
        this.resId = resId;
        this.fileName = fileName;

    }
    public File createFileFromResource() {
        File file = null;
        try {
            // FileOutputStream truncates an existing file with this name, so repeated calls
            // overwrite the earlier copy.
            file = new File(context.getCacheDir()+ File.separator + fileName);
            InputStream inputStream = context.getResources().openRawResource(resId);
            OutputStream out = new FileOutputStream(file);
            byte buf[] = new byte[1024];
            int len;
            // Copies in 1024-byte chunks; read returns -1 at the end of the resource, which ends
            // the loop.
            while((len=inputStream.read(buf))>0)
                out.write(buf,0,len);
            out.close();
            inputStream.close();
        } catch (IOException e) {
            // Null is the only failure signal, so callers must check for it before using the file.
            file = null;
        }
        return file;
    }
}
