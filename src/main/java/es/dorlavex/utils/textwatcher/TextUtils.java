/*
 * Restricts a price field through a TextWatcher. Each edit to s fires afterTextChanged again, and
 * only one rule applies per pass, so the fixes chain. For example, 007 becomes 07 and then 7, .5
 * becomes 0.5, and 12.345 is cut to 12.34.
 */
package es.dorlavex.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框文字处理
 */
public class TextUtils {

    /**
     * 价格输入：最多两位小数，以 "." 开头时补成 "0."，不能以多个 0 开头
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int dot = text.indexOf('.');
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                } else if (text.startsWith(".")) {
                    s.insert(0, "0");
                } else if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    s.delete(0, 1);
                }
            }
        });
    }
}
