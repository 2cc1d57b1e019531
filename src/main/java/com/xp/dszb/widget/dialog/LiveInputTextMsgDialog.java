/*
 * Collects a chat message and hands it to an OnTextSendListener. Three triggers send: the confirm
 * button, the confirm area and the keyboard's send or done action. Each one trims the text,
 * rejects empty input, and blocks text that StringUtil.isMobile accepts once all whitespace is
 * removed. Otherwise it passes the text with mDanmuOpen, hides the keyboard and dismisses. A
 * layout listener compares the visible window frame with the root height to notice the keyboard
 * closing and dismiss. Every dismiss resets that state and, 100 ms later, calls onVisibleListView.
 * For this reason the listener must be set before any send or dismiss.
 */
package com.xp.dszb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.core.common.tools.base.StringUtil;
import com.xp.core.common.tools.log.LogUtil;
import com.xp.core.common.widget.toast.MyToast;
import com.xp.dszb.R;

public class LiveInputTextMsgDialog extends Dialog {

    private static final String TAG = LiveInputTextMsgDialog.class.getSimpleName();
    private Context mContext;
    private EditText messageTextView;
    private TextView confirmBtn;
    private InputMethodManager imm;
    private OnTextSendListener mOnTextSendListener;
    private RelativeLayout rlDlg;
    private LinearLayout mConfirmArea;
    private LinearLayout mBarrageArea;
    /**
     * Pixels of the root view below the visible frame at the last layout pass. A positive value
     * means something, such as the keyboard, covered the bottom.
     */
    private int mLastDiff = 0;
    /**
     * Forwarded as isDanmuOpen with every send; this class only reads it.
     */
    private boolean mDanmuOpen = false;

    public LiveInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        setContentView(R.layout.dialog_live_input_text);
        messageTextView = (EditText) findViewById(R.id.et_input_message);
        // Plain text class without the multi-line flag, so the keyboard offers an action key
        // instead of a newline, and that key reaches onEditorAction.
        messageTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        // Used by every send path and by the panel tap to hide the keyboard.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  hi " is sent as "hi", while "   " counts as empty and only
                // shows the toast.
                String content = messageTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    //清空
                    messageTextView.setText("");
                    // Every whitespace run is removed before the check, so "1 2 3" is tested as
                    // "123". The original trimmed text is what gets sent.
                    if (StringUtil.isMobile(content.replaceAll("\\s*", ""))) {
                        MyToast.showToast(mContext, "直播间不允许发送手机号码");
                        return;
                    }
                    imm.showSoftInput(messageTextView, InputMethodManager.RESULT_SHOWN);
                    imm.hideSoftInputFromWindow(
                            messageTextView.getWindowToken(), 0);
                    // Here the listener runs after the keyboard is hidden; the confirm area and
                    // the keyboard action call it first.
                    mOnTextSendListener.onTextSend(content, mDanmuOpen);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "内容不能为空!", Toast.LENGTH_LONG).show();
                }
                // Runs on the send and empty paths. The phone-rejection return skips it, but the
                // field was already cleared above.
                messageTextView.setText(null);
            }
        });

        //点击键盘上的发送
        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only in the send branch, which consumes the action; every other
                // actionId falls through to false. actionId is an IME action (EditorInfo), not a
                // key code.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        String content = messageTextView.getText().toString().trim();
                        if (content.length() > 0) {
                            // Like the button paths, this path sends the trimmed text after the
                            // phone-number check.
                            if (StringUtil.isMobile(content.replaceAll("\\s*", ""))) {
                                // Unlike the button paths, empty input here leaves the field's
                                // text untouched; text is cleared only on rejection or after
                                // sending.
                                messageTextView.setText("");
                                MyToast.showToast(mContext, "直播间不允许发送手机号码");
                                return true;
                            }
                            mOnTextSendListener.onTextSend(content, mDanmuOpen);
                            imm.showSoftInput(messageTextView, InputMethodManager.RESULT_SHOWN);
                            imm.hideSoftInputFromWindow(
                                    messageTextView.getWindowToken(), 0);
                            messageTextView.setText("");
                            dismiss();
                        } else {
                            Toast.makeText(mContext, "内容不能为空!", Toast.LENGTH_LONG).show();
                        }
                        return true;

                    default:
                        break;
                }

                return false;
            }
        });
        // Repeats the confirm-button logic so the whole area is tappable.
        mConfirmArea = (LinearLayout) findViewById(R.id.confirm_area);
        mConfirmArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = messageTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    //清空
                    messageTextView.setText("");
                    if (StringUtil.isMobile(content.replaceAll("\\s*", ""))) {
                        MyToast.showToast(mContext, "直播间不允许发送手机号码");
                        return;
                    }
                    mOnTextSendListener.onTextSend(content, mDanmuOpen);
                    imm.showSoftInput(messageTextView, InputMethodManager.RESULT_SHOWN);
                    imm.hideSoftInputFromWindow(
                            messageTextView.getWindowToken(), 0);
                    dismiss();

                } else {
                    Toast.makeText(mContext, "内容不能为空!", Toast.LENGTH_LONG).show();
                }
                messageTextView.setText(null);

            }
        });

        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Logs each key event. Returning false lets the EditText still process the key.
                LogUtil.e("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        rlDlg = (RelativeLayout) findViewById(R.id.rl_outside_view);
        // Taps on the outer area close the dialog.
        rlDlg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }

            }
        });
        LinearLayout rldlgview = findViewById(R.id.rl_inputdlg_view);
        rldlgview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // get screen height and calculate the difference with the useable area from the r
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int height = getWindow().getDecorView().getRootView().getHeight();
                // Example: with a root height of 1920 and a visible bottom of 1200, diff is 720.
                // When the keyboard closes, the bottom returns to 1920 and diff becomes 0. The
                // stored 720 then triggers the dismiss below.
                int diff = height - r.bottom;

                // the keyboard was shown and is now hidden: close the dialog
                if (diff <= 0 && mLastDiff > 0) {
                    dismiss();
                }
                // Saved for the next pass. On the first pass mLastDiff is 0, so a diff of 0 does
                // not dismiss.
                mLastDiff = diff;

            }
        });

        // Tapping the input panel itself also hides the keyboard and closes the dialog.
        rldlgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                imm.hideSoftInputFromWindow(
                        messageTextView.getWindowToken(), 0);
                dismiss();
            }
        });
    }

    /**
     * Must be set before the dialog is shown: every send path and dismiss call the listener
     * without a null check.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    /**
     * onTextSend receives the trimmed text and the flag; onVisibleListView is called after each
     * dismiss.
     */
    public interface OnTextSendListener {
        public void onTextSend(String msg, boolean isDanmuOpen);

        public void onVisibleListView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The reset matters. Without it, a stale positive value would make the first keyboard-free
        // layout after the next show dismiss the dialog at once.
        mLastDiff = 0;
        // The Handler is tied to the looper of the thread calling dismiss. The callback fires 100
        // ms later even if the dialog has been shown again in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnTextSendListener.onVisibleListView();
            }
        }, 100);
    }

    @Override
    public void show() {
        super.show();


    }
}
