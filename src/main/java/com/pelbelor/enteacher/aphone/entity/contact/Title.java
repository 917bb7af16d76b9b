/*
 * A section-header row for search results: both constructors mark it TYPE_TITLE, and its text is
 * not parcelled.
 */
package com.pelbelor.enteacher.aphone.entity.contact;

public class Title extends SearchResultEntity {

    private String titleString;

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public Title() {
        setData_type(TYPE_TITLE);
    }

    public Title(String titleString) {
        this.titleString = titleString;
        setData_type(TYPE_TITLE);
    }
}
