/*
 * Single-method callback; FeedbackSubmitter supplies a default that routes the text to
 * submitReason.
 */
package unnamed;

/**
 * 意见反馈：收到用户填写的反馈内容
 */
public interface FeedbackTask {
	public void onResult(String text);
}
