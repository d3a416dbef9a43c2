/*
 * Applies chat-screen updates on the handler's thread, switching on msg.what and working directly
 * on fields of the wrapped ChatClientActivity: views, the media player, the message list and
 * adapter, and the report selection. Codes 7 and 14 to 16 push playback progress into the message
 * beans of visible rows, and a progress of -1 clears a row's playing state. Other codes open a
 * profile, play or send media, reload pages, toggle report selection or hand a message to the XMPP
 * manager.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veldalin.clock.bean.MessageXmppBean;

/**
 * Handler for chat message state updates (playback, paging, report selection).
 */
class ChatMessageUpdateHandler extends Handler {
    /**
     * The wrapped activity. Every case reads or writes its package-visible fields, and the handler
     * keeps no state of its own.
     */
    final ChatClientActivity activity;

    ChatMessageUpdateHandler(ChatClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // Code 2 hides the send tips view and changes nothing else.
                activity.sendTipsView.setVisibility(View.GONE);
                break;
            case 3:
                activity.mediaPlayer.setEnabled(false);
                activity.initialized = true;
                activity.switchToMessageTable();
                break;
            case 4:
                // Code 4 shows the emoji button only if it is GONE; an INVISIBLE button is left as
                // it is.
                if (activity.emojiButton.getVisibility() == View.GONE) {
                    activity.emojiButton.setVisibility(View.VISIBLE);
                }
                break;
            case 13:
                // Code 13 carries a user id in obj. The id returned by activity.app.getUserId()
                // opens PersonInfoActivity with no extras, and any other id opens
                // WakeUpPersonActivity with that id under the taid extra.
                String taid = (String) msg.obj;
                Intent intent = null;
                if (activity.app.getUserId().equals(taid)) {
                    intent = new Intent(activity.activity,
                            PersonInfoActivity.class);
                } else {
                    intent = new Intent(activity.activity,
                            WakeUpPersonActivity.class);
                    intent.putExtra("taid", taid);
                }
                activity.activity.startActivity(intent);
                activity.playStartAnimation();
                break;
            case 6: {
                String filename = (String) msg.obj;
                // Code 6 plays the file named in obj through the activity's media player.
                activity.mediaPlayer.play(filename);
            }
                break;
            case 8: {
                // Code 8 with arg1 equal to 1 resets pageIndex to 1 and loads that page with a
                // page size of 20. It then refreshes the list if it has rows and calls
                // setSelection with the list's getBottom value. Any other arg1 only refreshes the
                // adapter over the data already loaded.
                if (msg.arg1 == 1) {
                    activity.pageIndex = 1;
                    activity.loadMessages(activity.chatUser.getUserId(), activity.pageIndex,
                            20, true);

                    if (activity.messageList.getCount() > 0) {
                        activity.messageAdapter.notifyDataSetChanged();
                    }
                    activity.messageList.setSelection(activity.messageList.getBottom());
                } else {
                    activity.messageAdapter.notifyDataSetChanged();
                }
            }
                break;
            case 9:
                // Code 9 puts audio back in normal mode and stores the row from arg1 in
                // pendingPosition. It then sets recordListener on the player before calling
                // playVoiceMessage(false, row).
                activity.audioManager.setMode(AudioManager.MODE_NORMAL);
                int position = msg.arg1;
                activity.pendingPosition = position;
                activity.mediaPlayer.setListener(activity.recordListener);
                activity.playVoiceMessage(false, position);

                break;
            case 10: {
                // Code 10 replays the row stored by an earlier code 9, this time passing true.
                // With no prior code 9 it uses whatever pendingPosition held.
                int newPosition = activity.pendingPosition;
                activity.playVoiceMessage(true, newPosition);

            }
                break;
            case 11:
                // A picked photo, compressed by PhotoCompressTask (ASK_MSG), goes out as a picture.
                String photoPath = msg.obj.toString();
                activity.sendPhotoMessage(photoPath);

                break;
            case 7:
                // Code 7 carries the total length in arg1 and the progress in arg2, the reverse of
                // codes 14 to 16.
                int length = msg.arg1;
                int progress = msg.arg2;

                if (activity.mode == 0) {
                    // Rows are walked from the first to the last visible position inclusive, so
                    // visible rows 10 to 14 give five passes. This scan and every later one runs
                    // only while mode is 0.
                    int start = activity.messageList.getFirstVisiblePosition();
                    int end = activity.messageList.getLastVisiblePosition();
                    for (int index = start; index <= end; index++) {
                        int position1 = index - start;
                        View view = activity.messageList.getChildAt(position1);
                        MessageXmppBean bean = null;
                        // If getItem throws, the stack trace is printed and the whole scan stops
                        // at that row, leaving later visible rows as they were.
                        try {
                            bean = (MessageXmppBean) activity.messageAdapter.getItem(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }

                        if (bean != null) {
                            // Only category-4 rows marked playing change. A progress of -1 clears
                            // playing and zeroes progress and max; any other value is copied, so
                            // arg1 60 and arg2 15 give progress 15 of max 60.
                            if (4 == bean.getMsgcategory()) {
                                if (bean.isPlaying() == true) {
                                    if (progress == -1) {

                                        bean.setPlaying(false);
                                        bean.setProgress(0);
                                        bean.setMaxProgress(0);
                                    } else {
                                        bean.setProgress(progress);
                                        bean.setMaxProgress(length);
                                    }

                                    // The refresh runs once per matching row, so two playing rows
                                    // redraw the list twice.
                                    activity.messageAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }
                }
                break;
            case 14:
                // Codes 14 to 16 carry progress in arg1, length in arg2, and the reporting
                // message's adapter position in obj as an Integer, which must be non-null to
                // unbox.
                int progress_1 = msg.arg1;
                int length_1 = msg.arg2;

                int position_1 = (Integer) msg.obj;
                MessageXmppBean bean_1 = (MessageXmppBean) activity.messageAdapter.getItem(position_1);
                // Code 14 picks its flags from the reporting message's category. Category 5 uses
                // the isRingtonePlay value with resetPlayback, category 6 uses isPlaying with
                // stopPlaying, and any other category changes nothing.
                if (bean_1.getMsgcategory() == 5) {
                    // The reporting row takes the new progress while its flag is 1. A flag of 0
                    // resets the adapter's playback instead, and any other value does neither.
                    if (bean_1 != null && bean_1.getIsRingtonePlay() == 1) {
                        bean_1.setProgress(progress_1);
                        bean_1.setMaxProgress(length_1);
                    } else if (bean_1.getIsRingtonePlay() == 0) {
                        activity.messageAdapter.resetPlayback();
                    }

                    // Every visible row whose flag is 1 then gets the same progress. A progress of
                    // -1 sets the flag to 0 and zeroes progress and max, and each matching row
                    // refreshes the adapter.
                    if (activity.mode == 0) {
                        int start_1 = activity.messageList.getFirstVisiblePosition();
                        int end_1 = activity.messageList.getLastVisiblePosition();
                        for (int index_1 = start_1; index_1 <= end_1; index_1++) {
                            MessageXmppBean bean_2 = (MessageXmppBean) activity.messageAdapter.getItem(index_1);

                            if (bean_2 != null) {

                                if (bean_2.getIsRingtonePlay() == 1) {
                                    if (progress_1 == -1) {
                                        bean_2
                                                .setIsRingtonePlay(0);
                                        bean_2.setProgress(0);
                                        bean_2.setMaxProgress(0);
                                    } else {
                                        bean_2.setProgress(progress_1);
                                        bean_2.setMaxProgress(length_1);
                                    }

                                    activity.messageAdapter.notifyDataSetChanged();
                                }
                            }

                        }

                    }

                    break;
                } else if (bean_1.getMsgcategory() == 6) {
                    // Category 6 repeats the category-5 steps, using isPlaying in place of the
                    // ringtone flag and stopPlaying in place of resetPlayback.
                    if (bean_1 != null && bean_1.isPlaying() == true) {
                        bean_1.setProgress(progress_1);
                        bean_1.setMaxProgress(length_1);
                    } else if (bean_1.isPlaying() == false) {
                        activity.messageAdapter.stopPlaying();
                    }

                    if (activity.mode == 0) {
                        int start_1 = activity.messageList.getFirstVisiblePosition();
                        int end_1 = activity.messageList.getLastVisiblePosition();
                        for (int index_1 = start_1; index_1 <= end_1; index_1++) {
                            MessageXmppBean bean_2 = (MessageXmppBean) activity.messageAdapter.getItem(index_1);

                            if (bean_2 != null) {

                                if (bean_2.isPlaying() == true) {
                                    if (progress_1 == -1) {
                                        bean_2.setPlaying(false);
                                        bean_2.setProgress(0);
                                        bean_2.setMaxProgress(0);
                                    } else {
                                        bean_2.setProgress(progress_1);
                                        bean_2.setMaxProgress(length_1);
                                    }

                                    activity.messageAdapter.notifyDataSetChanged();
                                }
                            }

                        }

                    }

                }
                break;

            case 15:
                // Code 15 runs the category-5 steps of code 14 without checking the reporting
                // message's category.
                int progress_3 = msg.arg1;
                int length_3 = msg.arg2;

                int position_3 = (Integer) msg.obj;
                MessageXmppBean bean_3 = (MessageXmppBean) activity.messageAdapter.getItem(position_3);

                if (bean_3 != null && bean_3.getIsRingtonePlay() == 1) {
                    bean_3.setProgress(progress_3);
                    bean_3.setMaxProgress(length_3);
                } else if (bean_3.getIsRingtonePlay() == 0) {
                    activity.messageAdapter.resetPlayback();
                }

                if (activity.mode == 0) {
                    int start_3 = activity.messageList.getFirstVisiblePosition();
                    int end_3 = activity.messageList.getLastVisiblePosition();
                    for (int index_3 = start_3; index_3 <= end_3; index_3++) {

                        MessageXmppBean bean_4 = (MessageXmppBean) activity.messageAdapter.getItem(index_3);

                        if (bean_4 != null) {

                            if (bean_4.getIsRingtonePlay() == 1) {
                                if (progress_3 == -1) {
                                    bean_4
                                            .setIsRingtonePlay(0);
                                    bean_4.setProgress(0);
                                    bean_4.setMaxProgress(0);
                                } else {
                                    bean_4.setProgress(progress_3);
                                    bean_4.setMaxProgress(length_3);
                                }
                                activity.messageAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                }

                break;

            case 16:
                // Code 16 runs the category-6 steps of code 14, again with no category check.
                int progress_3_3 = msg.arg1;
                int length_3_3 = msg.arg2;

                int position_3_3 = (Integer) msg.obj;

                MessageXmppBean bean_3_3 = (MessageXmppBean) activity.messageAdapter.getItem(position_3_3);

                if (bean_3_3 != null && bean_3_3.isPlaying() == true) {
                    bean_3_3.setProgress(progress_3_3);
                    bean_3_3.setMaxProgress(length_3_3);
                } else if (bean_3_3.isPlaying() == false) {
                    activity.messageAdapter.stopPlaying();
                }

                if (activity.mode == 0) {
                    int start_3_3 = activity.messageList.getFirstVisiblePosition();
                    int end_3_3 = activity.messageList.getLastVisiblePosition();
                    for (int index_3_3 = start_3_3; index_3_3 <= end_3_3; index_3_3++) {
                        MessageXmppBean bean_4_4 = (MessageXmppBean) activity.messageAdapter.getItem(index_3_3);

                        if (bean_4_4 != null) {

                            if (bean_4_4.isPlaying() == true) {
                                if (progress_3_3 == -1) {
                                    bean_4_4.setPlaying(false);
                                    bean_4_4.setProgress(0);
                                    bean_4_4.setMaxProgress(0);
                                } else {
                                    bean_4_4.setProgress(progress_3_3);
                                    bean_4_4.setMaxProgress(length_3_3);
                                }

                                activity.messageAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }

                break;

            case 12:
                // Code 12 sets the ringtone flag to 0 and playing to false on every visible
                // category-5 row. Unlike code 7, a row whose getItem throws is skipped and the
                // scan carries on.
                if (activity.mode == 0) {
                    int start_5 = activity.messageList.getFirstVisiblePosition();
                    int end_5 = activity.messageList.getLastVisiblePosition();
                    for (int index_5 = start_5; index_5 <= end_5; index_5++) {

                        MessageXmppBean bean_5;

                        try {
                            bean_5 = (MessageXmppBean) activity.messageAdapter.getItem(index_5);

                            if (bean_5 != null) {

                                if (bean_5.getMsgcategory() == 5) {

                                    bean_5.setIsRingtonePlay(0);
                                    bean_5.setPlaying(false);
                                    activity.messageAdapter.notifyDataSetChanged();

                                }

                            }

                            // This refresh runs for every visible row, changed or not.
                            activity.messageAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                }

                break;

            case 17:
                // A null selectedMessages counts as size 0. Once 20 messages are selected, code 17
                // toasts the limit, refreshes the adapter without flagging the tapped row and
                // returns, so this path never adds a 21st.
                if ((activity.selectedMessages == null ? 0 : activity.selectedMessages.size()) >= 20) {
                    Toast.makeText(activity.activity, R.string.chat_msg_report_max,
                            Toast.LENGTH_SHORT).show();
                    activity.messageAdapter.notifyDataSetChanged();
                    return;
                }

                int position_ = msg.arg1;
                MessageXmppBean messageXmpp = activity.messages.get(position_);
                // The row is both flagged with reportSelected 1 and added to selectedMessages.
                // Code 18 undoes both, which keeps the flag and the list matched.
                messageXmpp.setReportSelected(1);
                activity.selectedMessages.add(messageXmpp);

                break;

            case 18:
                int position_2 = msg.arg1;
                // Code 18 clears the flag on the row at arg1 and removes that bean from
                // selectedMessages.
                MessageXmppBean messageXmpp1 = activity.messages.get(position_2);
                messageXmpp1.setReportSelected(0);
                activity.selectedMessages.remove(messageXmpp1);
                break;
            case 19:
                // Code 19 passes the bean in obj to xmppManager.receiveMessage with the activity's
                // chatTag; a null obj is ignored.
                MessageXmppBean bean_4_ = (MessageXmppBean) msg.obj;
                if (bean_4_ != null) {
                    activity.xmppManager.receiveMessage(bean_4_, activity.chatTag);
                }
                break;

            default:
                break;
        }
    }
}
