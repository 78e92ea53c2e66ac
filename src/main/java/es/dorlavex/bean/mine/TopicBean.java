/*
 * Topic name with a selection flag. Neither has a setter, and both map by field name.
 */
package es.dorlavex.bean.mine;

/**
 * 发布动态时可选的话题
 */
public class TopicBean {

    private String topicName;
    private boolean select;

    public String getTopicName() {
        return topicName;
    }

    public boolean isSelect() {
        return select;
    }
}
