/*
 * Copies an HTTP resource into a local file on its own thread and reports to an
 * STDownloadListener: start(0) first, then success(1), intercept(0) or error(-1, ...). The local
 * file is prepared before any network work, so a file failure ends the run without connecting. A
 * caller stops the copy through interrupt(boolean), which sets a volatile flag that the copy loop
 * checks after each chunk it writes.
 */
package com.valvavia.sdk.plugin.android.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads mRemotePath into mLocalPath on its own thread and reports through the listener;
 * finish(1) is called for every outcome.
 */
public class STDownloadThread extends Thread {

    // 当前任务超时时间
    private static final int TIME_OUT = 5000;

    // 下载路径
    private String mLocalPath;

    // 网络路径
    private String mRemotePath;

    private HttpURLConnection con;

    private STDownloadListener mListener;

    /**
     * Written by interrupt(boolean) from another thread and read in the copy loop; volatile makes
     * that write visible here without locking.
     */
    private volatile boolean isInterruptState;

    public STDownloadThread(STDownloadListener listener, String localPath,
                            String remotePath) {
        this.mListener = listener;
        mLocalPath = localPath;
        mRemotePath = remotePath;
    }

    /**
     * 重写
     *
     * @see Thread#run()
     */
    @Override
    public void run() {
        mListener.start(0);
        FileOutputStream outStream = null;
        try {
            File outFile = getFile(mLocalPath);
            // FileOutputStream creates the file if it is missing, so a file that getFile has just
            // deleted is created again here, empty.
            outStream = new FileOutputStream(outFile);
        } catch (IOException e1) {
            mListener.error(-1, e1);
            e1.printStackTrace();
            mListener.finish(1);
            return;
        }
        InputStream input = null;
        try {
            URL url = new URL(mRemotePath);
            con = (HttpURLConnection) url.openConnection();
            // TIME_OUT bounds each wait for data, 5000 ms, not the length of the whole download.
            con.setReadTimeout(TIME_OUT);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Accept", "*/*");
            con.connect();
            // 获取返回码
            int code = con.getResponseCode();
            long contentLength = con.getContentLength();
            // 200 OK and 206 Partial Content are written to the file; any other code goes to
            // error(-1).
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                input = con.getInputStream();
                // Data is copied in chunks of 10240 bytes; a 25 KB body read in full chunks takes
                // three reads of 10240, 10240 and 5120 bytes.
                byte[] buffer = new byte[10 * 1024];
                int length;

                while ((length = input.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                    // The flag is checked after the write, so the chunk just read is kept;
                    // returning skips success(1) below, and finally still runs.
                    if (isInterruptState) {
                        mListener.intercept(0);
                        return;
                    }
                }
                // 完成下载
                mListener.success(1);
            } else {
                mListener.error(-1, new Exception("服务器错误:"
                        + code));
            }
        } catch (SocketException e) {
            mListener.error(-1, e);
        } catch (UnknownHostException e) {
            mListener.error(-1, e);
        } catch (Exception e) {
            mListener.error(-1, e);
            e.printStackTrace();
        } finally {
            // If one close throws, the closes after it in this block are skipped, but finish(1)
            // below still runs.
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (input != null) {
                    input.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            mListener.finish(1);
        }
    }

    /**
     * Only sets the flag and does not call Thread.interrupt, so a blocked read is not woken and
     * the stop takes effect once the current chunk is written; passing false clears it.
     */
    public void interrupt(boolean isInterruptState) {
        this.isInterruptState = isInterruptState;
    }


    /**
     * For a new path, creates any missing parent directories and the empty file; an existing file
     * is only deleted here. createNewFile is the call here that can throw the IOException that run
     * handles.
     */
    private File getFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        } else {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }
}
