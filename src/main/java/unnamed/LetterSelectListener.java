/*
 * Receives the single letter, A to Z, that MyLetterListView reports when the touched cell changes.
 */
package unnamed;

/**
 * 字母索引条选中字母时的回调
 */
public interface LetterSelectListener {
	public void onLetterChanged(String letter);
}
