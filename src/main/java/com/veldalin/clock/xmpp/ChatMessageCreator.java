/*
 * Builds ChatMessage objects and arrays for the Parcelable machinery; createFromParcel delegates
 * to the ChatMessage(Parcel) constructor, which must read fields in writeToParcel order.
 */
package com.veldalin.clock.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

class ChatMessageCreator implements Parcelable.Creator<ChatMessage> {

	@Override
	public ChatMessage createFromParcel(Parcel in) {
		return newChatMessage(in);
	}

	@Override
	public ChatMessage[] newArray(int size) {
		return newChatMessageArray(size);
	}

	public ChatMessage newChatMessage(Parcel in) {
		return new ChatMessage(in);
	}

	public ChatMessage[] newChatMessageArray(int size) {
		return new ChatMessage[size];
	}

}
