package jes.subsystem.s;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jes.pub.model.TreeModel;
import jes.pub.runtime.LoginManager;
import jes.subsystem.dao.InstMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The legal persons a user may see, and the institution tree of a legal person.
 */
@Service
public class InstTreeService {
    @Autowired
    private InstMapper instMapper;

    /**
     * The legal-person institutions that jes_inst_authority grants the current user.
     */
    public List<Map<String, String>> getAuthorityLpInstByUserId() {
        return instMapper.getAuthorityLpInsts(LoginManager.getUserId());
    }

    /**
     * The legal person's own institution as the root, each institution under its parent; null
     * when the code names no legal person.
     */
    public TreeModel makeInstTreeByLegalPersonCode(String legalPersonCode) {
        List<Map<String, String>> insts = instMapper.getInstsOfLegalPerson(legalPersonCode);
        Map<String, TreeModel> nodes = new HashMap<>();
        for (Map<String, String> inst : insts) {
            nodes.put(inst.get("INST_ID"), new TreeModel(inst.get("INST_ID"), inst.get("INST_NAME")));
        }
        TreeModel root = null;
        for (Map<String, String> inst : insts) {
            TreeModel node = nodes.get(inst.get("INST_ID"));
            TreeModel parent = nodes.get(inst.get("PARENT_INST_ID"));
            if ("Y".equals(inst.get("LEGAL_PERSON_FLAG"))) {
                root = node;
            } else if (parent != null) {
                parent.getChildren().add(node);
            }
        }
        return root;
    }
}
