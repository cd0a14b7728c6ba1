/*
 * HTTP endpoint that receives notices and applies them to the local scheduler through the client
 * service bean. It answers with the text "true" or "false", which NoticeUtil parses back into a
 * boolean.
 */
package cn.welravia.timerManage.p;

import cn.welravia.timerManage.ITimerClientService;
import cn.welravia.timerManage.utils.SpringContextUtil;
import cn.welravia.timerManage.utils.TimerConstant;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(TimerConstant.CLIENT_RELURL)
public class TimerClientController {
	
	@ResponseBody
	@RequestMapping(value = "/notice")
	public String notice(HttpSession session, ModelMap map, 
			@RequestParam(value = "optType", required = false) String optType,
			@RequestParam(value = "timerId", required = false) Long timerId) {
		// Stays false for a missing or unknown optType and for any exception, so callers cannot
		// tell those cases apart from the response body.
		boolean flag = false;
		ITimerClientService timerClientService = 
                (ITimerClientService)SpringContextUtil.getBean(TimerConstant.TIMER_CLIENT_ID);
		try {
			if(ITimerClientService.ADD.equals(optType)){
				flag = timerClientService.addJob(timerId);
			}else if(ITimerClientService.MODIFY.equals(optType)){
				flag = timerClientService.modifyJob(timerId);
			}else if(ITimerClientService.DELETE.equals(optType)){
				flag = timerClientService.removeJob(timerId);
			}else if(ITimerClientService.RELOAD.equals(optType)){
				flag = timerClientService.reLoadJob();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(flag);
	}
	
}
