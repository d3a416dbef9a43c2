/*
 * Lets the user buy diamonds with WeChat Pay or Alipay, either by tapping a preset package row or
 * by typing a custom amount. LoadTopupTask fetches the presets, the current balance and the
 * conversion ratio, and applyTopupData feeds them into the header and the adapter. A purchase
 * first records selectedDiamond and selectedMoney; then GetPayWxTask or GetPayAliTask, chosen by
 * payType, gets order data from ApiClient and launches the matching payment SDK. After a confirmed
 * Alipay success, finishOrder sends SubmitOrderTask with the order number and the selection, and
 * its reply updates the balance shown. payButton stays disabled while a payment task runs.
 */
package com.veldalin.clock.activity;

import static com.veldalin.clock.utils.ClockHelper.isBlank;
import static com.veldalin.clock.utils.ClockHelper.parseDoubleSafe;
import static com.veldalin.clock.utils.ClockHelper.trimTrailingZeros;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.veldalin.clock.activity.wxapi.WxApiHolder;
import com.veldalin.clock.adapter.DiamondTopupAdapter;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.bean.AliPayResult;
import com.veldalin.clock.bean.PayDiamondCoinsReq;
import com.veldalin.clock.bean.PayDiamondCoinsRes;
import com.veldalin.clock.bean.PayDiamondTopupBean;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.utils.AppLogger;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.view.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDiamondTopupActivity extends BaseActivity implements OnClickListener,
                OnItemClickListener {

        private ListView topupListView;

        private DiamondTopupAdapter adapter;

        private TextView diamondTotal;

        private Button payButton;

        private RelativeLayout wechatLayout;
        private RelativeLayout aliLayout;
        TextView wechatText;
        TextView aliText;
        TextView wechatDivide;
        TextView aliDivide;
        /**
         * 0 routes purchases to GetPayWxTask and 1 to GetPayAliTask. -1, set by tapping the
         * already selected method again, starts neither task. Starts at 0.
         */
        int payType = 0;
        
        private LinearLayout listLayout;
        EditText customMoneyEdit;
        TextView customDiamondText;
        /**
         * Remembered for finishOrder. A custom entry stores the amount already multiplied by 100,
         * while a preset row stores the bean's money string unchanged.
         */
        private String selectedDiamond = "0";
        private String selectedMoney = "0";
        /**
         * Filled from a payment response; finishOrder does nothing while it is blank, and
         * resetSelection empties it again.
         */
        private String orderNo = "";
        /**
         * Diamonds per money unit, used only for the custom-amount preview; it stays 10 until the
         * server returns a nonzero ratio.
         */
        double ratio = 10;

        // 抵消列表头所占的位置
        private int listOffset = -1;

        /**
         * This list object is also handed to DiamondTopupAdapter, so applyTopupData refills it in
         * place rather than replacing it.
         */
        private List<PayDiamondTopupBean> topupItems = new ArrayList<PayDiamondTopupBean>();

        private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.my_diamond_topup);

                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction("com.veldalin.clock.action.refresh_wallet");
                // Registered on appContext, so onDestroy must unregister it on the same context or
                // the registration outlives the activity.
                appContext.registerReceiver(refreshReceiver, iFilter);

                initViews();
                loadData();
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Reloaded from app on every resume, so a balance stored while this screen was
                // hidden is shown.
                diamondTotal.setText(app.getDiamond());
                MobclickAgent.onResume(this);
        }

        @Override
        protected void onPause() {
                super.onPause();
                // Dismisses any loading dialog still open, so it is not left behind while the
                // activity is paused.
                if (LoadingDialog.getInstance() != null) {
                        LoadingDialog.getInstance().dismiss();
                }
                MobclickAgent.onPause(this);
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                appContext.unregisterReceiver(refreshReceiver);
                if (LoadingDialog.getInstance() != null) {
                        LoadingDialog.getInstance().dismiss();
                }
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                case R.id.leftButton: {
                        finish();
                        playFinishAnimation();
                }
                        break;
                case R.id.coins_topup_btn: {
                        
                		// This is the preview text the TextWatcher computed, taken as is rather
                		// than recalculated from the amount.
                		String diamond = customDiamondText.getText().toString();
                        // 金额
                        String money = customMoneyEdit.getText().toString();
                        if (isBlank(money)) {
                                Toast.makeText(this, R.string.diamond_topup_null_tips, Toast.LENGTH_SHORT).show();
                                return ;
                        }

                        // A zero or negative amount is rejected before any conversion or request.
                        if (parseDoubleSafe(money) <= 0) {
                                Toast.makeText(this, R.string.diamond_topup_zero_tips, Toast.LENGTH_SHORT).show();
                                return ;
                        }

                        // 元转成分
                        money = trimTrailingZeros(String.valueOf(parseDoubleSafe(money) * 100));
                        // money now holds the converted value; for example, an input of 12.5 gives
                        // 1250.0, which is then trimmed of trailing zeros. The selection is saved
                        // before the network check, so it stays set even if no task starts.
                        selectedDiamond = diamond;
                        selectedMoney = money;
                        
                        if(NetworkUtils.checkNetworkWithToast(activity)) {
                            PayDiamondCoinsReq notify = new PayDiamondCoinsReq();
                            notify.setDiamond(diamond);
                            notify.setMoney(money);
                            
                            // With payType -1 neither branch runs: nothing is sent and the button
                            // stays enabled.
                            if(payType == 0) {
                                // The button stays disabled until the task's onPostExecute enables
                                // it again, which blocks a second tap from starting a parallel
                                // order.
                                payButton.setEnabled(false);
                                (new GetPayWxTask(activity, notify)).execute();
                            } else if(payType == 1) {
                                payButton.setEnabled(false);
                                (new GetPayAliTask(activity, notify)).execute();
                            }
                        }
                }
                        break;

                default:
                        break;
                }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                int count = (topupItems == null ? 0 : topupItems.size());
                // Position 0 is the header and count + 1 is the footer, and both are ignored; with
                // 3 presets, only positions 1 to 3 reach the lookup.
                if (i > count || i == 0) {
                        return;
                }

                // listOffset is -1, so list position 1 maps to topupItems index 0.
                PayDiamondTopupBean item = topupItems.get(listOffset + i);
                if (item == null) {
                        return;
                }
				if(NetworkUtils.checkNetworkWithToast(activity)) {
				    String diamond = item.getDiamond();
				    // The preset's money string is sent unchanged, without the multiplication by
				    // 100 applied to custom amounts.
				    String money = item.getMoney();
				    selectedDiamond = diamond;
				    selectedMoney = money;
				    PayDiamondCoinsReq notify = new PayDiamondCoinsReq();
                    notify.setDiamond(diamond);
                    notify.setMoney(money);
				    
				    if(payType == 0) {
                        payButton.setEnabled(false);
				        (new GetPayWxTask(activity, notify)).execute();
                    } else if(payType == 1) {
                        payButton.setEnabled(false);
                        (new GetPayAliTask(activity, notify)).execute();
                    } else {
                        // No payment method is selected, so the selection just recorded is cleared
                        // again instead of starting a task.
                        selectedDiamond = "0";
                        selectedMoney = "0";
                    } 
				}
        }

        private void initViews() {

                LayoutInflater inflater = LayoutInflater.from(activity);
                // The balance and the payment-method rows live in the header, while the custom
                // amount and the pay button live in the footer; those views are therefore found in
                // the inflated views, not through the activity.
                View headerView = (View) inflater.inflate(R.layout.my_diamond_topup_header, null);
                View footerView = (View) inflater.inflate(R.layout.my_diamond_topup_footer, null);

                ImageView divide = (ImageView) findViewById(R.id.topbar_divide);
                divide.setVisibility(View.GONE);

                ImageView backButton = (ImageView) findViewById(R.id.leftButtonImg);
                backButton.setVisibility(View.VISIBLE);
                backButton.setBackgroundResource(R.drawable.selector_topbar_back);

                TextView headerTxet = (TextView) findViewById(R.id.TextTitle);
                headerTxet.setVisibility(View.VISIBLE);
                headerTxet.setText(getResources().getString(R.string.diamond_topup));

                // 初始化head中控件
                diamondTotal = (TextView) headerView.findViewById(R.id.diamond_total);

                // 初始化footer中控件
                payButton = (Button) footerView.findViewById(R.id.coins_topup_btn);

                wechatLayout = (RelativeLayout) headerView.findViewById(R.id.coins_topup_wechat_layout);
                aliLayout = (RelativeLayout) headerView.findViewById(R.id.coins_topup_ali_layout);

                wechatText = (TextView) headerView.findViewById(R.id.coins_topup_wechat);
                aliText = (TextView) headerView.findViewById(R.id.coins_topup_ali);
                
                wechatDivide = (TextView) headerView.findViewById(R.id.coins_topup_wechat_divide);
                aliDivide = (TextView) headerView.findViewById(R.id.coins_topup_ali_divide);

                customMoneyEdit = (EditText) footerView.findViewById(R.id.money_topup_custom_edit);
                customDiamondText = (TextView) footerView.findViewById(R.id.diamond_topup_custom_txt);

                // 初始化listview
                listLayout = (LinearLayout)findViewById(R.id.coins_listview_layout);
                topupListView = (ListView) findViewById(R.id.coins_topup_select_listview);
                // Header and footer are attached before setAdapter; their presence is why
                // onItemClick has to shift positions.
                topupListView.addHeaderView(headerView);
                topupListView.addFooterView(footerView);
                topupListView.setOnItemClickListener(this);

                adapter = new DiamondTopupAdapter(activity, topupItems, 0);
                topupListView.setAdapter(adapter);

                wechatLayout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                                // Tapping the selected method clears the selection to -1, and
                                // tapping the other method selects it; both listeners then redraw
                                // the check marks.
                                if(payType == 0) {
                                        payType = -1;
                                }else {
                                        payType = 0;
                                }
                                checkWechatAndAli();
                        }
                });
                aliLayout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                                if(payType == 1) {
                                        payType = -1;
                                }else {
                                        payType = 1;
                                }
                                checkWechatAndAli();
                        }
                });

                customMoneyEdit.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                                // Converts the typed amount to a diamond preview; for example, "3"
                                // with ratio 10 gives 30.0, shown as "30.00", while blank input
                                // shows "0".
                                String money = customMoneyEdit.getText().toString();
                                if (!isBlank(money)) {
                                        // 1、将钞票转换成钻石
                                        // 2、展示已经转换的钻石
                                        // 最多两位小数
                                        String showMoney = (parseDoubleSafe(money) * ratio) + "";
                                        // The preview is rounded HALF_UP to exactly two decimals.
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        df.setRoundingMode(RoundingMode.HALF_UP);
                                        customDiamondText.setText(df.format(Double.parseDouble(showMoney)));
                                } else {
                                        customDiamondText.setText("0");
                                }
                        }
                });

        }
        
        private void checkWechatAndAli() {
                // Exactly one method shows the checked drawable, or neither does when payType is
                // -1.
                if(payType == 0) {
                        wechatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_coins_topup, 0);  
                        aliText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_coins_topup_uncheck, 0);
                } else if(payType == 1) {
                        wechatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_coins_topup_uncheck, 0);  
                        aliText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_coins_topup, 0);  
                } else {
                        wechatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_coins_topup_uncheck, 0);  
                        aliText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_coins_topup_uncheck, 0);  
                }
        }

        private void loadData() {
                // Without a network no presets load, and the header shows only the balance already
                // stored in app.
                if (!NetworkUtils.checkNetworkWithToast(activity)) {
                        return;
                }
                
                (new LoadTopupTask()).execute();
        }

        private class LoadTopupTask extends AsyncTask<Void, Void, Boolean> {

                private StateBean state = new StateBean();

                private PayDiamondCoinsRes response;

                @Override
                protected Boolean doInBackground(Void... params) {
                        response = ApiClient.getInstance().showRecharge(state);
                        if (response == null) {
                                return false;
                        } else {
                                return true;
                        }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (result) {
                                // Runs only for a non-null response, so a failed load leaves the
                                // defaults and the empty list in place.
                                applyTopupData(response);
                        }
                }
        }

        private class GetPayWxTask extends AsyncTask<Void, Void, Boolean> {

                private StateBean state = new StateBean();

                private Context context;

                private PayDiamondCoinsReq request;

                private PayDiamondCoinsRes response;
                
                public GetPayWxTask(Context context, PayDiamondCoinsReq request) {
                        this.context = context;
                        this.request = request;
                }

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog made here is later dismissed through
                        // LoadingDialog.getInstance in onPostExecute, onPause or onDestroy.
                        LoadingDialog.create(MyDiamondTopupActivity.this).show();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                        response = ApiClient.getInstance().payWx(request, state);
                        if (response == null) {
                                return false;
                        } else {
                                return true;
                        }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // 关闭提示框
                        if (LoadingDialog.getInstance() != null) {
                                LoadingDialog.getInstance().dismiss();
                        }
                        
                        if (result) {
                                
                                // 拉起微信支付
                                IWXAPI wxapi = WxApiHolder.getInstance().getApi(context);
                                
                                // WeChat must be both installed and able to handle the payment
                                // API; otherwise only a toast appears and no order number is kept.
                                boolean isWxAvailable = wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI();
                                if (isWxAvailable) {

                                        // 发送请求
                                        // 获取订单信息
                                        AppLogger.logDebug("test_log1", "MyDiamondTopupActivity : GetPayWxTask : onPostExecute ： iswxapp = " + isWxAvailable  + ", " + context.getResources().getString(R.string.wx_pay_order_info));
                                        
                                        try {
                                                // Every PayReq field is copied from the server's
                                                // response; none of them is computed on the device.
                                                PayReq req=new PayReq();
                                                req.appId = response.getAppId();
                                                req.partnerId = response.getPartnerId();
                                                req.prepayId = response.getPrepayId();
                                                req.nonceStr = response.getNonceStr();
                                                req.timeStamp = response.getTimestamp();
                                                req.packageValue = response.getPackageStr();
                                                req.sign = response.getSign();
                                                
                                                AppLogger.logDebug("test_log1", "MyDiamondTopupActivity : GetPayWxTask : onPostExecute " + context.getResources().getString(R.string.wx_pay_start));
                                                // sendReq reports only whether WeChat accepted the
                                                // request, and that result is merely logged.
                                                boolean isSuccess = wxapi.sendReq(req);
                                                AppLogger.logDebug("test_log1", "MyDiamondTopupActivity : GetPayWxTask : onPostExecute : wxapi.sendReq(req) ： isSuccess = " + isSuccess);
                                               
                                                // Stored only if building and sending the request
                                                // threw nothing; an exception leaves orderNo as it
                                                // was.
                                                orderNo = response.getOrderNo();
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                } else {
                                        String toast = getResources().getString(R.string.wechat_not_installed);
                                        Toast.makeText(this.context, toast, Toast.LENGTH_SHORT).show();
                                }
                        } else {
                    		// Two specific error codes from state get their own messages; any
                    		// other code, or none, gets the generic failure text.
                    		String errorCode = state.getCode();
                    		if("1024".equals(errorCode)) {
                    			Toast.makeText(activity, activity.getResources().getString(R.string.wechat_topup_error1), Toast.LENGTH_SHORT).show();
                    		} else if("1025".equals(errorCode)) {
                    			Toast.makeText(activity, activity.getResources().getString(R.string.wechat_topup_error2), Toast.LENGTH_SHORT).show();
                    		} else {
                    			Toast.makeText(activity, activity.getResources().getString(R.string.wechat_topup_error), Toast.LENGTH_SHORT).show();
                    		}
                        }
                        // Enabled again on every path, so a failed or cancelled attempt can be
                        // retried.
                        payButton.setEnabled(true);
                }
        }
        
        private class GetPayAliTask extends AsyncTask<Void, Void, String> {

                private StateBean state = new StateBean();

                private Context context;

                private PayDiamondCoinsReq request;

                private PayDiamondCoinsRes response;
                
                public GetPayAliTask(Context context, PayDiamondCoinsReq request) {
                        this.context = context;
                        this.request = request;
                }

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        LoadingDialog.create(MyDiamondTopupActivity.this).show();
                }

                @Override
                protected String doInBackground(Void... params) {
                        // PayTask.pay blocks until the Alipay flow ends, which is why it runs here
                        // in doInBackground instead of on the UI thread.
                        response = ApiClient.getInstance().payAli(request, state);
                        String result = null;
                        // A null server response leaves result null, and onPostExecute then shows
                        // the ali_topup_error toast.
                        if (response != null) {  
                                String orderInfo = response.getOrderInfo();
                                PayTask alipay = new PayTask(MyDiamondTopupActivity.this);
                                // 调用支付接口，获取支付结果
                                result = alipay.pay(orderInfo, true);
                                AppLogger.logDebug("test_log1", "MyDiamondTopupActivity : GetPayAliTask : result = " + result);
                        }
                        return result;
                }

                @Override
                protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // 关闭提示框
                        if (LoadingDialog.getInstance() != null) {
                                LoadingDialog.getInstance().dismiss();
                        }
                        
                        if (result != null) {
                                AliPayResult aliPayResult = new AliPayResult(result);
                                String resultInfo = aliPayResult.getResult();

                                String resultStatus = aliPayResult.getResultStatus();
                                // 判断resultStatus 为“9000”则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                        // A success status without a result body is still treated
                                        // as a failure.
                                        if (resultInfo != null) {
                                                final String split = "&";
                                                final String prefix = "success";
                                                // resultInfo is split on "&" into key=value pieces;
                                                // only the piece starting with "success" sets
                                                // status.
                                                String[] split1 = resultInfo.split(split);
                                                String status = "";
                                                for (String string : split1) {
                                                        if(string.startsWith(prefix)) status = parseResultParam(string, prefix);
                                                   if(string.startsWith("sign")) parseResultParam(string, "sign");
                                                }
                                                // finishOrder runs only for "true", and only on this
                                                // path is orderNo set right before the submit.
                                                if("true".equals(status)) {
                                                        Toast.makeText(context, context.getResources().getString(R.string.ali_pay_success), Toast.LENGTH_SHORT).show();
                                                        orderNo = response.getOrderNo();
                                                        finishOrder();
                                                    } else {
                                                        Toast.makeText(context, context.getResources().getString(R.string.ali_pay_failed), Toast.LENGTH_SHORT).show();
                                                }
                                        } else {
                                                Toast.makeText(context, context.getResources().getString(R.string.ali_pay_failed), Toast.LENGTH_SHORT).show();
                                        }
                                        
                                } else if (TextUtils.equals(resultStatus, "8000")) {
                                        Toast.makeText(context, context.getResources().getString(R.string.ali_pay_ing), Toast.LENGTH_SHORT).show();
                                } else {
                                        // 判断resultStatus 为非“9000”则代表可能支付失败
                                        Toast.makeText(context, context.getResources().getString(R.string.ali_pay_failed), Toast.LENGTH_SHORT).show();
                                }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.ali_topup_error), Toast.LENGTH_SHORT).show();
                        }
                        // Enabled again after every outcome, matching the WeChat task.
                        payButton.setEnabled(true);
                }
        }

        private void applyTopupData(PayDiamondCoinsRes response) {
                if (response != null) {
                        // A ratio of zero keeps the previous value; for example, a server ratio of
                        // "20" makes later previews multiply the amount by 20.
                        double ratio = parseDoubleSafe(response.getRatio());
                        this.ratio = (ratio == 0 ? this.ratio : ratio);
                        String diamond = response.getDiamond();
                        // Stored in app as well, so onResume shows the same balance later.
                        app.setDiamond(diamond);
                        diamondTotal.setText(diamond);
                        List<PayDiamondTopupBean> datas = response.getList();
                        // A null list keeps the existing presets, but the adapter is still
                        // notified.
                        if (datas != null) {
                                topupItems.clear();
                                topupItems.addAll(datas);
                        }
                        adapter.notifyDataSetChanged();
                }
        }
        
        /**
         * Expects the value wrapped in one character on each side: for success="true", key is
         * "success=", start = 0 + 8 + 1 = 9, and the substring up to length - 1 gives true.
         */
        private static String parseResultParam(String textline, String prefix) {
                String key = prefix + "=";
                // 去掉值两端的包裹字符
                int start = textline.indexOf(key) + key.length() + 1;
                return textline.substring(start, textline.length() - 1);
        }

        synchronized final void finishOrder() {
                // A blank order number means nothing is submitted and the selection is left as it
                // is.
                if (isBlank(orderNo)) {
                        return;
                }
                
                PayDiamondCoinsReq notify = new PayDiamondCoinsReq();
                // The type code comes from payType at submit time, not from the task that took the
                // payment.
                notify.setPayType((payType == 0 ? "3" : "2"));
                notify.setOrderNo(orderNo);
                notify.setDiamond(selectedDiamond);
                notify.setMoney(selectedMoney);
                (new SubmitOrderTask(notify)).execute();
                // The request already holds copies of the values, so clearing the fields here
                // leaves the next purchase a clean state.
                resetSelection();
        }

        /**
         * Stores and shows the new balance, then clears the custom input; setting the empty text
         * also makes the TextWatcher write "0" to the preview.
         */
        private void updateDiamond(String diamond) {
                app.setDiamond(diamond);
                diamondTotal.setText(diamond);
                customDiamondText.setText("0");
                customMoneyEdit.setText("");
        }

        private void resetSelection() {
                selectedDiamond = "0";
                selectedMoney = "0";
                orderNo = "";
        }

        private class SubmitOrderTask extends AsyncTask<Void, Void, Boolean> {

                private StateBean state = new StateBean();

                private PayDiamondCoinsReq req;

                private PayDiamondCoinsRes response;

                private SubmitOrderTask(PayDiamondCoinsReq req) {
                        this.req = req;
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                        // A null response leaves the balance and the input unchanged, with no
                        // message to the user.
                        response = ApiClient.getInstance().notifyPay(req, state);
                        return (response == null ? false : true);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        if (result) {
                                updateDiamond(response.getDiamond());
                        }
                }
        }

}
