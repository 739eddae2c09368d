package com.fendeno.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendeno.AppTestBase;
import com.fendeno.entiny.Search_Device_Modle;

import devicestandin.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The search frame the app sends, and the device list it builds from the replies of the device stand-in. */
public class BaseMethodsTest extends AppTestBase {
	private Map<String, byte[]> replies;

	@Before
	public void search() throws Exception {
		byte[] frame = BaseMethods.senddatacode("EE00060000000002CC");
		// the XOR of bytes 1..7 goes in before the end byte
		assertEquals("EE0006000000000204CC", StringUtil.byte2String(frame));
		replies = new HashMap<String, byte[]>();
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			socket.setSoTimeout(1000);
			socket.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(DeviceStandIn.DEFAULT_ADDRESS), BaseUntil.PORT));
			try {
				while (true) {
					DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
					socket.receive(packet);
					byte[] reply = Arrays.copyOf(packet.getData(), packet.getLength());
					replies.put(StringUtil.byte2String(Arrays.copyOfRange(reply, 3, 7)), reply);
				}
			} catch (SocketTimeoutException done) {
				// every device has answered
			}
		}
		BaseUntil.SEARCHACTIVITY = -1;
		BaseUntil.SEARCH_DEVICES_LIST.clear();
	}

	@Test
	public void aSearchReplyBecomesAFoundDevice() {
		BaseMethods.add_Search_Device(replies.get("01030201"), "127.0.0.2");
		assertEquals(1, BaseUntil.SEARCH_DEVICES_LIST.size());
		Search_Device_Modle pump = BaseUntil.SEARCH_DEVICES_LIST.get(0);
		assertEquals("01030201", pump.getDevice_type());
		assertEquals("0.3", pump.getDevice_version());
		assertTrue(pump.getDevice_name(), pump.getDevice_name().endsWith("_1A2B05"));
		assertEquals("127.0.0.2", pump.getDevice_IP());
		// the LED time and channels are raised to at least 5 and 4
		assertEquals(5, pump.getLed_device_time());
		assertEquals(4, pump.getLed_device_passageway());

		// a device heard again is refreshed, not added twice
		BaseMethods.add_Search_Device(replies.get("01030201"), "127.0.0.2");
		assertEquals(1, BaseUntil.SEARCH_DEVICES_LIST.size());
		// the firmware byte is BCD: 0x12 is version 1.2
		BaseMethods.add_Search_Device(replies.get("01024604"), "127.0.0.2");
		assertEquals("1.2", BaseUntil.SEARCH_DEVICES_LIST.get(1).getDevice_version());
	}

	@Test
	public void aFrameTooShortOrOfAnotherFamilyIsPassedOver() {
		BaseMethods.add_Search_Device(Arrays.copyOf(replies.get("01030201"), 22), "127.0.0.2");
		// the dosing pump search keeps only dosing pumps
		BaseUntil.SEARCHACTIVITY = 4;
		BaseMethods.add_Search_Device(replies.get("01024604"), "127.0.0.2");
		assertTrue(BaseUntil.SEARCH_DEVICES_LIST.isEmpty());
		BaseMethods.add_Search_Device(replies.get("01030201"), "127.0.0.2");
		assertEquals(1, BaseUntil.SEARCH_DEVICES_LIST.size());
	}
}
