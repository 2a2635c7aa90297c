/*
 * Handles file reads and writes, creating parent directories and files as needed and turning I/O
 * errors into false or null results. One static read-write lock covers every file: writes run one
 * at a time, and reads can run together but wait for any write in progress. The read path goes
 * from readString or readBytes through readStreamToBytes, and that same method closes the stream.
 */
package com.selnofen.global.base.log;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileUtil {

    /**
     * One lock for all paths, so a write to one file also blocks reads of unrelated files and
     * streams.
     */
    private static ReadWriteLock fileLock = new ReentrantReadWriteLock();

    /**
     * Size of the chunks used for copying in both writeStream and readStreamToBytes.
     */
    private static int BUFFER_SIZE = 8192;

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean ensureDirectory(File file) {
        // An existing plain file at the path gives false. A missing path is created together with
        // any missing parent directories.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * Returns true only for a regular file that exists or has just been created. An existing
     * directory gives false, and so does a path with no parent, because getParentFile returns
     * null.
     */
    public static boolean ensureFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        File dir = file.getParentFile();
        if (!ensureDirectory(dir)) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check above.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes text in the platform default charset, either appending or replacing the file. Returns
     * false for null arguments, a file that cannot be created or an I/O error.
     */
    public static boolean writeString(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        if (!ensureFile(file)) {
            return false;
        }

        boolean res = true;
        // Taken only after ensureFile, so the creation of directories and files happens outside
        // the lock.
        fileLock.writeLock().lock();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } finally {
            fileLock.writeLock().unlock();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * Copies the whole stream into the file. If false is returned before the copy starts, the
     * stream is left open for the caller; once the copy starts, the stream is always closed here.
     */
    public static boolean writeStream(File file, InputStream inputStream, boolean append) {
        if (!ensureFile(file)) {
            return false;
        }
        if (inputStream == null) {
            return false;
        }
        boolean res = true;
        fileLock.writeLock().lock();
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Copies until read returns -1, writing only the bytes filled in each pass.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } finally {
            fileLock.writeLock().unlock();
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * Returns null when the file is missing or cannot be read; otherwise the bytes are decoded as
     * UTF-8.
     */
    public static String readString(File file) {
        byte[] content = readBytes(file);
        if (content == null) {
            return null;
        }
        try {
            return new String(content, Charset.forName("UTF-8"));
        }catch (UnsupportedOperationException exception){
            exception.printStackTrace();
        }
        return "";
    }

    public static byte[] readBytes(File file) {
        if (!exists(file)) {
            return null;
        }
        try {
            // A FileNotFoundException here, for example when the path is a directory, gives null
            // as well.
            return readStreamToBytes(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads to the end and closes the given stream. Returns null on a null stream or an I/O error.
     */
    public static String readStreamToString(InputStream inputStream) {
        byte[] bytes = readStreamToBytes(inputStream);
        return bytes != null ? new String(bytes, Charset.forName("UTF-8")) : null;
    }

    private static byte[] readStreamToBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        byte[] buffer;
        // The shared read lock is held even for streams that do not come from a file, so a write
        // anywhere makes this read wait.
        fileLock.readLock().lock();
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // The buffer variable now holds the full result, and it is returned after the cleanup
            // below.
            buffer = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            fileLock.readLock().unlock();
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }
}
