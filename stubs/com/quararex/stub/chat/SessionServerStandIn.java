/*
 * Stand-in for the chat's session server (com.nornetia.gameplus.chat.service.remoteservice.network:
 * framed TLV messages over a socket). That server can't be had; this plain JDK server runs on this
 * machine and answers the frames the client sends as the client expects them: the handshake (it
 * hands out its RSA key, then the session key), login, logout, ping, talk (stored, and pushed to the
 * receiver when online), user info and status, the chat list and history of the talks it holds,
 * media upload and download, and session deletes. It sends the talks a run gives it (sendTalk) as
 * talk pushes. It keeps everything in memory.
 *
 * Pointing: the client reads its address from the chat setting "sessionServer" or the system
 * property gchat.session.server (host:port); start() sets that property to this server.
 * Talks a run gives it: sendTalk(from, to, message) in code; a file named by the system property
 * sessionstandin.talks, read at start(); or, standalone (java com.quararex.stub.chat.SessionServerStandIn
 * [port]), lines on stdin. A line is "from<TAB>to<TAB>message" (user ids or full
 * appId-areaId-userId names).
 */
package com.quararex.stub.chat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SessionServerStandIn {

    public static final String PROPERTY = "gchat.session.server";
    public static final String RSA_VERSION = "standin-1";

    // service ids and message ids of the protocol
    static final int SS = 1, MC_PUSH = 3, RS = 55605, CS = 55607, MS = 55609, TS = 55611;
    static final int MAGIC_REQUEST = 0xa1, MAGIC_RESPONSE = 0xa2, HEAD_LEN = 44;
    static final int CODE_RSA_ERROR = -10862401;
    static final String IV = "0000000000000000";
    static final long REPLY_DELAY_MS = 100;

    // TLV tags of the fields this server reads and writes, per service
    static final short SS_CLIENT_KEY = 1, SS_VERSION = 2, SS_SERVER_KEY = 3, SS_PUBLIC_KEY = 4;
    static final short MC_TALK_ID = 1, MC_FROM = 2, MC_MESSAGE = 4, MC_CREATE_TIME = 5, MC_MESSAGE_TYPE = 8,
            MC_FROM_MD5 = 9, MC_TO = 10, MC_TOPIC_URL = 14, MC_EXTRA_INFO = 26;
    static final short RS_USER_NAME = 1, RS_ICON_URL = 18, RS_NICK_NAME = 23, RS_CURRENT_TIME = 29,
            RS_USER_DATA = 56, RS_TO_USERNAME = 58, RS_PAGE_COUNT = 59, RS_PAGE_NO = 60, RS_PAGE_SIZE = 61,
            RS_SESSION_ID = 200, RS_USER_LIST = 203, RS_MSG_LIST = 204;
    static final short TS_USER_NAME = 1, TS_FROM = 3, TS_TO = 4, TS_MESSAGE = 5, TS_TALK_ID = 6,
            TS_MESSAGE_TYPE = 15, TS_STATUS = 16, TS_ICON_URL = 18, TS_LVL = 19, TS_MD5 = 20, TS_NICK_NAME = 22,
            TS_TOPIC_URL = 23, TS_TALK_LIST = 51, TS_EXTRA_INFO = 53, TS_USER_DATA = 89;
    static final short CS_USER_INFOS = 35;
    static final short MS_MESSAGE_TYPE = 1, MS_MEDIA_ID = 2, MS_MESSAGE0 = 100;

    /** A talk the server holds. */
    public static final class Talk {
        public final String talkId, from, to, message, topicUrl, extraInfo, createTime;
        public final int messageType;

        Talk(String talkId, String from, String to, int messageType, String message, String topicUrl,
                String extraInfo, String createTime) {
            this.talkId = talkId;
            this.from = from;
            this.to = to;
            this.messageType = messageType;
            this.message = message;
            this.topicUrl = topicUrl;
            this.extraInfo = extraInfo;
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            return talkId + " " + from + " -> " + to + " [" + messageType + "] " + message;
        }
    }

    static final class Profile {
        String nickName = "", iconUrl = "", userData = "";
    }

    private final String appArea;
    private final KeyPair rsa;
    private ServerSocket server;
    private Thread acceptThread;
    private final Map<String, Conn> online = new ConcurrentHashMap<String, Conn>();
    private final Map<String, Profile> profiles = new ConcurrentHashMap<String, Profile>();
    private final List<Talk> talks = Collections.synchronizedList(new ArrayList<Talk>());
    private final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();
    /** Conversations dropped from a user's list: "user\tpeer". */
    private final Map<String, Boolean> deletedSessions = new ConcurrentHashMap<String, Boolean>();
    private final List<Conn> conns = Collections.synchronizedList(new ArrayList<Conn>());
    /** Talks already pushed to their receiver; the others are pushed when it logs in. */
    private final java.util.Set<String> pushed = ConcurrentHashMap.newKeySet();

    /** User names without dashes are taken as user ids of the app and area "991001023-0-". */
    public SessionServerStandIn() {
        this("991001023-0-");
    }

    public SessionServerStandIn(String appAreaPrefix) {
        this.appArea = appAreaPrefix;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsa = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds 127.0.0.1 (port 0: any free one) and points the client at it. */
    public synchronized SessionServerStandIn start(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        System.setProperty(PROPERTY, "127.0.0.1:" + server.getLocalPort());
        acceptThread = new Thread("session-standin-accept") {
            @Override
            public void run() {
                acceptLoop();
            }
        };
        acceptThread.setDaemon(true);
        acceptThread.start();
        String file = System.getProperty("sessionstandin.talks");
        if (file != null && new java.io.File(file).isFile()) {
            for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file), StandardCharsets.UTF_8)) {
                give(line);
            }
        }
        return this;
    }

    /** One "from<TAB>to<TAB>message" line; other lines are skipped. */
    Talk give(String line) {
        String[] p = line.split("\t", 3);
        return p.length == 3 ? sendTalk(p[0], p[1], p[2]) : null;
    }

    public SessionServerStandIn start() throws IOException {
        return start(0);
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            // closing
        }
        synchronized (conns) {
            for (Conn c : conns) {
                c.close();
            }
            conns.clear();
        }
        online.clear();
    }

    private String fullName(String user) {
        return user.indexOf('-') >= 0 ? user : appArea + user;
    }

    /** Every talk the server received or was given, oldest first. */
    public List<Talk> talks() {
        synchronized (talks) {
            return new ArrayList<Talk>(talks);
        }
    }

    /** Waits for a talk from the user (full name or user id) that the server received. */
    public Talk awaitTalkFrom(String from, long timeoutMillis) throws InterruptedException {
        String name = fullName(from);
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            synchronized (talks) {
                for (Talk t : talks) {
                    if (t.from.equals(name)) {
                        return t;
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public boolean isOnline(String user) {
        return online.containsKey(fullName(user));
    }

    public boolean awaitOnline(String user, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!isOnline(user)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** Sets the profile the server gives for the user. */
    public SessionServerStandIn givenUser(String user, String nickName, String iconUrl) {
        Profile p = profile(fullName(user));
        p.nickName = nickName;
        p.iconUrl = iconUrl;
        return this;
    }

    /**
     * A text talk from one user to another: stored, and pushed now when the receiver is logged in,
     * else when it logs in.
     */
    public Talk sendTalk(String from, String to, String message) {
        return addTalk(fullName(from), fullName(to), 1, message, null, null);
    }

    private Profile profile(String name) {
        Profile p = profiles.get(name);
        if (p == null) {
            p = new Profile();
            profiles.put(name, p);
        }
        return p;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private Talk addTalk(String from, String to, int type, String message, String topicUrl, String extraInfo) {
        Talk t = new Talk(UUID.randomUUID().toString().replace("-", ""), from, to, type, message, topicUrl,
                extraInfo, now());
        talks.add(t);
        deletedSessions.remove(to + "\t" + from);
        deletedSessions.remove(from + "\t" + to);
        Conn c = online.get(to);
        if (c != null) {
            c.push(t);
        }
        return t;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                conns.add(c);
                c.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- frames

    static final class Frame {
        int magic, serviceId, msgId, sequence, returnCode;
        byte[] body = new byte[0];
    }

    static byte[] encodeFrame(Frame f) {
        ByteBuffer b = ByteBuffer.allocate(HEAD_LEN + f.body.length);
        b.put((byte) f.magic).put((byte) HEAD_LEN).put((byte) 1).put((byte) 255);
        b.putInt(HEAD_LEN + f.body.length).putInt(f.serviceId).putInt(f.msgId).putInt(f.sequence);
        b.putInt(1).putInt(f.returnCode).put(new byte[16]).put(f.body);
        return b.array();
    }

    /** Reads one frame; the body is left as sent (encrypted). */
    static Frame readFrame(DataInputStream in) throws IOException {
        byte[] head = new byte[HEAD_LEN];
        in.readFully(head);
        ByteBuffer b = ByteBuffer.wrap(head);
        Frame f = new Frame();
        f.magic = b.get() & 0xff;
        int headLen = b.get() & 0xff;
        b.get();
        b.get();
        int total = b.getInt();
        f.serviceId = b.getInt();
        f.msgId = b.getInt();
        f.sequence = b.getInt();
        b.getInt();
        f.returnCode = b.getInt();
        if (headLen != HEAD_LEN || total < HEAD_LEN) {
            throw new IOException("bad frame " + headLen + "," + total);
        }
        f.body = new byte[total - HEAD_LEN];
        in.readFully(f.body);
        return f;
    }

    /** TLV fields in order: tag, then a String, Integer or byte[] value (a tag may repeat). */
    static final class Tlv {
        final List<Short> tags = new ArrayList<Short>();
        final List<byte[]> values = new ArrayList<byte[]>();

        Tlv put(short tag, String v) {
            if (v != null) {
                tags.add(tag);
                values.add(v.getBytes(StandardCharsets.UTF_8));
            }
            return this;
        }

        Tlv put(short tag, int v) {
            tags.add(tag);
            values.add(ByteBuffer.allocate(4).putInt(v).array());
            return this;
        }

        Tlv putBytes(short tag, byte[] v) {
            tags.add(tag);
            values.add(v);
            return this;
        }

        byte[] get(short tag) {
            int i = tags.indexOf(tag);
            return i < 0 ? null : values.get(i);
        }

        String str(short tag) {
            byte[] v = get(tag);
            return v == null ? null : new String(v, StandardCharsets.UTF_8);
        }

        int integer(short tag, int def) {
            byte[] v = get(tag);
            return v == null || v.length < 4 ? def : ByteBuffer.wrap(v).getInt();
        }

        byte[] encode() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < tags.size(); i++) {
                byte[] v = values.get(i);
                out.write(tags.get(i) >> 8);
                out.write(tags.get(i));
                out.write((v.length + 4) >> 8);
                out.write(v.length + 4);
                out.write(v, 0, v.length);
                for (int p = (4 - v.length % 4) % 4; p > 0; p--) {
                    out.write(0);
                }
            }
            return out.toByteArray();
        }

        static Tlv decode(byte[] b) {
            Tlv t = new Tlv();
            ByteBuffer bb = ByteBuffer.wrap(b);
            while (bb.remaining() > 4) {
                short tag = bb.getShort();
                int len = bb.getShort() & 0xffff;
                byte[] v = new byte[len - 4];
                bb.get(v);
                for (int p = (4 - v.length % 4) % 4; p > 0 && bb.hasRemaining(); p--) {
                    bb.get();
                }
                t.tags.add(tag);
                t.values.add(v);
            }
            return t;
        }
    }

    /** One entry of a message or user list: each string as length + bytes + padding, ints as is. */
    static byte[] listEntry(Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object o : fields) {
            if (o instanceof Integer) {
                out.write(ByteBuffer.allocate(4).putInt((Integer) o).array(), 0, 4);
            } else {
                byte[] v = (o == null ? "" : o.toString()).getBytes(StandardCharsets.UTF_8);
                out.write(ByteBuffer.allocate(4).putInt(v.length).array(), 0, 4);
                out.write(v, 0, v.length);
                for (int p = (4 - v.length % 4) % 4; p > 0; p--) {
                    out.write(0);
                }
            }
        }
        return out.toByteArray();
    }

    static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return c.doFinal(data);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- connections

    final class Conn extends Thread {
        final Socket socket;
        OutputStream out;
        byte[] sessionKey;
        String user;
        int pushSeq = 1000000;

        Conn(Socket socket) {
            super("session-standin-conn");
            setDaemon(true);
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // closing
            }
        }

        synchronized void send(Frame f) {
            try {
                out.write(encodeFrame(f));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void reply(Frame req, int returnCode, Tlv body) {
            Frame f = new Frame();
            f.magic = MAGIC_RESPONSE;
            f.serviceId = req.serviceId;
            f.msgId = req.msgId;
            f.sequence = req.sequence;
            f.returnCode = returnCode;
            f.body = seal(req.serviceId, body);
            send(f);
        }

        byte[] seal(int serviceId, Tlv body) {
            byte[] plain = body == null ? new byte[0] : body.encode();
            if (serviceId == SS || plain.length == 0) {
                return plain;
            }
            try {
                return aes(Cipher.ENCRYPT_MODE, sessionKey, plain);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        void push(Talk t) {
            if (!pushed.add(t.talkId)) {
                return;
            }
            Profile p = profile(t.from);
            Frame f = new Frame();
            f.magic = MAGIC_REQUEST;
            f.serviceId = MC_PUSH;
            f.msgId = 101;
            synchronized (this) {
                f.sequence = ++pushSeq;
            }
            f.body = seal(MC_PUSH, new Tlv().put(MC_TALK_ID, t.talkId).put(MC_FROM, t.from).put(MC_TO, t.to)
                    .put(MC_MESSAGE_TYPE, t.messageType).put(MC_MESSAGE, t.message).put(MC_CREATE_TIME, t.createTime)
                    .put(MC_FROM_MD5, md5(p.nickName + p.iconUrl + p.userData)).put(MC_TOPIC_URL, t.topicUrl)
                    .put(MC_EXTRA_INFO, t.extraInfo));
            send(f);
        }

        @Override
        public void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    Frame f = readFrame(in);
                    if (f.magic == MAGIC_RESPONSE) {
                        continue; // an acknowledged push
                    }
                    if (f.serviceId == 0 && f.msgId == 0) {
                        Frame pong = new Frame();
                        pong.magic = MAGIC_RESPONSE;
                        pong.sequence = f.sequence;
                        send(pong);
                        continue;
                    }
                    Tlv body;
                    if (f.serviceId == SS || f.body.length == 0) {
                        body = Tlv.decode(f.body);
                    } else {
                        body = Tlv.decode(aes(Cipher.DECRYPT_MODE, sessionKey, f.body));
                    }
                    handle(f, body);
                }
            } catch (Exception e) {
                // the connection ends
            } finally {
                if (user != null && online.get(user) == this) {
                    online.remove(user);
                }
                conns.remove(this);
                close();
            }
        }

        void handle(Frame f, Tlv b) throws Exception {
            switch (f.serviceId) {
            case SS:
                handshake(f, b);
                return;
            case RS:
                if (f.msgId == 110) {
                    login(f, b);
                } else if (f.msgId == 203) {
                    chatList(f);
                } else if (f.msgId == 204) {
                    history(f, b);
                } else {
                    reply(f, 0, null);
                }
                return;
            case TS:
                talkService(f, b);
                return;
            case MS:
                mediaService(f, b);
                return;
            case CS:
                reply(f, 0, new Tlv());
                return;
            default:
                reply(f, -1, null);
            }
        }

        /**
         * The client sends a handshake or login and then waits for the answer; an answer that
         * came before its wait began would be missed, so these two are answered after a short
         * delay, like a remote server's.
         */
        void answerLater() throws InterruptedException {
            Thread.sleep(REPLY_DELAY_MS);
        }

        void handshake(Frame f, Tlv b) throws Exception {
            answerLater();
            String clientKey = b.str(SS_CLIENT_KEY);
            if (!RSA_VERSION.equals(b.str(SS_VERSION)) || clientKey == null || clientKey.isEmpty()) {
                reply(f, CODE_RSA_ERROR, new Tlv()
                        .put(SS_PUBLIC_KEY, Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()))
                        .put(SS_VERSION, RSA_VERSION));
                return;
            }
            byte[] tempKey;
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                tempKey = c.doFinal(Base64.getDecoder().decode(clientKey));
            } catch (Exception e) {
                // a key of an earlier run of this server: hand out the current one
                reply(f, CODE_RSA_ERROR, new Tlv()
                        .put(SS_PUBLIC_KEY, Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()))
                        .put(SS_VERSION, RSA_VERSION));
                return;
            }
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sessionKey = key.getBytes(StandardCharsets.UTF_8);
            reply(f, 0, new Tlv().putBytes(SS_SERVER_KEY, aes(Cipher.ENCRYPT_MODE, tempKey, sessionKey)));
        }

        void login(Frame f, Tlv b) throws InterruptedException {
            answerLater();
            user = b.str(RS_USER_NAME);
            Profile p = profile(user);
            if (b.str(RS_NICK_NAME) != null) {
                p.nickName = b.str(RS_NICK_NAME);
            }
            if (b.str(RS_ICON_URL) != null) {
                p.iconUrl = b.str(RS_ICON_URL);
            }
            if (b.str(RS_USER_DATA) != null) {
                p.userData = b.str(RS_USER_DATA);
            }
            Conn old = online.put(user, this);
            if (old != null && old != this) {
                old.close();
            }
            reply(f, 0, new Tlv().put(RS_SESSION_ID, UUID.randomUUID().toString()).put(RS_NICK_NAME, p.nickName)
                    .put(RS_ICON_URL, p.iconUrl).put(RS_USER_DATA, p.userData).put(RS_CURRENT_TIME, now()));
            for (Talk t : talks()) {
                if (t.to.equals(user)) {
                    push(t);
                }
            }
        }

        void chatList(Frame f) {
            Map<String, Talk> last = new LinkedHashMap<String, Talk>();
            for (Talk t : talks()) {
                String peer = t.from.equals(user) ? t.to : t.to.equals(user) ? t.from : null;
                if (peer != null && !deletedSessions.containsKey(user + "\t" + peer)) {
                    last.remove(peer);
                    last.put(peer, t);
                }
            }
            Tlv body = new Tlv();
            List<String> peers = new ArrayList<String>(last.keySet());
            Collections.reverse(peers);
            for (String peer : peers) {
                Talk t = last.get(peer);
                Profile p = profile(peer);
                body.putBytes(RS_USER_LIST, listEntry(peer, p.nickName, p.iconUrl, t.message, t.createTime));
            }
            reply(f, 0, body);
        }

        void history(Frame f, Tlv b) {
            String peer = b.str(RS_TO_USERNAME);
            int pageNo = b.integer(RS_PAGE_NO, 0);
            int pageSize = b.integer(RS_PAGE_SIZE, 20);
            List<Talk> between = new ArrayList<Talk>();
            for (Talk t : talks()) {
                if ((t.from.equals(user) && t.to.equals(peer)) || (t.from.equals(peer) && t.to.equals(user))) {
                    between.add(t);
                }
            }
            Collections.reverse(between); // newest first, as the client reverses them back
            Tlv body = new Tlv().put(RS_PAGE_COUNT, String.valueOf(between.size()));
            int from = Math.max(0, pageNo) * pageSize;
            for (int i = from; i < Math.min(between.size(), from + pageSize); i++) {
                Talk t = between.get(i);
                body.putBytes(RS_MSG_LIST, listEntry(t.talkId, t.from, t.to, t.messageType, t.message,
                        t.topicUrl, t.extraInfo, t.createTime, ""));
            }
            reply(f, 0, body);
        }

        void talkService(Frame f, Tlv b) {
            switch (f.msgId) {
            case 3: // logout
                online.remove(user);
                reply(f, 0, null);
                return;
            case 4: // status
                reply(f, 0, new Tlv().put(TS_STATUS, online.containsKey(b.str(TS_USER_NAME)) ? 1 : 0));
                return;
            case 5: { // user info
                Profile p = profile(b.str(TS_USER_NAME));
                reply(f, 0, new Tlv().put(TS_NICK_NAME, p.nickName).put(TS_ICON_URL, p.iconUrl)
                        .put(TS_USER_DATA, p.userData).put(TS_LVL, "0").put(TS_MD5, md5(p.nickName + p.iconUrl + p.userData)));
                return;
            }
            case 6: { // update user info
                Profile p = profile(user);
                p.nickName = b.str(TS_NICK_NAME) == null ? p.nickName : b.str(TS_NICK_NAME);
                p.iconUrl = b.str(TS_ICON_URL) == null ? p.iconUrl : b.str(TS_ICON_URL);
                p.userData = b.str(TS_USER_DATA) == null ? p.userData : b.str(TS_USER_DATA);
                reply(f, 0, null);
                return;
            }
            case 8: { // talk
                Talk t = addTalk(user, b.str(TS_TO), b.integer(TS_MESSAGE_TYPE, 1), b.str(TS_MESSAGE),
                        b.str(TS_TOPIC_URL), b.str(TS_EXTRA_INFO));
                reply(f, 0, new Tlv().put(TS_TALK_ID, t.talkId));
                return;
            }
            case 29: { // delete one talk
                String id = b.str(TS_TALK_ID);
                synchronized (talks) {
                    for (int i = talks.size() - 1; i >= 0; i--) {
                        if (talks.get(i).talkId.equals(id)) {
                            talks.remove(i);
                        }
                    }
                }
                reply(f, 0, new Tlv());
                return;
            }
            case 34: // delete a conversation from the user's list
                deletedSessions.put(user + "\t" + b.str(TS_TO), Boolean.TRUE);
                reply(f, 0, new Tlv());
                return;
            case 80: // customer service accounts
                reply(f, 0, new Tlv().put(TS_TALK_LIST,
                        "{\"username\":\"cs\",\"nickName\":\"在线客服\",\"iconUrl\":\"\"}"));
                return;
            default: // pre-talk, post-talk, click report
                reply(f, 0, null);
            }
        }

        void mediaService(Frame f, Tlv b) {
            if (f.msgId == 100) {
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (short tag = MS_MESSAGE0; tag < MS_MESSAGE0 + 10; tag++) {
                    byte[] part = b.get(tag);
                    if (part != null) {
                        all.write(part, 0, part.length);
                    }
                }
                String id = UUID.randomUUID().toString().replace("-", "");
                media.put(id, all.toByteArray());
                reply(f, 0, new Tlv().put(MS_MEDIA_ID, id));
                return;
            }
            byte[] data = media.get(b.str(MS_MEDIA_ID));
            if (data == null) {
                reply(f, -1, null);
                return;
            }
            Tlv body = new Tlv();
            for (int i = 0, off = 0; off < data.length && i < 10; i++, off += 65000) {
                byte[] part = new byte[Math.min(65000, data.length - off)];
                System.arraycopy(data, off, part, 0, part.length);
                body.putBytes((short) (MS_MESSAGE0 + i), part);
            }
            reply(f, 0, body);
        }
    }

    public static void main(String[] args) throws Exception {
        SessionServerStandIn s = new SessionServerStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 9830);
        System.out.println("session stand-in on 127.0.0.1:" + s.port());
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = r.readLine()) != null) {
            Talk t = s.give(line);
            if (t != null) {
                System.out.println("sent " + t);
            }
        }
        TimeUnit.DAYS.sleep(1);
    }
}
