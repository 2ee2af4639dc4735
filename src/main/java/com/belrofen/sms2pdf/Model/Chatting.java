/*
 * Plain value holder: the constructor sets the sender's name, the message text, the isSelf flag
 * and the message time as a String, and the getters return them unchanged; nothing here checks or
 * formats them.
 */
package com.belrofen.sms2pdf.Model;

/**
 * Holder for one message of a conversation, as ChatScreen shows it and prints it to the PDF.
 */
public class Chatting {
    String fromName;
    String message;
    boolean isSelf;
    String messageTime;

    public Chatting(String fromName, String message, boolean isSelf, String messageTime) {
        this.fromName = fromName;
        this.message = message;
        this.isSelf = isSelf;
        this.messageTime = messageTime;
    }

    public String getFromName() {
        return fromName;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public String getMessageTime() {
        return messageTime;
    }
}
