/*
 * Receives the purchase SDK's callbacks and turns each billing outcome into message 10001 on the
 * given Handler, whose obj is the string "success" or "fail". Only the billing-finish and
 * init-finish callbacks act, and they only log or post; the rest are empty. The result text
 * assembled in onBillingFinish is only printed and never reaches the Handler.
 */
package com.dorrovik.wdjszy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener{
	
	private final String TAG = "IAPListener";
	private Handler iapHandler;
	private Context context;
	
	public IAPListener(Context context,Handler handler){
		this.context = context;
		this.iapHandler =  handler ;
	}

	public void onAfterApply() {
	}

	public void onAfterDownload() {
	}

	public void onBeforeApply() {
	}

	public void onBeforeDownload() {
	}
	
	public void onBillingFinish(int code, HashMap info) {
		System.out.println("crazy billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		
		
		// The message is obtained before the branch so both outcomes post the same what code and
		// differ only in obj.
		Message aMessage = iapHandler.obtainMessage(10001);
		
		// 102, 1001 and 242 are treated as a successful order
		if (code == 102 || code == 1001 || code == 242) {
			// Paycode and TradeID are appended only when present and not blank, so a null info map
			// still counts as success.
			if (info != null) {
				String paycode = (String) info.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
					result = result + "," + "Paycode:" + paycode;
				String tradeID = (String) info
						.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
					result = result + "," + "tradeid:" + tradeID;
			}
			aMessage.obj="success";
			iapHandler.sendMessage(aMessage);
		} else {
			// Failure text replaces the success text entirely, using the SDK's reason for the
			// code.
			result = "订购结果:" + Purchase.getReason(code);
			aMessage.obj="fail";
			iapHandler.sendMessage(aMessage);
		}
		System.out.println(result);
	}

	public void onInitFinish(int code) {
		System.out.println("crazy Init finish, status code = " + code);
	}

	public void onQueryFinish(int code, HashMap info) {		
	}

	public void onUnsubscribeFinish(int code) {
	}

}
