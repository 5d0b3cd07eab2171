/*
 * Static client for the app's TCP protocol, shared by every caller. connect opens the socket,
 * sends the init frame and starts a ReceiveThread; disconnect closes the streams and the socket
 * and resets the checksum seed. Requests are built by MessageEncoder and go through writeBytes,
 * which sends only while sendEnabled is true and otherwise broadcasts a net_no_completed intent.
 * Heartbeats run on a separate Timer and skip that check. All state sits in static fields with no
 * locking, so every thread shares one socket and one stream pair.
 */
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
    /**
     * Null whenever no connection is open; connect checks it to decide whether to open a new
     * socket.
     */
    public static Socket socket = null;
    static InputStream inputStream;
    private static OutputStream outputStream;
    public static Timer heartbeatTimer;
    /**
     * Loop condition for ReceiveThread: connect sets it true and disconnect sets it false.
     */
    static boolean connected = true;
    /**
     * Gates writeBytes. This class only ever sets it to false, at start and in disconnect.
     */
    public static boolean sendEnabled = false;

    public static void connect() throws IOException {
        // Opens a socket only when there is none or it never connected; otherwise the call does
        // nothing.
        if (socket == null || !socket.isConnected()) {
            // Closes any half-open socket and resets the checksum key before a new socket is
            // created.
            disconnect();
            socket = new Socket(MyApplication.getInstance().getIpAddress("203.0.113.10"), 7002);
            // A blocking read waits at most 60 seconds before throwing a timeout.
            socket.setSoTimeout(60 * 1000);
            // Disables Nagle's algorithm so small frames such as heartbeats go out without delay.
            socket.setTcpNoDelay(true);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            // Set before the receive thread starts, because that thread's loop exits at once while
            // this is false.
            connected = true;
            // The init frame is written directly rather than through writeBytes, so it goes out
            // even while sendEnabled is false.
            outputStream.write(MessageEncoder.buildInit());
            outputStream.flush();
            new ReceiveThread().start();
        }
    }

    public static void disconnect() throws IOException {
        // Cleared first so writeBytes stops sending even if closing the streams below throws.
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
            // socket and connected change only when a socket existed; the checksum key below is
            // reset in every case.
            socket = null;
            connected = false;
        }
        MessageEncoder.checksumKey = (byte) 0xab;
    }

    public static void cancelHeartbeat() {
        // Cancelling stops future heartbeats. Setting the field to null marks that no timer is
        // running.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    private static void writeBytes(byte[] data) throws IOException {
        // While sending is off, the frame is dropped, not queued, and a broadcast reports it
        // instead.
        if (sendEnabled) {
            outputStream.write(data);
            outputStream.flush();
        } else {
            MyApplication.getInstance().sendBroadcast(
                    new Intent("net_no_completed"));
        }
    }

    public static void sendHeartbeat() throws IOException {
        // Writes without the sendEnabled check, and needs connect to have opened outputStream at
        // least once.
        outputStream.write(MessageEncoder.buildHeartbeat());
        outputStream.flush();
        Log.v("------", "发送心跳包");
    }

    public static void sendAuth(long phone, String password) throws IOException {
        writeBytes(MessageEncoder.buildAuth(phone, password));
    }

    public static void sendPickup(int orderType, int userId, int minutes,
            double lonLat[], String startAddress, String endAddress, String note) throws IOException {
        writeBytes(MessageEncoder.buildPickup(orderType, userId, minutes, lonLat,
                startAddress, endAddress, note));
    }

    public static void sendCostQuery() throws IOException {
        writeBytes(MessageEncoder.buildCostQuery());
    }

    public static void sendHistoryPageQuery(int userId, int page) throws IOException {
        writeBytes(MessageEncoder.buildHistoryPageQuery(userId, page));
    }

    public static void sendTaxiPositionQuery(String carNo) throws IOException {
        writeBytes(MessageEncoder.buildTaxiPositionQuery(carNo));
    }

    public static void sendFeedback(String token, String content) throws IOException {
        writeBytes(MessageEncoder.buildFeedback(token, content));
    }

    public static void sendPinRequest(long phone) throws IOException {
        writeBytes(MessageEncoder.buildPinRequest(phone));
    }

    public static void sendChangePhone(int userId, long newPhone, int pin) throws IOException {
        writeBytes(MessageEncoder.buildChangePhone(userId, newPhone, pin));
    }

    public static void sendRegister(String phoneText, long phone, String password, int pin) throws IOException {
        writeBytes(MessageEncoder.buildRegister(phoneText, phone, password, pin));
    }

    public static void sendForgotPassword(long phone) throws IOException {
        writeBytes(MessageEncoder.buildForgotPassword(phone));
    }

    public static void sendChangeName(int userId, String name) throws IOException {
        writeBytes(MessageEncoder.buildChangeName(userId, name));
    }

    public static void sendChangePassword(int userId, String oldPassword, String newPassword) throws IOException {
        writeBytes(MessageEncoder.buildChangePassword(userId, oldPassword, newPassword));
    }

    public static void sendRating(int orderId, int driverRating, int systemRating) throws IOException {
        writeBytes(MessageEncoder.buildRating(orderId, driverRating, systemRating));
    }

    public static void sendCancelWaitingCall() throws IOException {
        writeBytes(MessageEncoder.buildCancelWaitingCall());
    }

    public static void sendStatus(int orderId) throws IOException {
        writeBytes(MessageEncoder.buildStatus(orderId));
    }

    public static void sendCancelOrder(int orderId) throws IOException {
        writeBytes(MessageEncoder.buildCancelOrder(orderId));
    }

    public static void startHeartbeat() {
        // Cancels any earlier timer so only one heartbeat schedule runs at a time.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        // The first heartbeat fires at once, then one every 30 seconds.
        heartbeatTimer.schedule(new HeartbeatTask(), 0, 30 * 1000);
    }
}
