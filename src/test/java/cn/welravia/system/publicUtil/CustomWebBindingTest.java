/*
 * Checks that request parameters bind to java.util.Date through the application's own MVC context
 * in both date-only and date-time forms, and that an empty parameter binds to null.
 */
package cn.welravia.system.publicUtil;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.welravia.WebContexts;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

public class CustomWebBindingTest {

	/** Found by the application's component scan, so it answers through the MVC configuration. */
	@Controller
	public static class DateController {
		@ResponseBody
		@RequestMapping("/test/date")
		public String date(@RequestParam(value = "d", required = false) Date d) {
			// Answers with epoch milliseconds so the test compares exact instants.
			return d == null ? "null" : String.valueOf(d.getTime());
		}
	}

	@Test
	public void requestDatesBindInBothFormatsAndEmptyBindsNull() throws Exception {
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(WebContexts.mvc()).build();
		String[][] cases = { { "2026-12-12", "yyyy-MM-dd" }, { "2026-12-12 10:30:00", "yyyy-MM-dd HH:mm:ss" } };
		for (String[] c : cases) {
			// The expected value parses the same text with the matching pattern in the default
			// time zone.
			long expected = new SimpleDateFormat(c[1]).parse(c[0]).getTime();
			mvc.perform(get("/test/date.jhtml").param("d", c[0])).andExpect(content().string(String.valueOf(expected)));
		}
		// An empty string must bind as null rather than fail conversion.
		mvc.perform(get("/test/date.jhtml").param("d", "")).andExpect(content().string("null"));
	}
}
