package com.solderel.app.calley.bean;

/**
 * One row of the language list: its name, its locale code and whether it is ticked.
 */
public class LangBean {
    String name, code;
    boolean selected;

    public LangBean(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
