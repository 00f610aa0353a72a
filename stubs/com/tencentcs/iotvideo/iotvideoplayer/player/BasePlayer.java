// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): what every player does: connect to a camera (standin.CameraServer) and
// go through the states 0 idle, 1 initialized, 2 preparing, 3 ready, 5 playing, 6 paused, 7 stopped,
// report errors (8020: camera offline), record to a file and take snapshots of its view.
package com.tencentcs.iotvideo.iotvideoplayer.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.tencentcs.iotvideo.iotvideoplayer.IErrorListener;
import com.tencentcs.iotvideo.iotvideoplayer.IPreparedListener;
import com.tencentcs.iotvideo.iotvideoplayer.IRecordListener;
import com.tencentcs.iotvideo.iotvideoplayer.ISnapShotListener;
import com.tencentcs.iotvideo.iotvideoplayer.IStatusListener;
import com.tencentcs.iotvideo.iotvideoplayer.ITimeListener;
import com.tencentcs.iotvideo.iotvideoplayer.IoTVideoView;
import com.tencentcs.iotvideo.utils.rxjava.IResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import standin.CameraServer;

public abstract class BasePlayer {
    public static final int STATE_IDLE = 0, STATE_INITIALIZED = 1, STATE_PREPARING = 2, STATE_READY = 3,
            STATE_LOADING = 4, STATE_PLAY = 5, STATE_PAUSE = 6, STATE_STOP = 7;
    public static final int ERROR_DEVICE_OFFLINE = 8020;

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected String deviceId;
    protected IoTVideoView videoView;
    protected IStatusListener statusListener;
    protected IErrorListener errorListener;
    protected IPreparedListener preparedListener;
    protected ITimeListener timeListener;
    protected int state = STATE_IDLE;
    private boolean mute;
    private byte definition = 2;
    private File recording;
    private IRecordListener recordListener;

    public void setVideoView(IoTVideoView view) {
        videoView = view;
    }

    public void setStatusListener(IStatusListener listener) {
        statusListener = listener;
    }

    public void setErrorListener(IErrorListener listener) {
        errorListener = listener;
    }

    public void setPreparedListener(IPreparedListener listener) {
        preparedListener = listener;
    }

    public void setTimeListener(ITimeListener listener) {
        timeListener = listener;
    }

    public void setDataResource(String deviceId) {
        this.deviceId = deviceId;
        setState(STATE_INITIALIZED);
    }

    protected void setState(int next) {
        state = next;
        if (statusListener != null) {
            statusListener.onStatus(next);
        }
    }

    protected void error(int code) {
        if (errorListener != null) {
            errorListener.onError(code);
        }
    }

    /** Connects to the camera; ready when it is online, else an error. */
    public void prepare() {
        setState(STATE_PREPARING);
        if (CameraServer.online(deviceId) == null) {
            setState(STATE_STOP);
            error(ERROR_DEVICE_OFFLINE);
            return;
        }
        setState(STATE_READY);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void play() {
        if (state != STATE_READY && state != STATE_PAUSE) {
            prepare();
            if (state != STATE_READY) {
                return;
            }
        }
        setState(STATE_PLAY);
        if (timeListener != null) {
            timeListener.onTime(System.currentTimeMillis() / 1000);
        }
    }

    public void stop() {
        if (recording != null) {
            stopRecord();
        }
        if (state != STATE_IDLE && state != STATE_STOP) {
            setState(STATE_STOP);
        }
    }

    public void release() {
        stop();
        state = STATE_IDLE;
        videoView = null;
    }

    public boolean isPlaying() {
        return state == STATE_PLAY;
    }

    /** Whether the camera is connected (ready, playing or paused). */
    public boolean isConnectedDevice() {
        return state == STATE_READY || state == STATE_PLAY || state == STATE_PAUSE;
    }

    public boolean isMute() {
        return mute;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }

    /** No frames arrive from the stand-in camera. */
    public int getAvBytesPerSec() {
        return 0;
    }

    public void changeDefinition(byte definition) {
        this.definition = definition;
    }

    public void changeDefinition(byte definition, IResultListener<Boolean> listener) {
        listener.onStart();
        if (!isConnectedDevice()) {
            listener.onError(ERROR_DEVICE_OFFLINE, "not connected");
            return;
        }
        this.definition = definition;
        listener.onSuccess(true);
    }

    public byte getDefinition() {
        return definition;
    }

    /** Writes what the view shows as a PNG file; 0 when written. */
    public void snapShot(String path, ISnapShotListener listener) {
        if (!isPlaying() || videoView == null || videoView.getWidth() == 0 || videoView.getHeight() == 0) {
            listener.onResult(-1, "not playing");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        // The PNG holds only what the view itself draws, which in this stub is its black
        // background, unlike the SDK player, which captures the decoded video frame.
        videoView.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            listener.onResult(0, path);
        } catch (IOException e) {
            listener.onResult(-2, e.getMessage());
        }
    }

    /** Starts writing what plays to dir/fileName; false when nothing plays or the file can't be made. */
    public boolean startRecord(String dir, String fileName, IRecordListener listener) {
        if (!isPlaying() || recording != null) {
            return false;
        }
        File file = new File(dir, fileName);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            // Only an empty file is made and nothing is ever written to it, unlike the SDK player,
            // which records the stream it plays, so stopRecord reports a length of 0 unless the
            // file already existed.
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        recording = file;
        recordListener = listener;
        listener.onStartRecord();
        return true;
    }

    public boolean isRecording() {
        return recording != null;
    }

    public void stopRecord() {
        File file = recording;
        IRecordListener listener = recordListener;
        recording = null;
        recordListener = null;
        if (listener != null) {
            listener.onPositionUpdated(0, file.length());
            listener.onResult(0, file.getPath());
        }
    }
}
