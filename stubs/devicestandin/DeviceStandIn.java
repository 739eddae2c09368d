/*
 * Stand-in for the aquarium devices on the local network (not part of the app; a test or a run
 * starts it). It binds one loopback address other than 127.0.0.1 (default 127.0.0.2) on the app's
 * UDP ports, with address reuse set before bind, since the app's own socket is bound to 0.0.0.0
 * on the same ports. The system property fendeno.broadcast, set to that address, sends the app's
 * broadcasts here. The devices come from a JSON data file (default stubs/devices.json):
 *
 *   { "devices": [ { "family": "LED", "code": "01024604", "id": "1A2B01", "name": "Reef LED",
 *                    "firmware": "1.2", "slots": 5, "sync": 0, "channels": 4, "wifi": 1,
 *                    "replies": { "03": "{id}", "0F": "{id}" } } ] }
 *
 * code: the product code, 8 hex digits of BCD. id: 6 ASCII characters. firmware: "d.d". slots,
 * channels: 0-99 (sent as BCD). sync, wifi: 0-255 (sent as is). family: a note for the log.
 * replies: per command byte (2 hex digits), the reply payload in hex, i.e. the bytes after the
 * command byte up to the check byte; spaces are allowed and {id} stands for the 6 id bytes.
 * A key may go on with the first bytes of the request's payload ("12 03": command 0x12 asking
 * for 03...); the longest key the request begins with gives the reply.
 *
 * Frames in: EE | len_hi len_lo | code[4] | cmd | payload | xor | CC, where len counts from the
 * code through the xor byte and xor is the XOR of bytes 1..len+1. A frame that fails these
 * checks is dropped. A frame is addressed to every device when its code is 00000000, to the
 * devices whose first three code bytes match when its last code byte is 00, else to the device
 * with that code. Each addressed device answers in the same layout, starting with DD, with its
 * own code and the command byte echoed: a search (0x02) with the search record (id, slots,
 * firmware, sync, channels, wifi, then the name between two '"'), any other command with the
 * payload the file gives for it, or not at all when the file gives none.
 * A reply goes to the sender's address and port; when the sender appears as this stand-in's own
 * address (the kernel picks the destination as source on loopback), it goes to 127.0.0.1 on the
 * sender's port instead, where the app's socket receives it. Every frame received, well formed or
 * not, is kept in order; received() gives them, so a test sees what the app sent. Between hold()
 * and release() the replies wait, as those of a device that answers only once the screen that
 * asked is up.
 */
package devicestandin;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceStandIn {

    public static final String DEFAULT_ADDRESS = "127.0.0.2";
    public static final String DEFAULT_DATA_FILE = "stubs/devices.json";

    private final InetAddress address;
    private final int[] ports;
    private final List<Device> devices = new ArrayList<Device>();
    private final List<DatagramSocket> sockets = new ArrayList<DatagramSocket>();
    private final List<Thread> threads = new ArrayList<Thread>();
    private final List<byte[]> received = new ArrayList<byte[]>();
    private final List<Map.Entry<DatagramSocket, DatagramPacket>> held = new ArrayList<Map.Entry<DatagramSocket, DatagramPacket>>();
    private boolean holding;

    /** The default address and data file, on the given ports (BaseUntil.PORT, BaseUntil.PORT2). */
    public DeviceStandIn(int... ports) throws IOException {
        this(DEFAULT_ADDRESS, new File(DEFAULT_DATA_FILE), ports);
    }

    public DeviceStandIn(String address, File dataFile, int... ports) throws IOException {
        this.address = InetAddress.getByName(address);
        this.ports = ports.clone();
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            DataFile data = new Gson().fromJson(reader, DataFile.class);
            if (data != null && data.devices != null) {
                for (DeviceEntry entry : data.devices) {
                    devices.add(new Device(entry));
                }
            }
        }
    }

    /** Binds every port and starts one receiving thread per port. */
    public synchronized void start() throws IOException {
        if (!sockets.isEmpty()) {
            return;
        }
        try {
            for (int port : ports) {
                DatagramSocket socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(address, port));
                sockets.add(socket);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
        for (final DatagramSocket socket : sockets) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(socket);
                }
            }, "DeviceStandIn-" + socket.getLocalPort());
            thread.setDaemon(true);
            thread.start();
            threads.add(thread);
        }
    }

    /** Closes the sockets and waits for the receiving threads to end. */
    public synchronized void stop() {
        for (DatagramSocket socket : sockets) {
            socket.close();
        }
        for (Thread thread : threads) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        sockets.clear();
        threads.clear();
    }

    /** The frames received so far, oldest first. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<byte[]>(received);
        }
    }

    /** Replies wait from now until release(). */
    public void hold() {
        synchronized (held) {
            holding = true;
        }
    }

    /** Sends the replies that waited, in order, and answers at once again. */
    public void release() {
        List<Map.Entry<DatagramSocket, DatagramPacket>> replies;
        synchronized (held) {
            holding = false;
            replies = new ArrayList<Map.Entry<DatagramSocket, DatagramPacket>>(held);
            held.clear();
        }
        for (Map.Entry<DatagramSocket, DatagramPacket> reply : replies) {
            try {
                reply.getKey().send(reply.getValue());
            } catch (IOException e) {
                if (!reply.getKey().isClosed()) {
                    System.err.println("DeviceStandIn: reply failed: " + e);
                }
            }
        }
    }

    private void receive(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            byte[] frame = Arrays.copyOf(packet.getData(), packet.getLength());
            synchronized (received) {
                received.add(frame);
            }
            try {
                answer(socket, frame, packet.getAddress(), packet.getPort());
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("DeviceStandIn: reply failed: " + e);
                }
            }
        }
    }

    private void answer(DatagramSocket socket, byte[] frame, InetAddress from, int fromPort) throws IOException {
        if (frame.length < 10 || (frame[0] & 0xff) != 0xEE) {
            return;
        }
        int len = ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
        if (len < 6 || len + 4 > frame.length || (frame[len + 3] & 0xff) != 0xCC
                || xor(frame, len) != frame[len + 2]) {
            System.err.println("DeviceStandIn: dropped malformed frame " + hex(frame));
            return;
        }
        byte[] code = Arrays.copyOfRange(frame, 3, 7);
        int cmd = frame[7] & 0xff;
        InetAddress to = from.equals(address) ? InetAddress.getByName("127.0.0.1") : from;
        for (Device device : devices) {
            if (!device.isAddressed(code)) {
                continue;
            }
            byte[] payload = cmd == 0x02 ? device.searchRecord() : device.reply(Arrays.copyOfRange(frame, 7, len + 2));
            if (payload == null) {
                System.err.println("DeviceStandIn: " + device.family + " " + hex(device.code)
                        + " has no reply for command " + String.format("%02X", cmd));
                continue;
            }
            byte[] reply = frame(device.code, cmd, payload);
            DatagramPacket packet = new DatagramPacket(reply, reply.length, to, fromPort);
            synchronized (held) {
                if (holding) {
                    held.add(new AbstractMap.SimpleEntry<DatagramSocket, DatagramPacket>(socket, packet));
                    continue;
                }
            }
            socket.send(packet);
        }
    }

    /** DD | len_hi len_lo | code[4] | cmd | payload | xor | CC */
    static byte[] frame(byte[] code, int cmd, byte[] payload) {
        int len = 4 + 1 + payload.length + 1;
        byte[] frame = new byte[len + 4];
        frame[0] = (byte) 0xDD;
        frame[1] = (byte) (len >> 8);
        frame[2] = (byte) len;
        System.arraycopy(code, 0, frame, 3, 4);
        frame[7] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        frame[len + 2] = xor(frame, len);
        frame[len + 3] = (byte) 0xCC;
        return frame;
    }

    /** XOR of bytes 1..len+1. */
    private static byte xor(byte[] frame, int len) {
        int x = 0;
        for (int i = 1; i <= len + 1; i++) {
            x ^= frame[i] & 0xff;
        }
        return (byte) x;
    }

    private static byte[] parseHex(String text) {
        String digits = text.replaceAll("\\s", "");
        if (digits.length() % 2 != 0 || !digits.matches("[0-9A-Fa-f]*")) {
            throw new IllegalArgumentException("not hex: " + text);
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static byte bcd(int value, String what) {
        if (value < 0 || value > 99) {
            throw new IllegalArgumentException(what + " out of 0-99: " + value);
        }
        return (byte) (((value / 10) << 4) | (value % 10));
    }

    private static final class Device {
        final String family;
        final byte[] code;
        final byte[] id;
        final byte[] name;
        final byte firmware, slots, sync, channels, wifi;
        /** By the hex of the command byte and a request payload prefix. */
        final Map<String, byte[]> replies = new HashMap<String, byte[]>();

        Device(DeviceEntry e) {
            family = e.family == null ? "" : e.family;
            if (e.code == null || !e.code.matches("[0-9]{8}")) {
                throw new IllegalArgumentException("code must be 8 BCD digits: " + e.code);
            }
            code = parseHex(e.code);
            id = e.id == null ? new byte[0] : e.id.getBytes(StandardCharsets.UTF_8);
            if (id.length != 6) {
                throw new IllegalArgumentException("id must be 6 ASCII characters: " + e.id);
            }
            name = (e.name == null ? "" : e.name).getBytes(StandardCharsets.UTF_8);
            if (e.firmware == null || !e.firmware.matches("[0-9]\\.[0-9]")) {
                throw new IllegalArgumentException("firmware must be d.d: " + e.firmware);
            }
            firmware = bcd(Integer.parseInt(e.firmware.replace(".", "")), "firmware");
            slots = bcd(e.slots, "slots");
            channels = bcd(e.channels, "channels");
            sync = (byte) e.sync;
            wifi = (byte) e.wifi;
            if (e.replies != null) {
                String idHex = hex(id);
                for (Map.Entry<String, String> r : e.replies.entrySet()) {
                    replies.put(hex(parseHex(r.getKey())), parseHex(r.getValue().replace("{id}", idHex)));
                }
            }
        }

        /** The reply to a request (its command byte and payload): the longest key it begins with. */
        byte[] reply(byte[] request) {
            String in = hex(request);
            String best = null;
            for (String key : replies.keySet()) {
                if (key.length() >= 2 && in.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            return best == null ? null : replies.get(best);
        }

        boolean isAddressed(byte[] to) {
            if (to[0] == 0 && to[1] == 0 && to[2] == 0 && to[3] == 0) {
                return true;
            }
            if (to[3] == 0) {
                return to[0] == code[0] && to[1] == code[1] && to[2] == code[2];
            }
            return Arrays.equals(to, code);
        }

        /** id[6], slots, firmware, sync, channels, wifi, '"', name, '"' (bytes 8.. of the reply) */
        byte[] searchRecord() {
            byte[] record = new byte[6 + 5 + 1 + name.length + 1];
            System.arraycopy(id, 0, record, 0, 6);
            record[6] = slots;
            record[7] = firmware;
            record[8] = sync;
            record[9] = channels;
            record[10] = wifi;
            record[11] = '"';
            System.arraycopy(name, 0, record, 12, name.length);
            record[record.length - 1] = '"';
            return record;
        }
    }

    private static final class DataFile {
        List<DeviceEntry> devices;
    }

    private static final class DeviceEntry {
        String family;
        String code;
        String id;
        String name;
        String firmware;
        int slots;
        int sync;
        int channels;
        int wifi;
        Map<String, String> replies;
    }

    /**
     * java devicestandin.DeviceStandIn [-a ADDRESS] [-f DATA_FILE] [PORT ...]
     * Without ports it uses 8800 and 8899, the values of BaseUntil.PORT and BaseUntil.PORT2.
     * Runs until the process is ended.
     */
    public static void main(String[] args) throws Exception {
        String address = DEFAULT_ADDRESS;
        String dataFile = DEFAULT_DATA_FILE;
        List<Integer> portList = new ArrayList<Integer>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-a") && i + 1 < args.length) {
                address = args[++i];
            } else if (args[i].equals("-f") && i + 1 < args.length) {
                dataFile = args[++i];
            } else {
                portList.add(Integer.parseInt(args[i]));
            }
        }
        if (portList.isEmpty()) {
            portList.add(8800);
            portList.add(8899);
        }
        int[] ports = new int[portList.size()];
        for (int i = 0; i < ports.length; i++) {
            ports[i] = portList.get(i);
        }
        DeviceStandIn standIn = new DeviceStandIn(address, new File(dataFile), ports);
        standIn.start();
        System.out.println("DeviceStandIn: " + standIn.devices.size() + " devices on " + address + " ports " + portList);
        Thread.currentThread().join();
    }
}
