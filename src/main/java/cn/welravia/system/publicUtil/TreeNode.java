/*
 * Adds nothing but a serial version, so it behaves exactly like BaseTreeNode.
 */
package cn.welravia.system.publicUtil;

/**
 * 树节点，BaseTreeNode按id比较的节点类型
 */
public class TreeNode extends BaseTreeNode {

	private static final long serialVersionUID = 1L;

}
