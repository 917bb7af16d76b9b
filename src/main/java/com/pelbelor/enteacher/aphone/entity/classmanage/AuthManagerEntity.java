package com.pelbelor.enteacher.aphone.entity.classmanage;

/**
 * One right on the teacher's authority screen: its title, what it covers, whether it is granted
 * (select) and whether the user may toggle it (canSelect, 1 on creation).
 */
public class AuthManagerEntity {
    private String title;
    private String content;
    private boolean select;
    private boolean canSelect;

    public AuthManagerEntity(String title, int canSelect, String content) {
        this.title = title;
        this.canSelect = canSelect == 1;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }
}
