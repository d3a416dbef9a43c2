/*
 * Models one XMPP chat message in both directions. toMessage turns the fields into a Smack Message
 * with a custom header XmlElement and a delivery receipt request. parseMessage fills the fields
 * back from a received Message, using its header extension, its receipt extensions and a JSON
 * body. The message also moves between Android components as a Parcel, with ChatMessageCreator
 * calling the Parcel constructor, so writeToParcel and that constructor must keep the same field
 * order.
 */
package com.veldalin.clock.xmpp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.Md5Util;

import java.util.List;
import java.util.UUID;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * xml消息描述，目前由Smack框架负责解析
 * 
 */
public class ChatMessage implements Parcelable {
	public static final Parcelable.Creator<ChatMessage> CREATOR = new ChatMessageCreator();

	/**
	 * Constant names go on the wire as the header type text and into Parcels, and valueOf parses
	 * them back, so renaming a constant breaks both.
	 */
	public enum MessageType {
		unknown, text, image, sound, received, wakeupme, shareringtone, recordringtone
	}

	/**
	 * Each instance gets a fresh MD5 of a random UUID. toMessage uses it as the packet id, and
	 * msgId starts equal to it until parseMessage or a receipt replaces it.
	 */
	public String localId = Md5Util.md5(UUID.randomUUID().toString());
	private String msgId = localId;	
	private String from = "";
	private String to = "";
	private String resource = "";
	private String body = "";
	/**
	 * Milliseconds since the epoch; toMessage also sends this value divided by 1000 as ts.
	 */
	private long time = System.currentTimeMillis();
	private MessageType messageType = MessageType.unknown;

	private String fromUserName = "";
	private String fromUid = "";
	private String fromNickname = "";
	private long duration = 0;
	private int width = 0;
	private int height = 0;
	private int drawFlag = 0;
	private String extension = "";
	private int inBound = 0;
	private int msgStatus = 0;

	private Attachment attachment = null;

	/**
	 * 1 means a delivery receipt was requested; setReceiptFlag stores the boolean as 1 or 0.
	 */
	private int receiptFlag = 1;

	private String extraInfo = "";
	private int flags = 1;
	private int protocolVersion = 1;

	private String url = "";
	private String smallUrl = "";

	private boolean delayed = false;

	private String tag = "";
	private String encode = "";
	public int sendStatus = 1;

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any new field must be
	 * inserted at the same position on both sides.
	 */
	public ChatMessage(Parcel in) {
		localId = in.readString();
		msgId = in.readString();
		from = in.readString();
		to = in.readString();
		resource = in.readString();
		body = in.readString();
		time = in.readLong();
		final String typeValue = in.readString();
		messageType = MessageType.valueOf(typeValue);
		fromUserName = in.readString();
		fromUid = in.readString();
		duration = in.readLong();
		width = in.readInt();
		height = in.readInt();
		drawFlag = in.readInt();
		extension = in.readString();
		inBound = in.readInt();
		msgStatus = in.readInt();
		receiptFlag = in.readInt();

		// Uses Attachment's class loader. writeParcelable also writes a marker for a null
		// attachment, so this read stays in step even when no attachment was set.
		attachment = in.readParcelable(Attachment.class.getClassLoader());

		protocolVersion = in.readInt();

		// tsString is the seconds timestamp as text. fromNickname, extraInfo, delayed, flags and
		// sendStatus are not parcelled, so the copy keeps their defaults.
		tsString = in.readString();
		url = in.readString();
		smallUrl = in.readString();

		tag = in.readString();
		encode = in.readString();
	}

	public ChatMessage() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(localId);
		dest.writeString(msgId);
		dest.writeString(from);
		dest.writeString(to);
		dest.writeString(resource);
		dest.writeString(body);
		dest.writeLong(time);
		dest.writeString(messageType.toString());
		dest.writeString(fromUserName);
		dest.writeString(fromUid);
		dest.writeLong(duration);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(drawFlag);
		dest.writeString(extension);
		dest.writeInt(inBound);
		dest.writeInt(msgStatus);
		dest.writeInt(receiptFlag);
		// 为空时也写入，与读取顺序保持一致
		dest.writeParcelable(attachment, 0);

		dest.writeInt(protocolVersion);

		if (tsString != null) {
			dest.writeString(tsString);
		}
		if (url != null) {
			dest.writeString(url);
		}
		if (smallUrl != null) {
			dest.writeString(smallUrl);
		}

		dest.writeString(tag);
		dest.writeString(encode);
	}

	/**
	 * Builds the outgoing Smack chat Message; the packet id is localId, not msgId.
	 */
	public Message toMessage() {
		Message msg = new Message();
		msg.setFrom(from);
		msg.setTo(to);
		msg.setType(Message.Type.chat);
		msg.setBody(body);
		msg.setPacketID(localId);

		switch (messageType) {
		// A receipt carries only a received element in the receipts namespace that names msgId
		// twice, as an id attribute and as an id child. It has no header and no receipt request.
		case received:
			XmlElement element = new XmlElement("received", "urn:xmpp:receipts", "id", msgId);
			XmlElement element_id = new XmlElement("id", "", "", "");
			element_id.setText(msgId);
			element.addChild(element_id);
			msg.addExtension(element);
			break;

		// An unknown message goes out with only from, to, type, body and packet id.
		case unknown:
			break;

		case image:
		case sound:
		case text:
		case shareringtone:
		case recordringtone:
		default:
			// Every other type gets a header holding the sender name and uid (each left out when
			// empty), then type, time in milliseconds, ts in seconds and encode. For example, time
			// 1700000000123 gives ts 1700000000.
			XmlElement header = new XmlElement("header", "", "", "");
			if (!TextUtils.isEmpty(fromUserName)) {
				XmlElement from_username = new XmlElement("from_username", "", "", "");
				from_username.setText(fromUserName);
				header.addChild(from_username);
			}
			if (!TextUtils.isEmpty(fromUid)) {
				XmlElement from_uid = new XmlElement("from_uid", "", "", "");
				from_uid.setText(fromUid);
				header.addChild(from_uid);
			}
			XmlElement type = new XmlElement("type", "", "", "");
			type.setText(messageType.toString());
			header.addChild(type);
			XmlElement time_ele = new XmlElement("time", "", "", "");
			time_ele.setText("" + time);
			header.addChild(time_ele);
			XmlElement ts_ele = new XmlElement("ts", "", "", "");
			ts_ele.setText("" + (time / 1000));
			header.addChild(ts_ele);
			XmlElement encode_ele = new XmlElement("encode", "", "", "");
			encode_ele.setText(encode);
			header.addChild(encode_ele);
			switch (messageType) {
			case image:
				XmlElement width_ele = new XmlElement("width", "", "", "");
				width_ele.setText(String.valueOf(width));
				header.addChild(width_ele);
				XmlElement height_ele = new XmlElement("height", "", "", "");
				height_ele.setText(String.valueOf(height));
				header.addChild(height_ele);
				// draw is added only when drawFlag is 1; on the receiving side parseMessage leaves
				// drawFlag unchanged when the element is absent.
				if (drawFlag == 1) {
					XmlElement draw = new XmlElement("draw", "", "", "");
					draw.setText(String.valueOf(drawFlag));
					header.addChild(draw);
				}
				break;
			case sound:
				XmlElement duration_ele = new XmlElement("duration", "", "", "");
				duration_ele.setText(String.valueOf(duration));
				header.addChild(duration_ele);
				break;
			case shareringtone:
			case recordringtone:
			default:
				break;
			}
			// 设置请求回执的Extension
			DeliveryReceiptRequest deliveryReceipt = new DeliveryReceiptRequest();
			// The header and the receipt request are attached together, so every message that is
			// neither a receipt nor unknown asks the peer for a delivery receipt.
			msg.addExtension(header);
			msg.addExtension(deliveryReceipt);
			break;
		}
		return msg;
	}

	// 解析package extension
	public void parseMessage(Message msg) {
		// A null message leaves every field as it was.
		if (msg != null) {
			// from and to are normalized first. fromUid comes from the sender JID with the domain
			// removed, and it is overwritten later if a header carries from_uid.
			this.from = ClockHelper.normalizeJid(msg.getFrom());
			this.fromUid = ClockHelper.removeXmppDomain(this.from);			
			this.to = ClockHelper.normalizeJid(msg.getTo());
			this.body = msg.getBody();
			this.msgId = msg.getPacketID();

			String myUserName = ClockHelper.removeXmppDomain(this.to);
			String myId = MyApplication.getInstance().getUserId();
			// inBound becomes 1 when the user part of the recipient matches the current user id,
			// ignoring case; this method never sets it back to 0.
			if (myUserName.equalsIgnoreCase(myId)) {
				this.inBound = 1;
			}

			List<PacketExtension> exts = (List<PacketExtension>) msg.getExtensions();

			// Reset before scanning so that a reused instance does not keep an earlier mark; any
			// DelayInformation extension marks the message as delayed.
			delayed = false;
			// 含拓展信息
			if (exts != null && exts.size() > 0) {
				for (final PacketExtension ext : exts) {
					if (ext instanceof DelayInformation) {
						this.delayed = true;
					} else {
						// The header is read as a DefaultPacketExtension, which holds its child
						// texts by element name; a child that is missing gives null for the name,
						// uid and encode fields.
						if (ext.getElementName().equals("header")) {
							DefaultPacketExtension defext = (DefaultPacketExtension) ext;
							fromUserName = defext.getValue("from_username");
							fromUid = defext.getValue("from_uid");
							String type = defext.getValue("type");
							messageType = parseMessageType(type);
							String time = defext.getValue("time");
							String ts = defext.getValue("ts");
							// time in milliseconds wins over ts in seconds, so ts 1700000000
							// becomes 1700000000000; with neither present, the local clock is
							// used. An unparsable value keeps the previous time, which for ts is
							// first converted to seconds and then back.
							if (time != null) {
								this.time = parseLong(time, this.time);
							} else {
								if (ts != null) {
									tsString = ts;
									this.time = parseLong(ts, this.time / 1000) * 1000;
								} else {
									this.time = System.currentTimeMillis();
								}
							}
							// 消息编码参数
							encode = defext.getValue("encode");
							// Unknown and received types skip this switch. An image reads width,
							// height and draw, and a sound reads duration, each only when the
							// value is present; a non-numeric value keeps the old value.
							switch (messageType) {
							case text:
							case shareringtone:
							case recordringtone:
								break;
							case image:
								String w = defext.getValue("width");
								if (!TextUtils.isEmpty(w))
									this.width = parseInt(w, this.width);
								String h = defext.getValue("height");
								if (!TextUtils.isEmpty(h))
									this.height = parseInt(h, this.height);
								String d = defext.getValue("draw");
								if (!TextUtils.isEmpty(d))
									this.drawFlag = parseInt(d, this.drawFlag);
								break;
							case sound:
								String du = defext.getValue("duration");
								if (!TextUtils.isEmpty(du))
									this.duration = parseLong(du, this.duration);
								break;
							}
						} else if (ext.getElementName().equals("received")) {
							// A received element in the receipts namespace turns this message into
							// a receipt whose msgId is the acknowledged id; it overrides any type
							// set by a header that came earlier in the list.
							DeliveryReceipt received = (DeliveryReceipt) ext;
							if (received != null) {
								String rid = received.getId();
								String namespace = received.getNamespace();
								if ("urn:xmpp:receipts".equalsIgnoreCase(namespace)) {
									this.messageType = MessageType.received;
									this.msgId = rid;
								}
							}
						} else if (ext.getElementName().equals("request")) {
							// A receipt request only sets receiptFlag to 1 and keeps the message
							// type.
							DeliveryReceiptRequest request = (DeliveryReceiptRequest) ext;
							if (request != null) {
								String namespace = request.getNamespace();
								if ("urn:xmpp:receipts".equalsIgnoreCase(namespace))
									this.setReceiptFlag(true);
							}
						}
					} // end if
				} // end for
			}

			// An image body is JSON with url and surl, and a sound body is JSON with duration and
			// url. A body that is not such JSON only prints a stack trace; any field read before
			// the failing key stays set.
			try {
				switch (messageType) {
				case image:
					JSONObject obj = new JSONObject(body);
					this.url = obj.getString("url");
					this.smallUrl = obj.getString("surl");
					break;
				case sound:
					obj = new JSONObject(body);
					// The body's duration replaces any duration taken from the header.
					this.duration = obj.getLong("duration");
					this.url = obj.getString("url");
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null, or a name that is not a constant, maps to unknown instead of throwing.
	 */
	private static MessageType parseMessageType(String value) {
		if (value != null) {
			try {
				return MessageType.valueOf(value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return MessageType.unknown;
	}

	/**
	 * Returns fallback on malformed input, for example parseLong("12a", 5) gives 5; a null value
	 * also raises NumberFormatException and so gives the fallback.
	 */
	private static long parseLong(String value, long fallback) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Follows the same fallback rule as parseLong, for int values.
	 */
	private static int parseInt(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * @return the status
	 */
	public int getSendStatus() {
		return sendStatus;
	}

	/**
	 * @param sendStatus
	 *            the status to set
	 */
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * @return the protocolVersion
	 */
	public int getProtocolVersion() {
		return protocolVersion;
	}
	/**
	 * The seconds timestamp as text, set by the factory and by parseMessage from a ts header. It
	 * is parcelled, but toMessage does not send it: toMessage derives ts from time instead.
	 */
	private String tsString = "";
	
	public String getTsString() {
        return tsString;
    }

    /**
     * 秒为单位
     */
    public void setTsString(String ts) {
        this.tsString = ts;
    }

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public MessageType getMessageType() {
		return messageType;
	}

	public void setMessageType(MessageType messageType) {
		this.messageType = messageType;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getFromNickname() {
		return fromNickname;
	}

	public void setFromNickname(String fromNickname) {
		this.fromNickname = fromNickname;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	/**
	 * Stored as 1 or 0 so that it can be parcelled as an int.
	 */
	public void setReceiptFlag(boolean flag) {
		receiptFlag = flag ? 1 : 0;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extra) {
		this.extraInfo = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * True when the last parseMessage call saw a DelayInformation extension.
	 */
	public boolean isDelayed() {
		return delayed;
	}
	
	@Override
	public String toString() {
		String res = "ChatMessage [id=" + localId + ", msgId=" + msgId + "," + " from=" + from + ", to=" + to + ", resource=" + resource
				+ ", body=" + body + ", time=" + time + ", messageType=" + messageType + ", fromUserName=" + fromUserName + ", fromUid="
				+ fromUid + "," + " duration=" + duration + ", width=" + width + ", height=" + height + ", draw=" + drawFlag + ", extension="
				+ extension + ", isInBound=" + inBound + ", msgStatus=" + msgStatus + ", encode=" + encode + "]";
		return res;

	}
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @return the encode
	 */
	public String getEncode() {
		return encode;
	}

	/**
	 * @param encode
	 *            the encode to set
	 */
	public void setEncode(String encode) {
		this.encode = encode;
	}
}
