/*
 * Tests of paying for an order online, with the card page shown in a web view or with the wallet.
 * Each test places an order through checkout with a payment radio button. For the card path,
 * gatewayAnswer posts the form to the server's gateway as a browser would and returns its
 * redirect, and payOnGateway hands that URL to the web view's client as a page that starts and
 * finishes. The wallet's answer is set with PaytmPGService.answerPaidForTests and the card's with
 * the server's setPaymentAnswerPaid; both are checked against the server's order status and the
 * cart table.
 */
package com.elsavia.seasonalfoods.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elsavia.seasonalfoods.MainActivity;
import com.elsavia.seasonalfoods.PaytmWalletSuccessActivity;
import com.elsavia.seasonalfoods.context.ApplicationData;
import com.elsavia.seasonalfoods.db.DBHelper;
import com.elsavia.seasonalfoods.launch.Phone;
import com.elsavia.seasonalfoods.utils.PayUMoneyDto;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Online payment: the card gateway page (PayU) and the wallet (Paytm) after an order answered "2". */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {

	@Before
	public void setUp() {
		// The server is reset first, so orders().get(0) is this test's order.
		Phone.server().reset();
		// These static choices would otherwise carry one test's payment and delivery mode into the
		// next.
		ApplicationData.paymentMode = ApplicationData.payUOrPaytm = ApplicationData.deliveryMode = null;
		ApplicationData.deliveryDate = ApplicationData.dayId = null;
	}

	/** The wallet stand-in answers unpaid again for whatever runs next. */
	@After
	public void unpaid() {
		PaytmPGService.answerPaidForTests(false);
	}

	/** The order placed for online payment with this radio button, up to the payment. */
	static Phone orderOnline(String radio) {
		// Starts from the checkout that CheckoutTest builds, then picks the payment, places the
		// order and confirms the dialog.
		return CheckoutTest.checkout().tap(radio).tap("place_oder").tapText("OK");
	}

	/** What a browser does with the payment page: posts the form to the gateway and follows its answer. */
	static String gatewayAnswer(String txnid) throws Exception {
		PayUMoneyDto dto = ApplicationData.getPayUMoneyDto();
		HttpURLConnection c = (HttpURLConnection) new URL(dto.getUrl()).openConnection();
		// Redirects aren't followed, so the gateway's redirect target can be read from the
		// Location header.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		// Both return URLs are URL-encoded, because they contain characters that would break the
		// form fields.
		c.getOutputStream().write(("txnid=" + txnid + "&surl=" + URLEncoder.encode(dto.getSuccess_URL(), "UTF-8")
				+ "&furl=" + URLEncoder.encode(dto.getFailure_URL(), "UTF-8")).getBytes("UTF-8"));
		// Reading the response code sends the request and waits for the answer before the header
		// is read.
		c.getResponseCode();
		// Returns null if the gateway answered without a redirect.
		return c.getHeaderField("Location");
	}

	static Phone payOnGateway(Phone p, String orderId) throws Exception {
		WebView page = (WebView) p.view("payment_webview");
		// The app's own client is driven directly, because no real page load happens here.
		WebViewClient client = shadowOf(page).getWebViewClient();
		String url = gatewayAnswer(orderId);
		// Start and then finish, in this order, as a web view reports a loaded page.
		client.onPageStarted(page, url, null);
		client.onPageFinished(page, url);
		// Runs the work the client queued, so the result screen is up when the test checks it.
		return p.settle();
	}

	@Test
	public void payuUnpaidShowsFailureAndOffersCheckout() throws Exception {
		Phone p = orderOnline("online_payment");
		String orderId = Phone.server().orders().get(0).getString("order_id");
		// The server records a card order with method "CARD".
		assertEquals("CARD", Phone.server().order(orderId).getString("method"));
		payOnGateway(p, orderId);
		assertEquals("Failure:", p.text("tv_status"));
		// Without a paid answer the order stays pending on the server.
		assertEquals("pending", Phone.server().order(orderId).getString("status"));
		p.tap("btn_ok");
		// OK on a failure goes back to the cart, where the order can be placed again.
		assertTrue(p.shows("Place Order"));
	}

	@Test
	public void theActivityIsRecreatedOnTheResultScreen() throws Exception {
		Phone p = orderOnline("online_payment");
		payOnGateway(p, Phone.server().orders().get(0).getString("order_id"));
		assertEquals("Failure:", p.text("tv_status"));
		// As after a rotation: the saved screens are restored, then the current tab (the unpaid cart) is shown.
		p.activity().recreate();
		// Lets the restored screens finish loading before the total is read.
		p.settle();
		// The unpaid cart is still there after the activity is recreated.
		assertEquals("₹ 105.00", p.text("total_orderVal"));
	}

	@Test
	public void payuPaidConfirmsTheOrderAndEmptiesTheCart() throws Exception {
		Phone p = orderOnline("online_payment");
		String orderId = Phone.server().orders().get(0).getString("order_id");
		// Set before the gateway is asked, since the gateway answers once per post.
		Phone.server().setPaymentAnswerPaid(true);
		payOnGateway(p, orderId);
		assertEquals("Congratualations!", p.text("tv_status"));
		assertEquals("paid", Phone.server().order(orderId).getString("status"));
		// A paid order removes every row from cart_items.
		assertEquals(0, new DBHelper(ApplicationData.applicationContext).getReadableDatabase()
				.rawQuery("select * from cart_items", null).getCount());
	}

	@Test
	public void paytmUnpaidShowsFailureAndReturnsToMain() throws Exception {
		Phone p = orderOnline("online_payment_paytm");
		// The wallet path skips the web view and goes straight to its result activity, unpaid
		// because no test leaves answerPaidForTests set.
		assertTrue(p.activity() instanceof PaytmWalletSuccessActivity);
		assertEquals("Failure:", p.text("tv_status"));
		assertEquals("pending", Phone.server().orders().get(0).getString("status"));
		p.tap("btn_ok");
		// OK on a wallet failure leaves for MainActivity.
		assertTrue(p.activity() instanceof MainActivity);
	}

	@Test
	public void paytmPaidConfirmsTheOrderAndEmptiesTheCart() throws Exception {
		// Set before ordering, because the wallet answers while the order is being placed.
		PaytmPGService.answerPaidForTests(true);
		Phone p = orderOnline("online_payment_paytm");
		assertEquals("Congratualations!", p.text("tv_status"));
		assertEquals("paid", Phone.server().orders().get(0).getString("status"));
		assertEquals(0, new DBHelper(ApplicationData.applicationContext).getReadableDatabase()
				.rawQuery("select * from cart_items", null).getCount());
	}
}
