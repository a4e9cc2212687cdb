/*
 * Six-box PIN entry view: each EditText holds one character, and text watchers move focus forward
 * as characters arrive and back as boxes empty. Tapping the frame shows the keyboard on the
 * focused box, or focuses the box where input should resume. The strPassword field caches the
 * joined text; the callback from setOnFinishInput and getStrPassword both rebuild it by
 * concatenating the six boxes in order.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.seldenor.apublic.shilibiaojumaster.R;

public class PasswordView extends RelativeLayout {
    Context context;
    private EditText[] tvList;
    /**
     * Null until a password is read or set; the click handler uses its length to choose which box
     * to focus.
     */
    private String strPassword;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.layout_password_six, null);
        tvList = new EditText[6];
        tvList[0] = (EditText) view.findViewById(R.id.tv_pass1);
        tvList[1] = (EditText) view.findViewById(R.id.tv_pass2);
        tvList[2] = (EditText) view.findViewById(R.id.tv_pass3);
        tvList[3] = (EditText) view.findViewById(R.id.tv_pass4);
        tvList[4] = (EditText) view.findViewById(R.id.tv_pass5);
        tvList[5] = (EditText) view.findViewById(R.id.tv_pass6);

        // The first box starts selected with a visible cursor so input begins there.
        tvList[0].setSelected(true);
        tvList[0].setCursorVisible(true);
        view.findViewById(R.id.framelayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = -1;
                // Scans every box, so position ends as the last one that reports focus, or -1 if
                // none does.
                for (int i = 0; i < tvList.length; i++) {
                    if (tvList[i].isFocused()) {
                        position = i;
                    }
                }
                if (position != -1) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(tvList[position], 2);
                } else {
                    // Resumes after the known characters, capped at the last box: for "123" it
                    // picks index 3, for six or more characters index 5, and with no cached text
                    // index 0.
                    int pos = strPassword == null ? 0 : Math.min(strPassword.length(), tvList.length - 1);
                    tvList[pos].requestFocus();
                    tvList[pos].setSelected(true);
                    tvList[pos].setCursorVisible(true);
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(tvList[pos], 2);
                }

            }
        });
        addView(view);
        setEdtextListener();
    }

    public void setOnFinishInput(final OnPasswordInputFinish pass) {
        // This watcher is added after the per-box watchers from the constructor, so the sixth box
        // runs both.
        tvList[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when the last box receives its single character. Empty boxes contribute
                // nothing, so boxes 1,2,empty,4,5,6 yield "12456" rather than six characters.
                if (s.toString().length() == 1) {
                    strPassword = "";
                    for (int i = 0; i < 6; i++) {
                        strPassword += tvList[i].getText().toString().trim();
                    }
                    pass.inputFinish(strPassword);
                }

            }
        });
    }

    interface OnPasswordInputFinish {
        void inputFinish(String psw);
    }

    private void setEdtextListener() {
        for (int i = 0; i < tvList.length; i++) {
            final int finalI = i;
            tvList[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    //这里控制光标获取情况,在当前获取焦点不为最后一位并且输入长度为1的情况下跳转。当输入长度为0的时候，获取焦点前一位
                    if (s.toString().length() == 1 && finalI != tvList.length - 1 && !tvList[finalI + 1].isFocused()) {
                        tvList[finalI + 1].requestFocus();
                        tvList[finalI + 1].setSelected(true);
                        tvList[finalI + 1].setCursorVisible(true);
                    }
                    //当输入的不是一个数字的时候我们截图第二个展示
                    if (s.toString().length() == 2) {
                        String one = s.toString().substring(0, 1);
                        tvList[finalI].setSelection(one.length());
                        if (!tvList[finalI + 1].isFocused()) {
                            tvList[finalI + 1].requestFocus();
                            tvList[finalI + 1].setSelected(true);
                            tvList[finalI + 1].setCursorVisible(true);
                            tvList[finalI].setText(one);

                            tvList[finalI + 1].setText(s.toString().substring(1));
                        }
                    }
                    // When a box becomes empty, focus returns to the previous box with its cursor
                    // placed after that box's text.
                    if (s.toString().length() == 0 && finalI != 0 && !tvList[finalI - 1].isFocused()) {
                        tvList[finalI - 1].requestFocus();
                        tvList[finalI - 1].setSelected(true);
                        tvList[finalI - 1].setCursorVisible(true);
                        tvList[finalI - 1].setSelection(tvList[finalI - 1].getText().length());
                    }
                }
            });

            //监听删除按钮，当EditText内容为空时我们主动获取焦点前一位
            tvList[i].setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Covers delete on an already empty box, where the text does not change and no
                    // watcher runs.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                        if (TextUtils.isEmpty(tvList[finalI].getText().toString()) && finalI != 0 && !tvList[finalI - 1].isFocused()) {
                            tvList[finalI - 1].requestFocus();
                            tvList[finalI - 1].setSelected(true);
                            tvList[finalI - 1].setCursorVisible(true);
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the EditText still
                    // handles it as usual.
                    return false;
                }
            });


        }
    }

    /**
     * Rebuilds the value from the boxes on each call, so it reflects edits made since the last
     * read.
     */
    public String getStrPassword() {
        strPassword = "";
        for (int i = 0; i < 6; i++) {
            strPassword += tvList[i].getText().toString().trim();
        }
        return strPassword;
    }

    public void setPassword(String psw) {

        // psw must have at least six characters; only the first six are shown, while strPassword
        // keeps the whole string. Each setText also triggers the focus-moving watchers.
        for (int i = 0; i < 6; i++) {
            tvList[i].setText(psw.substring(i, i + 1));
        }
        strPassword = psw;
    }

    public void setStrPassword(){
        strPassword = "";

        for (int i = 0; i < tvList.length; i++) {
            // Clearing each box fires the empty-box watcher, which can pull focus backwards, so
            // the first box is focused only after every box is cleared.
            tvList[i].setText("");
        }
        tvList[0].requestFocus();
        tvList[0].setSelected(true);
        tvList[0].setCursorVisible(true);
    }

}
