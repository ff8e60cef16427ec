/*
 * Provides a text editor screen with voice dictation that returns its text to the caller. launch
 * passes a title, a hint and the starting text as extras. save sends the trimmed text back as the
 * "Model" extra with RESULT_OK. Dictation runs startRecord, then a permission request, then
 * setParam, then startListening. mRecognizerListener feeds results to handleOnResult, which
 * inserts them at the cursor. beginSpeed and endSpeed switch the voice button, record panel and
 * ripple between recording and idle. A back press or the keyboard hiding collapses the panel. The
 * text watcher enables the submit item only while the text is non-empty.
 */
package com.sollenia.recruitment.ui.position.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.sollenia.recruitment.R;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.IflytekJsonParser;
import oa.library.kit.PermissionManager;
import oa.library.utils.NetWorkUtils;
import oa.library.widget.KeyboardChangeListener;
import oa.library.widget.RippleLayout;

public class CommonEditActivity extends ToolBarActivity implements KeyboardChangeListener.KeyBoardListener {
    private TextView mVoiceBtn;
    private FrameLayout mRecordLayout;
    private RippleLayout mRippleLayout;
    private ImageView mRecordBtn;
    private TextView mRecordTips;
    private EditText mEditText;

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 引擎类型
    private String mEngineType = "cloud";

    // 记录内容是否需要翻译
    private boolean mTranslateEnable = false;


    /**
     * Gives a 50 ms buzz each time the UI enters or leaves the recording state.
     */
    private Vibrator mVibrator;

    /**
     * Set only in onCreateOptionsMenu, so it can be null before the menu exists; contentWatcher
     * checks for that.
     */
    MenuItem mSubmitMenu;

    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * Requested together before each dictation start: storage for the wav file written to
     * asr_audio_path, and the microphone for recording.
     */
    final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO
    };


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common_edit;
    }

    @Override
    public Object newP() {
        return null;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mEditText = (EditText) findViewById(R.id.edit_text);
        mVoiceBtn = (TextView) findViewById(R.id.voice_btn);
        mRecordLayout = (FrameLayout) findViewById(R.id.record_ll);
        mRippleLayout = (RippleLayout) findViewById(R.id.ripple_layout);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mRecordTips = (TextView) findViewById(R.id.record_tips);


        // The extra keys match launch: "title" sets the toolbar, "content" the hint, "Model" the
        // starting text.
        setTitle(getIntent().getStringExtra("title"));

        mEditText.setHint(getIntent().getStringExtra("content"));
        mEditText.setText(getIntent().getStringExtra("Model"));
        // Puts the cursor at the end, so dictated text that handleOnResult inserts at the
        // selection start lands after the existing text.
        mEditText.setSelection(mEditText.getText().length());
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);


        mEditText.addTextChangedListener(contentWatcher);
        mVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideSoftInput();
                startRecord();
            }
        });

        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });


        // Reports keyboard show and hide through onKeyboardChange, which collapses the record
        // panel when the keyboard hides.
        mKeyboardChangeListener = new KeyboardChangeListener(this);

        mKeyboardChangeListener.setKeyBoardListener(this);
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger.d("SpeechRecognizer init() code = " + code);
            // A non-zero init code is only logged; later calls still use mIat.
            if (code != 0) {
                Logger.e("初始化失败，错误码：" + code);
            }
        }
    };


    private void startRecord() {
        // The UI switches to the recording state before the permission result arrives, so every
        // failure branch below must call endSpeed to undo it.
        beginSpeed();
        String reason = context.getString(R.string.permission_tips, context.getString(R.string.app_name),
                "存储空间和录音", "存储空间和录音");
        PermissionManager.requestPermission(context, PERMISSIONS, reason, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                if (null == mIat) {
                    endSpeed();
                    showToast(getString(R.string.iat_lib_error));
                    return;
                }

                // The engine type is "cloud", so dictation is refused without a network.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    showToast("网络异常，请稍候重试...");
                    endSpeed();
                    return;
                }

                FlowerCollector.onEvent(context, "iat_recognize");


                // Parameters are cleared and set again before each session, so changes to the
                // translate and language resources apply to the next recording.
                setParam();


                // 不显示听写对话框
                int ret = mIat.startListening(mRecognizerListener);
                // A non-zero start code ends the recording state and is shown through the
                // listen_error string.
                if (ret != 0) {
                    endSpeed();
                    showToast(getString(R.string.listen_error, String.valueOf(ret)));
                } else {
                    showToast(getString(R.string.text_begin));
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                endSpeed();
                showToast(R.string.permission_denied);
            }
        });
    }

    /**
     * 参数设置
     *
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);

        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // This flag also decides how handleOnResult parses results and what handleOnError shows,
        // so it must be set before startListening.
        mTranslateEnable = getResources().getBoolean(R.bool.pref_key_translate);
        if (mTranslateEnable) {
            Logger.d("translate enable");
            mIat.setParameter("asr_sch", "1");
            mIat.setParameter("addcap", "translate");
            mIat.setParameter("trssrc", "its");
        }

        String lag = getString(R.string.iat_language_preference);
        // Any value other than "en_us" is treated as Mandarin, and the value itself is passed as
        // the accent.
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

        // 设置语音前端点
        mIat.setParameter("vad_bos", getString(R.string.iat_vadbos_preference));

        // 设置语音后端点
        mIat.setParameter("vad_eos", getString(R.string.iat_vadeos_preference));

        // 设置标点符号
        mIat.setParameter("asr_ptt", getString(R.string.iat_punc_preference));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // The wav of each session is written under external storage, which is why the storage
        // permissions are requested.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/hbsc/msc/iat.wav");


    }

    @SuppressLint("MissingPermission")
    private void beginSpeed() {
        // 50 ms of vibration marks the start of recording.
        mVibrator.vibrate(50);
        mVoiceBtn.setText("正在输入");
        mVoiceBtn.setSelected(true);
        // The voice and record buttons stay non-clickable while recording, so no second session
        // can start. endSpeed re-enables only the record button. The voice button stays locked
        // until onBackPressed or onKeyboardChange restores it.
        mVoiceBtn.setClickable(false);
        mRecordLayout.setVisibility(View.VISIBLE);
        mRecordBtn.setClickable(false);
        mRecordTips.setVisibility(View.GONE);
        mRippleLayout.startRippleAnimation();
    }

    @SuppressLint("MissingPermission")
    private void endSpeed() {
        mVibrator.vibrate(50);
        mVoiceBtn.setText("暂停");
        // The voice button stays selected and non-clickable in the paused state. The record button
        // and the tips are the way to record again.
        mVoiceBtn.setSelected(true);
        mVoiceBtn.setClickable(false);
        mRecordBtn.setClickable(true);
        mRecordTips.setVisibility(View.VISIBLE);
        mRippleLayout.stopRippleAnimation();
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // mSubmitMenu is null until the options menu is created, so early text changes, such
            // as setText in initData, are skipped.
            if (mSubmitMenu != null) {
                if (s.length() > 0) {
                    mSubmitMenu.setEnabled(true);
                } else {
                    mSubmitMenu.setEnabled(false);
                }
            }
        }
    };


    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {


        // The engine's begin and end of speech callbacks drive the same UI switches as
        // startRecord's failure paths.
        @Override
        public void onBeginOfSpeech() {
            Logger.d("开始说话");
            beginSpeed();
        }

        @Override
        public void onEndOfSpeech() {
            Logger.d("结束说话");
            endSpeed();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            handleOnResult(results, isLast);
        }

        @Override
        public void onError(SpeechError error) {
            handleOnError(error);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logger.d("当前正在说话，音量大小：" + volume + ",返回音频数据：" + data.length);
        }
    };

    /**
     * In translate mode both the "dst" and "src" fields must parse to non-empty text; otherwise
     * the result is dropped. Without translation, parseIatResult gives the plain text.
     */
    private void handleOnResult(RecognizerResult results, boolean isLast) {
        Logger.d("ResultString: " + results.getResultString());
        String result = null;
        if (mTranslateEnable) {
            result = IflytekJsonParser.parseTransResult(results.getResultString(), "dst");
            String source = IflytekJsonParser.parseTransResult(results.getResultString(), "src");

            if (TextUtils.isEmpty(result) || TextUtils.isEmpty(source)) {
                Logger.e("解析结果失败，请确认是否已开通翻译功能。");
                result = null;
            } else {
                Logger.d("原始语言:\n" + source + "\n目标语言:\n" + result);
            }

        } else {
            result = IflytekJsonParser.parseIatResult(results.getResultString());
        }

        Logger.d("iatResult: " + result);


        if (!TextUtils.isEmpty(result)) {
            int start = mEditText.getSelectionStart();
            // A negative selection start means no cursor, so the text is appended at the end
            // instead.
            if (start >= 0) {
                mEditText.getText().insert(start, result);
            } else {
                mEditText.getText().append(result);
            }

        }
    }

    private void handleOnError(SpeechError error) {
        Logger.e("error: " + error.getPlainDescription(true));
        endSpeed();
        // In translate mode, error code 14002 gets an extra line asking to check that translation
        // is enabled. Every other error shows only its plain description.
        if (mTranslateEnable && error.getErrorCode() == 14002) {
            showToast(error.getPlainDescription(false) + "\n请确认是否已开通翻译功能");
        } else {
            showToast(error.getPlainDescription(false));
        }
    }

    @Override
    public void onBackPressed() {
        // While the record panel is visible, the first back press stops listening, hides the
        // panel, restores the voice button and reopens the keyboard. Only a back press with the
        // panel hidden closes the activity.
        if (mRippleLayout.isRippleAnimationRunning()) {
            mRippleLayout.stopRippleAnimation();
        }

        if (null != mIat && mIat.isListening()) {
            mIat.stopListening();
        }

        if (mRecordLayout.isShown()) {
            mRecordLayout.setVisibility(View.GONE);
            mVoiceBtn.setSelected(false);
            mVoiceBtn.setClickable(true);
            mVoiceBtn.setText("语音输入");

            showSoftInput();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRippleLayout.stopRippleAnimation();
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            // cancel then destroy releases the recognizer when the screen goes away; the null
            // check covers a failed creation.
            mIat.destroy();
        }
    }


    @Override
    protected void onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(this);
        // The statistics calls come in pairs: onResume and onPageStart run before super.onResume,
        // and onPageEnd and onPause run before super.onPause.
        FlowerCollector.onPageStart(CommonEditActivity.class.getName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd(CommonEditActivity.class.getName());
        FlowerCollector.onPause(this);
        super.onPause();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        mSubmitMenu = menu.findItem(R.id.action_submit);
        // The item's starting enabled state comes from the menu resource, because contentWatcher
        // only updates it after the text changes.
        mSubmitMenu.setTitle(R.string.save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_submit) {
            save();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void save() {
        // After trimming, the text must be 10 to 1000 characters long. For example, "  hello  "
        // trims to 5 characters and is rejected. Empty text gets its own message.
        String content = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
            return;
        }

        if (content.length() < 10 || content.length() > 1000) {
            showToast("请输入10-1000个字符");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("Model", content);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }


    /**
     * Starts the editor for a result. The caller reads the "Model" extra under the given
     * requestCode once save finishes with RESULT_OK.
     */
    public static void launch(Activity activity, String title, String content, String model, int requestCode) {
        Intent intent = new Intent(activity, CommonEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("Model", model);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public boolean navigationOnBackPressed() {
        return false;
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.d("called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // When the keyboard hides, listening stops and the panel collapses as on a back press, but
        // the keyboard is not reopened.
        if (!isShow) {
            if (null != mIat && mIat.isListening()) {
                mIat.stopListening();
            }

            if (mRecordLayout.isShown()) {
                mRecordLayout.setVisibility(View.GONE);
                mVoiceBtn.setSelected(false);
                mVoiceBtn.setClickable(true);
                mVoiceBtn.setText("语音输入");
            }
        }
    }
}
