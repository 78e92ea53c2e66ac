/*
 * Pairs an EaseUI conversation record with the matching user profile bean so both can be handled
 * as one item; the two fields have no link or check between them and stay null until set.
 */
package es.dorlavex.bean.message;

import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;

import es.dorlavex.bean.user.UserBaseBean;

public class ChatConversationBean {

    private EaseConversationInfo info;
    private UserBaseBean userBean;

    public EaseConversationInfo getInfo() {
        return info;
    }

    public void setInfo(EaseConversationInfo info) {
        this.info = info;
    }

    public UserBaseBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBaseBean userBean) {
        this.userBean = userBean;
    }
}
