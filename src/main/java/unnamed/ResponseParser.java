/*
 * Base class for HTTP response parsing. The constructor reads the whole body as UTF-8 text and
 * decodes a General header from it with Gson. getResult may show the server message, then hands
 * off to the subclass's parse. Subclasses read body, which parseGeneral may already have trimmed
 * to start at the first brace.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.galbetra.doudoutaxi_passenger.model.General;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class ResponseParser {
    /**
     * 响应内容
     */
    protected String body;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 是否弹出提示消息
     */
    private boolean showMessage;
    /**
     * 通用信息
     */
    private General general;

    /**
     * body must be read before parseGeneral runs, because parseGeneral reads it and may rewrite
     * it.
     */
    public ResponseParser(Context ctx, InputStream is) {
        body = readText(is);
        context = ctx;
        showMessage = false;
        general = parseGeneral();
    }

    private static String readText(InputStream is) {
        // readLine drops line breaks, so a multi-line body is joined into one line. On a read
        // error, the text read so far is returned.
        StringBuilder bodySb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            while ((str = reader.readLine()) != null) {
                bodySb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodySb.toString();
    }

    public final Object getResult() {
        Logger.log("result-->" + body);
        int success = general.success;
        String message = general.message;
        if (showMessage) {
            // A toast appears only when showMessage is on, success is 0 and the message is
            // non-empty. It goes through runOnUiThread, so the context must then be an Activity or
            // the cast throws.
            if (success == 0 && message != null && !message.equals("")) {
                ((Activity) context).runOnUiThread(new MessageToastRunnable(this, message));
            }
        }
        return parse();
    }

    /**
     * 数据转换
     */
    protected abstract Object parse();

    private General parseGeneral() {
        // Starts as an empty General so getResult still has an object when parsing fails.
        General vResult = new General();
        try {
            Type type = new GeneralType(this).getType();
            JSONObject jsonObject;
            // 有的数据返回带有一定的标识，需要手动去掉。
            if (body.startsWith("{")) {
                jsonObject = new JSONObject(body);
            } else {
                // With no brace at all, indexOf gives -1 and substring throws; the catch then
                // keeps the empty General.
                body = body.substring(body.indexOf("{"));
                jsonObject = new JSONObject(body);
            }
            // The body passes through JSONObject first, so malformed JSON fails in the org.json
            // parser before Gson sees it.
            vResult = new com.google.gson.Gson().fromJson(jsonObject.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vResult;
    }
}
