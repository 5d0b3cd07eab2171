/*
 * Holds a crash's stack trace text alongside the date and time kept by BaseRecord, and moves them
 * to and from JSON. The throwable constructor flattens a Throwable and its whole cause chain into
 * one string. isValid rejects a record with no content before deferring to the base check, and
 * both JSON methods use the keys date, time and context.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorRecord extends BaseRecord implements JsonSerializable {
    private final String type = "context";

    public String content;

    public ErrorRecord() {
        super();
    }

    public ErrorRecord(Throwable throwable) {
        super();
        content = stackTraceToString(throwable);
    }
    
    private static String stackTraceToString(Throwable throwable) {
        Writer writer = null;
        PrintWriter printWriter = null;
        // Stays null when throwable is null or when writing throws first, so content ends up null
        // and isValid returns false.
        String result = null;
        if (null != throwable) {
            try {
                writer = new StringWriter();
                printWriter = new PrintWriter(writer);
                // Prints each throwable, then its cause, until getCause returns null, so an
                // exception wrapping one cause yields two traces one after the other.
                do {
                    throwable.printStackTrace(printWriter);
                    throwable = throwable.getCause();
                } while (null != throwable);
                result = writer.toString();
                printWriter.close();
                writer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean isValid() {
        if (content == null) {
            Log.e("MobclickAgent", "mContent is not initialized");
            return false;
        }
        return super.isValid();
    }

    @Override
    public void writeToJson(JSONObject object) throws JSONException {
        object.put("date", date);
        object.put("time", time);
        object.put("context", content);
    }

    @Override
    public void readFromJson(JSONObject jsonSource) {
        // Reading stops at the first missing key; fields read before it keep their new values, and
        // the error is only printed.
        if (jsonSource != null) {
            try {
                date = jsonSource.getString("date");
                time = jsonSource.getString("time");
                content = jsonSource.getString("context");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
