package com.fendeno.entiny;

import com.fendeno.utlis.StringUtil;

/**
 * 待发送的命令: a frame in sendTimerUtils' queue, the address it goes to and its command byte.
 */
public class SendMessageClass {
	private String ip;
	private byte[] buffer;
	private byte cmd;

	public SendMessageClass(String ip, byte[] buffer, byte cmd) {
		this.ip = ip;
		this.buffer = buffer;
		this.cmd = cmd;
	}

	public String getIp() {
		return ip;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public byte getCmd() {
		return cmd;
	}

	@Override
	public String toString() {
		return "SendMessageClass{ip=" + ip + ", cmd=" + (cmd & 0xff) + ", buffer=" + StringUtil.byte2String(buffer) + "}";
	}
}
