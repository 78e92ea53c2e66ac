/*
 * Caps input length. The caller registers it with addTextChangedListener; when the text is too
 * long it drops everything after maxLength, moves the cursor to the end and shows a toast.
 */
package es.dorlavex.utils.textwatcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import es.dorlavex.utils.ToastUtils;

/**
 * 输入长度限制：超过 maxLength 个字符时截断并提示
 */
public class WatcherText implements TextWatcher {

    private int maxLength;
    private EditText editText;

    public WatcherText(int maxLength, EditText editText, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // The delete fires afterTextChanged again, which then stops because the length equals
            // maxLength. Pasting 14 characters under a limit of 10 keeps the first 10.
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
            ToastUtils.showToastMsg("最多输入" + maxLength + "个字");
        }
    }
}
