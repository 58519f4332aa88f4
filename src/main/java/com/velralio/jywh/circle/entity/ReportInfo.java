/*
 * One report reason's text plus a mutable selected flag, which starts false; the list screen
 * toggles that flag.
 */
package com.velralio.jywh.circle.entity;

/**
 * 举报原因，选中状态保存在条目上
 */
public class ReportInfo {

    private String name;
    private boolean selected;

    public ReportInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
