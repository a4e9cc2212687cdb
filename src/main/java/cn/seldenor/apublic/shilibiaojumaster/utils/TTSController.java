package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.LinkedList;
import java.util.Locale;

/**
 * 语音播报 through Android's TextToSpeech. Texts are queued in the word list; every period ms
 * (1000 unless set) the head of the list is spoken if nothing is being spoken. Texts queued before
 * the engine is ready wait for it.
 */
public class TTSController implements TextToSpeech.OnInitListener {
    private static TTSController mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> mWordList = new LinkedList<>();
    private final TextToSpeech mTextToSpeech;
    private boolean isReady = false;
    private volatile boolean isPlaying = false;
    private boolean isTicking = false;
    private int mPeriod = 1000;
    private int mUtteranceId;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (TTSController.this) {
                if (!isPlaying && !mWordList.isEmpty()) {
                    speak(mWordList.poll());
                }
                if (mWordList.isEmpty()) {
                    isTicking = false;
                } else {
                    mHandler.postDelayed(this, mPeriod);
                }
            }
        }
    };

    private TTSController(Context context) {
        mTextToSpeech = new TextToSpeech(context.getApplicationContext(), this);
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                isPlaying = true;
            }

            @Override
            public void onDone(String utteranceId) {
                isPlaying = false;
            }

            @Override
            public void onError(String utteranceId) {
                isPlaying = false;
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                isPlaying = false;
            }
        });
    }

    public static TTSController getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TTSController.class) {
                if (mInstance == null) {
                    mInstance = new TTSController(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            mTextToSpeech.setLanguage(Locale.CHINA);
            synchronized (this) {
                isReady = true;
                startTicking();
            }
        } else {
            LUtil.e("TTS init failed: " + status);
        }
    }

    /**
     * 加入播报队列
     */
    public synchronized void startSpeaking(String text) {
        mWordList.add(text);
        startTicking();
    }

    /**
     * Stops the text being spoken now; queued texts stay in the list.
     */
    public void stopSpeaking() {
        mTextToSpeech.stop();
        isPlaying = false;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The queued texts not spoken yet (the live list).
     */
    public LinkedList<String> getWordList() {
        return mWordList;
    }

    /**
     * Interval in ms between two checks of the queue, so between two announcements.
     */
    public void setPeriod(int period) {
        mPeriod = period;
    }

    private void startTicking() {
        if (isReady && !isTicking && !mWordList.isEmpty()) {
            isTicking = true;
            mHandler.post(mTick);
        }
    }

    private void speak(String text) {
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts_" + (++mUtteranceId));
    }
}
