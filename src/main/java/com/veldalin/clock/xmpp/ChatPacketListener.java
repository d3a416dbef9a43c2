/*
 * Handles incoming XMPP packets for one-to-one chat. Any packet whose type is not groupchat is
 * first answered with a delivery receipt if the sender asked for one. It is then turned into a
 * ChatMessage, logged, and passed to the XmppMessageHandler. The handler comes through setHandler
 * rather than the constructor, so it has to be set before packets arrive.
 */
package com.veldalin.clock.xmpp;

import android.content.Context;

import com.veldalin.clock.utils.ClockHelper;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * 监听器
 */
public class ChatPacketListener implements PacketListener {
	private Context context;
	private XMPPConnection connection;
	private XmppMessageHandler handler;

	public ChatPacketListener(Context context, XMPPConnection connection) {
		this.context = context;
		this.connection = connection;
	}

	@Override
	public void processPacket(Packet packet) {
		// The cast expects every packet given to this listener to be a Message; any other Packet
		// type throws ClassCastException here.
		Message msg = (Message) packet;
		if (((Message) packet).getType() != Message.Type.groupchat) {
			// 个人
			DeliveryReceiptRequest drr = (DeliveryReceiptRequest) packet
					.getExtension("request", "urn:xmpp:receipts");
			if (drr != null) {// 回报信息服务器消息已读
				// The receipt goes back to the sender's address and carries the original packet
				// ID, so the sender can match it to the message it sent.
				Message receipt = new Message(packet.getFrom(),
						Message.Type.normal);
				receipt.addExtension(new DeliveryReceipt(packet.getPacketID()));
				connection.sendPacket(receipt);
			}

			ChatMessage chatMessage = new ChatMessage();
			chatMessage.parseMessage(msg);

			handler.logMessage("receive", chatMessage);

			if (chatMessage != null) {
				// A message with a blank body stops here after being logged, so onMessageReceived
				// never sees it.
				if (ClockHelper.isBlank(chatMessage.getBody())) {
					return;
				}
				String body = chatMessage.getEncode();
				// Only an encoding marker of exactly "base64" triggers decoding; any other value
				// leaves the body as received.
				if ("base64".equals(body)) {
					String content = ClockHelper.decodeBase64String(chatMessage
							.getBody());
					chatMessage.setBody(content);
				}
			}
			handler.onMessageReceived(chatMessage);
		}
	}

	public void setHandler(XmppMessageHandler handler) {
		this.handler = handler;
	}
}
