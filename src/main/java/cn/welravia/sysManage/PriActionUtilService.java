package cn.welravia.sysManage;

import java.util.List;
import java.util.Map;

/**
 * 权限按钮工具service
 */
public interface PriActionUtilService {

    /**
     * 根据权限和角色标识，获取权限按钮
     * @param pId	权限标识
     * @param pCode	权限编码
     * @param roleList 角色标识列表
     */
    public List<Map> findActionById(Long pId, String pCode, List roleList, Boolean isAdmin);

    /**
     * 根据权限和角色标识，获取权限按钮
     * @param pId	权限标识
     * @param roleList	角色标识
     */
    public List<Map> findActionById(Long pId,List roleList, Boolean isAdmin);
}
