package es.dorlavex.activity.message;

import static es.dorlavex.activity.message.NoticesTest.messageTab;
import static es.dorlavex.activity.message.NoticesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.ReportActivity;
import es.dorlavex.widget.message.RecordButton;

/** Chats over the IM stand-in (MS-2, MS-3). */
public class ChatTest extends AppTest {

    /** The IM server pushes to 阿琳 (hx101) a text that a seeded user sent, with the attributes their app sets. */
    static void push(String fromHx, String name, String text) {
        // The chat list test asserts the names given here as the senders.
        EMClient.getInstance().chatManager().receiveText(fromHx, "hx101", text, Map.of("EM_HX_ID", fromHx, "EM_USER_NAME", name, "EM_USER_PHOTO", ""));
    }

    /** Message tab, a notice row, the chat list. */
    static ChatListActivity chatList(MainActivity main) {
        messageTab(main);
        row(main, R.id.rv_list, 0).performClick();
        return next(main, ChatListActivity.class);
    }

    // MS-2
    @Test
    public void chatListShowsConversationsWithTheirUsers() {
        MainActivity main = logIn("alin", "123456").get();
        push("hx102", "老陈", "周末去爬山吗");
        push("hx170", "阿杰", "门票买好了");
        ChatListActivity list = chatList(main);
        // The root view's text covers both conversations whatever their order.
        View first = row(list, R.id.rv_list, 1);
        String shown = texts(first.getRootView());
        assertTrue(shown, shown.contains("老陈|") && shown.contains("周末去爬山吗") && shown.contains("阿杰|") && shown.contains("门票买好了"));
    }

    /** Chat list, the conversation with 老陈. */
    static ChatActivity chatWithLaochen(MainActivity main) {
        ChatListActivity list = chatList(main);
        row(list, R.id.rv_list, 0).performClick();
        return next(list, ChatActivity.class);
    }

    // MS-3
    @Test
    public void chatLoadsHistorySendsTextAndVoiceReceivesAndReports() throws Exception {
        for (int i = 1; i <= 25; i++) push("hx102", "老陈", "旧消息" + i); // sent while she was away
        MainActivity main = logIn("alin", "123456").get();
        ChatActivity chat = chatWithLaochen(main);
        RecyclerView messages = chat.findViewById(R.id.rv_chat_list);
        // 25 messages were pushed before login, and 21 of them show at first.
        assertEquals(21, messages.getAdapter().getItemCount()); // the latest and a page of 20 before it
        chat.onRefresh(); // pulled down: the older ones
        // One pull loads the 4 remaining, since a page holds up to 20.
        assertEquals(25, messages.getAdapter().getItemCount());

        ((EditText) chat.findViewById(R.id.et_content)).setText("好啊，几点？");
        chat.findViewById(R.id.tv_send).performClick();
        // voice: the record button held for 3 s
        chat.findViewById(R.id.cb_audio_keybroad).performClick();
        // Granted before the hold. Without the grant, holding the button only asks for the
        // permission, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hold(chat.findViewById(R.id.btn_audio), 3000);
        // 老陈 answers
        push("hx102", "老陈", "九点，山脚见");
        // 25 old messages + text + voice + answer = 28.
        waitFor(() -> messages.getAdapter().getItemCount() == 28);

        EMConversation c = EMClient.getInstance().chatManager().getConversation("hx102");
        // These are the last three messages in the order they were sent: text, voice, answer.
        List<EMMessage> last = c.getAllMessages().subList(c.getAllMsgCount() - 3, c.getAllMsgCount());
        assertEquals("好啊，几点？", ((EMTextMessageBody) last.get(0).getBody()).getMessage());
        // A 3000 ms hold gives a length of 3 seconds.
        assertEquals(3, ((EMVoiceMessageBody) last.get(1).getBody()).getLength());
        // Positions are 0-based: 25 is the text, 26 the voice and 27 the answer.
        assertEquals("3\"|", texts(shownRow(messages, 26)));
        View answer = shownRow(messages, 27);
        assertEquals("九点，山脚见|", texts(answer));   // the bubble shows the message only
        // 举报 on 老陈's message opens the report screen for him
        answer.findViewById(R.id.iv_more).performClick();
        assertEquals("hx102", next(chat, ReportActivity.class).getIntent().getStringExtra("userName"));
    }

    static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Holds the record button for ms; the recorder's file is written as the device's recorder would. */
    static void hold(RecordButton record, long ms) throws Exception {
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Reads the private field by name, so renaming mRecorder breaks this helper.
        Field recorder = RecordButton.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        // mRecorder is null when recording did not start, for example without the permission. In
        // that case no file is written.
        if (recorder.get(record) != null)
            Files.write(Paths.get(shadowOf((MediaRecorder) recorder.get(record)).getOutputPath()), new byte[]{'#', '!', 'A', 'M', 'R'});
        // The Robolectric clock advances by ms, and that is what the button measures.
        SystemClock.sleep(ms);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    // MS-3: blank text offers no send button; recording asks for the microphone first, and too short a one is not sent
    @Test
    public void chatSendsNoBlankTextNorUnpermittedOrShortVoice() throws Exception {
        push("hx102", "老陈", "在吗");
        ChatActivity chat = chatWithLaochen(logIn("alin", "123456").get());
        EditText input = chat.findViewById(R.id.et_content);
        input.setText("好");
        assertTrue(chat.findViewById(R.id.tv_send).isShown());
        input.setText("   ");
        assertFalse(chat.findViewById(R.id.tv_send).isShown());

        chat.findViewById(R.id.cb_audio_keybroad).performClick();
        RecordButton record = chat.findViewById(R.id.btn_audio);
        hold(record, 3000);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 500 ms is below the minimum length, so the recording is dropped.
        hold(record, 500);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // Only the pushed message is in the conversation.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("hx102").getAllMsgCount());
    }
}
