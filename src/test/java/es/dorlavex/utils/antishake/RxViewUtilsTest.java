package es.dorlavex.utils.antishake;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.dorlavex.R;

/** RxViewUtils.init as BaseFragment calls it: a second click within the handler's window is dropped. */
@RunWith(RobolectricTestRunner.class)
public class RxViewUtilsTest {

    private int clicks;

    @Test
    public void secondClickWithinWindowIsDropped() throws Exception {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView button = new TextView(root.getContext());
        button.setId(R.id.tv_get_verify_code);
        root.addView(button);
        Fragment screen = new Fragment() {
            @RxViewAnnotation(value = {R.id.tv_get_verify_code}, time = 300)
            private void onClick(View v) {
                clicks++;
            }
        };
        RxViewUtils.init(screen, root);

        button.performClick();
        button.performClick();
        assertEquals(1, clicks);

        Thread.sleep(400);
        button.performClick();
        assertEquals(2, clicks);
    }
}
