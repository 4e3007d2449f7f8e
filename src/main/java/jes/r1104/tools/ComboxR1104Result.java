/*
 * Turns R1104ReportUsers rows into user choices. reportusers keeps the input order as a list of
 * userId/userCname maps, while reportusersforMap indexes names by user id. Both loop over result,
 * so it must not be null.
 */
package jes.r1104.tools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jes.pub.entity.r1104.R1104ReportUsers;
import jes.tools.EasyMap;

public class ComboxR1104Result {
	
	public static List<Map<String, String>> reportusers(List<R1104ReportUsers> result) {
		List<Map<String, String>> list=new LinkedList<>();
		for (R1104ReportUsers res : result) {
			list.add(new EasyMap()
					.putValue("userId", res.getUserId()).putValue("userCname", res.getUserCname()));
		}
		return list;
	}

	public static Map<String, String> reportusersforMap(List<R1104ReportUsers> result) {
		Map<String, String> map=new HashMap<>();
		for (R1104ReportUsers res : result) {
			// When a user id repeats, the later name replaces the earlier one.
			map.put(res.getUserId(), res.getUserCname());
		}
		return map;
	}

}
