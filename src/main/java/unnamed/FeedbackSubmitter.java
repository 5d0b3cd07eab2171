/*
 * Adapts FeedbackTask: the default onResult forwards each text unchanged to submitReason.
 */
package unnamed;

/**
 * 提交意见反馈的页面，收到的反馈内容直接提交
 */
public interface FeedbackSubmitter extends FeedbackTask {
	public void submitReason(String content);

	@Override
	public default void onResult(String text) {
		submitReason(text);
	}
}
