package unnamed;

import android.content.Intent;
import android.util.Log;

import com.galbetra.doudoutaxi_passenger.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;

public final class SocketClient implements PacketProtocol {
    public static Socket socket = null;
    static InputStream inputStream;
    private static OutputStream outputStream;
    public static Timer heartbeatTimer;
    static boolean connected = true;
    public static boolean sendEnabled = false;

    public static void connect() throws IOException {
        if (socket == null || !socket.isConnected()) {
            disconnect();
            socket = new Socket(MyApplication.getInstance().getIpAddress("203.0.113.10"), 7002);
            socket.setSoTimeout(60 * 1000);
            socket.setTcpNoDelay(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            connected = true;
            byte[] initPacket = MessageEncoder.buildInit();
            outputStream.write(initPacket);
            outputStream.flush();
            new ReceiveThread().start();
        }
    }

    public static void disconnect() throws IOException {
        sendEnabled = false;
        if (socket != null) {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            socket.close();
            Log.v("------", "关闭Socket");
            socket = null;
            connected = false;
        }
        MessageEncoder.checksumKey = (byte) 0xab;
    }

    public static void cancelHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private static void writeBytes(byte[] data) throws IOException {
        if (sendEnabled) {
            outputStream.write(data);
            outputStream.flush();
        } else {
            MyApplication.getInstance().sendBroadcast(
                    new Intent("net_no_completed"));
        }
    }

    public static void sendHeartbeat() throws IOException {
        byte[] heartbeat = MessageEncoder.buildHeartbeat();
        outputStream.write(heartbeat);
        outputStream.flush();
        Log.v("------", "发送心跳包");
    }

    public static void sendAuth(long userId, String token) throws IOException {
        writeBytes(MessageEncoder.buildAuth(userId, token));
    }

    public static void sendPickup(int status, int taxis, int orderId,
            double coords[], String name, String phone, String address) throws IOException {
        writeBytes(MessageEncoder.buildPickup(status, taxis, orderId, coords,
                name, phone, address));
    }

    public static void sendAck() throws IOException {
        writeBytes(MessageEncoder.buildAck());
    }

    public static void sendCity(int cityId, int areaId) throws IOException {
        writeBytes(MessageEncoder.buildCity(cityId, areaId));
    }

    public static void sendText(String text) throws IOException {
        writeBytes(MessageEncoder.buildText(text));
    }

    public static void sendOrderRequest(String name, String phone) throws IOException {
        writeBytes(MessageEncoder.buildOrderRequest(name, phone));
    }

    public static void sendSubscribe(long userId) throws IOException {
        writeBytes(MessageEncoder.buildSubscribe(userId));
    }

    public static void sendReport(int cityId, long userId, int category) throws IOException {
        writeBytes(MessageEncoder.buildReport(cityId, userId, category));
    }

    public static void sendOrder(String from, long id, String to, int taxis) throws IOException {
        writeBytes(MessageEncoder.buildOrder(from, id, to, taxis));
    }

    public static void sendBind(long userId) throws IOException {
        writeBytes(MessageEncoder.buildBind(userId));
    }

    public static void sendMessage(int taxis, String body) throws IOException {
        writeBytes(MessageEncoder.buildMessage(taxis, body));
    }

    public static void sendOrderStatus(int status, String name, String phone) throws IOException {
        writeBytes(MessageEncoder.buildOrderStatus(status, name, phone));
    }

    public static void sendRating(int drire, int time, int service) throws IOException {
        writeBytes(MessageEncoder.buildRating(drire, time, service));
    }

    public static void sendPing() throws IOException {
        writeBytes(MessageEncoder.buildPing());
    }

    public static void sendStatus(int orderId) throws IOException {
        writeBytes(MessageEncoder.buildStatus(orderId));
    }

    public static void sendConfig(int userId) throws IOException {
        writeBytes(MessageEncoder.buildConfig(userId));
    }

    public static void startHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new HeartbeatTask(), 0, 30 * 1000);
    }
}
