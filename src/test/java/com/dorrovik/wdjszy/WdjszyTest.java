/*
 * Checks the game activity's Java side under Robolectric, with the native paymentCompleted
 * replaced by GameShadow, which records each pay id it gets. Each test starts with a fresh
 * activity and an emptied record. A test can swap wdjszy.purchase for PaidPurchase to make orders
 * succeed, and it idles the main looper wherever results arrive through a handler.
 */
package com.dorrovik.wdjszy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WdjszyTest.GameShadow.class)
public class WdjszyTest {

	// The game's C++ side: records what it is told.
	@Implements(wdjszy.class)
	public static class GameShadow extends ShadowActivity {
		/**
		 * It is static so the shadow's static method can reach it, and it outlives each activity,
		 * which is why launch clears it first.
		 */
		static List<Integer> completed = new ArrayList<>();

		@Implementation
		protected static void paymentCompleted(int payId) {
			completed.add(payId);
		}
	}

	// A billing service that answers paid, for tests alone.
	static class PaidPurchase extends Purchase {
		String paycode;

		@Override
		public void order(Context context, String paycode, OnPurchaseListener listener) {
			this.paycode = paycode;
			// The code 102 counts as paid in IAPListener, as billingResultRule shows.
			listener.onBillingFinish(102, null);
		}
	}

	private wdjszy activity;

	@Before
	public void launch() {
		GameShadow.completed.clear();
		activity = Robolectric.buildActivity(wdjszy.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithBillingSetUp() {
		assertSame(activity, wdjszy.s_instance);
		// The stub Purchase hands out one shared instance, so this holds only if the activity
		// stored what getInstance returns.
		assertSame(Purchase.getInstance(), wdjszy.purchase);
		assertTrue(wdjszy.getIsMusicOn());
	}

	@Test
	public void buyingCompletesOnlyWhenPaid() {
		wdjszy.sendString("pay_11");
		// The stub's order answers 401, so no pay id may complete here.
		idle();
		assertTrue(GameShadow.completed.isEmpty());

		PaidPurchase paid = new PaidPurchase();
		wdjszy.purchase = paid;
		wdjszy.sendString("pay_16");
		idle();
		// The activity maps pay id 16 to this paycode, and the pay id goes back to
		// paymentCompleted once the order is paid.
		assertEquals("30000895299808", paid.paycode);
		assertEquals(List.of(16), GameShadow.completed);
	}

	@Test
	public void gameMessagesShowAsToasts() {
		wdjszy.sendString("tip_goto_shop");
		assertEquals("你已成功购买礼包，请到商店装备礼包中的武器", ShadowToast.getTextOfLatestToast());
		// Pay id 99 only shows its own text as a toast and buys nothing.
		wdjszy.sendString("pay_99");
		assertEquals("pay_99", ShadowToast.getTextOfLatestToast());
		assertTrue(GameShadow.completed.isEmpty());
	}

	@Test
	public void exitAsksFirst() {
		wdjszy.exitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("确定退出吗", shadowOf(dialog).getMessage());
		// The negative button must close the dialog, leaving the game running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void billingResultRule() {
		final List<Object> results = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				results.add(msg.what + ":" + msg.obj);
			}
		};
		IAPListener listener = new IAPListener(activity, handler);
		// Codes 102, 1001 and 242 each post what 10001 with success, and 401 posts fail.
		for (int code : new int[] {102, 1001, 242, 401})
			listener.onBillingFinish(code, null);
		// The listener's messages wait on the main looper, so results stays empty until it idles.
		idle();
		assertEquals(List.of("10001:success", "10001:success", "10001:success", "10001:fail"), results);
	}
}
