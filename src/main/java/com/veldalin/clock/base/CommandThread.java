/*
 * Runs queued commands one at a time on a background thread. Each DataHolder taken from the
 * application's command queue is dispatched by its numeric id to a sync, upload or refresh call,
 * with any parameters read from its data map. Producers enqueue through MyApplication.addCommand,
 * and an id with no case is dropped. The loop keeps going while the application's running flag is
 * true.
 */
package com.veldalin.clock.base;

import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.task.DataSyncManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;

import java.util.Map;

class CommandThread extends Thread {

	final MyApplication application;

	CommandThread(MyApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		while (application.running) {
			try {
				// take blocks until a holder arrives; the running flag is checked again only after
				// each command finishes.
				DataHolder dh = application.commandQueue.take();
				Map<String, Object> data = dh.getData();
				switch (dh.getId()) {
				case 1:
					DataSyncManager.getInstance().uploadWakeUps();
					break;
				case 2:
					DataSyncManager.getInstance().pullWakeUps();
					DataSyncManager.getInstance().sendWakeUpMessage();
					break;
				case 3:
					String tableName = "";
					int page = 1;
					if (data != null) {
						Object o = data.get("page");
						// With no data map both defaults stand, so page is 1. With a map, an
						// absent tableName becomes null and an absent page keeps 1.
						tableName = (String) data.get("tableName");
						if (o != null)
							page = ClockHelper.parseIntSafe(o.toString());
					}
					ClockHelper.refreshUserDetailsByType(page, tableName);
					break;
				case 4:
					DataSyncManager.getInstance().syncConfig();
					break;
				case 5:
					DataSyncManager.getInstance().syncRecentUsers();
					break;
				case 6:
					boolean flag = DataSyncManager.getInstance()
							.syncAppoints();
					// The result of syncAppoints is stored per user; for example, user 42 writes
					// the key submit_collection_42.
					PreferenceHelper.putNotClearBoolean(
							"submit_collection_" + application.getUserId(),
							flag);
					break;
				case 7:
					DataSyncManager.getInstance().syncSessionState();
					break;
				case 8:
					DataSyncManager.getInstance().syncTimeZone();
					break;
				case 9:
					int scene = 1;
					if (data != null) {
						// The scene must be stored as an Integer. Without a data map no friends
						// are pulled.
						scene = (Integer) data.get("scene");
						DataSyncManager.getInstance().pullFriendsByScene(
								scene);
					}
					break;

				case 10:
					if (data != null) {
						double longitude = (Double) data.get("longitude");
						double latitude = (Double) data.get("latitude");
						DataSyncManager.getInstance().uploadLocation(
								longitude, latitude);
					}
					break;
				case 11:
					DataSyncManager.getInstance().syncBlackList();
					break;
				case 12:
					DataSyncManager.getInstance().syncCircleNews();
					break;
				case 13:
					DataSyncManager.getInstance().syncWakeUpCount();
					break;
				case 14:

					if (data != null) {
						// These keys are lower-case userid and tablename, unlike the tableName key
						// read by command 3.
						String userid = (String) data.get("userid");
						String tablename = (String) data.get("tablename");

						ClockHelper.refreshFriendDetails(application.context,
								userid, tablename);
					}
					break;
				case 15:
					DataSyncManager.getInstance().syncCoupleState();
					break;
				case 16:
					DataSyncManager.getInstance().syncRegisterFlags();
					break;
				default:
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
