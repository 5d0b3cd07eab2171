// Stands in for the payment SDK behind the top-up page: no money moves here, so every payment ends unpaid unless a test asks otherwise.
package pay;

public final class PayStandIn {
	private static String nextStatus;

	// Called on a worker thread, as the SDK's pay is; answers "resultStatus={..};memo={..};result={..}".
	public static synchronized String pay(String orderInfo) {
		String status = nextStatus != null ? nextStatus : "6001";
		nextStatus = null;
		boolean paid = status.equals("9000");
		String content = orderInfo + "&success=\"true\"";
		return "resultStatus={" + status + "};memo={" + (paid ? "" : "支付未完成") + "};result={"
				+ (paid ? content + "&sign_type=\"RSA\"&sign=\"" + sign(content) + "\"" : "") + "}";
	}

	// Signed with a key pair of its own, standing in for the platform's, whose public key the app does not hold.
	private static String sign(String content) {
		try {
			java.security.Signature s = java.security.Signature.getInstance("SHA1WithRSA");
			s.initSign(java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
			s.update(content.getBytes("utf-8"));
			return java.util.Base64.getEncoder().encodeToString(s.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// For tests only: the next pay() answers with this status.
	public static synchronized void answerNextWith(String resultStatus) {
		nextStatus = resultStatus;
	}
}
