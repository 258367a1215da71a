// Stand-in for Cloud Storage for Firebase's FileDownloadTask (com.google.firebase:firebase-storage): copies the
// local object file to the destination in 64 KB steps on the main looper, reporting progress after each.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the SDK, which downloads over the network on background threads, this stub reads and
 * writes on the main thread itself, one chunk per looper turn; a cancel is seen at the next step,
 * which closes both streams and deletes the partly written destination.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private static final int STEP = 64 * 1024;

    private final File source;
    private final File destination;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputStream in;
    private OutputStream out;
    private long transferred;

    FileDownloadTask(File source, File destination) {
        this.source = source;
        this.destination = destination;
        handler.post(this::step);
    }

    private void step() {
        if (isComplete()) {
            close();
            destination.delete();
            return;
        }
        try {
            if (in == null) {
                if (!source.isFile()) {
                    throw new StorageException("Object does not exist at location: " + source);
                }
                in = new FileInputStream(source);
                out = new FileOutputStream(destination);
            }
            byte[] buffer = new byte[STEP];
            int read = in.read(buffer);
            if (read > 0) {
                out.write(buffer, 0, read);
                transferred += read;
                notifyProgress(new TaskSnapshot(transferred, source.length()));
            }
            if (read < 0 || transferred >= source.length()) {
                close();
                complete(new TaskSnapshot(transferred, source.length()), null);
            } else {
                handler.post(this::step);
            }
        } catch (IOException | StorageException e) {
            close();
            destination.delete();
            complete(null, e instanceof StorageException ? e : new StorageException(e.getMessage(), e));
        }
    }

    private void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
            // Nothing was left to write; a failed close changes no outcome.
        }
        in = null;
        out = null;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
