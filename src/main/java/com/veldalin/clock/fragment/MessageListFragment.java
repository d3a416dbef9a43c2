/*
 * Shows the user's message list: rows are read from a local database in pages of 30, kept in one
 * list shared with the adapter, and opened, marked read or deleted through item clicks and long
 * presses. currentPage sets both how many rows a full reload reads and which offset a single page
 * uses; the pull-to-refresh runnables change it and the delete handler reads it. Each load also
 * queues a background fetch for the current page when that page was last fetched more than five
 * minutes ago. A broadcast receiver registered in onCreate redraws the title-bar avatar, and the
 * left button toggles the side menu.
 */
package com.veldalin.clock.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.AlarmBoutiqueCommentActivity;
import com.veldalin.clock.activity.ChatClientActivity;
import com.veldalin.clock.activity.FriendsActivity;
import com.veldalin.clock.activity.GiftReceiveActivity;
import com.veldalin.clock.activity.MeWakeUpActivity;
import com.veldalin.clock.activity.OnedayCommentsActivity;
import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.SayHiActivity;
import com.veldalin.clock.activity.WakeUpMeActivity;
import com.veldalin.clock.adapter.MessageAdapter;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.MessageBean;
import com.veldalin.clock.listener2.PullDownListener;
import com.veldalin.clock.listener2.PullUpListener;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.manager.ActivityNavigator;
import com.veldalin.clock.task.DataHolder;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.PreferenceHelper;
import com.veldalin.clock.view.CircularImage;
import com.veldalin.clock.view.PullToRefreshView;
import com.veldalin.clock.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MessageListFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullDownListener, PullUpListener {

    MyApplication app;
    Context context;
    private ListView listView;
    /**
     * The adapter is built on this same list, so changes to it reach the screen only after
     * notifyDataSetChanged.
     */
    List<MessageBean> messageList;
    MessageAdapter messageAdapter;
    DbManager dbHelper;

    PullToRefreshView refreshView;
    private RelativeLayout emptyView;
    private TextView footerText;
    FrameLayout leftImageLayout;
    CircularImage leftImage;
    private View rootView;
    private String logTag = "FM";
    /**
     * Page of the last load, starting at 1; onResume and the delete handler reload currentPage*30
     * rows from offset 0.
     */
    int currentPage = 1;
    /**
     * Time in milliseconds of the last background fetch queued for each page, keyed by the page
     * number as text.
     */
    private Map<String, Long> lastFetchTimes = new HashMap<String, Long>();
    /**
     * Set before loading a further page so loadMessages scrolls the list once.
     */
    boolean scrollOnLoad = false;
    /**
     * The user's message table, "message_" followed by the user id; set by init.
     */
    String tableName = "";

    /**
     * Null when the no-argument constructor is used; the left button then does nothing.
     */
    SlidingMenu slidingMenu;
    private StartStopListener listener;

    public MessageListFragment() {
        init();
    }

    public MessageListFragment(SlidingMenu slidingMenu, StartStopListener listener) {
        init();
        this.slidingMenu = slidingMenu;
        this.listener = listener;
    }

    /**
     * Resolves the application, context, database helper, an empty list and the table name; it
     * runs from both constructors and again in onCreate, once the host activity is attached, and
     * each run replaces messageList with a new empty list.
     */
    public void init() {
        app = MyApplication.getInstance();
        context = getActivity();
        dbHelper = DbManager.getInstance(context);
        messageList = new ArrayList<MessageBean>();
        tableName = "message_" + app.getUserId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        IntentFilter _headImgUpLoadIntentFilter = new IntentFilter();
        _headImgUpLoadIntentFilter.addAction("com.veldalin.clock.action.chageheadimg");
        // Registered in onCreate and unregistered in onDestroy, so the two calls stay paired
        // across these lifecycle steps.
        context.registerReceiver(avatarReceiver, _headImgUpLoadIntentFilter);
        MobclickAgent.onEvent(context, "EnterMessage");
    }

    // 所有消息界面
    @Override
    public void onResume() {
        super.onResume();
        // Unless refresh is paused on the application object, the list is emptied and every loaded
        // page is read again in one query, e.g. currentPage 3 reads 90 rows from offset 0.
        if (!app.messageRefreshPaused) {
            messageList.clear();
            messageAdapter.notifyDataSetChanged();
            loadMessages(0, currentPage * 30);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view always starts at the first page.
        currentPage = 1;
        // A root view kept from an earlier call is detached from its old parent before a new one
        // is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        rootView = inflater.inflate(R.layout.fragment_message, null);
        View footerView = inflater.inflate(R.layout.listview_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.footer_txt);
        footerText.setVisibility(View.GONE);

        TextView textTitle = (TextView) rootView.findViewById(R.id.TextTitle);
        textTitle.setVisibility(View.VISIBLE);
        textTitle.setText(getResources().getString(R.string.oneday_msg));

        leftImageLayout = (FrameLayout) rootView.findViewById(R.id.leftCircularImgLayout);
        leftImageLayout.setVisibility(View.VISIBLE);
        leftImage = (CircularImage) rootView.findViewById(R.id.leftCircularButtonImg);
        loadLeftAvatar();
        LinearLayout leftButton = (LinearLayout) rootView.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
        // 设置右边按钮
        ImageView rightButton = (ImageView) rootView.findViewById(R.id.rightButton_big);
        rightButton.setBackgroundResource(R.drawable.btn_message_friend);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);

        refreshView.setOnPullUpListener(this);
        refreshView.setOnPullDownListener(this);

        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        listView = (ListView) rootView.findViewById(R.id.privatelitterlist);
        // The footer is added before setAdapter, which older ListView versions require; its
        // position comes after the last message, so the click handlers ignore indexes at or beyond
        // the list size.
        listView.addFooterView(footerView);
        messageAdapter = new MessageAdapter(context, messageList);
        listView.setEmptyView(emptyView);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, using the same receiver instance.
        context.unregisterReceiver(avatarReceiver);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightButton_big:
                ActivityNavigator.getInstance().startActivity(getActivity(), FriendsActivity.class, false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Empty lists and the footer row, whose index equals the list size, are ignored.
        int count = messageList == null ? 0 : messageList.size();
        if (count == 0 || index >= count) {
            return;
        }
        MessageBean bean = messageList.get(index);
        if (bean == null) {
            return;
        }
        String userId = app.getUserId();
        String tableName = "message_" + userId;
        String xmppTable = "message_xmpp_" + userId + "_" + bean.getTaid();
        // Types 2, 3, 5, 6 and 7 open their own screens and mark a fixed key read in the user's
        // message table, type 4 only opens its screen, and any other type is a chat keyed by taid.
        switch (bean.getType()) {
            case 3:
                PreferenceHelper.putBoolean("unread", true);
                int meWakeupFlag = PreferenceHelper.getInt2("me_wakeup_flag", 0);
                if (meWakeupFlag == 1) {
                    PreferenceHelper.putInt("me_wakeup_flag", 0);
                }
                ActivityNavigator.getInstance().startActivity(getActivity(), MeWakeUpActivity.class, false);
                dbHelper.markMsgRead("10", tableName);

                break;
            case 4:

                ActivityNavigator.getInstance().startActivity(getActivity(), WakeUpMeActivity.class, false);

                break;
            case 5:

                Intent intent = new Intent(getActivity(), OnedayCommentsActivity.class);
                String tag = "unread";
                // The screen gets unread 1 when rows under key "12" are unread, else 0; they are
                // marked read only after the activity is started.
                int un = dbHelper.getMsgUnread("12", tableName);
                if (un > 0) {
                    intent.putExtra(tag, 1);
                } else {
                    intent.putExtra(tag, 0);
                }
                startActivity(intent);

                if (listener != null) {
                    listener.onStart();
                }
                dbHelper.markMsgRead("12", tableName);
                break;
            case 6:
                ActivityNavigator.getInstance().startActivity(getActivity(), GiftReceiveActivity.class, false);
                dbHelper.markMsgRead("14", tableName);
                break;
            case 7:
                ActivityNavigator.getInstance().startActivity(getActivity(), AlarmBoutiqueCommentActivity.class, false);
                dbHelper.markMsgRead("15", tableName);
                break;
            case 2:
                ActivityNavigator.getInstance().startActivity(getActivity(), SayHiActivity.class, false);
                dbHelper.markMsgRead("11", tableName);
                break;
            default:
                // Opens the chat screen with the peer id, display name, photo and that peer's own
                // message_xmpp table name.
                Intent i = new Intent(context, ChatClientActivity.class);
                String me = bean.getRemark();
                // A blank remark falls back to the nickname.
                if (ClockHelper.isBlank(me)) {
                    me = bean.getNickName();
                }
                String taid = bean.getTaid();
                i.putExtra("taid", taid);
                i.putExtra("NickNm", me);
                i.putExtra("sPhoto", bean.getSphoto());
                i.putExtra("tableName", xmppTable);
                startActivity(i);
                if (listener != null) {
                    listener.onStart();
                }
                // The peer's taid is the key marked read in the shared message table.
                dbHelper.markMsgRead(taid, tableName);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        int count = messageList == null ? 0 : messageList.size();
        if (count == 0 || index >= count) {
            return false;
        }
        MessageBean bean = messageList.get(index);
        int type = bean.getType();

        // Types 3 and 5 cannot be deleted; returning false leaves the long press unconsumed for
        // them.
        if (type != 3 && type != 5) {
            showDeleteDialog(bean);
            return true;
        }
        return false;
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling the header runs LoadMoreRunnable after 100 ms, which advances to the next page.
        refreshView.postDelayed(new LoadMoreRunnable(this), 100);
    }

    @Override
    public void onFooterLoad(PullToRefreshView view) {
        // Pulling the footer runs RefreshRunnable after one second, which returns to page 1.
        refreshView.postDelayed(new RefreshRunnable(this), 1000);
    }

    /**
     * Loads just that page, appending it unless the page is 1; skipped while refresh is paused.
     */
    public void loadPage(int page) {
        if (!app.messageRefreshPaused) {
            currentPage = page;
            int offset = calcOffset(currentPage);
            loadMessages(offset, 30);
        }
    }

    public void loadMessages(int offset, int number) {
        AppLogger
                .logRemote(
                        "FM",
                        logTag,
                        new StringBuilder(" refreshCurPage : messageList null? ")
                                .append(messageList == null).append(", dbAdapter null? ")
                                .append(dbHelper == null).append(", mMessageAdapter null? ")
                                .append(messageAdapter == null).append(", messageListView null? ")
                                .append(listView == null).toString());
        // Until onCreateView has built the list view and adapter, a load only logs and returns.
        if (messageList == null || dbHelper == null || messageAdapter == null || listView == null) {
            return;
        }
        try {
            // The background fetch is keyed by currentPage, not by the offset asked for.
            fetchIfStale(currentPage);
            List<MessageBean> _list = dbHelper.getMessageList(offset, number);
            int count = _list == null ? 0 : _list.size();
            if (count > 0) {
                // Page 1 replaces the list, later pages append, and an empty result leaves the
                // list as it was.
                if (currentPage == 1) {
                    messageList.clear();
                }
                messageList.addAll(_list);
                messageAdapter.notifyDataSetChanged();
            }
            // flag is true for a null result or 29 or more rows: e.g. 30 rows hide the footer text
            // and keep load-more on, while 10 rows show the footer and turn load-more off.
            boolean flag = _list == null ? true : _list.size() < 29 ? false : true;

            // scrollOnLoad is cleared here even when no rows came back, so it affects one load
            // only.
            if (scrollOnLoad) {
                if (count > 0) {
                    listView.smoothScrollBy(100, 0);
                }
                scrollOnLoad = false;
            }
            if (flag) {
                footerText.setVisibility(View.GONE);
            } else {
                footerText.setVisibility(View.VISIBLE);
            }
            refreshView.setLoadMoreEnabled(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据新的page值计算数据库的offset值
     */
    int calcOffset(int page) {
        // Returns -1 when the table is empty or the page is past the last one; page 1 always maps
        // to 0 without a count query.
        int offset = -1;
        if (page == 1) {
            offset = 0;
        } else {
            int total = dbHelper.getMsgXmppCount(tableName);
            if (total == 0) {
                return offset;
            }
            // Page count rounds up: 65 rows give 65/30 = 2 plus 1 for the remainder, so 3 pages;
            // page 3 starts at offset 60 and page 4 yields -1.
            int max = total % 30 == 0 ? total / 30 : (total / 30) + 1;
            int curPage = page;
            // A page below 1 is treated as page 1, giving offset 0 when the table has rows.
            if (page < 1) {
                curPage = 1;
            }
            if (curPage <= max) {
                offset = (curPage - 1) * 30;
            }
        }
        return offset;
    }

    private void fetchIfStale(int page) {
        // A page's first call always queues a fetch, since a missing entry counts as time 0.
        long now = System.currentTimeMillis();
        String key = new StringBuilder(String.valueOf(page)).toString();
        long last = lastFetchTimes.containsKey(key) ?
                lastFetchTimes.get(key) : 0L;
        // 300000 ms is five minutes; within that window repeated loads of the same page queue
        // nothing.
        if ((now - last) > 300000) {
            DataHolder holder = new DataHolder(3);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("page", page);
            map.put("tableName", tableName);
            holder.setData(map);
            app.addCommand(holder);
            // The time is recorded when the command is queued, not when it finishes.
            lastFetchTimes.put(key, now);
        }
    }

    /**
     * 弹出删除dialog提示
     */
    private void showDeleteDialog(final MessageBean message) {
        // Builds the two-button long-press menu, wiring Delete to a confirmation step and Cancel
        // to a plain dismiss.
        AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_mydialog, null);
        // setContentView follows show, so the custom layout replaces the content AlertDialog
        // builds when first shown.
        mDialog.setContentView(view);

        /*
         * 获取圣明主窗口的实例
         */
        Window dialogWindow = mDialog.getWindow();
        /*
         * 获取屏幕的宽高
         */
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        /*
         * 获取对话框当前的参数值
         */
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog spans 88.9% of the display width, e.g. 1080 px gives 960.
        p.width = (int) (d.getWidth() * 0.889F);
        dialogWindow.setAttributes(p);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout1);
        layout1.setVisibility(View.VISIBLE);
        Button btDelete = (Button) view.findViewById(R.id.menu_mydialog_btn1);
        btDelete.setText(R.string.meun_delete);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.menu_mydialog_layout2);
        layout2.setVisibility(View.VISIBLE);
        Button btCancel = (Button) view.findViewById(R.id.menu_mydialog_btn2);
        btCancel.setText(R.string.cancel);

        final String taid = message.getTaid();
        btDelete.setOnClickListener(new DeleteConfirmListener(this, mDialog, taid, message));
        btCancel.setOnClickListener(new DismissDialogListener(this, mDialog));
    }

    /**
     * Draws the current user's small image into the title-bar avatar; it does nothing before
     * onCreateView has found that view.
     */
    public void loadLeftAvatar() {
        if (leftImage != null) {
            MyApplication app = MyApplication.getInstance();
            String userId = app.getUserId();
            String path = app.getImageUrl("small");
            CustomImageLoader.getInstance().displayImage2(userId, path, leftImage);
        }
    }

    /**
     * Field initializers run before constructor bodies, so this receiver already exists when
     * onCreate registers it.
     */
    private BroadcastReceiver avatarReceiver = new AvatarChangeReceiver(this);
}
