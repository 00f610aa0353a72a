/*
 * Connects the linkage-rule screens to LinkRuleModel and keeps the selection state of a
 * three-level area tree of inner units. The request methods forward to the model, together with
 * whichever of the three view fields the constructor filled. The tree lives in public collections
 * that no method here fills: oneLevelList, twoLevelMap keyed by first-level id, threeLevelMap
 * keyed by second-level id, and innerMap keyed by third-level area id. The check methods keep
 * uiCheck and chooseCount consistent: they push a choice down from an area, or recount it up from
 * the units, and then report the totals. setModel must run before any request method, because
 * ruleModel starts null.
 */
package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.LinkRuleModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryLinkRule;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryRuleStatus;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleAreaTree;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleLinkInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkDetailView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkInnerView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkRuleView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkAgeRulePresenter extends IPresenter {

    //联动规则UI
    private LinkRuleView ruleView;
    //联动规则Model
    private LinkRuleModel ruleModel;

    //联动规则详情UI
    private LinkDetailView detailView;

    //规则内机信息UI
    private LinkInnerView innerView;

    @Override
    public void setModel(IModel model) {
        // Throws ClassCastException if the model given is not a LinkRuleModel.
        ruleModel = (LinkRuleModel) model;
    }

    /**
     * One view may implement several of these interfaces, so each check stands alone. Any view
     * field that does not match stays null, and that null is passed to the model.
     */
    public LinkAgeRulePresenter(IBaseView view) {
        super(view);
        if (view instanceof LinkRuleView) {
            this.ruleView = (LinkRuleView) view;
        }

        if (view instanceof LinkDetailView) {
            this.detailView = (LinkDetailView) view;
        }

        if (view instanceof LinkInnerView) {
            this.innerView = (LinkInnerView) view;
        }
    }

    //联动规则列表查询
    public void getOrSearchRule(QueryLinkRule rule) {
        ruleModel.getRulesList(rule,ruleView);
    }

    //联动规则启用禁用
    public void updateRuleStatus(boolean isBatch,boolean isBatchOpen,int position,QueryRuleStatus data) {
        // The batch flags and the list position go to the model unchanged; how they are read is up
        // to LinkRuleModel.
        ruleModel.updateRulesStatus(isBatch,isBatchOpen,position,data,ruleView);
    }

    //获取联动规则详情
    public void getLinkAgeDetail(String ruleId) {
        ruleModel.getLinkAgeDetail(ruleId,detailView);
    }

    //保存联动规则
    public void saveLinkAgeRule(LinkAgeDetail linkAgeDetail) {
        ruleModel.saveLinkAgeRule(linkAgeDetail,detailView);
    }

    //修改联动规则
    public void updateLinkAgeRule(LinkAgeDetail linkAgeDetail) {
        ruleModel.updateLinkAgeRule(linkAgeDetail,detailView);
    }

    //删除联动规则
    public void removeLinkAgeRule(String ruleId) {
        ruleModel.removeLinkAgeRule(ruleId,detailView);
    }

    //获取树形内机列表
    public void getRuleAreaTree(String ruleId) {
        ruleModel.getRuleAreaTree(ruleId,innerView);
    }

    //获取已存在联动规则
    public void getAllLinkAge() {
        ruleModel.getAllLinkAge(detailView);
    }

    //联动规则算法
    //一，list数据初始化
    //1.oneLevelList 第一层级数据，存多个area
    public List<RuleAreaTree> oneLevelList = new ArrayList<>();
    //2.twoLevelMap 第二层级数据，以第一级id为key，存多个area
    public Map<Integer,List<RuleAreaTree>> twoLevelMap = new HashMap<>();
    //3.threeLevelMap 第三层级数据，以第二级id为key，存多个area
    public Map<Integer,List<RuleAreaTree>> threeLevelMap = new HashMap<>();
    //4.innerMap 内机数据，以areaId为key值，存多个inner
    public Map<Integer,List<RuleInnerResult>> innerMap = new HashMap<>();

    //获取已选择的内机数量
    public int getChooseNum() {
        // Sums only the first-level chooseCount values, so the result is right only after the
        // roll-ups below have run. For example, first-level areas holding 3 and 2 give 5.
        int num = 0;
        for (RuleAreaTree ruleAreaTree : oneLevelList) {
            num += ruleAreaTree.getChooseCount();
        }
        return num;
    }

    //批量更新搜索结果中内机的选择状态
    public void dealSearchInnerAllCheck(List<RuleInnerResult> list,boolean isCheck) {
        // Each unit is rolled up on its own, so every call recounts its third, second and
        // first-level ancestors once.
        for (RuleInnerResult ruleInnerResult : list) {
            dealInnerCheck(ruleInnerResult,isCheck);
        }
    }


    //点击取消全选时，更新内机所属区域的全选状态
    public void dealInnerAllCheck(RuleInnerResult ruleInnerResult,boolean isCheck) {
        int areaId = ruleInnerResult.getAreaId();

        // The unit's third-level area is looked up under its secondId. Applying dealLevelCheck to
        // that area sets every unit in it, then recounts upward. threeLevelMap must hold that key,
        // or findArea iterates null and throws.
        RuleAreaTree area = findArea(areaId, threeLevelMap.get(ruleInnerResult.getSecondId()));
        if (area != null) {
            dealLevelCheck(area,isCheck);
        }
    }

    //点击区域全选时，更新父级区域及其下全部层级的选择状态
    public void dealAreaAllCheck(RuleAreaTree area, boolean isCheck) {
        int level = area.getLevel();

        // A select-all on a row selects the whole group it sits in. At level 1 every first-level
        // area is set. At level 2 the parent first-level area is set. At level 3 the parent
        // second-level area is set. Any other level does nothing.
        if (level == 1) {
            //第一级做的全选操作，需要向下更新全部层级选择状态
            for (RuleAreaTree ruleAreaTree : oneLevelList) {
                dealLevelCheck(ruleAreaTree,isCheck);
            }
        } else if (level == 2) {
            RuleAreaTree ruleAreaTree = findArea(area.getFirstId(), oneLevelList);
            if (ruleAreaTree != null) {
                dealLevelCheck(ruleAreaTree,isCheck);
            }
        } else if (level == 3) {
            RuleAreaTree ruleAreaTree = findArea(area.getSecondId(), twoLevelMap.get(area.getFirstId()));
            if (ruleAreaTree != null) {
                dealLevelCheck(ruleAreaTree,isCheck);
            }
        }
    }

    //根据层级刷新选择状态：第一级向下刷新（所有子级），第二级（向下子级，向上父级），第三级（向下内机，向上一直到第一级）
    //向下刷新,所有子项的checked和chooseCount都变成和父项一样，点击全选时
    public void dealLevelCheck(RuleAreaTree area,boolean isCheck) {
        int level = area.getLevel();
        // chooseCount becomes the area's full count when checked and 0 when unchecked; every level
        // below gets the same rule.
        area.setUiCheck(isCheck);
        area.setChooseCount(isCheck ? area.getCount() : 0);
        // Level 1 only pushes down, since it has no parent. The child lists from twoLevelMap and
        // threeLevelMap must exist, because only the unit lists are null-checked.
        if (level == 1) {
            //向下刷新，更新区域level = 2和level = 3
            List<RuleAreaTree> twoLevelList = twoLevelMap.get(area.getId());
            for (RuleAreaTree ruleAreaTree : twoLevelList) {
                ruleAreaTree.setUiCheck(isCheck);
                ruleAreaTree.setChooseCount(isCheck ? ruleAreaTree.getCount() : 0);

                List<RuleAreaTree> threeLevelList = threeLevelMap.get(ruleAreaTree.getId());
                for (RuleAreaTree areaTree : threeLevelList) {
                    areaTree.setUiCheck(isCheck);
                    areaTree.setChooseCount(isCheck ? areaTree.getCount() : 0);
                    //内机也更新成传过来的值
                    List<RuleInnerResult> innerList = innerMap.get(areaTree.getId());
                    if (innerList != null) {
                        for (RuleInnerResult ruleInnerResult : innerList) {
                            ruleInnerResult.setUiCheck(isCheck);
                        }
                    }

                }
            }
        } else if (level == 2) {
            //向下刷新，更新区域level = 3，向上刷新更新区域level = 1
            List<RuleAreaTree> threeLevelList = threeLevelMap.get(area.getId());
            for (RuleAreaTree ruleAreaTree : threeLevelList) {
                ruleAreaTree.setUiCheck(isCheck);
                ruleAreaTree.setChooseCount(isCheck ? ruleAreaTree.getCount() : 0);
                //内机也更新成传过来的值
                List<RuleInnerResult> innerList = innerMap.get(ruleAreaTree.getId());
                if (innerList != null) {
                    for (RuleInnerResult ruleInnerResult : innerList) {
                        ruleInnerResult.setUiCheck(isCheck);
                    }
                }
            }

            //向上更新：更新当前层级选中个数，更新父级选中状态和个数
            boolean property = false;
            int count = 0;
            List<RuleAreaTree> twoLevelList = twoLevelMap.get(area.getFirstId());
            for (RuleAreaTree ruleAreaTree : twoLevelList) {
                if (ruleAreaTree.isUiCheck()) {
                    property = true;
                }
                count += ruleAreaTree.getChooseCount();
            }
            //向上更新：父级选中状态和选中个数更新
            RuleAreaTree ruleAreaTree = findArea(area.getFirstId(), oneLevelList);
            if (ruleAreaTree != null) {
                ruleAreaTree.setUiCheck(property);
                ruleAreaTree.setChooseCount(count);
            }
        } else if (level == 3) {
            //向下更新内机，再向上刷新父级和祖父级的选中状态和选中个数
            List<RuleInnerResult> innerList = innerMap.get(area.getId());
            if (innerList != null) {
                for (RuleInnerResult ruleInnerResult : innerList) {
                    ruleInnerResult.setUiCheck(isCheck);
                }
            }

            //1，找到唯一祖父级
            RuleAreaTree oneArea = findArea(area.getFirstId(), oneLevelList);
            //2.获得uiCheck和chooseCount
            RuleAreaTree twoArea = findArea(area.getSecondId(), twoLevelMap.get(area.getFirstId()));
            boolean property = false;
            int count = 0;
            List<RuleAreaTree> threeLevelList = threeLevelMap.get(area.getSecondId());
            for (RuleAreaTree ruleAreaTree : threeLevelList) {
                if (ruleAreaTree.isUiCheck()) {
                    property = true;
                }
                count += ruleAreaTree.getChooseCount();
            }
            if (twoArea != null) {
                twoArea.setUiCheck(property);
                twoArea.setChooseCount(count);
            }

            //3.再获得uiCheck和chooseCount
            property = false;
            count = 0;
            List<RuleAreaTree> twoLevelList = twoLevelMap.get(area.getFirstId());
            for (RuleAreaTree ruleAreaTree : twoLevelList) {
                if (ruleAreaTree.isUiCheck()) {
                    property = true;
                }
                count += ruleAreaTree.getChooseCount();
            }
            if (oneArea != null) {
                oneArea.setUiCheck(property);
                oneArea.setChooseCount(count);
            }
        }
    }

    //封装寻找方法
    public RuleAreaTree findArea(int areaId,List<RuleAreaTree> areaList) {
        // A linear search that returns the first area whose id matches, or null. areaList must not
        // be null.
        for (RuleAreaTree ruleAreaTree : areaList) {
            int id = ruleAreaTree.getId();
            if (areaId == id) {
                return ruleAreaTree;
            }
        }
        return null;
    }
    //内机选择状态变化后，向上刷新三级、二级、一级区域的选中状态和选中个数
    public void dealInnerCheck(RuleInnerResult ruleInnerResult,boolean isCheck) {
        //更新最内层数据
        ruleInnerResult.setUiCheck(isCheck);
        //根据当前内机找到所属的三个层级区域
        RuleAreaTree oneArea = findArea(ruleInnerResult.getFirstId(), oneLevelList);
        // The unit carries the ids of all three ancestors, so each can be found from the maps
        // without walking the tree.
        RuleAreaTree twoArea = findArea(ruleInnerResult.getSecondId(), twoLevelMap.get(ruleInnerResult.getFirstId()));
        RuleAreaTree threeArea = findArea(ruleInnerResult.getAreaId(), threeLevelMap.get(ruleInnerResult.getSecondId()));

        //刷新uiCheck和chooseCount
        boolean property = false;
        int count = 0;
        // A third-level area is checked if any of its units is checked, and its count is the
        // number of checked units. For example, 5 units with 2 checked give uiCheck true and
        // chooseCount 2.
        List<RuleInnerResult> list = innerMap.get(ruleInnerResult.getAreaId());
        if (list != null) {
            for (RuleInnerResult innerResult : list) {
                if (innerResult.isUiCheck()) {
                    property = true;
                    count++;
                }
            }
        }
        if (threeArea != null) {
            threeArea.setUiCheck(property);
            threeArea.setChooseCount(count);
        }

        // This recount reads the third-level counts set just above, and the first-level recount
        // after it reads these. Reversing the order would leave stale totals.
        property = false;
        count = 0;
        List<RuleAreaTree> threeList = threeLevelMap.get(ruleInnerResult.getSecondId());
        for (RuleAreaTree ruleAreaTree : threeList) {
            if (ruleAreaTree.isUiCheck()) {
                property = true;
            }
            count += ruleAreaTree.getChooseCount();
        }
        if (twoArea != null) {
            twoArea.setUiCheck(property);
            twoArea.setChooseCount(count);
        }

        property = false;
        count = 0;
        List<RuleAreaTree> twoList = twoLevelMap.get(ruleInnerResult.getFirstId());
        for (RuleAreaTree ruleAreaTree : twoList) {
            if (ruleAreaTree.isUiCheck()) {
                property = true;
            }
            count += ruleAreaTree.getChooseCount();
        }
        if (oneArea != null) {
            oneArea.setUiCheck(property);
            oneArea.setChooseCount(count);
        }

    }

    //获取树形结构第一级list
    public List<RuleAreaTree> getFirstLevel() {
        return this.oneLevelList;
    }

    //1.获取上一层级列表：level == 3 时取二级列表，否则取三级列表
    public List<RuleAreaTree> getLastLevel(int level,int id) {
        // For level 3 the id is looked up in twoLevelMap, otherwise in threeLevelMap. The result
        // is null when the key is missing.
        if (level == 3) {
            return this.twoLevelMap.get(id);
        } else {
            return this.threeLevelMap.get(id);
        }
    }

    //2.获取level = 1和level = 2的下一层级
    public List<RuleAreaTree> getNextLevel(int level,int id) {
        // Level 1 reads twoLevelMap; every other level reads threeLevelMap. A missing key gives
        // null.
        if (level == 1) {
            return this.twoLevelMap.get(id);
        } else {
            return this.threeLevelMap.get(id);
        }
    }

    //3.获取内机数据，map唯一key
    public List<RuleInnerResult> getInnerList(int areaId) {
        // Null when no units are stored for that area.
        return this.innerMap.get(areaId);
    }

    //获取已选中的内机：给传到后台使用
    public List<RuleLinkInner> getChooseInner() {
        List<RuleLinkInner> chooseList = new ArrayList<>();
        // Collects every checked unit across all areas, in HashMap iteration order rather than
        // tree order. Only id, machine remarks and model are copied into each RuleLinkInner.
        Collection<List<RuleInnerResult>> values = this.innerMap.values();
        for (List<RuleInnerResult> value : values) {
            for (RuleInnerResult ruleInnerResult : value) {
                if (ruleInnerResult.isUiCheck()) {
                    chooseList.add(new RuleLinkInner(ruleInnerResult.getId(),ruleInnerResult.getMachineRemarks(),ruleInnerResult.getModel()));
                }
            }
        }
        return chooseList;
    }

    //获取已选中的内机：给传到详情页面使用
    public List<RuleInnerResult> getChooseInnerToDetail() {
        // Unlike getChooseInner, this adds the same RuleInnerResult objects, so a change made
        // through the detail page reaches this presenter's state.
        List<RuleInnerResult> chooseList = new ArrayList<>();
        Collection<List<RuleInnerResult>> values = this.innerMap.values();
        for (List<RuleInnerResult> value : values) {
            for (RuleInnerResult ruleInnerResult : value) {
                if (ruleInnerResult.isUiCheck()) {
                    chooseList.add(ruleInnerResult);
                }
            }
        }
        return chooseList;
    }


    //获取模糊搜索列表
    public List<RuleInnerResult> getSearchList(String name) {
        List<RuleInnerResult> searchList = new ArrayList<>();
        Collection<List<RuleInnerResult>> values = innerMap.values();
        for (List<RuleInnerResult> inner : values) {
            for (RuleInnerResult ruleInnerResult : inner) {
                // A case-sensitive substring match on machine remarks across all areas. A unit
                // whose remarks are null would throw.
                if (ruleInnerResult.getMachineRemarks().contains(name)) {
                    searchList.add(ruleInnerResult);
                }
            }
        }
        return searchList;
    }
    
}
