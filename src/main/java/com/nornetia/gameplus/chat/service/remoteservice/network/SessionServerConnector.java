/*
 * Keeps at most one TCP connection to the session server. createSocket closes any old socket,
 * tries each "host:port" in order, and starts a daemon reader thread for the first socket that
 * connects. Outgoing bytes go through write under a lock. The reader parses length-prefixed
 * frames, acknowledges push frames, and hands each decoded frame to the callback on its own
 * thread. A read or write failure closes the socket, so isAlive turns false until createSocket
 * succeeds again.
 */
package com.nornetia.gameplus.chat.service.remoteservice.network;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket to the session server. Frames go out as requests (TlvFrameUtil.encodeRequest); a
 * reader thread decodes each incoming frame, acknowledges pushes and hands every frame to the
 * receive callback.
 */
public class SessionServerConnector {

	private static String TAG = "GCHAT";

	public interface MessageReceiveCallback {
		void onReceive(TlvFrame msg);
	}

	private final MessageReceiveCallback callback;
	/**
	 * Volatile so the reader and writer threads see the current socket; when closeSocket sets it
	 * to null, isAlive turns false for all of them.
	 */
	private volatile Socket socket;
	private OutputStream out;
	private final Object writeLock = new Object();

	public SessionServerConnector(MessageReceiveCallback callback) {
		this.callback = callback;
	}

	public boolean isAlive() {
		Socket s = socket;
		return s != null && s.isConnected() && !s.isClosed();
	}

	/**
	 * Connects to the first address of the list ("host:port") that answers.
	 */
	public boolean createSocket(String[] addrs) {
		closeSocket();
		for (String addr : addrs) {
			int colon = addr.lastIndexOf(':');
			if (colon <= 0) {
				continue;
			}
			try {
				Socket s = new Socket();
				s.connect(new InetSocketAddress(addr.substring(0, colon).trim(),
						Integer.parseInt(addr.substring(colon + 1).trim())), TlvConstants.CONN_TIMEOUT);
				s.setSoLinger(true, TlvConstants.LINGER_TIMEOUT / 1000);
				s.setTcpNoDelay(true);
				// out is set before socket is published, so a writer that sees isAlive true writes
				// to this socket's stream.
				out = s.getOutputStream();
				socket = s;
				startReader(s);
				Log.i(TAG, "connected to " + addr);
				return true;
			} catch (Exception e) {
				Log.w(TAG, "connect " + addr + " failed: " + e);
			}
		}
		return false;
	}

	public void closeSocket() {
		Socket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean pushRequestMessage(TlvFrame frame) {
		return write(frame == null ? null : TlvFrameUtil.encodeRequest(frame));
	}

	private boolean write(byte[] bytes) {
		if (bytes == null || !isAlive()) {
			return false;
		}
		synchronized (writeLock) {
			try {
				out.write(bytes);
				out.flush();
				return true;
			} catch (IOException e) {
				Log.w(TAG, "write failed: " + e);
				closeSocket();
				return false;
			}
		}
	}

	private void startReader(final Socket s) {
		Thread reader = new Thread("gchat-reader") {
			@Override
			public void run() {
				try {
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] head = new byte[TlvFrame.HEAD_LEN];
					while (!s.isClosed()) {
						in.readFully(head);
						// Header bytes 4 to 7 hold the big-endian total frame length, header
						// included; for example 00 00 00 20 gives 32.
						int total = ((head[4] & 0xFF) << 24) | ((head[5] & 0xFF) << 16) | ((head[6] & 0xFF) << 8) | (head[7] & 0xFF);
						// A length below the header size cannot be read as a frame, so the
						// connection ends here.
						if (total < TlvFrame.HEAD_LEN) {
							throw new IOException("bad frame length " + total);
						}
						byte[] data = new byte[total];
						System.arraycopy(head, 0, data, 0, head.length);
						in.readFully(data, head.length, total - head.length);
						TlvFrame frame = TlvFrameUtil.decode(data, 0, total);
						if (frame == null) {
							continue;
						}
						if (TlvConstants.isPush(frame)) {
							TlvFrame ack = TlvFrameUtil.generatePushResponseFrame(0, frame.sequence, frame.msgId);
							if (ack != null) {
								write(TlvFrameUtil.encodeResponse(ack));
							}
						}
						callback.onReceive(frame);
					}
				} catch (IOException e) {
					Log.i(TAG, "connection closed: " + e);
				} finally {
					// Only the current socket is closed, so the reader of a replaced connection
					// cannot close the newer one.
					if (socket == s) {
						closeSocket();
					}
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}
}
