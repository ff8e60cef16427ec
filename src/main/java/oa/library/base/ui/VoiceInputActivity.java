/*
 * Lets the user edit a text passed in through the "content" intent extra, adding text dictated
 * through the speech recognizer SDK, and hands the edited text back as the activity result.
 * initData builds the recognizer, fills the editor, shows the record panel and starts recording at
 * once. startRecord requests permissions, checks the network, applies setParam and starts
 * listening, after which mRecognizerListener drives the ripple animation and inserts parsed text
 * at the cursor. The voice button and the keyboard listener switch between the record panel and
 * the soft keyboard, and both back and the save menu item return the text with RESULT_OK.
 */
package oa.library.base.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import com.orhanobut.logger.Logger;

import oa.library.R;
import oa.library.kit.IflytekJsonParser;
import oa.library.kit.PermissionManager;
import oa.library.utils.NetWorkUtils;
import oa.library.widget.KeyboardChangeListener;
import oa.library.widget.RippleLayout;

/**
 * Acts as its own click listener for the two buttons and as the keyboard listener, so onClick and
 * onKeyboardChange share the same panel-switching methods.
 */
public class VoiceInputActivity extends ToolBarActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private EditText mEditText;
    private TextView mVoiceBtn;
    private FrameLayout mRecordLayout;
    private RippleLayout mRippleLayout;
    private ImageView mRecordBtn;
    private TextView mRecordTips;
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 引擎类型
    private String mEngineType = "cloud";
    private KeyboardChangeListener mKeyboardChangeListener;
    private Vibrator mVibrator;
    /**
     * Set on each setParam call and read later by handleOnResult and handleOnError, so those
     * follow the value from the most recent recording start.
     */
    private boolean mTranslateEnable = false;//翻译开关
    /**
     * Both permissions go to PermissionManager in startRecord; the storage one matches the wav
     * path that setParam gives the recognizer.
     */
    final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected boolean touchHideInput() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_voice_input;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mEditText = (EditText) findViewById(R.id.edit_text);
        mVoiceBtn = (TextView) findViewById(R.id.voice_btn);
        mRecordLayout = (FrameLayout) findViewById(R.id.record_ll);
        mRippleLayout = (RippleLayout) findViewById(R.id.ripple_layout);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mRecordTips = (TextView) findViewById(R.id.record_tips);

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(VoiceInputActivity.this, mInitListener);
        mVoiceBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(this);
        // The cursor is then moved to the end, so the first dictated result lands after any text
        // passed in rather than at its start.
        mEditText.setText(getIntent().getStringExtra("content"));
        mEditText.setSelection(mEditText.getText().length());
        // The keyboard is hidden and the record panel shown before recording starts, so the screen
        // opens in voice mode.
        HideSoftInput();
        showVoiceInputView();
        startRecord();
    }

    private void startRecord() {
        // The animation starts before the permission answer, so every failing branch below calls
        // stopRippleAnimation to unlock the editor and buttons again.
        startRippleAnimation();
        String tips = String.format("在设置-应用-%1s-权限中开启电话相关权限，以正常使用录音功能", getString(R.string.app_name));
        PermissionManager.requestPermission(context, PERMISSIONS, tips, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                if (null == mIat) {
                    stopRippleAnimation();
                    showToast(getString(R.string.iat_lib_error));
                    return;
                }

                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    showToast("网络异常，请稍候重试");
                    stopRippleAnimation();
                    return;
                }
                FlowerCollector.onEvent(context, "iat_recognize");

                setParam();
                // 不显示听写对话框
                int ret = mIat.startListening(mRecognizerListener);
                // A non-zero return is the SDK error code, shown in the toast; on zero the rest of
                // the session arrives through mRecognizerListener.
                if (ret != 0) {
                    stopRippleAnimation();
                    showToast(getString(R.string.listen_error, String.valueOf(ret)));
                } else {
                    showToast(getString(R.string.text_begin));
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                stopRippleAnimation();
                showToast(R.string.permission_denied);
            }
        });
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Logger.d("SpeechRecognizer init() code = " + code);
            // A failed init is only logged here; startRecord separately refuses to record when no
            // recognizer object exists.
            if (code != 0) {
                Logger.e("初始化失败，错误码：" + code);
            }
        }
    };


    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Read from a boolean resource on every call rather than kept from the field's initial
        // false.
        mTranslateEnable = getResources().getBoolean(R.bool.pref_key_translate);

        if (mTranslateEnable) {
            Logger.d("translate enable");
            mIat.setParameter("asr_sch", "1");
            mIat.setParameter("addcap", "translate");
            mIat.setParameter("trssrc", "its");
        }


        // 设置语言
        String lag = getString(R.string.iat_language_preference);
        // An "en_us" value selects English with no accent and, when translating, English to
        // Chinese; any other value selects Mandarin, is passed as the accent, and translates
        // Chinese to English.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
            mIat.setParameter("accent", null);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "en");
                mIat.setParameter("translang", "cn");
            }
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "cn");
                mIat.setParameter("translang", "en");
            }
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", getString(R.string.iat_vadbos_preference));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        mIat.setParameter("vad_eos", getString(R.string.iat_vadeos_preference));

        // 设置标点符号:设置为"0"返回结果无标点，设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", getString(R.string.iat_punc_preference));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // Each recording is written to the same file under external storage, replacing the
        // previous one.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/sollenia/msc/iat.wav");
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Logger.d("开始说话");
            // startRecord has already started the animation, so this call runs
            // startRippleAnimation a second time and vibrates again.
            startRippleAnimation();
        }

        @Override
        public void onError(SpeechError error) {
            handleOnError(error);
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Logger.d("结束说话");
            stopRippleAnimation();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            handleOnResult(results, isLast);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * While recording, the editor cannot take focus and both buttons ignore clicks, so the user
     * can neither type nor start a second session; each call vibrates for 50 ms.
     */
    public void startRippleAnimation() {
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mVibrator.vibrate(50);
        mVoiceBtn.setText(R.string.text_begin);
        mVoiceBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_voice_f, 0, 0, 0);
        mVoiceBtn.setClickable(false);
        mRecordBtn.setClickable(false);
        mRecordTips.setVisibility(View.GONE);
        mRippleLayout.startRippleAnimation();
    }

    /**
     * Undoes each change made by startRippleAnimation and shows the record tips again.
     */
    public void stopRippleAnimation() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mVibrator.vibrate(50);
        mVoiceBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_f, 0, 0, 0);
        mVoiceBtn.setText(R.string.iat_key_input);
        mVoiceBtn.setClickable(true);
        mRecordBtn.setClickable(true);
        mRecordTips.setVisibility(View.VISIBLE);
        mRippleLayout.stopRippleAnimation();
    }

    /**
     * May be called several times per session; each call inserts only its own piece of text at the
     * current cursor.
     */
    private void handleOnResult(RecognizerResult results, boolean isLast) {
        String text;
        String resultString = results.getResultString();
        Logger.d("ResultString: " + resultString);
        if (mTranslateEnable) {
            text = IflytekJsonParser.parseTransResult(resultString, "dst");
            String sourceText = IflytekJsonParser.parseTransResult(results.getResultString(), "src");
            // In translation mode both the translated and the source text must parse as non-empty;
            // otherwise text is cleared and nothing is inserted.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(sourceText)) {
                Logger.d("原始语言:\n" + sourceText + "\n" + "目标语言:\n" + text);
            } else {
                Logger.e("解析结果失败，请确认是否已开通翻译功能。");
                text = null;
            }
        } else {
            text = IflytekJsonParser.parseIatResult(resultString);
        }

        Logger.d("iatResult: " + text);

        if (!TextUtils.isEmpty(text)) {
            // 在光标位置插入识别结果
            int start = mEditText.getSelectionStart();             //起始位置
            // getSelectionStart gives -1 when the editor has no cursor, in which case the text is
            // appended at the end instead.
            if (start >= 0) {
                mEditText.getText().insert(start, text);
            } else {
                mEditText.getText().append(text);
            }
        }
    }

    private void handleOnError(SpeechError error) {
        Logger.e("error: " + error.getPlainDescription(true));
        // The check avoids a second vibration and UI reset when onEndOfSpeech has already stopped
        // the animation.
        if (mRippleLayout.isRippleAnimationRunning()) {
            stopRippleAnimation();
        }
        // Error code 14002 only gets the extra hint about the translation feature when translation
        // is enabled.
        if (mTranslateEnable && error.getErrorCode() == 14002) {
            showToast(error.getPlainDescription(false) + "\n请确认是否已开通翻译功能");
        } else {
            showToast(error.getPlainDescription(false));
        }
    }

    /**
     * The statistics page is opened before super.onResume and closed in onPause before
     * super.onPause, so each visible period is recorded once.
     */
    @Override
    protected void onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(VoiceInputActivity.class.getName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(VoiceInputActivity.class.getName());
        FlowerCollector.onPause(this);
        super.onPause();
    }

    /**
     * Back leaves the screen the same way as the save item, returning the current text in the
     * launching intent with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("content", mEditText.getText().toString());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Makes the voice button read as a switch to the keyboard and shows the record panel; it does
     * not start recording itself.
     */
    public void showVoiceInputView() {
        mVoiceBtn.setClickable(true);
        mVoiceBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_f, 0, 0, 0);
        mVoiceBtn.setText(R.string.iat_key_input);
        mRecordLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the layout animation directly, without the vibration or editor and button changes of
     * stopRippleAnimation, and ends any running recognition before hiding the record panel.
     */
    public void showKeyInputView() {
        if (mRippleLayout.isRippleAnimationRunning()) {
            mRippleLayout.stopRippleAnimation();
        }

        if (null != mIat && mIat.isListening()) {
            mIat.stopListening();
        }
        mVoiceBtn.setClickable(true);
        mVoiceBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_voice_f, 0, 0, 0);
        mVoiceBtn.setText(R.string.iat_voice_input);
        mRecordLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The recognizer is cancelled before destroy so that any session still running ends first.
        super.onDestroy();
        if (mRippleLayout.isRippleAnimationRunning()) {
            mRippleLayout.stopRippleAnimation();
        }
        // 退出时释放资源
        if (null != mIat) {
            mIat.cancel();
            mIat.destroy();
        }

        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
    }

    @Override
    public void finish() {
        HideSoftInput();
        super.finish();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_btn) {
            // From keyboard mode, recording starts only after a 500 ms delay, and the keyboard is
            // hidden at that moment rather than immediately.
            if (!mRecordLayout.isShown()) {
                mRecordLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HideSoftInput();
                        startRecord();
                    }
                }, 500);
            } else {
                // From voice mode the editor gets focus and the keyboard is toggled, then the
                // panel is hidden and recognition stopped.
                mEditText.requestFocus();
                toggleSoftInput();
                showKeyInputView();
            }
        } else if (v.getId() == R.id.record_btn) {
            startRecord();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.d("called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // Keeps the record panel and the soft keyboard from showing together: a shown keyboard
        // hides the panel, and a hidden keyboard brings the panel back without starting a
        // recording.
        if (isShow) {
            if (mRecordLayout.isShown()) {
                showKeyInputView();
            }
        } else {
            if (!mRecordLayout.isShown()) {
                showVoiceInputView();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Save hides the keyboard before returning the text, then finishes directly instead of
        // going through onBackPressed.
        if (id == R.id.action_save) {
            HideSoftInput();
            Intent intent = getIntent();
            intent.putExtra("content", mEditText.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
