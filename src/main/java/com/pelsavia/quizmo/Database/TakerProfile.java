/*
 * Stores one taker's profile as a Sugar ORM record. Each field becomes a column, and the inherited
 * save and find methods handle rows. All ten values are strings stored as given, with no checks on
 * null or empty text.
 */
package com.pelsavia.quizmo.Database;

import com.orm.SugarRecord;

/**
 * The signed-in taker's profile, kept on the device and looked up by email.
 */
public class TakerProfile extends SugarRecord {

    /**
     * Sugar ORM derives column names from these field names, school_name included, so renaming any
     * of them changes the table layout the record maps to.
     */
    String saltitation;
    String name;
    String phoneNumber;
    String email;
    String address;
    /**
     * Age and grade are kept as text, so any numeric comparison or sorting must parse them first,
     * and a value such as "twelve" is stored without complaint.
     */
    String age;
    String grade;
    String school_name;
    String profilePicture;
    String identityNum;

    /**
     * Sugar ORM instantiates loaded rows through this empty constructor and then fills the fields,
     * so it must stay; all fields start as null.
     */
    public TakerProfile() {
    }

    /**
     * Values are assigned in parameter order with no validation, and the record is not persisted
     * until save() is called on it.
     */
    public TakerProfile(String saltitation, String name, String phoneNumber, String email, String address, String age, String grade, String school_name, String profilePicture, String identityNum) {
        this.saltitation = saltitation;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.address = address;
        this.age = age;
        this.grade = grade;
        this.school_name = school_name;
        this.profilePicture = profilePicture;
        this.identityNum = identityNum;
    }

    public String getSaltitation() {
        return saltitation;
    }

    public void setSaltitation(String saltitation) {
        this.saltitation = saltitation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getIdentityNum() {
        return identityNum;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }
}
