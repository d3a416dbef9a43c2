package com.veldalin.clock.activity;

/**
 * Passes callbacks back into the wake-up activity. Profile changes fill its four info fields
 * before the header is refreshed, and gift clicks open the gift popup for that user and alarm.
 */
class WakeUpMeInfoListener implements WakeUpMeActivity.WakeUpCallback {

	final WakeUpMeActivity activity;

	WakeUpMeInfoListener(WakeUpMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoChanged(String nickName, String signature, String city,
			String birthday) {
		activity.infoNickname = nickName;
		activity.infoSignature = signature;
		activity.infoCity = city;
		activity.infoBirthday = birthday;
		// The refresh runs only after all four fields are assigned, so it sees them together.
		activity.refreshHeader();
	}

	@Override
	public void onGiftClick(String userId, String name, String wupTime, String alarmId) {
		activity.showGiftPopup(userId, name, alarmId);
	}
}
