/*
 * Reader thread started by SocketClient.connect. It polls the input stream for available bytes,
 * reads exactly that many, and hands each chunk to PacketDispatcher.splitPackets. It stops when
 * connected turns false or a read throws.
 */
package unnamed;

import java.io.IOException;

final class ReceiveThread extends Thread {
    @Override
    public final void run() {
        while (SocketClient.connected) {
            try {
                int availableLength = SocketClient.inputStream.available();
                if (availableLength > 0) {
                    byte[] responseBuffer = new byte[availableLength];
                    // read can return fewer bytes than requested, so this loops until the whole
                    // available count is filled.
                    for (int readBytes = 0; readBytes < availableLength; readBytes
                            += SocketClient.inputStream.read(responseBuffer,
                                    readBytes, availableLength - readBytes))
                        continue;
                    // A chunk holds whatever bytes had arrived; nothing here aligns it to packet
                    // boundaries.
                    PacketDispatcher.splitPackets(responseBuffer);
                }
            } catch (IOException e) {
                // 本线程的socket已关闭：结束，不去读重连后的新socket
                e.printStackTrace();
                break;
            }
        }
    }
}
