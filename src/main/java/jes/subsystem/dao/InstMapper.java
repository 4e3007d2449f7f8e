/*
 * Read-only queries over jes_inst that return rows as column-name maps: every legal-person
 * institution, those a user is granted through jes_inst_authority, and all institutions of one
 * legal-person code with their parent links for building a tree.
 */
package jes.subsystem.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;

/**
 * Institutions (jes_inst), as rows keyed by column name.
 */
public interface InstMapper {
    @Select("SELECT INST_ID, INST_NAME, LEGAL_PERSON_CODE FROM jes_inst WHERE LEGAL_PERSON_FLAG='Y' ORDER BY LEGAL_PERSON_CODE")
    List<Map<String, String>> getInstsByLegalPerson();

    /**
     * DISTINCT keeps an institution once even when the user has several authority rows for it.
     */
    @Select({
        "SELECT DISTINCT I.INST_ID, I.INST_NAME, I.LEGAL_PERSON_CODE FROM jes_inst I",
        "INNER JOIN jes_inst_authority A ON A.INST_ID = I.INST_ID",
        "WHERE A.USER_ID = #{userId,jdbcType=VARCHAR} AND I.LEGAL_PERSON_FLAG='Y' ORDER BY I.LEGAL_PERSON_CODE"
    })
    List<Map<String, String>> getAuthorityLpInsts(String userId);

    @Select({
        "SELECT INST_ID, INST_NAME, PARENT_INST_ID, LEGAL_PERSON_FLAG FROM jes_inst",
        "WHERE LEGAL_PERSON_CODE = #{legalPersonCode,jdbcType=VARCHAR} ORDER BY INST_ID"
    })
    List<Map<String, String>> getInstsOfLegalPerson(String legalPersonCode);
}
