/*
 * Runnable that onMessageReceived starts on a new thread for ring-tone messages, so that
 * processChatMessage and its alarm-detail lookup run off the receiving thread.
 */
package com.veldalin.clock.xmpp;

class ChatMessageTask implements Runnable {
    final XmppMessageHandler handler;

    private final ChatMessage.MessageType messageType;

    private final String from;

    private final ChatMessage message;

    ChatMessageTask(XmppMessageHandler handler, ChatMessage.MessageType messageType, String from, ChatMessage message)
    {
        this.handler = handler;
        this.messageType = messageType;
        this.from = from;
        this.message = message;
    }

    @Override
    public void run()
    {
        // onMessageReceived only posts shareringtone and recordringtone here, so in practice 2
        // means shareringtone and 3 means recordringtone.
        int i = 2;
        if (messageType == ChatMessage.MessageType.recordringtone)
        {
        	i = 3;
        }
        
        handler.processChatMessage(from, message, i);
    }
}
