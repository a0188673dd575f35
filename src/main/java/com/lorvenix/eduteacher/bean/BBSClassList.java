/*
 * Plain holder for one class's guid, name and type, with isNormalClass derived from the type.
 */
package com.lorvenix.eduteacher.bean;

import java.io.Serializable;

/**
 * A class the teacher can see. Kept by SharePreferenceHelper and round-tripped through fastjson,
 * so every field keeps a getter and a setter.
 */
public class BBSClassList implements Serializable {
    private String ClassGuid;
    private String ClassName;
    private int ClassType;//0 is a normal class; other values are other class kinds

    public String getClassGuid() {
        return ClassGuid;
    }

    public void setClassGuid(String classGuid) {
        ClassGuid = classGuid;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getClassType() {
        return ClassType;
    }

    public void setClassType(int classType) {
        ClassType = classType;
    }

    /**
     * A reply that leaves out ClassType also counts as normal, because an unset int field stays 0.
     */
    public boolean isNormalClass() {
        return ClassType == 0;
    }
}
