/*
 * Reads, validates and restricts EditText input. Every read trims whitespace, and each validator
 * shows a Toast and stops at the first problem it finds. New input filters are added after the
 * filters a field already has. setEditStatusListener shares one TextWatcher across all its fields,
 * so any edit re-checks every field in argument order.
 */
package com.xp.core.common.tools.base;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入框工具
 */
public class EditUtil {

    private EditUtil() {
    }

    /**
     * 去掉首尾空白后的内容
     */
    public static String getEditString(EditText editText) {
        // trim() drops leading and trailing characters up to and including space, so a field
        // holding only spaces reads as "".
        return editText.getText().toString().trim();
    }

    /**
     * 依次取各输入框的内容；有一个为空时提示它的 hint（没有 hint 时提示"请填写完整"）并返回 null
     */
    public static String[] getEditsStringAutoTip(Context context, EditText... editTexts) {
        String[] strings = new String[editTexts.length];
        for (int i = 0; i < editTexts.length; i++) {
            String str = getEditString(editTexts[i]);
            // The fields after the first empty one are never read.
            if (TextUtils.isEmpty(str)) {
                CharSequence hint = editTexts[i].getHint();
                Toast.makeText(context, TextUtils.isEmpty(hint) ? "请填写完整" : hint, Toast.LENGTH_SHORT).show();
                editTexts[i].requestFocus();
                return null;
            }
            strings[i] = str;
        }
        return strings;
    }

    /**
     * 两次密码一致且长度在 [minLength, maxLength] 内；否则提示并返回 false
     */
    public static boolean checkSamePsw(Context context, EditText editPsw, EditText editPsw2, int minLength, int maxLength) {
        String psw = getEditString(editPsw);
        String psw2 = getEditString(editPsw2);
        // The length is checked on the trimmed text before the two entries are compared, and both
        // bounds are inclusive. For example, with a 6 to 16 range, "abc" versus "abd" shows the
        // length message, not the mismatch one.
        if (psw.length() < minLength || psw.length() > maxLength) {
            Toast.makeText(context, "密码长度为" + minLength + "-" + maxLength + "位", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!psw.equals(psw2)) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 设置内容并把光标移到末尾；null 当作 ""
     */
    public static void setText(EditText editText, String text) {
        editText.setText(text == null ? "" : text);
        // The cursor is placed at the end of the new text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Whatever is returned replaces the typed or pasted span, so a paste of "a b" is
                // inserted as "ab".
                return removeChars(source, start, end, " ");
            }
        });
    }

    /**
     * 禁止换行
     */
    public static void setProhibitLineChange(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Both \n and \r are dropped, so pasted multi-line text is joined into one line.
                return removeChars(source, start, end, "\n\r");
            }
        });
    }

    /**
     * Scans only source[start, end), the text being inserted. A new String, without the source's
     * spans, is returned only when at least one character was removed.
     */
    private static CharSequence removeChars(CharSequence source, int start, int end, String chars) {
        boolean found = false;
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (chars.indexOf(c) >= 0) {
                found = true;
            } else {
                builder.append(c);
            }
        }
        // null 表示原样接受
        return found ? builder.toString() : null;
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        // Copying into an array one element longer keeps the existing filters in place. Calling
        // this twice installs the filter twice.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }

    /**
     * 监听多个输入框：任一为空回调 haveNull(第一个为空的)，全部有内容回调 allFill。设置时先回调一次。
     */
    public static void setEditStatusListener(final EditStatusCallBack callBack, final EditText... editTexts) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher ignores which field changed and re-checks all of them.
                checkStatus(callBack, editTexts);
            }
        };
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
        // The first check reports the starting state before any edit happens.
        checkStatus(callBack, editTexts);
    }

    private static void checkStatus(EditStatusCallBack callBack, EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Only the first empty field in argument order is reported. A field holding only
            // whitespace counts as empty.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                callBack.haveNull(editText);
                return;
            }
        }
        callBack.allFill();
    }

    public interface EditStatusCallBack {
        /**
         * 有输入框为空
         */
        void haveNull(EditText editText);

        /**
         * 全部已填写
         */
        void allFill();
    }
}
