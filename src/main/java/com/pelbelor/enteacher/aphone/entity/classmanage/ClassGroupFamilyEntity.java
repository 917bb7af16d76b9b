/*
 * Pairs a list of class roles with a list of class groups, both null until assigned.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;
import java.util.List;

public class ClassGroupFamilyEntity implements Serializable {
    public List<ClassRolesEntity> class_role_list;
    public List<ClassGroupEntity> class_group_list;
}
