/*
 * Serializable tree node for building a parent-linked tree: each node points to its parent through
 * pid, and equality and hashing use id alone. Sets and maps therefore treat two nodes with the
 * same id as one node, whatever their text, parent or flags. Display flags and the dictionary,
 * organization and layer codes are plain properties that play no part in equality.
 */
package cn.welravia.system.publicUtil;

import java.io.Serializable;

public class BaseTreeNode implements Serializable {

    
    /**
     * Node key; must be non-null before equals or hashCode is called, since both dereference it.
     */
    private String id;
    /**
     * Parent's id; the two constructors that omit it leave it null.
     */
    private String pid;
    private String text;
    private boolean  hasChildren;

    private boolean expanded;
    
    private String dictGeneralCode;
    private String orgCode;

    private String layerType;

    public BaseTreeNode() {
    }


    public BaseTreeNode(String id, String pid, String text, boolean expanded) {
        this.id = id;
        this.pid = pid;
        this.text = text;
        this.expanded = expanded;
    }

    public BaseTreeNode(String id, String text) {

        this.id = id;
        this.text = text;
    }

    public BaseTreeNode(String id, String pid, String text) {
        this.id = id;
        this.pid = pid;
        this.text = text;
    }

    /**
     * Leaves pid null, so a node built here has no parent link.
     */
    public BaseTreeNode(String id, String text, boolean expanded, boolean hasChildren) {
        this.id = id;
        this.expanded = expanded;
        this.text = text;
        this.hasChildren = hasChildren;

    }
    
    

    public boolean isHasChildren() {
        return hasChildren;
    }


    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }




    /**
     * Boxes the primitive field; passing null to setExpanded throws NullPointerException on
     * unboxing.
     */
    public Boolean getExpanded() {
        return expanded;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }

    /**
   * 自定义的比较两个节点是否相等的方法, 按节点id比较.
   */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test already rejects null, and subclasses also match, so a subclass node
        // with the same id equals a base node.
        if (obj != null && obj instanceof BaseTreeNode) {
            BaseTreeNode treenode = (BaseTreeNode) obj;
            return this.id.equals(treenode.getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {

        return id.hashCode();
    }

    public String getLayerType() {
        return layerType;
    }

    public void setLayerType(String layerType) {
        this.layerType = layerType;
    }


    public String getDictGeneralCode() {
        return dictGeneralCode;
    }


    public void setDictGeneralCode(String dictGeneralCode) {
        this.dictGeneralCode = dictGeneralCode;
    }


    public String getOrgCode() {
        return orgCode;
    }


    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

}
