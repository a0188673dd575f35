package com.lorvenix.eduteacher.comment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonHelper {

	/**
	 * 将日期格式化
	 * @param date：日期
	 * @param format：格式：(M月d日  hh:mm，yyyy-MM-dd kk:mm:ss....)
	 * @return 格式化后的String类型的日期
	 */
	public static String formatDate(Date date,String format){
    	// A new formatter is built per call and the pattern is used as given; an invalid pattern
    	// throws IllegalArgumentException.
    	SimpleDateFormat formatter = new SimpleDateFormat(format);
		String str = formatter.format(date);
		return str;
	   }
	
	public static int getVersion() {
		return Integer.parseInt(versionStr.replace(".", ""));
	}

	public static String getversionStr() {
		return versionStr;
	}	
    
	private static String versionStr = "6.0.0.4";
	private static String versionTime = "2016-08-01";
	private static String UpdateVersion = "6.0.0.4";
	
	//MD5验证
	public static boolean checkFileMD5(String currentMD5,File file) {
        // A null or empty expected hash, or a null file, counts as a failed check rather than an
        // error.
        if (currentMD5 == null || currentMD5.equals("") || file == null) {
            return false;
        }

        boolean isOK = false;
        String fileMD5 = calculateMD5(file);

        // calculateMD5 returns null on any digest, open or read failure, which also yields false.
        if (fileMD5 != null) {
            isOK = fileMD5.equalsIgnoreCase(currentMD5);
        }
        return isOK;
    }

	public static String calculateMD5(File file) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return null;
		}
		InputStream is;
		try {
			is = new FileInputStream(file);
		} catch (Exception e) {
			return null;
		}
		byte[] buffer = new byte[8192];
		int read;
		try {
			while ((read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			// Signum 1 keeps the digest non-negative. toString(16) drops leading zero nibbles, so
			// a digest whose first byte is 0x0a prints only 31 digits, and the %32s padding plus
			// space replacement restores the leading zero.
			BigInteger bigInt = new BigInteger(1, md5sum);
			String output = bigInt.toString(16);
			output = String.format("%32s", output).replace(' ', '0');
			return output;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
	/***
	 * HTTP 更新版本
	 */
	public static String getUpdateVersion(){
		return UpdateVersion;
	}
	
	public static void setUpdateVersion(String version){
		CommonHelper.UpdateVersion = version;
	}
	
	public static String getVersionTime() {
		return versionTime.replace("-", "");
	}

}
