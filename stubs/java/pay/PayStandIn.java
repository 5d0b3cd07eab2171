// Stands in for the payment SDK behind the top-up page: no money moves here, so every payment ends unpaid unless a test asks otherwise.
package pay;

public final class PayStandIn {
	private static String nextStatus;

	// Called on a worker thread, as the SDK's pay is; answers "resultStatus={..};memo={..};result={..}".
	public static synchronized String pay(String orderInfo) {
		String status = nextStatus != null ? nextStatus : "6001";
		nextStatus = null;
		boolean paid = status.equals("9000");
		return "resultStatus={" + status + "};memo={" + (paid ? "" : "支付未完成") + "};result={"
				+ (paid ? orderInfo + "&success=\"true\"" : "") + "}";
	}

	// For tests only: the next pay() answers with this status.
	public static synchronized void answerNextWith(String resultStatus) {
		nextStatus = resultStatus;
	}
}
