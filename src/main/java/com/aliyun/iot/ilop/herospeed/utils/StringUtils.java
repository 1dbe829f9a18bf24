/*
 * Static string helpers that share no state: counting the decimal digits of an int, checking
 * character content (all the same character, all digits, blank or the word null), validating two
 * password formats by regex, converting a binary string with an optional fraction to a double, and
 * reading a file into a Base64 string. Each method works only on its argument, apart from the two
 * constant fields used by sizeOfInt and checkDeivceUserPwdPattern.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Entry i is the largest value with i+1 decimal digits; the final MAX_VALUE entry stops the
     * scan in sizeOfInt at index 9 at the latest, so no int can run past the table.
     */
    private final static int[] sizeTable  = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    /**
     * The whole input must consist of ASCII letters, digits, the colon and the listed symbols; the
     * escaped hyphen is a literal, not a range.
     */
    private static final String PASSWORD_REGEX = "[A-Z0-9a-z:`~!@#$%^&*()_+\\-=]+";

    /**
     * 判断数字的位数
     */
    public static int sizeOfInt(int x) {
        int count = 0;
        // Advances until x fits under a threshold: for 1234 it passes 9, 99 and 999, stops at 9999
        // with count 3, and returns 4. Zero and negative values stop at once and give 1.
        while (x > sizeTable[count]){
            count++;
        }
        return count + 1;
    }

    /**
     * 判断string里的字符是否全部和第一个字符一样
     */
    public static boolean isCharEqual(String str){
        // str must hold at least one character. Every copy of the first character is removed,
        // so an empty result means no other character occurs.
        char myChar = str.charAt(0);
        String s = str.replace(String.valueOf(myChar), "");
        if (s.length()==0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 判断字符串里的内容是不是全部是数字
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        // Scans from the end and fails on the first non-digit; an empty string never enters the
        // loop and counts as numeric. Character.isDigit also accepts non-ASCII Unicode digits.
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean equalsNull(String s) {
        // Treats null, empty and the literal text null in any letter case as empty; otherwise the
        // string counts as empty only if every character is whitespace.
        if (s == null || s.length() == 0 || s.equalsIgnoreCase("null")) {
            return true;
        } else {
            int len = s.length();
            for (int i = 0; i < len; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    public static boolean checkPsw(String pwd){
        if (TextUtils.isEmpty(pwd)){
            return false;
        }
        // The lookaheads demand at least one lowercase letter, one uppercase letter and one digit,
        // and the body allows any characters, whitespace included, for 8 to 64 characters in all.
        String regex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{8,64}$";
        if (pwd.matches(regex) && pwd.length() >= 8 && pwd.length() <= 64){
            return true;
        }
        return false;
    }

    /**
     * 将二进制转换成十进制
     */
    public static double BinToTen1(String binary) {
        int point = binary.indexOf('.');  // 小数点位置
        double result = 0;
        double sum = 0;
        double sum2 = 0;

        // Without a point, every digit is weighted by 2 raised to its distance from the last
        // digit.
        if (point == -1) {  //-1说明是整数
            for (int i = 0; i < binary.length(); i++) {  //遍历整个二进制串
                sum2 = Integer.parseInt(String.valueOf(binary.charAt(i)));
                result += sum2 * Math.pow(2,-(i - (binary.length() - 1)));
            }
        } else {

            // For 101.1 the point is at index 3: the digits before it give 4 + 0 + 1 = 5, and the
            // digit after it adds 2^-1 = 0.5, so 5.5 is returned. A character that is not a digit
            // makes parseInt throw NumberFormatException.
            for (int i = 0; i < point; i++) {
                sum2 = Integer.parseInt(String.valueOf(binary.charAt(i)));
                sum += sum2 * Math.pow(2,-(i - (point - 1)));
            }

            for (int i = point + 1; i < binary.length(); i++) {
                sum2 = Integer.parseInt(String.valueOf(binary.charAt(i)));
                result += sum2 * Math.pow(2, point - i);//次方数
            }

            result += sum;

        }

        return result;

    }

    /**
     * 根据图片的路径获得Base64字符串:图片转化成base64字符串
     * @param imgFile:图片途径
     */
    public static String imageToBase64(String imgFile){
        if (TextUtils.isEmpty(imgFile)){
            return null;
        }
        FileInputStream inputFile = null; //读取图片字节数组
        String base64Str = null;  //对字节数组Base64编码
        try {
            inputFile = new FileInputStream(imgFile);
            // Sizes the buffer from available() and fills it with one read, then encodes without
            // line breaks; any failure is printed and null is returned, and the stream is closed
            // in either case.
            byte[] buffer = new byte[inputFile.available()];
            inputFile.read(buffer);
            base64Str = Base64.encodeToString(buffer, Base64.NO_WRAP);  //返回Base64编码过的字节数组字符串

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (inputFile != null){
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64Str;
    }

    /**
     * 判断密码字符 包括英文字母和数字以及特殊符号
     *
     * */
    public static boolean checkDeivceUserPwdPattern(CharSequence input) {
        // Empty or null input passes; only non-empty text is held to the allowed-character
        // pattern.
        if (TextUtils.isEmpty(input)) {
            return true;
        }
        Pattern pattern = Pattern.compile(PASSWORD_REGEX);
        Matcher matcher = pattern.matcher(input);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }



}
