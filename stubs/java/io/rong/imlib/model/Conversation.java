/*
 * Plain stand-in for RongCloud IM: the kinds of conversation a message arrives in.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
