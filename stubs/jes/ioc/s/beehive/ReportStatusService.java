// Stand-in for the report engine, which is not part of this module.
package jes.ioc.s.beehive;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ReportStatusService {

	/** The name of each beehive_report_status.INPUT_STATUS code. */
	public static final Map<String, String> statusContext;
	static {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("0", "未填报");
		map.put("1", "已填报");
		map.put("2", "已审核");
		map.put("3", "已上报");
		statusContext = Collections.unmodifiableMap(map);
	}
}
