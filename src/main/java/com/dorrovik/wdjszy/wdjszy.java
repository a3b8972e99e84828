/*
 * Hosts the Cocos2d-x game activity and bridges its native code to the purchase SDK. onCreate
 * stores the activity in s_instance and sets up Purchase, so the static bridge methods only work
 * after it has run. sendString turns a "pay_<id>" string into an item id, init_dat writes the
 * matching code into the shared mm_paycode, and pay places the order. The order's listener posts
 * the outcome to a main-thread Handler, which calls the native paymentCompleted on success.
 */
package com.dorrovik.wdjszy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class wdjszy extends Cocos2dxActivity {

	static {
		// Runs when the class loads, so the native methods are bound before anything can call
		// them.
		System.loadLibrary("cocos2dcpp");
	}

	public native static void navExitGame();

	/**
	 * Every static bridge method dereferences this, so onCreate must have run first.
	 */
	public static wdjszy s_instance;
	public static Purchase purchase;
	private IAPListener mListener;
	
	
	private static final String APPID = "YOUR_APP_ID";   //集成计费中获得的“应用ID”
	private static final String APPKEY = "YOUR_APP_KEY"; 
	
	private static final int coin_8k  = 1;
	private static final int coin_15k = 2;
	private static final int coin_32k = 3;
	
	private static final int qing_gun = 11;
	private static final int zhong_gun = 12;
	private static final int san_gun = 13;
	private static final int huo_gun = 14;	
	private static final int ji_gun = 15;
	private static final int huojian_gun = 16;
	private static final int jiasu = 21;
	private static final int hanbao = 22;
	private static final int zhadan = 23;	
	
	private static final int tuhao = 31;
	private static final int shenghua = 32;
	private static final int fuhuo = 41;
	
	/**
	 * Ids are distinct and none is 0, which lets sendString use 0 to mean no match.
	 */
	static int[] payCodeID = {coin_8k,coin_15k,coin_32k,qing_gun,zhong_gun,san_gun,huo_gun,ji_gun,huojian_gun
		,jiasu,hanbao,zhadan,tuhao,shenghua,fuhuo};
	
	/**
	 * pay is only reached from sendString's UI-thread runnable, so this write in init_dat and the
	 * read right after never interleave.
	 */
	private static String mm_paycode;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		s_instance = this;
		mListener=new IAPListener(s_instance,null);
		purchase=Purchase.getInstance();
		
		System.out.println("crazy onCreate start");
		try {
			//设置计费appid和Appkey，这两个值需要从MM基地获得，具体见文档说明。
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			System.out.println("crazy onCreate start error 1");
			e1.printStackTrace();
		}
		// Each SDK step has its own try, so an exception in setAppInfo does not stop init from
		// being attempted.
		try {
			//初始化接口，建议游戏启动画面完成时调用。
			purchase.init(s_instance, mListener);
		} catch (Exception e) {
			System.out.println("crazy onCreate start error 2");
			e.printStackTrace();
		}		

		System.out.println("crazy onCreate over");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	private static void makeToast(final String content) {
		// Toasts must be shown on the UI thread; posting lets makeToast be called from any thread.
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(s_instance, content,
						Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	public static void sendString(final String content)
	{
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				int id=0;

				// For example, content "pay_13" matches entry 13 and sets id to 13; "pay_7"
				// matches nothing and leaves id at 0.
				for(int i=0;i<payCodeID.length;i++)
				{
					String tag = "pay_"+payCodeID[i];
					if(tag.equals(content))
					{
						id = payCodeID[i];
						break;
					}
				}

				// A non-matching string that is not the shop tip is shown as a toast, so content
				// must not be null.
				if(id!=0)
				{
					pay(id);
				}else if(content.equals("tip_goto_shop")){
					makeToast("你已成功购买礼包，请到商店装备礼包中的武器");
				}else{
					makeToast(content);
				}
			}
		});
	}

	public static boolean getIsMusicOn()
	{
		// Always reports music as on.
		return true;
	}

	public static void exitGame()
	{
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(s_instance);   
				builder.setTitle("提示");   
				builder.setMessage("确定退出吗");   
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
					public void onClick(DialogInterface dialogInterface, int i) {
						// Ends the whole process immediately rather than finishing the activity.
						System.exit(0);
					}   
				});     
				builder.setNegativeButton("取消",   
						new DialogInterface.OnClickListener() {   
							public void onClick(DialogInterface dialog, int i) {   
								dialog.dismiss();   
							}   
						}).show(); 
			}
		});
	}
	
	public static native void paymentCompleted(int pay_id);
	
	

	
	private static void pay(final int pay_id)
	{
		

		System.out.println("crazy pay: id: "+pay_id);

		// Captured by the Handler below so the completion reports the id that was actually
		// ordered.
		final int codeId=pay_id;
		
		// An id missing from the switch leaves mm_paycode at its previous value.
		init_dat(codeId);
		System.out.println("crazy mm pay :"+mm_paycode);
		// Bound to the main looper, so paymentCompleted runs on the main thread whatever thread
		// the SDK reports from.
		Handler handle = new Handler(Looper.getMainLooper()){

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// obj is set only by IAPListener, to "success" or "fail"; only success notifies
				// native code.
				if(((String)msg.obj).equals("success")){
					System.out.println("crazy pay success");
					paymentCompleted(codeId);
				}else{
					System.out.println("crazy pay fail");
				}
			}
		
		};
		try {
			System.out.println("crazy order reset");
			// A new listener per order carries this order's Handler; the one made in onCreate has
			// none.
			purchase.order(s_instance,mm_paycode, new IAPListener(s_instance, handle));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private static void init_dat(int pay_id)
	{
		// Several ids map to the same code "0"; an unlisted id hits default and changes nothing.
		switch (pay_id) {
		case coin_8k:
			mm_paycode="0";
			break;
		case coin_15k:
			mm_paycode="0";
			break;
		case coin_32k:
			mm_paycode="0";
			break;
		case  qing_gun:
			mm_paycode="30000895299804";
			break;
		case  zhong_gun:
			mm_paycode="30000895299807";
			break;	
		case  san_gun:
			mm_paycode="30000895299806";
			break;
		case  huo_gun:
			mm_paycode="30000895299805";
			break;
		case ji_gun:
			mm_paycode="30000895299809";
			break;
		case  huojian_gun:
			mm_paycode="30000895299808";
			break;
		case  jiasu:
			mm_paycode="30000895299802";
			break;
		case  hanbao:
			mm_paycode="30000895299803";
			break;
		case  zhadan:
			mm_paycode="30000895299801";
			break;
		case  tuhao:
			mm_paycode="0";
			break;
		case  shenghua:
			mm_paycode="0";
			break;
		case  fuhuo:
			mm_paycode="0";
			break;
		default:
			break;
		}
	}
}
