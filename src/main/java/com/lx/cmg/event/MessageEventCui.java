/*
 * Carries a single name string as an event. The name is set by the constructor and only read
 * afterwards.
 */
package com.lx.cmg.event;

/**
 * EventBus消息
 */
public class MessageEventCui {
    private String messageName;

    public MessageEventCui(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageName() {
        return messageName;
    }
}
