/*
 * Parsed reply of the drama type request: data.list holds the top-level groups, each with a name
 * and its child types. FragmentChannelMan takes two of these groups and shows their children as
 * tappable rows.
 */
package com.velvotor.cn.csj_dj.bean;

import java.util.List;

/**
 * 剧类 (UrlCenter.dramaTypeInfo)：男频/女频 及其子分类
 */
public class DramaTypeInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private List<ChildrenBean> children;

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String name;
                /**
                 * FragmentChannelMan.choose sets this true for the tapped child and false for
                 * every other child in both rows, and the row adapters draw the mark from it.
                 */
                private boolean check;//选中状态

                public String getName() {
                    return name;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
