/*
 * Part of the stub server: a plain stand-in for the billing service that top-ups pay through, with its web cashier
 * page under /pay/. It takes no payment: every order stays unpaid. Only a test marks an order paid, by adding the
 * order's number to `paid`.
 */
package stubserver;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentGateway implements StubServer.Route {
	public static final String PATH = "/pay/";

	/** the numbers of the orders paid; nothing in the stub server adds to it */
	public final Set<String> paid = ConcurrentHashMap.newKeySet();
	/** where the stub server answers, "http://127.0.0.1:port" (set by StubServer) */
	volatile String host = "";

	/** the cashier page of an order */
	String cashier(String order, String money) {
		return host + PATH + "cashier?order_no=" + order + "&money=" + money;
	}

	@Override
	public Object handle(StubServer.Request request) {
		String order = request.param("order_no");
		return "订单 " + order + "，应付 " + request.param("money") + " 元：" + (paid.contains(order) ? "已支付" : "未支付");
	}
}
