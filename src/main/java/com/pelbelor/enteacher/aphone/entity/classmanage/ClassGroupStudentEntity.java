/*
 * Has the same two fields as the family variant: class roles and class groups, each null until
 * assigned.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;
import java.util.List;

public class ClassGroupStudentEntity implements Serializable {
    public List<ClassRolesEntity> class_role_list;
    public List<ClassGroupEntity> class_group_list;
}
