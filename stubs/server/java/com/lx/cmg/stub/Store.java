// Stand-in for the shop app's server: in-memory state (config, users, SMS codes, uploads), loaded from seed.json.
package com.lx.cmg.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All methods are synchronized on the store; the server also runs each cmd while holding this
 * lock, so a cmd's reads and writes happen together.
 */
public final class Store {

    /** A user account. Passwords are lower-case hex MD5; icon is an image name served under /img/. */
    public static final class User {
        public String id;
        public String phone;
        public String password;
        public String payWord;     // MD5 of the pay password, "" = not set
        public String nickName;
        public String icon;
        public String balance;
        public String invitation;  // this user's own invitation code
        public String inviter;     // id of the user whose code was used at registration, "" = none
    }

    /** Shape of seed.json. */
    private static final class Seed {
        Map<String, String> config;
        List<User> users;
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Map<String, String> config = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();   // by id
    private final Map<String, String> smsCodes = new HashMap<>();    // phone -> latest code
    private final Map<String, byte[]> uploads = new HashMap<>();     // "up/<n>.<ext>" -> bytes
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextUpload = 1;

    /** Loads the seed: system property cmg.seed, else stubs/server/seed.json, else classpath /seed.json. */
    public static Store load() throws IOException {
        String prop = System.getProperty("cmg.seed");
        Path local = Path.of("stubs/server/seed.json");
        String text;
        if (prop != null) {
            text = Files.readString(Path.of(prop), StandardCharsets.UTF_8);
        } else if (Files.isRegularFile(local)) {
            text = Files.readString(local, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in == null) {
                    throw new IOException("seed.json not found");
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return fromJson(text);
    }

    static Store fromJson(String text) {
        Seed seed = new Gson().fromJson(text, Seed.class);
        Store store = new Store();
        if (seed.config != null) {
            store.config.putAll(seed.config);
        }
        if (seed.users != null) {
            for (User u : seed.users) {
                u.payWord = orEmpty(u.payWord);
                u.nickName = orEmpty(u.nickName);
                u.icon = orEmpty(u.icon);
                u.balance = u.balance == null ? "0.00" : u.balance;
                u.invitation = orEmpty(u.invitation);
                u.inviter = orEmpty(u.inviter);
                store.users.put(u.id, u);
                store.nextUserId = Math.max(store.nextUserId, Integer.parseInt(u.id) + 1);
            }
        }
        return store;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---- config

    public synchronized String config(String key) {
        return orEmpty(config.get(key));
    }

    // ---- users

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userById(String id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByInvitation(String code) {
        for (User u : users.values()) {
            if (u.invitation.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    /** Creates a user with a new id and its own invitation code; nickName is the phone. */
    public synchronized User addUser(String phone, String passwordMd5, String inviterId) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.password = passwordMd5;
        u.payWord = "";
        u.nickName = phone;
        u.icon = "u" + u.id + ".png";
        u.balance = "0.00";
        u.invitation = newInvitationCode();
        u.inviter = orEmpty(inviterId);
        users.put(u.id, u);
        return u;
    }

    private String newInvitationCode() {
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            if (userByInvitation(b.toString()) == null) {
                return b.toString();
            }
        }
    }

    // ---- SMS codes

    /** Makes a random 6-digit code for the phone; it replaces any earlier one. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The latest code sent to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void clearSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    // ---- uploaded images

    /** Keeps the bytes and returns their path under /img/, e.g. "up/3.jpg". */
    public synchronized String addUpload(String ext, byte[] data) {
        String path = "up/" + (nextUpload++) + "." + ext;
        uploads.put(path, data);
        return path;
    }

    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }
}
