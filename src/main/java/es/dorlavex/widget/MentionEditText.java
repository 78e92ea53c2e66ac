/*
 * Text field that tracks @-mentions and #-topics as character ranges, colors the ranges marked
 * selected, and makes a selected mention act as one unit for the cursor and for deletion. Each
 * text change first shifts the stored ranges by the edit's length difference, then rescans the
 * text with each tag's regex to rebuild the color spans and add ranges for new matches. # matches
 * are marked selected at once, while @ matches stay plain until setLastStringSelected marks the
 * newest range. Cursor moves snap out of selected ranges, and the wrapped input connection turns
 * backspace at a selected mention's end into select-then-delete.
 */
package es.dorlavex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import es.dorlavex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionEditText extends AppCompatEditText {
    public static final String TAG = "MentionEditText";

    /**
     * Both patterns match the tag followed by one or more CJK ideographs, word characters or
     * hyphens, so a match stops at the first space or punctuation mark, and a bare tag matches
     * nothing.
     */
    public static final String OTHER_MENTION_PATTERN = "#[\\u4e00-\\u9fa5\\w\\-]+";
    public static final String DEFAULT_MENTION_PATTERN = "@[\\u4e00-\\u9fa5\\w\\-]+";

    public static final String DEFAULT_METION_TAG = "@";
    public static final String OTHER_METION_TAG = "#";

    /**
     * Known mention ranges in insertion order; every lookup returns the first hit, and ranges are
     * compared by from and to alone.
     */
    private List<Range> mRangeArrayList;
    private int mMentionTextColor;
    private OnMentionInputListener mOnMentionInputListener;
    /**
     * Armed by the first backspace at a selected mention's end; cleared by any text change, by the
     * cursor landing at a mention's end, or by a backspace that is not at any mention's end.
     */
    private boolean mIsSelected;//mention字符串是否会被选中，为true时可以一次性删除整个mention字符串
    private Range mLastSelectedRange;//记录被删除的mention字符串范围
    /**
     * Maps each tag to its compiled regex; colorMentionString tells @ from # matches by comparing
     * the matcher's Pattern object with the one stored under that tag.
     */
    private Map<String, Pattern> mPatternMap = new HashMap<>();


    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Wrapping the connection routes soft-keyboard deletes through HackInputConnection's
        // mention handling.
        return new HackInputConnection(connection, true, this);
    }

    private Runnable mAction;

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        //将光标移到末尾
        if (mAction == null) {
            // Created once and reused, so repeated setText calls all post the same Runnable.
            mAction = new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().length());
                }
            };
        }
        //放到UI线程队列中，待文本设置完成后再移动光标
        post(mAction);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The superclass constructor can set text before this class's field initializers have run,
        // while mPatternMap is still null, so the work is skipped then.
        if (mPatternMap == null) {
            return;
        }
        // Ranges are shifted first so the rescan finds them at their new offsets by equality and
        // keeps their isSelected flag; otherwise a moved @ mention would be taken as a new,
        // unselected range.
        handleContentChange(start, lengthBefore, lengthAfter);
        colorMentionString();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        /**
         * 根据传入的selStart和selEnd确定光标位置，当selStart和selEnd相等时，则光标位置确定；不相等则选区域。
         * 确定光标位置或正在操作选区时，判断光标位置或区域是否在某个Range对象的from, to之间，如果在并且isSelected为true，
         * 根据情况调用setSelection，否则不调用setSelection。
         */
        super.onSelectionChanged(selStart, selEnd);
        // The delete handler selects a mention backwards with setSelection(to, from); isEqual
        // accepts either order, so that selection is left alone and the pending delete stays
        // armed.
        if (mLastSelectedRange != null && mLastSelectedRange.isEqual(selStart, selEnd)) {
            //正在删除mention不需要处理
            return;
        }
        Range closestRange = getRangeOfClosestMentionString(selStart, selEnd);//获取跟当前选区域最接近的mention字符串范围
        // A cursor or selection ending exactly at a mention's end disarms a pending whole-mention
        // delete.
        if (closestRange != null && closestRange.to == selEnd) {
            //光标处在mention字符串末尾
            mIsSelected = false;
        }
        Range range = getRangeOfNearbyMentionString(selStart, selEnd);//获取当前选区域的mention字符串范围
        if (range == null) {
            return;
        }
        if (!range.isSelected) {
            return;
        }
        // A bare cursor strictly inside a selected mention jumps to whichever edge
        // getAnchorPosition picks.
        if (selStart == selEnd) {//光标位置
            int temp = range.getAnchorPosition(selStart);
            setSelection(temp);
        } else {//选区域情况（长按后选中）
            // A drag selection whose end falls inside the mention is widened to the mention's end,
            // and one whose start falls inside is widened to its start.
            if (selEnd < range.to) {
                setSelection(selStart, range.to);
            }
            if (selStart > range.from) {
                setSelection(range.from, selEnd);
            }
        }
    }

    /**
     * Drops every registered pattern before adding this one; addPattern adds a new tag or replaces
     * an existing tag's regex, and Pattern.compile throws on an invalid regex.
     */
    public void setPattern(String tag, String pattern) {
        mPatternMap.clear();
        addPattern(tag, pattern);
    }

    public void addPattern(String tag, String pattern) {
        mPatternMap.put(tag, Pattern.compile(pattern));
    }

    public void setMentionTextColor(int mMentionTextColor) {
        this.mMentionTextColor = mMentionTextColor;
    }

    /**
     * 获取输入框中的mention字符串列表
     */
    public List<String> getMentionList(boolean removeMentionTag) {
        // Scans the whole text once per pattern, in HashMap order, skipping duplicates. Example:
        // "@ann hi #go @ann" gives @ann and #go in some order, or ann and go when removeMentionTag
        // is true, which strips exactly one leading character.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return list;
        }
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            Pattern pattern = entry.getValue();
            Matcher m = pattern.matcher(getText().toString());
            String mentionString;
            while (m.find()) {
                mentionString = m.group();
                if (removeMentionTag) {
                    /*截取掉mention开始标记，如"#"、"@"*/
                    mentionString = mentionString.substring(1);
                }
                if (!list.contains(mentionString)) {
                    list.add(mentionString);
                }
            }
        }
        return list;
    }

    /**
     * 获取指定patternTag对应的mention字符串列表
     *
     * @param patternTag 如 "#"、"@"
     */
    public List<String> getMentionList(String patternTag, boolean removeMentionTag) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString())) {
            return list;
        }
        // Only the entry whose key equals patternTag is scanned before the loop stops; an unknown
        // tag yields an empty list.
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            if (!entry.getKey().equals(patternTag)) {
                continue;
            }
            Pattern pattern = entry.getValue();
            Matcher m = pattern.matcher(getText().toString());
            String mentionString;
            while (m.find()) {
                mentionString = m.group();
                if (removeMentionTag) {
                    /*截取掉mention开始标记，如"#"、"@"*/
                    mentionString = mentionString.substring(1);
                }
                if (!list.contains(mentionString)) {
                    list.add(mentionString);
                }
            }
            break;
        }
        return list;
    }

    public void setOnMentionInputListener(OnMentionInputListener onMentionInputListener) {
        this.mOnMentionInputListener = onMentionInputListener;
    }

    private void init() {
        mRangeArrayList = new ArrayList<>(5);
        // @提及的匹配规则
        setPattern(DEFAULT_METION_TAG, DEFAULT_MENTION_PATTERN);
        // #话题的匹配规则
        addPattern(OTHER_METION_TAG, OTHER_MENTION_PATTERN);
        mMentionTextColor = getContext().getResources().getColor(R.color.comment_text_like); // 设置字体颜色
        // The watcher only reports typed tag characters and text changes to the listener; range
        // upkeep runs in onTextChanged.
        addTextChangedListener(new MentionTextWatcher());
    }

    private void colorMentionString() {
        // Any text change disarms a pending whole-mention delete.
        mIsSelected = false;
        int end, from;
        Editable editable = getText();
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            return;
        }
        //避免重复设置span
        ForegroundColorSpan spans[] = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            editable.removeSpan(span);
        }
        //重新设置颜色
        for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
            // from carries the previous match's end, so indexOf finds repeated identical mentions
            // in order; in "@a x @a" the second search starts at 2 and returns 5 instead of 0
            // again.
            from = -1;
            Pattern pattern = entry.getValue();
            Matcher m = pattern.matcher(editable.toString());
            String mentionString;
            while (m.find()) {
                mentionString = m.group();
                if (from != -1) {
                    from = editable.toString().indexOf(mentionString, from);
                } else {
                    from = editable.toString().indexOf(mentionString);
                }
                end = from + mentionString.length();
                Range range = null;
                // Identity comparison holds because the matcher was built from the very Pattern
                // object stored in the map.
                if (m.pattern() == mPatternMap.get(DEFAULT_METION_TAG)) {
                    //@内容的范围
                    int i = mRangeArrayList.indexOf(new Range(from, end));
                    if (i > -1) {
                        range = mRangeArrayList.get(i);
                    } else {
                        range = new Range(from, end, DEFAULT_METION_TAG, false);
                        mRangeArrayList.add(range);
                    }
                } else if (m.pattern() == mPatternMap.get(OTHER_METION_TAG)) {
                    //#话题的范围
                    int i = mRangeArrayList.indexOf(new Range(from, end));
                    if (i > -1) {
                        range = mRangeArrayList.get(i);
                    } else {
                        // A new topic evicts every stored range of either tag that overlaps it,
                        // walking backwards so removals do not shift unvisited indexes; topics are
                        // created selected, so they are colored at once.
                        for (int j = mRangeArrayList.size() - 1; j >= 0; j--) {
                            Range old = mRangeArrayList.get(j);
                            if (old.from < end && old.to > from) {
                                mRangeArrayList.remove(j);
                            }
                        }
                        range = new Range(from, end, OTHER_METION_TAG, true);
                        mRangeArrayList.add(range);
                    }
                }
                // Matches of a tag other than @ and # get no range and no color.
                if (range == null) {
                    from = end;
                    continue;
                }
                // Only selected ranges are colored, so a new @ range stays plain until
                // setLastStringSelected marks it.
                if (range.isSelected) {
                    ForegroundColorSpan span = new ForegroundColorSpan(mMentionTextColor);
                    editable.setSpan(span, from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!mRangeArrayList.contains(range)) {//插入range
                    mRangeArrayList.add(range);
                }
                from = end;
            }
        }
    }

    /**
     * 获取包含当前选区域的mention字符串范围
     */
    private Range getRangeOfClosestMentionString(int selStart, int selEnd) {
        // Both ends are inclusive, so a cursor exactly at from or to still counts; the first
        // stored match wins.
        if (mRangeArrayList == null || mRangeArrayList.isEmpty()) {
            return null;
        }
        for (Range range : mRangeArrayList) {
            if (range.contains(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * 获取以index结尾的mention字符串范围
     */
    private Range getPositionRange(int index) {
        // Finds the range whose end equals index, meaning the cursor sits right after that
        // mention; the backspace handler relies on it.
        if (mRangeArrayList == null || mRangeArrayList.isEmpty()) {
            return null;
        }
        for (Range range : mRangeArrayList) {
            if (range.to == index) {
                return range;
            }
        }
        return null;
    }

    /**
     * 获取当前选区域的mention字符串范围
     */
    private Range getRangeOfNearbyMentionString(int selStart, int selEnd) {
        // Unlike the inclusive check above, isWrappedBy needs an endpoint strictly inside, so a
        // cursor at either edge finds nothing and is not moved.
        if (mRangeArrayList == null || mRangeArrayList.isEmpty()) {
            return null;
        }
        for (Range range : mRangeArrayList) {
            if (range.isWrappedBy(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    public void setLastStringSelected(String patternTag, String str, boolean isSelected) {
        // Without a tag, str is appended and the rescan in onTextChanged records any mention in it
        // as the newest range; with a tag, the newest range's text after its first character is
        // replaced by str. Both paths expect the list to hold at least one range, the last being
        // the mention to complete.
        if (patternTag == null || patternTag.length() == 0) {
            append(str);
        } else {
            List<Range> rangeList = mRangeArrayList;
            Range range = rangeList.get(rangeList.size() - 1);
            String temp = getText().replace(range.from + 1, range.to, str).toString();
            range.to = range.from + str.length();//更新最后一个range的结束位置
            setText(temp);
        }

        // Marking the newest range makes later rescans keep its color and lets backspace remove it
        // whole.
        List<Range> rangeList = mRangeArrayList;
        Range range = rangeList.get(rangeList.size() - 1);
        range.isSelected = isSelected;
        if (isSelected) {
            //使mention字符串变色
            getText().setSpan(new ForegroundColorSpan(mMentionTextColor), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 处理被修改的内容
     *
     * @param start
     * @param before
     * @param count
     */
    private void handleContentChange(int start, int before, int count) {
        // Ranges starting at or after start move by count minus before; a range starting earlier
        // keeps its bounds even when the edit falls inside it. Example: in "hi @bob" with range
        // 3..7, typing one character at 0 moves it to 4..8, while deleting four characters from 3
        // removes it.
        if (mRangeArrayList == null || mRangeArrayList.isEmpty()) {
            return;
        }
        int mentionBeforeIndex = -1;
        for (int i = 0; i < mRangeArrayList.size(); i++) {
            // The index is recorded before the shift test so the range being removed is not
            // shifted; if several ranges match, only the last is removed.
            if (mRangeArrayList.get(i).from == start && (mRangeArrayList.get(i).to - mRangeArrayList.get(i).from) == (before - count)) {
                //整段删除mention内容时，start即为需要处理的Range
                mentionBeforeIndex = i;
            }
            if (mRangeArrayList.get(i).from >= start && mentionBeforeIndex != i) {
                mRangeArrayList.get(i).from = mRangeArrayList.get(i).from + (count - before);
                mRangeArrayList.get(i).to = mRangeArrayList.get(i).to + (count - before);
            }
        }
        if (mentionBeforeIndex > -1) {
            mRangeArrayList.remove(mentionBeforeIndex);
        }
    }

    /**
     * Every callback is skipped while no listener is set.
     */
    public interface OnMentionInputListener {
        void onMentionCharacterInput(String character);

        void onDelete(String mentionString);

        /**
         * 输入框内容改变时调用
         *
         * @param content
         */
        void onTextChange(String content);
    }

    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is 1 for a single typed or replaced character, so typing "@" fires
            // onMentionCharacterInput("@") while pasting "@bob" does not; a tag longer than one
            // character never matches here.
            if (count == 1 && !TextUtils.isEmpty(s)) {
                char character = s.toString().charAt(start);
                for (Map.Entry<String, Pattern> entry : mPatternMap.entrySet()) {
                    if (entry.getKey().equals(String.valueOf(character)) && mOnMentionInputListener != null) {
                        mOnMentionInputListener.onMentionCharacterInput(entry.getKey());
                    }
                }
            }
            // Fires on every change, including setText and edits made in code.
            if (mOnMentionInputListener != null) {
                mOnMentionInputListener.onTextChange(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Half-open span: from is the tag's index and to is just past the last character, matching how
     * setSpan and substring use it.
     */
    private class Range {
        int from;
        int to;
        boolean isSelected;//是否选中，选中时保留颜色，可整体删除
        String patternTag;//规则类型 #,@

        public Range(int from, int to) {
            this.from = from;
            this.to = to;
        }

        Range(int from, int to, String patternTag, boolean isSelected) {
            this.from = from;
            this.to = to;
            this.patternTag = patternTag;
            this.isSelected = isSelected;
        }

        /**
         * Only bounds are compared, so indexOf and contains on the list find a stored range from a
         * bare Range(from, to).
         */
        @Override
        public boolean equals(Object obj) {
            return this.from == ((Range) obj).from && this.to == ((Range) obj).to;
        }

        /**
         * For 3..7, positions 4 to 6 count while 3 and 7 do not.
         */
        boolean isWrappedBy(int start, int end) {
            return (start > from && start < to) || (end > from && end < to);
        }

        boolean contains(int start, int end) {
            return from <= start && to >= end;
        }

        boolean isEqual(int start, int end) {
            return (from == start && to == end) || (from == end && to == start);
        }

        /**
         * Compares the distance from the start with the distance to the end; ties go to the end.
         * Example for 3..7: selection 4 gives 1 - 3 = -2, so 3; selection 5 gives 2 - 2 = 0, so 7.
         */
        int getAnchorPosition(int selection) {
            return selection - from - (to - selection) >= 0 ? to : from;
        }
    }

    /**
     * Intercepts backspace so a selected mention is removed in two presses: the first highlights
     * the whole mention, the next deletes it.
     */
    private class HackInputConnection extends InputConnectionWrapper {

        private EditText editText;

        HackInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // rs set to true means the event is consumed and never reaches the wrapped connection.
            boolean rs = false;
            // 处理删除key事件
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selectStart = editText.getSelectionStart();
                int selectEnd = editText.getSelectionEnd();
                Range range = getPositionRange(selectEnd);
                // Backspace at no mention's end disarms the pending delete; an unselected mention
                // falls through to an ordinary one-character delete.
                if (range == null) {
                    mIsSelected = false;
                } else if (range.isSelected) {
                    rs = true;
                    // Second press: reports the mention text to onDelete, then passes the key on
                    // so the current selection is deleted.
                    if (mIsSelected) {
                        mIsSelected = false;
                        if (mOnMentionInputListener != null) {
                            mOnMentionInputListener.onDelete(getText().toString().substring(range.from, range.to));
                        }
                        return super.sendKeyEvent(event);
                    } else {
                        // First press: arms the delete, remembers the range so onSelectionChanged
                        // ignores the resulting selection, and consumes the key.
                        mIsSelected = true;
                        mLastSelectedRange = range;
                        setSelection(range.to, range.from);//反向选中
                    }
                }
            }
            return rs ? true : super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            //删除单个字符时转为删除按键事件，交给sendKeyEvent处理
            if (beforeLength == 1 && afterLength == 0) {
                // Soft keyboards often delete through this call rather than through key events;
                // the up event is sent only if the down event returned true, and the result is
                // true only if both did.
                boolean rs = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return rs;
            } else {
                // Multi-character and forward deletes skip the mention handling.
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        }
    }
}
