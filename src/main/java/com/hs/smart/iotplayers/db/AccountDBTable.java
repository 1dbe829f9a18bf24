/*
 * Reads and writes logged-in accounts through DBHelper. On the way in, toContentValues calls seal
 * on the password; on the way out, READER calls open. Both use one AES key that passwordKey
 * creates once in the Android Keystore. Reads map every column by name into MyUserInfo. Updates
 * change one column in the rows matching the account. onUpgrade supplies the alter statement for
 * each schema version.
 */
package com.hs.smart.iotplayers.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The accounts that logged in on this phone (table account_table, made by SQLiteHelper). One row
 * per account: logging in again replaces the account's row, so row ids follow the login order.
 */
public class AccountDBTable {

    /**
     * Every SQL string and DBHelper call here uses this name, so it must match the table that
     * SQLiteHelper creates.
     */
    private static final String ACCOUNT_TABLE_NAME = "account_table";

    /** The Android Keystore key that seals the password column. */
    private static final String PASSWORD_KEY_ALIAS = "account_table_password";

    /**
     * The column that each database version added, for SQLiteHelper.onUpgrade. Null when the
     * version added none.
     */
    public static String onUpgrade(int version, int newVersion) {
        // Each version from 2 to 5 yields the single alter statement that adds its column. For
        // example, 3 adds passwordEnable. Version 1 and anything above 5 give null.
        switch (version) {
            case 2:
                return "alter table " + ACCOUNT_TABLE_NAME + " add column countryISOCode text";
            case 3:
                return "alter table " + ACCOUNT_TABLE_NAME + " add column passwordEnable integer";
            case 4:
                return "alter table " + ACCOUNT_TABLE_NAME + " add column terminalBind integer";
            case 5:
                return "alter table " + ACCOUNT_TABLE_NAME + " add column source integer";
            default:
                return null;
        }
    }

    public static void insert(MyUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The delete runs first so that each account keeps at most one row. The re-inserted row
        // then gets a new id and sorts first under order by id desc.
        DBHelper.getInstance().delete(ACCOUNT_TABLE_NAME, "account = ?", new String[]{String.valueOf(userInfo.getAccount())});
        // toContentValues seals the password, so this path never writes the plain text.
        DBHelper.getInstance().insert(ACCOUNT_TABLE_NAME, userInfo.toContentValues());
    }

    /**
     * Every stored account, the latest login first.
     */
    public static List<MyUserInfo> query() {
        // The result is null when the query fails, because DBHelper logs the error and returns
        // null. It is empty when the table has no rows.
        return DBHelper.getInstance().query("select * from " + ACCOUNT_TABLE_NAME + " order by id desc", null, READER);
    }

    /**
     * The account of the latest login, or null.
     */
    public static MyUserInfo queryLast() {
        List<MyUserInfo> list = DBHelper.getInstance().query("select * from " + ACCOUNT_TABLE_NAME + " order by id desc limit 1", null, READER);
        // A failed query and an empty table both give null here.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static void deleteAll() {
        // Only rows go; the Keystore key stays, and later logins reuse it.
        DBHelper.getInstance().deleteAll(ACCOUNT_TABLE_NAME);
    }

    public static void updateHeadImg(MyUserInfo userInfo) {
        ContentValues values = new ContentValues();
        // Only headIconImgUrl changes. If the account has no row, nothing changes.
        values.put("headIconImgUrl", userInfo.getHeadIconImgUrl());
        DBHelper.getInstance().update(ACCOUNT_TABLE_NAME, values, "account = ?", new String[]{String.valueOf(userInfo.getAccount())});
    }

    public static void updateBinding(MyUserInfo userInfo, boolean isEmail) {
        ContentValues values = new ContentValues();
        // Each call writes exactly one of the email or phoneNumber columns, chosen by isEmail.
        if (isEmail) {
            values.put("email", userInfo.getEmail());
        } else {
            values.put("phoneNumber", userInfo.getPhoneNumber());
        }
        DBHelper.getInstance().update(ACCOUNT_TABLE_NAME, values, "account = ?", new String[]{String.valueOf(userInfo.getAccount())});
    }

    /**
     * The password as the password column keeps it: sealed (AES-GCM, the IV before the sealed
     * bytes, in Base64) with a key the Android Keystore holds and never hands out. Null, so that
     * the password is not kept, where no such key can be had (before Android 6).
     */
    private static String seal(String password) {
        // A null password stays null in the column.
        if (password == null) {
            return null;
        }
        try {
            // Encryption mode lets the cipher pick a fresh IV on each call, so the same password
            // seals differently each time.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // For "abc": 3 bytes plus a 16-byte tag give 19 sealed bytes. A 12-byte IV brings the
            // column to 31 bytes, which is 44 Base64 characters.
            byte[] column = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, column, 0, iv.length);
            System.arraycopy(sealed, 0, column, iv.length, sealed.length);
            return Base64.encodeToString(column, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including the missing key before Android 6, stores null, so no password
            // is kept.
            return null;
        }
    }

    /**
     * The password that seal kept. A value that does not open is returned as it is: a row
     * written before the column was sealed, which the next login stores sealed.
     */
    private static String open(String column) {
        if (column == null) {
            return null;
        }
        try {
            // Must undo seal's NO_WRAP Base64 and its layout of IV first, then sealed bytes.
            byte[] bytes = Base64.decode(column, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Reads the first 12 bytes as the IV and checks a 128-bit tag, which is GCM's 16-byte
            // tag as written by seal.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, bytes, 0, 12));
            // The bytes after the IV are the ciphertext with its tag. doFinal throws if the tag
            // does not match.
            return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a failed tag check or a missing key all land here.
            return column;
        }
    }

    /**
     * Synchronized so that two first callers cannot both generate a key under the same alias.
     */
    private static synchronized SecretKey passwordKey() throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The throw reaches seal, which then returns null, and open, which then returns the
            // column unchanged.
            throw new KeyStoreException("No Keystore AES keys before Android 6");
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded, with null, before its aliases can be read.
        keyStore.load(null);
        // After the first generation, each call finds the key by alias. The key material never
        // leaves the Keystore.
        if (keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // GCM with no padding must match the "AES/GCM/NoPadding" transformation used by seal and
        // open, or cipher init is refused.
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        // Generating the key also stores it under the alias, which the next call finds.
        return generator.generateKey();
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing, for example before an upgrade adds it.
     * DBHelper.query then catches the error, calls error and returns null for the whole read.
     */
    private static final DBHelper.QueryListener<MyUserInfo> READER = new DBHelper.QueryListener<MyUserInfo>() {
        @Override
        public List<MyUserInfo> queryOk(Cursor cursor) {
            List<MyUserInfo> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                MyUserInfo info = new MyUserInfo();
                info.account = cursor.getString(cursor.getColumnIndexOrThrow("account"));
                // Each row's password is opened as it is read, so callers only ever see plain text
                // or an unopened legacy value.
                info.password = open(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                info.authCode = cursor.getString(cursor.getColumnIndexOrThrow("authCode"));
                info.identityId = cursor.getString(cursor.getColumnIndexOrThrow("identityId"));
                info.userId = cursor.getString(cursor.getColumnIndexOrThrow("userId"));
                info.nickName = cursor.getString(cursor.getColumnIndexOrThrow("nickName"));
                info.headIconImgUrl = cursor.getString(cursor.getColumnIndexOrThrow("headIconImgUrl"));
                info.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phoneNumber"));
                info.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
                info.countryISOCode = cursor.getString(cursor.getColumnIndexOrThrow("countryISOCode"));
                info.passwordEnable = cursor.getInt(cursor.getColumnIndexOrThrow("passwordEnable"));
                info.terminalBind = cursor.getInt(cursor.getColumnIndexOrThrow("terminalBind"));
                info.source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
                list.add(info);
            }
            return list;
        }

        // Does nothing, so callers learn of a failure only from the null result.
        @Override
        public void error() {
        }
    };

    /**
     * One account: login name and password, the server's ids and auth code, profile fields, and
     * three flags. passwordEnable 0 means the password is remembered (1: it must be typed again);
     * terminalBind 1 means the account is bound to this phone; source is the login method, 0 for
     * account and password, another number for a third-party login. Also read from the Aliyun
     * account list by Gson, under the same field names.
     */
    public static class MyUserInfo {
        private String account;
        private String password;
        private String authCode;
        private String identityId;
        private String userId;
        private String nickName;
        private String headIconImgUrl;
        private String phoneNumber;
        private String email;
        private String countryISOCode;
        private int passwordEnable;
        private int terminalBind;
        private int source;

        /**
         * Package-private and used by insert. Only the password column is transformed; every other
         * field is copied as it is.
         */
        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("password", seal(password));
            values.put("authCode", authCode);
            values.put("identityId", identityId);
            values.put("userId", userId);
            values.put("nickName", nickName);
            values.put("headIconImgUrl", headIconImgUrl);
            values.put("phoneNumber", phoneNumber);
            values.put("email", email);
            values.put("countryISOCode", countryISOCode);
            values.put("passwordEnable", passwordEnable);
            values.put("terminalBind", terminalBind);
            values.put("source", source);
            return values;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadIconImgUrl() {
            return headIconImgUrl;
        }

        public void setHeadIconImgUrl(String headIconImgUrl) {
            this.headIconImgUrl = headIconImgUrl;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getCountryISOCode() {
            return countryISOCode;
        }

        public void setCountryISOCode(String countryISOCode) {
            this.countryISOCode = countryISOCode;
        }

        public boolean isPasswordEnable() {
            // The stored 0 means the password is remembered, so this returns true. Any other value
            // returns false.
            return passwordEnable == 0;
        }

        public void setPasswordEnable(int passwordEnable) {
            this.passwordEnable = passwordEnable;
        }

        public boolean isTerminalBind() {
            // Only the value 1 counts as bound. For example, 0 and 2 both return false.
            return terminalBind == 1;
        }

        public void setTerminalBind(int terminalBind) {
            this.terminalBind = terminalBind;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public boolean isThirdLogin() {
            // Any nonzero source, not just 1, counts as a third-party login.
            return source != 0;
        }
    }
}
