/*
 * Records microphone audio to an AAC file in an MPEG-4 container with one shared MediaRecorder. It
 * reports the start, a per-second count and the finished path to one registered callback. The
 * public methods forward to private ones, and stopRecord, whether called directly or on reaching
 * the time limit, releases the recorder and hands back filePath. isRecordIng, mRecorder and
 * filePath are shared by every path. Set the callback before starting, since events go only to the
 * callback set at that moment.
 */
package com.dorreno.lib_common.manager;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;

import java.io.File;

//声音录制
public class MediaRecordManager {

    private static final MediaRecordManager ourInstance = new MediaRecordManager();

    private String filePath;

    private long mStartRecordTime;

    private static final String TAG = "Recorder";

    private MediaRecorder mRecorder;

    private int mRecordTime = 0;

    private RecoderCallback mRecoderCallback;

    /**
     * Each message adds one to mRecordTime, queues the next message with what 20 a second later
     * and reports the count, so after three ticks the callback gets 3. stopRecord cuts the chain
     * by removing all messages.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mRecordTime++;
            mHandler.sendEmptyMessageDelayed(20, 1000);
            if (mRecoderCallback != null) {
                mRecoderCallback.recordIng(mRecordTime);
            }
        }
    };

    private int audioSource = MediaRecorder.AudioSource.MIC;

    private static int sampleRateInHz = 16000;

    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private boolean isRecordIng = false;

    private static final int bitRate = 44100;


    public static MediaRecordManager getInstance() {
        return ourInstance;
    }

    public interface RecoderCallback {

        void start();

        void recordIng(int time);

        void complete(String filePath);
    }

    private MediaRecordManager() {
    }

    public void startRecorder(File file, int time) {
        startRecord(file, time);
    }

    public void setRecordCallback(RecoderCallback recorderCallback) {
        setRecorderCallback(recorderCallback);
    }

    public void reStartRecorder(File file, int time) {
        reStartRecord(file, time);
    }

    public void stopRecorder() {
        stopRecord();
    }

    /**
     * 开始录制
     */
    private void startRecord(File file, int time) {

        // A recording still running is released first, without a complete callback.
        if (isRecordIng) {

            releaseRecord();

        }

        try {

            mRecorder = new MediaRecorder();

            mRecorder.setAudioSource(audioSource);

            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            mRecorder.setAudioSamplingRate(sampleRateInHz);
            mRecorder.setAudioEncodingBitRate(bitRate);
            filePath = file.getAbsolutePath();
            mRecorder.setOutputFile(filePath);
            // time is in seconds: 15 gives a 15000 ms limit, and 0 or a negative value falls back
            // to 60 s.
            if (time > 0) {
                mRecorder.setMaxDuration(time * 1000);
            } else {
                mRecorder.setMaxDuration(60 * 1000);
            }

            // On reaching the limit the recorder ends through stopRecord, so complete fires as it
            // does for a manual stop.
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        Logger.e(TAG, "-->最大时间设置录制完毕");
                        stopRecord();
                    }
                }
            });

            mRecorder.prepare();

            mRecorder.start();

            isRecordIng = true;

            Logger.d(TAG, "开始录制....");

            mStartRecordTime = System.currentTimeMillis();

            if (mRecoderCallback != null) {

                mRecoderCallback.start();

            }

            mRecordTime = 0;

            // Removing pending ticks before queuing the first one keeps a second chain from
            // running beside an old one.
            mHandler.removeMessages(20);
            mHandler.sendEmptyMessageDelayed(20, 1000);

        } catch (Exception e) {

            // If setup, prepare or start throws, isRecordIng stays false and no start callback is
            // sent.
            e.printStackTrace();

        }
    }

    /**
     * 设置录制监听
     */
    private void setRecorderCallback(RecoderCallback recorderCallback) {

        mRecoderCallback = recorderCallback;
    }

    /**
     * 删除上次录制的文件后重新录制
     */
    private void reStartRecord(File file, int time) {

        if (isRecordIng) {

            releaseRecord();

        }
        // Only the file from the last recording is deleted, and a new recording starts only when
        // such a path exists; before any earlier start, nothing happens.
        if (StringUtils.isNotEmpty(filePath)) {
            File deleteFile = new File(filePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            startRecord(file, time);
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord() {

        if (isRecordIng) {
            // Ticks end before the finished path is reported.
            mHandler.removeCallbacksAndMessages(null);
            releaseRecord();

            if (mRecoderCallback != null) {
                Logger.d(TAG, "回调录制文件地址：" + filePath);
                mRecoderCallback.complete(filePath);
            }
        }
        Logger.d(TAG, "结束录制");
    }

    /**
     * 资源释放
     */
    private void releaseRecord() {

        if (mRecorder != null) {

            // When the recorder is stopped within a second of starting, the calling thread sleeps
            // 1000 ms before stop: stopping 300 ms after start waits until about 1300 ms.
            if (System.currentTimeMillis() - mStartRecordTime < 1000) {

                mStartRecordTime = System.currentTimeMillis();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            mRecorder.stop();

            mRecorder.release();

            mRecorder = null;

            isRecordIng = false;

        }
    }
}
