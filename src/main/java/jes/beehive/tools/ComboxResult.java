package jes.beehive.tools;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.util.HtmlUtils;

/**
 * Turns legal-person institution rows (INST_NAME, LEGAL_PERSON_CODE) into data for the screens.
 */
public class ComboxResult {

    /**
     * The legal persons as the options of a select, the code as value and the name as label.
     */
    public static String legalPerson(List<Map<String, String>> list) {
        StringBuilder options = new StringBuilder();
        for (Map<String, String> inst : list) {
            options.append("<option value=\"").append(HtmlUtils.htmlEscape(inst.get("LEGAL_PERSON_CODE"))).append("\">")
                .append(HtmlUtils.htmlEscape(inst.get("INST_NAME"))).append("</option>");
        }
        return options.toString();
    }

    /**
     * Legal-person code to name.
     */
    public static Map<String, String> legalPersonMap(List<Map<String, String>> list) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map<String, String> inst : list) {
            map.put(inst.get("LEGAL_PERSON_CODE"), inst.get("INST_NAME"));
        }
        return map;
    }
}
