package jes.pub.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree sent to a page as JSON; a node without children is a leaf.
 */
public class TreeModel {
    private final String id;
    private final String text;
    private final List<TreeModel> children = new ArrayList<>();

    public TreeModel(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public List<TreeModel> getChildren() {
        return children;
    }
}
