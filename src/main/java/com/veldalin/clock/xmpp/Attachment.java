/*
 * Holds the metadata of one chat attachment (id, file name, type, urls, pixel size, draw flag,
 * duration and status) and moves it between Android components as a Parcel. The writeToParcel
 * method and the Parcel constructor must list the fields in the same order, because
 * AttachmentCreator rebuilds each instance through that constructor.
 */
package com.veldalin.clock.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldalin.clock.xmpp.ChatMessage.MessageType;

public class Attachment implements Parcelable {
	/**
	 * Android looks this static field up by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<Attachment> CREATOR = new AttachmentCreator();

	private String attachmentId = "";
	private String fileName = "";
	private MessageType type = MessageType.unknown;
	private String thumbnailUrl = "";// 截图
	private String url = "";// 文件路径
	private int width = 0;// 图片宽度
	private int height = 0;// 图片高度
	private int drawFlag = 0;
	private float duration = 0;// 录音时长
	private int status = 0;

	public Attachment() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(attachmentId);
		dest.writeString(fileName);
		// The type travels as its enum constant name, so the constructor can restore it with
		// valueOf.
		dest.writeString(type.toString());
		dest.writeString(url);
		dest.writeString(thumbnailUrl);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(drawFlag);
		dest.writeFloat(duration);
		dest.writeInt(status);
	}

	public Attachment(Parcel in) {
		attachmentId = in.readString();
		fileName = in.readString();
		final String typeValue = in.readString();
		// valueOf throws IllegalArgumentException for a name that is not a MessageType constant,
		// so both sides must share the same enum.
		type = MessageType.valueOf(typeValue);
		// url is read before thumbnailUrl, matching the write order; swapping the order on only
		// one side would swap the two values.
		url = in.readString();
		thumbnailUrl = in.readString();
		width = in.readInt();
		height = in.readInt();
		drawFlag = in.readInt();
		duration = in.readFloat();
		status = in.readInt();
	}
}
