/*
 * Shows a server message as a toast in the parser's context; ResponseParser.getResult posts it to
 * the UI thread.
 */
package unnamed;

final class MessageToastRunnable implements Runnable {
    final ResponseParser parser;
    private final String message;


    MessageToastRunnable(ResponseParser parser, String message) {
        this.parser = parser;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(parser.context, message);
    }
}
