/*
 * Builds Attachment objects and arrays for the Parcelable machinery; createFromParcel delegates to
 * the Attachment(Parcel) constructor, which reads fields in writeToParcel order.
 */
package com.veldalin.clock.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

class AttachmentCreator implements Parcelable.Creator<Attachment> {

	@Override
	public Attachment createFromParcel(Parcel in) {
		return newAttachment(in);
	}

	@Override
	public Attachment[] newArray(int size) {
		return newAttachmentArray(size);
	}

	public Attachment newAttachment(Parcel in) {
		return new Attachment(in);
	}

	public Attachment[] newAttachmentArray(int size) {
		return new Attachment[size];
	}

}
