/*
 * Robolectric tests of the account screens reached from the more page. Each test logs in as the
 * known user, opens the manage page, drives one edit page, and checks the toast and what the
 * dispatch server stored. The system does not deliver edit results here, so backTo checks the
 * finished page's result code and hands the result to the manage page before the new value is read
 * back. The top-up test also covers two-decimal trimming and the sign check on a paid answer. The
 * logout test needs the server to assign a driver and then cancel.
 */
package com.galbetra.doudoutaxi_passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.dsadddde.wenzhou.R;
import com.galbetra.doudoutaxi_passenger.activity.LoginActivity;
import com.galbetra.doudoutaxi_passenger.activity.ManageCodeActivity;
import com.galbetra.doudoutaxi_passenger.activity.ManageNameActivity;
import com.galbetra.doudoutaxi_passenger.activity.ManageNumberActivity;
import com.galbetra.doudoutaxi_passenger.activity.ManageRechargeActivity;
import com.galbetra.doudoutaxi_passenger.activity.MoreActivity;
import com.galbetra.doudoutaxi_passenger.activity.MoreManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pay.PayStandIn;
import unnamed.SocketClient;

public class AccountManageTest extends AppTestBase {
	/**
	 * This is the 11-digit number the account moves to. The 10-digit number typed first is refused
	 * as a wrong phone before any request.
	 */
	private static final long NEW_PHONE = 13900139000L;

	@Test
	public void newNameIsSavedAndShownOnTheAccountPage() {
		MoreManageActivity manage = openManage();
		assertEquals("张先生", text(manage, R.id.textview_name));
		click(manage, R.id.name);
		ManageNameActivity page = next(manage, ManageNameActivity.class);
		// A blank name is refused locally, so the toast is asserted at once without waiting.
		type(page, R.id.edt_name, "  ");
		click(page, R.id.btn_title_right);
		assertEquals("请输入姓名", toast());
		type(page, R.id.edt_name, "李四");
		click(page, R.id.btn_title_right);
		waitFor(page::isFinishing);
		assertEquals(app.getString(R.string.changname_success), toast());
		assertEquals("李四", dispatch.users().get(PHONE).name);
		// The name page finishes with result code 12, while the number page below uses 10.
		backTo(manage, page, 12);
		assertEquals("李四", text(manage, R.id.textview_name));
	}

	@Test
	public void newNumberNeedsItsPin() {
		MoreManageActivity manage = openManage();
		click(manage, R.id.number);
		ManageNumberActivity page = next(manage, ManageNumberActivity.class);
		type(page, R.id.edt_phone, "1390013900");
		click(page, R.id.btn_get_pin);
		assertEquals(app.getString(R.string.plz_input_right_phone), toast());
		type(page, R.id.edt_phone, String.valueOf(NEW_PHONE));
		click(page, R.id.btn_get_pin);
		waitFor(() -> dispatch.lastPin(NEW_PHONE) != null);
		int pin = dispatch.lastPin(NEW_PHONE);
		waitForToast("验证码：" + pin);
		// This pin always differs from the real one: 9999 becomes 1000 instead of 10000, which
		// keeps it four digits.
		type(page, R.id.edt_pin, String.valueOf(pin == 9999 ? 1000 : pin + 1));
		click(page, R.id.btn_title_right);
		waitForToast(app.getString(R.string.changenumber_pin_err));
		type(page, R.id.edt_pin, String.valueOf(pin));
		click(page, R.id.btn_title_right);
		waitFor(page::isFinishing);
		assertTrue(dispatch.users().containsKey(NEW_PHONE));
		backTo(manage, page, 10);
		assertEquals(String.valueOf(NEW_PHONE), text(manage, R.id.textview_phone));
	}

	@Test
	public void passwordChangesOnlyWithTheOldOne() {
		MoreManageActivity manage = openManage();
		click(manage, R.id.code);
		ManageCodeActivity page = next(manage, ManageCodeActivity.class);
		type(page, R.id.edt_old_psw, PASSWORD);
		// A space in the new password is refused on the page. A wrong old password goes to the
		// server and comes back as changpsw_err.
		type(page, R.id.edt_new_psw, "654 321");
		click(page, R.id.btn_title_right);
		assertEquals(app.getString(R.string.psw_cannot_contain_space), toast());
		type(page, R.id.edt_old_psw, "000000");
		type(page, R.id.edt_new_psw, "654321");
		click(page, R.id.btn_title_right);
		waitForToast(app.getString(R.string.changpsw_err));
		type(page, R.id.edt_old_psw, PASSWORD);
		// Only the old field is retyped, because the new field still holds 654321 from the failed
		// attempt.
		click(page, R.id.btn_title_right);
		waitFor(page::isFinishing);
		assertEquals(app.getString(R.string.changpsw_success), toast());
		assertEquals("654321", dispatch.users().get(PHONE).password);
	}

	@Test
	public void topUpEndsUnpaidAndAPaidAnswerFailsItsSignCheck() {
		MoreManageActivity manage = openManage();
		click(manage, R.id.recharge);
		ManageRechargeActivity page = next(manage, ManageRechargeActivity.class);
		click(page, R.id.btn_pay);
		assertEquals("请输入充值金额", toast());
		// The amount field keeps at most two decimals, so typing 12.345 leaves 12.34.
		type(page, R.id.edt_money, "12.345");
		assertEquals("12.34", text(page, R.id.edt_money));
		click(page, R.id.btn_pay);
		// The first payment answers status 6001 and shows as a failure. With 9000 queued next, the
		// result goes through the sign check, which this test expects to fail.
		waitForDialog("支付失败。交易状态码:6001");
		PayStandIn.answerNextWith("9000");
		click(page, R.id.btn_pay);
		waitForDialog(app.getString(R.string.check_sign_failed));
	}

	@Test
	public void logoutIsRefusedWhileADriverIsAssigned() throws Exception {
		MoreManageActivity manage = openManage();
		// 叫车（与 TaxiCallRequestTask 发出的相同），服务器约一秒后派司机
		SocketClient.sendPickup(1, app.getLoginInfo().userInfo.userId, 5, new double[] {118.1244, 24.4716}, "厦禾路900号", "", "");
		waitFor(() -> app.getDriverInfo() != null);
		click(manage, R.id.btn_logout);
		assertEquals(app.getString(R.string.no_logout), toast());
		assertNotNull(app.getLoginInfo());
		assertFalse(manage.isFinishing());
		// The server cancel clears the driver. Only after that does logout clear the login info
		// and finish the manage page.
		dispatch.pushServerCancel();
		waitFor(() -> app.getDriverInfo() == null);
		click(manage, R.id.btn_logout);
		assertEquals(app.getString(R.string.logout_success), toast());
		assertNull(app.getLoginInfo());
		assertTrue(manage.isFinishing());
		// With nobody logged in, the manage button leads to the login screen instead.
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.btn_manage);
		next(more, LoginActivity.class);
	}

	private MoreManageActivity openManage() {
		login();
		return manageFromMore();
	}

	private MoreManageActivity manageFromMore() {
		MoreActivity more = open(MoreActivity.class);
		click(more, R.id.btn_manage);
		return next(more, MoreManageActivity.class);
	}

	/** The edit page closes and the account page gets its result, as the system hands it back. */
	private void backTo(Activity manage, Activity page, int resultCode) {
		// The page must have finished with the expected code. receiveResult then delivers the
		// page's own intent and result intent to the manage page's onActivityResult.
		assertEquals(resultCode, shadowOf(page).getResultCode());
		shadowOf(manage).receiveResult(page.getIntent(), resultCode, shadowOf(page).getResultIntent());
	}

	private void waitForDialog(String message) {
		// Polls until the newest alert dialog is showing with exactly this message. String.valueOf
		// keeps a dialog without a message from throwing.
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
	}

	private static String toast() {
		// If no toast was shown, this returns "null" instead of throwing.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}
}
