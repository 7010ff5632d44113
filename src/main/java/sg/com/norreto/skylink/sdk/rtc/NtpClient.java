package sg.com.norreto.skylink.sdk.rtc;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * A simple SNTP client (RFC 4330): one request to a server's UDP port 123; the server's clock,
 * corrected by half the round trip, gives the time.
 */
class NtpClient {
    private static final String logTag = NtpClient.class.getCanonicalName();
    /**
     * Seconds from 1900, where NTP time starts, to 1970.
     */
    static final long SECONDS_1900_TO_1970 = 2208988800L;
    private long ntpTime;

    /**
     * @return whether the server answered within timeout milliseconds
     */
    boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            byte[] packet = new byte[48];
            packet[0] = 0x1b; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestTicks = System.nanoTime();
            writeTime(packet, 40, requestTime);
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(host), 123));
            socket.receive(new DatagramPacket(packet, packet.length));
            long responseTime = requestTime + (System.nanoTime() - requestTicks) / 1000000;
            // The clock offset: ((receive - originate) + (transmit - response)) / 2.
            long offset = (readTime(packet, 32) - readTime(packet, 24) + readTime(packet, 40) - responseTime) / 2;
            ntpTime = responseTime + offset;
            return true;
        } catch (IOException e) {
            Log.d(logTag, "requestTime " + host + ": " + e);
            return false;
        }
    }

    /**
     * The time of the server's answer, in milliseconds since 1970.
     */
    long getNtpTime() {
        return ntpTime;
    }

    private static long readTime(byte[] packet, int at) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = seconds << 8 | packet[at + i] & 0xff;
            fraction = fraction << 8 | packet[at + 4 + i] & 0xff;
        }
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    private static void writeTime(byte[] packet, int at, long time) {
        long seconds = time / 1000 + SECONDS_1900_TO_1970;
        long fraction = time % 1000 * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            packet[at + i] = (byte) seconds;
            packet[at + 4 + i] = (byte) fraction;
            seconds >>= 8;
            fraction >>= 8;
        }
    }
}
