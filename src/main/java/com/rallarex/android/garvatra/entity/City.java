/*
 * Holds one city as four plain properties, each read and written only through its getter and
 * setter, with no checks or conversion. The id is an int, so an unset id reads 0, while the three
 * String properties read null until set.
 */
package com.rallarex.android.garvatra.entity;

/**
 * 城市, bound from the sity service and stored with FinalDb (id is the primary key).
 */
public class City {
    private int id;
    private String name;
    private String code;
    private String pinyinShortName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyinShortName() {
        return pinyinShortName;
    }

    public void setPinyinShortName(String pinyinShortName) {
        this.pinyinShortName = pinyinShortName;
    }
}
