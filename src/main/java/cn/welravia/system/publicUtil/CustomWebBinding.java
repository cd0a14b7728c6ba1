/*
 * Registers a property editor on each Spring web data binder it initializes. The editor turns
 * request text into java.util.Date, accepts either a date-and-time or a date-only form, and treats
 * blank text as null. A second editor of the same shape converts text to java.sql.Timestamp using
 * one format. Both editors are inner, non-static classes, so they need an enclosing
 * CustomWebBinding instance.
 */
package cn.welravia.system.publicUtil;

import java.beans.PropertyEditorSupport;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.support.WebBindingInitializer;

public class CustomWebBinding implements WebBindingInitializer {

	/*
	 * 自定日期类型绑定
	 */
	@Override
	public void initBinder(WebDataBinder binder) {

		// A new editor per binder gives each binder its own SimpleDateFormat instances, which are
		// not thread-safe to share.
		binder.registerCustomEditor(Date.class, new GeneralDateEditor()); // 自动绑定日期
	}

	public class TimestampEditor extends PropertyEditorSupport {

		private DateFormat dateFormat;
		private boolean allowEmpty;

		public TimestampEditor() {
			this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 默认日期格式
			this.allowEmpty = true; // 是否允许为空
		}

		public TimestampEditor(DateFormat dateFormat, boolean allowEmpty) {
			this.dateFormat = dateFormat;
			this.allowEmpty = allowEmpty;
		}

		@Override
		public String getAsText() {
			// The value must be a Timestamp; a plain Date set here makes the cast throw
			// ClassCastException.
			Timestamp date = (Timestamp) getValue();
			return date == null ? "" : this.dateFormat.format(date);
		}

		@Override
		public void setAsText(String text) throws IllegalArgumentException {
			if (allowEmpty && !org.springframework.util.StringUtils.hasText(text)) {
				// Treat empty String as null value.
				setValue(null);
			} else {
				try {
					Date date = this.dateFormat.parse(text);
					setValue(new Timestamp(date.getTime()));
				} catch (ParseException ex) {
					throw new IllegalArgumentException("Could not parse Date Time " + ex.getMessage());
				}
			}
		}
	}

	public class GeneralDateEditor extends PropertyEditorSupport {

		private DateFormat shortDateFormat;
		private DateFormat longDateFormat;
		private boolean allowEmpty;

		public GeneralDateEditor() {
			this.shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");// 默认短格式
			this.longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 默认长格式
			this.allowEmpty = true; // 是否允许为空
		}

		public GeneralDateEditor(DateFormat sdf, DateFormat ldf, boolean allowEmpty) {
			this.shortDateFormat = sdf;
			this.longDateFormat = ldf;
			this.allowEmpty = allowEmpty;
		}

		@Override
		public String getAsText() {
			Date date = (Date) getValue();
			return date != null ? longDateFormat.format(date) : "";
		}

		@Override
		public void setAsText(String text) throws IllegalArgumentException {
			if (allowEmpty && !org.springframework.util.StringUtils.hasText(text)) {
				// Treat empty String as null value.
				setValue(null);
			} else {
				try {
					Date date = null;
					// The long pattern is tried first because SimpleDateFormat.parse can stop
					// before the end of the text. Parsing a full date-time with the short pattern
					// would succeed and silently drop the time.
					if (validDate(longDateFormat, text)) {
						date = this.longDateFormat.parse(text);
					} else {
						date = this.shortDateFormat.parse(text);
					}
					setValue(date);
				} catch (ParseException ex) {
					throw new IllegalArgumentException("Could not parse Date Time " + ex.getMessage());
				}
			}
		}

		/**
		 * Parses only to test the format, so matching text is parsed twice in setAsText.
		 */
		public boolean validDate(DateFormat format, String dateStr) {
			try {
				format.parse(dateStr);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

}
