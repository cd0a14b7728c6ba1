/*
 * Date formatting and parsing helpers. One method uses the JVM default locale's date style, and
 * the others apply a caller-given pattern through Joda-Time. The inherited commons-lang static
 * methods stay reachable through this class, which cannot be instantiated.
 */
package cn.welravia.system.publicUtil;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatUtils  extends org.apache.commons.lang.time.DateFormatUtils{
	
	private DateFormatUtils(){
		
	}
	
	public static final String  PATTERN_24TIME  = "yyyy-MM-dd HH:mm:ss";
	public static final String  PATTERN_DATE  = "yyyy-MM-dd";
	
	/**
	 * 按默认日期格式输出日期
	 * @param date
	 * @return
	 */
	public static String formatDate( Date date ){
		 DateFormat formatDate = DateFormat.getDateInstance();
		 return formatDate.format( date );
	}
	
	
	/**
	 * 根据特定格式输出时间
	 * 
	 * @param date
	 * @param format  (eg: yyyy-MM-dd HH:mm:ss)
	 * @return String
	 */
	public static String formatTimeStr(Date date, String format){
		if( null == date || StringUtils.isBlank( format ))
			return null;
		// Converts in the JVM default time zone, so the same instant prints differently on hosts
		// set to different zones.
		DateTime dt = new DateTime( date );
		return dt.toString( format );
	}
	
	/**
	 * 将指定格式字符串日期转成日期
	 * 
	 * @param dateStr
	 * @param format
	 * @return Date
	 */
	public static Date formatStrToDate( String dateStr, String format ){
		
		if (StringUtils.isBlank(dateStr) || StringUtils.isBlank(format)) {
            return null;
        }
        DateTimeFormatter forPattern = DateTimeFormat.forPattern(format);
        // Throws IllegalArgumentException when the text does not match the pattern.
        DateTime dateTime = forPattern.parseDateTime(dateStr);
        return dateTime.toDate();
	}

}
