/*
 * As xiaozhou, opens the role list and checks each of the five roles' state buttons. It then taps
 * each button and checks which screen that state starts and which role id it hands over.
 * nextIntent takes started intents in order and drops those of other classes, so each tap is
 * checked before the next one. The joined guide role's progress screen is then built from its
 * intent to check that its timeline loads.
 */
package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import es.dorlavex.R;

/** 加入我们: the partner roles with my state in each, and the screen each state opens. */
public class EntryRoleActivityTest extends CertifyRun {

    /**
     * Reads the row's state button; row scrolls to position type - 1, so types 1 to 5 are
     * positions 0 to 4.
     */
    private static String button(EntryRoleActivity roles, int type) {
        return ((TextView) row(roles, type).findViewById(R.id.btn_joinUsTourism)).getText().toString();
    }

    // CE-1
    @Test
    public void eachRoleShowsMyStateAndOpensWhatItsStateOpens() {
        EntryRoleActivity roles = joinUs("xiaozhou");
        // The row's texts are joined with a "|" after each, so the row must end with the
        // description and then the role name.
        assertTrue(texts(row(roles, 1)).endsWith("|持证导游，带游客游玩讲解|导游|"));
        assertEquals("已加入", button(roles, 1));     // joined
        assertEquals("审核不通过", button(roles, 2));  // refused
        assertEquals("认证中", button(roles, 3));     // certifying
        assertEquals("待审核", button(roles, 4));     // papers in, deposit paid
        assertEquals("点击加入", button(roles, 5));   // not joined
        tapRole(roles, 5);
        // JoinUsActivity and CertifyProcessActivity read the role from "TypeId", while
        // ApplyProcessActivity reads "typeId"; reading the wrong key would give the default 0.
        assertEquals(5, nextIntent(roles, JoinUsActivity.class).getIntExtra("TypeId", 0));
        tapRole(roles, 3);
        assertEquals(3, nextIntent(roles, CertifyProcessActivity.class).getIntExtra("TypeId", 0));
        tapRole(roles, 2);
        assertEquals(2, nextIntent(roles, CertifyProcessActivity.class).getIntExtra("TypeId", 0));
        tapRole(roles, 4);
        assertEquals(4, nextIntent(roles, ApplyProcessActivity.class).getIntExtra("typeId", 0));
        tapRole(roles, 1);
        Intent progress = nextIntent(roles, ApplyProcessActivity.class);
        ApplyProcessActivity a = Robolectric.buildActivity(ApplyProcessActivity.class, progress).setup().get();
        waitFor(() -> texts(a.findViewById(R.id.rv_process)).contains("绑定手机"));
        // The timeline lists each step's time before its name, oldest first: the phone binding,
        // then the basic details.
        assertTrue(texts(a.findViewById(R.id.rv_process)).startsWith("2024-03-01 10:00|绑定手机|2024-03-01 11:00|提交基本资料|"));
    }
}
