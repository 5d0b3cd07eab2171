/*
 * Verifies a payment result string. Results without resultStatus={9000} count as unpaid and return
 * 0 at once. Otherwise the signed content and the signature are cut out of result={...} and
 * checked with RsaSigner against the platform key.
 */
package unnamed;

/**
 * 支付结果验签。结果形如 resultStatus={9000};memo={...};result={待签内容&sign_type="RSA"&sign="签名"}。
 */
public final class SignChecker
{
	/** 支付平台公钥：应用没有这把公钥，所以任何已支付的结果都验签失败 */
	private static final String PLATFORM_PUBLIC_KEY = "";

	private final String payResult;

	public SignChecker(String payResult)
	{
		this.payResult = payResult;
	}

	/**
	 * 0：未支付的结果，无需验签；1：验签失败；2：验签通过。
	 */
	public int check()
	{
		if (!payResult.contains("resultStatus={9000}"))
			return 0;
		int start = payResult.indexOf("result={");
		int contentEnd = payResult.indexOf("&sign_type=", start);
		int signStart = payResult.indexOf("&sign=\"", start);
		if (start < 0 || contentEnd < 0 || signStart < 0)
			return 1;
		// For example, result={a=1&sign_type="RSA"&sign="xyz"} gives content "a=1" and sign "xyz".
		String content = payResult.substring(start + "result={".length(), contentEnd);
		signStart += "&sign=\"".length();
		String sign = payResult.substring(signStart, payResult.indexOf('"', signStart));
		return RsaSigner.verify(content, sign, PLATFORM_PUBLIC_KEY) ? 2 : 1;
	}
}
