/*
 * Holds one search entry as a code, a name and an id, plus two shared string constants.
 */
package com.lorvenix.eduteacher.bean;

public class SearchDate {
    /**
     * These are static but not final, so an assignment anywhere changes the value that every
     * reader of these fields sees.
     */
    public static String FUNTYPE_genjinjilu = "genjinjilu";
    public static String FUNTYPE_xueyuanliebiao = "xueyuanliebiao";
    private String SearchCode;
    private String SearchName;
    private String SearchGuid;

    public String getSearchCode() {
        return SearchCode;
    }

    public void setSearchCode(String searchCode) {
        SearchCode = searchCode;
    }

    public String getSearchGuid() {
        return SearchGuid;
    }

    public void setSearchGuid(String searchGuid) {
        SearchGuid = searchGuid;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String searchName) {
        SearchName = searchName;
    }
}
