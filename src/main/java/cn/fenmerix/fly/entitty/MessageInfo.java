/*
 * Holds one message as parsed from a reply and has no setters. message_type and user_type are
 * strings, so compare them with equals, not ==.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

/**
 * A message of the message centre; message_type "1" is about the order in remark.
 */
public class MessageInfo extends BaseEntity {
    private String chat_id;
    private String message_type;
    private String remark;
    private String user_type;
    private String title;
    private String message;
    private String reg_time;

    public String getChat_id() {
        return chat_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getReg_time() {
        return reg_time;
    }
}
