/*
 * Produces lowercase hex MD5 digests of strings and chains them into password hashes, some mixed
 * with the current date as text. Both encoders hash the string's bytes in the platform default
 * charset and give the same 32-character text for the same input. Both return null when no MD5
 * digest can be obtained.
 */
package com.welvirex.administrator.zdesapp.ZLang;

import com.welvirex.administrator.zdesapp.ZUtils.system.ZOutput;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MD5CipherTxtUtils {


    private ZOutput output = new ZOutput();
    private final String charsetname = "UTF-8";
    private String time;

    public MD5CipherTxtUtils() {

    }

    public static String getMD5Encode(String msg) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        messageDigest.update(msg.getBytes());
        byte[] digest = messageDigest.digest();
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {

            // Masking turns the signed byte into 0..255, and values up to 15 get a leading zero so
            // every byte gives two digits: 0x0A gives "0a" and -1 gives "ff".
            int cc = digest[i] & 0xFF;
            if (cc <= 0xf) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(cc));
        }
        return hexString.toString();
    }

    public static final String getPayMD5(String msg)
    {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

        try{
            byte[] btInput = msg.getBytes();

            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);

            byte[] md = mdInst.digest();

            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The unsigned shift plus mask picks the high nibble and the mask alone picks the
                // low one, so byte -1 writes "f" then "f".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);}
        catch(Exception e){
            return null;
        }
    }

    /**
     * Formats today's date as yyyy-MM-dd in the device's default time zone, so hashes built from
     * it change at local midnight.
     */
    public static String getTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        return simpleDateFormat.format(date);
    }

    public static String getPwdMD5_Set(String pwd) {
        String pwdMD5 = getMD5Encode(pwd);
        return pwdMD5;
    }

    public static String getPwdMD5_Time(String pwd) {
        String pwdMD5_Time  = getMD5Encode(pwd + getTime());
        return pwdMD5_Time;
    }

    /**
     * Hashes the password, then hashes that 32-character hex digest followed by today's date text,
     * so the result holds only for the current day.
     */
    public static String getPwdMD5(String pwd) {

        String pwdMD5_Set   = getMD5Encode(pwd);
        String pwdMD5_Time  = getMD5Encode(pwdMD5_Set + getTime());

        return pwdMD5_Time;
    }

    /**
     * Hashes the phone first and appends the raw password to its hex digest before hashing again;
     * no date is involved, so the result stays the same from day to day.
     */
    public static String getDefaultPwdMD5(String phone, String pwd) {

        String pwdMD5_Set   = getMD5Encode(phone);
        String pwdMD5_Time  = getMD5Encode(pwdMD5_Set + pwd);

        return pwdMD5_Time;
    }
}
